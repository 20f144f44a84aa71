package com.torvero.yiku.customview.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for RecyclerViews nested in a ScrollView: with auto-measure on (the
 * support library's default since 23.2) a wrap_content RecyclerView measured without a height
 * limit lays out and reports all of its items.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Set explicitly, so nesting works whatever the support library's default is.
        setAutoMeasureEnabled(true);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
