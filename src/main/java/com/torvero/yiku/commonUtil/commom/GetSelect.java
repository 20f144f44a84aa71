/*
 * Callback that delivers a selected item's text and its position.
 */
package com.torvero.yiku.commonUtil.commom;

public interface GetSelect {

    void getSelectResult(String text, int position);
}
