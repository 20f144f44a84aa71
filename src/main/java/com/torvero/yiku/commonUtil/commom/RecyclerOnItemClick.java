/*
 * Callback that passes the view and adapter position of a clicked RecyclerView row to the
 * listener.
 */
package com.torvero.yiku.commonUtil.commom;

import android.view.View;

/**
 * RecyclerView 条目点击回调
 */
public interface RecyclerOnItemClick {
    void setOnItemClick(View view, int position);
}
