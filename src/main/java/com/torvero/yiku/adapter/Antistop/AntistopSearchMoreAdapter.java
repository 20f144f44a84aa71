/*
 * Shows related search keywords, one TextView per row, each filled from the SearchBean at that
 * position. Rows get full-width, wrap-height LinearLayout params and are processed by
 * AutoUtils.auto when created. No click handling is attached here. getItemCount treats a null list
 * as empty, so no row is bound when the list is null.
 */
package com.torvero.yiku.adapter.Antistop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.SearchBean;

import java.util.List;

public class AntistopSearchMoreAdapter extends RecyclerView.Adapter<AntistopSearchMoreAdapter.ViewHolder> {

    private Context context;
    private List<SearchBean> msgList;


    public AntistopSearchMoreAdapter(Context context, List<SearchBean> meMsgList) {
        this.msgList = meMsgList;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_antistop_rearch_conenction, parent, false));
        viewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(viewHolder.itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind sets the text unconditionally, so recycled rows never keep an earlier keyword.
        holder.name.setText(msgList.get(position).getKeywords());
    }

    @Override
    public int getItemCount() {
        return msgList == null ? 0 : msgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_amtistop_rearch_name);
        }
    }
}
