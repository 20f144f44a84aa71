/*
 * Backs a RecyclerView whose rows use the item_antistop_dada_content_layout layout, holding a
 * context and a list of Hyphenate EMMessage objects. onCreateViewHolder inflates and sizes each
 * row, and the ViewHolder looks up its title and content TextViews. onBindViewHolder makes the
 * whole row a click target that opens ChatActivity through UIController.
 */
package com.torvero.yiku.adapter.Nokeysearchadapter;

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

public class HotDadaAdapter extends RecyclerView.Adapter<HotDadaAdapter.ViewHolder> {
    private Context context;
    private List<EMMessage> msgList;
    public HotDadaAdapter(Context context,List<EMMessage> msgList){
        this.msgList = msgList;
        this.context= context;
    }

    //创建viewholder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_antistop_dada_content_layout, parent,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new HotDadaAdapter.ViewHolder(view);
    }

    //绑定数据
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener is set on every bind and replaces the one a recycled row carried. It
        // ignores the position and the message list, handing UIController only the context and the
        // ChatActivity class.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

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

    //设置viewHolder
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView content;
        public ViewHolder(View itemView) {
            super(itemView);
            // Both lookups run once per created row, so a rebind can reuse them.
            name = (TextView)itemView.findViewById(R.id.item_antistop_dada_title);
            content = (TextView)itemView.findViewById(R.id.item_antistop_dada_content);
        }
    }
}
