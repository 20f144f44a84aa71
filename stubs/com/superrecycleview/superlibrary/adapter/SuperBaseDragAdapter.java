// Stand-in for SuperRecycleView SuperBaseDragAdapter: a SuperBaseAdapter whose rows come from getItemViewLayoutId (no drag support).
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;

import java.util.List;

public abstract class SuperBaseDragAdapter<T> extends SuperBaseAdapter<T> {

    public SuperBaseDragAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    @Override
    protected abstract int getItemViewLayoutId(int position, T item);
}
