/*
 * Callback that receives one produced text string from its caller.
 */
package com.torvero.yiku.commonUtil.commom;

public interface GetText {
    /**
     * 获得输出文字内容
     */
    void getText(String string);
}
