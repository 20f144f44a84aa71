/*
 * Inflates a title-and-content row layout and, on bind, attaches a click listener that opens
 * ChatActivity through UIController. The message list is kept from the constructor, and the holder
 * looks up two text views by id.
 */
package com.torvero.yiku.adapter.Antistop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.IM.ChatActivity;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

public class AntistopDadaAdapter extends RecyclerView.Adapter<AntistopDadaAdapter.ViewHolder> {

    private Context context;
    private List<EMMessage> msgList;


    public AntistopDadaAdapter(Context context, List<EMMessage> meMsgList) {
        this.msgList = meMsgList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_antistop_dada_content_layout, parent, false);
        // Forces full-width, wrap-height LinearLayout params on the inflated row before
        // AutoUtils.auto processes it.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // The listener does not depend on position, so each row opens the same ChatActivity with
        // no extras.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toOtherActivity(context, ChatActivity.class);
            }
        });

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView content;

        public ViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.item_antistop_dada_title);
            content = (TextView) view.findViewById(R.id.item_antistop_dada_content);
        }
    }
}
