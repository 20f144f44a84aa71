/*
 * Shows three rows from the proposal layout without binding any data to their text views. Each row
 * opens the chat screen when tapped.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.IM.ChatActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.controller.UIController;

public class WantCollectionProposalAdapter extends RecyclerView.Adapter<WantCollectionProposalAdapter.ViewHolder> {
    private Context context;

    public WantCollectionProposalAdapter(Context context) {
        this.context=context;
    }

    @Override
    public WantCollectionProposalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_wantcollect_proposal_layout,parent,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        ViewHolder holder=new ViewHolder(view);
        return  holder;
    }

    @Override
    public void onBindViewHolder(WantCollectionProposalAdapter.ViewHolder holder, int position) {
        // Every row opens the same chat screen with no extras, whichever position was tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIController.toOtherActivity(context, ChatActivity.class);
            }
        });
        // Gives each row a selector built from white and gray_90.
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three, and the adapter holds no data list.
        return 3;
    }

    /**
     * Looks up the title, name, place and time views. Binding never sets them, so they show
     * whatever the layout defines.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titile,name,time,place;
        public ViewHolder(View view) {
            super(view);
            titile=(TextView)view.findViewById(R.id.item_wantc_title);
            name=(TextView)view.findViewById(R.id.item_wantc_name);
            place=(TextView)view.findViewById(R.id.item_wantc_place);
            time=(TextView)view.findViewById(R.id.item_wantc_time);
        }
    }
}
