/*
 * Grid layout manager that turns on auto-measure in both constructors, so a wrap_content
 * RecyclerView can size itself to its items; the span and orientation arguments pass straight
 * through.
 */
package com.torvero.yiku.customview.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for RecyclerViews nested in a ScrollView; see {@link FullyLinearLayoutManager}.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
