/*
 * Shows a ranked list of search keywords, each row with a "hot" or "new" icon and an optional
 * divider, and turns a tap into a new search. A tap stores the keyword under "search_name" through
 * CommonFunction.saveLoginInfo. It then sends broadcasts whose actions are named after several
 * fragments and AntistopActivity, so any receiver registered for those actions runs after the
 * keyword is stored. getItemCount treats a null list as empty.
 */
package com.torvero.yiku.adapter.Antistop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;

import java.util.List;

public class AntistopFYAdapter extends RecyclerView.Adapter<AntistopFYAdapter.ViewHolder> {

    private Context context;
    private List<SearchBean> msgList;


    public AntistopFYAdapter(Context context, List<SearchBean> meMsgList) {
        this.msgList = meMsgList;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_antistop_fengyunbang, parent, false));
        viewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(viewHolder.itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The keyword is final so the click listener below can capture it.
        final String name = msgList.get(position).getKeywords();
        holder.name.setText(name);

        // The first half of the list, by integer division, gets the hot icon and the rest get the
        // new icon. With 7 keywords, 7/2 = 3, so positions 0–2 are hot and 3–6 are new.
        if (position < msgList.size() / 2) {
            holder.imageView.setImageResource(R.mipmap.icon_searchhot);
        } else {
            holder.imageView.setImageResource(R.mipmap.icon_searchnew);
        }

        // The divider shows only on even positions. Both branches set visibility, so recycled
        // holders don't keep a stale state.
        if (position % 2 == 0) {
            holder.viewLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewLine.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is saved before any broadcast is sent, so receivers can read the new
                // value.
                CommonFunction.saveLoginInfo(context, "search_name", name);
                context.sendBroadcast(new Intent("CommitteeFragment"));
                context.sendBroadcast(new Intent("TopicFragment"));
                context.sendBroadcast(new Intent("ProposalFragment"));
                context.sendBroadcast(new Intent("GovernmentFragment"));
                context.sendBroadcast(new Intent("DadaFragment"));
                context.sendBroadcast(new Intent("AntistopActivity"));
                // Applied inside the click handler, so a row's selector colours are set only after
                // it has been tapped once.
                CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
            }
        });
    }

    @Override
    public int getItemCount() {
        return msgList == null ? 0 : msgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView name;
        private View viewLine;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_amtistop_fengyunbang_type);
            name = (TextView) view.findViewById(R.id.item_amtistop_fengyunbang_name);
            viewLine = view.findViewById(R.id.view_line);
        }
    }
}
