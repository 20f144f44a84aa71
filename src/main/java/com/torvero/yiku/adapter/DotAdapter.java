/*
 * Shows one ImageView per drawable resource ID in the given int array. Position n displays
 * list[n].
 */
package com.torvero.yiku.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;

public class DotAdapter extends RecyclerView.Adapter<DotAdapter.ViewHolder> {
    private int[] list;
    private Context context;

    public DotAdapter(Context context, int[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LayoutInflater.from指定写法
        View view = LayoutInflater.from(context).inflate(R.layout.item_dot_layout,
                parent, false);
        // 设置内容布局的宽为屏幕宽度
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    /**
     * Each array value is passed to setImageResource, so every entry must be a drawable resource
     * ID.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 绑定View
        holder.dot.setImageResource(list[position]);
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows, so onBindViewHolder is never asked to index into it.
        return list == null ? 0 : list.length;
    }

    /**
     * <b>说明: ViewHolder</b>
     * <p>
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView dot;

        public ViewHolder(View itemView) {
            super(itemView);
            dot=(ImageView)itemView.findViewById(R.id.image_dot);
        }
    }
}
