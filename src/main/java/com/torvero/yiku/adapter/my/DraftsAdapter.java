/*
 * A RecyclerView adapter for draft rows: each row is inflated from the drafts layout, stretched to
 * the parent's width and scaled by AutoUtils, and its ViewHolder looks up the title, content and
 * time views once. Binding only gives the row a selector built from the white and gray_90 color
 * resources; no text is set. The row count is fixed at ten, whatever list is passed in.
 */
package com.torvero.yiku.adapter.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.DraftsBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.customview.recyclerview.OnlhdSwipItemClickListener;

import java.util.List;

public class DraftsAdapter extends RecyclerView.Adapter<DraftsAdapter.ViewHolder> {
    private Context context;
    private List<DraftsBean> list;
    private OnlhdSwipItemClickListener listener;

    public DraftsAdapter(Context context, List<DraftsBean> list, OnlhdSwipItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public DraftsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_delete_drafts_layout, parent, false);
        // Replaces the inflated layout params so every row fills the parent's width and wraps its
        // own height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // AutoUtils adjusts the inflated view's sizes before the holder looks up its children.
        AutoUtils.auto(itemView);
        DraftsAdapter.ViewHolder holder = new DraftsAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(DraftsAdapter.ViewHolder myHolder, int postion) {
        CommonFunction.setSelectorColor(context, myHolder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        // Fixed at ten rows; the size of the list does not affect it.
        return 10;
    }


    /**
     * Caches the three TextViews so each lookup happens once per created row, not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, content, time;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_drafts_tv_title);
            content = (TextView) itemView.findViewById(R.id.item_drafts_tv_content);
            time = (TextView) itemView.findViewById(R.id.item_drafts_tv_time);

        }
    }
}
