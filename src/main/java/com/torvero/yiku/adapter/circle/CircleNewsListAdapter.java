/*
 * Shows a list of message notifications and turns a tap on a row into a read-receipt request
 * followed by navigation. Each row shows a name, a text that may hold emoji, and a count indicator
 * that is visible only while the item's look_status is 0. On tap, an unread item first sends a GET
 * to an endpoint chosen by the item's type. The code then opens a detail screen through jump, or
 * the friend-request screen for type "4", and afterwards marks the item read locally and redraws.
 * Every response passed to processingData lowers the stored message_count by one and broadcasts
 * MainActivity.MESSAGE_RECEIVED_ACTION.
 */
package com.torvero.yiku.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.bean.ReuseBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The adapter is its own network callback, so every receipt request fired from a row reports back
 * to processingData or netWork in this class.
 */
public class CircleNewsListAdapter extends RecyclerView.Adapter<CircleNewsListAdapter.ViewHolder> implements NetWorkDataProcessingCallBack ,NetWorkError{
    private Context context;
    /**
     * Starts as an empty list, so the one-argument constructor yields zero rows. The two-argument
     * constructor replaces it with the caller's list object itself, so changes either side makes
     * to that list are seen by both.
     */
    private List<ReuseBean> mExchangeList = new ArrayList<ReuseBean>();
    class ViewHolder extends RecyclerView.ViewHolder {
        private EmojiconTextView content;
        private TextView name;
        private TextView count;

        public ViewHolder(View view) {
            super(view);
            content = (EmojiconTextView) view.findViewById(R.id.item_viewpager_tv_content);
            name = (TextView) view.findViewById(R.id.item_viewpager_tv_name);
            count = (TextView) view.findViewById(R.id.item_viewpager_tv_count);
        }
    }

    public CircleNewsListAdapter(Context context) {
        this.context = context;
    }
    public CircleNewsListAdapter(Context context, List<ReuseBean> mExchangeList) {
        this.context = context;
        this.mExchangeList = mExchangeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_viewpager_message_layout, parent, false);
        // Forces each row to full width with wrapped height, whatever params the inflater
        // produced.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ReuseBean reuseBean =  mExchangeList.get(position);
        holder.name.setText(reuseBean.getName());
        holder.content.setText(reuseBean.getContent());
        // A look_status of 0 marks the item unread. Both branches set visibility because rows are
        // recycled and may carry the previous item's state.
        if(reuseBean.getLook_status() == 0){
            holder.count.setVisibility(View.VISIBLE);
        }else{
            holder.count.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch handles types "1", "2", "3", "4", "6" and "7". Any other type skips
                // it but still reaches the read-marking step below.
                switch (reuseBean.getType()){
                    case "1":
                        if(reuseBean.getLook_status()== 0){
                            // Only unread items send a receipt, so tapping an already-read row
                            // just navigates.
                            Internet.getInternetData(context, Internet.GET, "Message/pointConnect?id=" + reuseBean.getInfoId(), null, CircleNewsListAdapter.this, CircleNewsListAdapter.this, true, true);
                        }
                        jump(reuseBean);
                        break;
                    case "2":
                        if(reuseBean.getLook_status()== 0){
                            Internet.getInternetData(context, Internet.GET, "Message/pointComment?id=" + reuseBean.getInfoId(), null, CircleNewsListAdapter.this, CircleNewsListAdapter.this, true, true);
                        }
                        // This rewrites the stored id for the jump and restores it afterwards, so
                        // repeated taps pass the same id.
                        String commentBaseId = reuseBean.getId();
                        // Example: id "12" and infoId "34" give "12&34" for the duration of jump.
                        reuseBean.setId(commentBaseId + "&" + reuseBean.getInfoId());
                        jump(reuseBean);
                        reuseBean.setId(commentBaseId);
                        break;
                    case "3":
                        if(reuseBean.getLook_status()== 0){
                            Internet.getInternetData(context, Internet.GET, "Message/pointPraise?id=" + reuseBean.getInfoId(), null, CircleNewsListAdapter.this, CircleNewsListAdapter.this, true, true);
                        }
                        jump(reuseBean);
                        break;
                    case "6":
                        if(reuseBean.getLook_status()== 0){
                            Internet.getInternetData(context, Internet.GET, "Message/pointReply?id=" + reuseBean.getInfoId(), null, CircleNewsListAdapter.this, CircleNewsListAdapter.this, true, true);
                        }
                        // As in type "2", the comment id is appended only for the jump and the
                        // stored id is restored afterwards.
                        String replyBaseId = reuseBean.getId();
                        // Example: id "12" and comment_id "56" give "12&56" while jump runs.
                        reuseBean.setId(replyBaseId + "&" + reuseBean.getComment_id());
                        jump(reuseBean);
                        reuseBean.setId(replyBaseId);
                        break;
                    case "4":
                        if(reuseBean.getLook_status()== 0){
                            // Unlike the other types, this receipt is keyed by the logged-in
                            // user's current_user_id rather than by the item's infoId.
                            Internet.getInternetData(context, Internet.GET, "Message/pointAdd?user_id="+ CommonFunction.getLoginInfo(context,"current_user_id"), null, CircleNewsListAdapter.this, CircleNewsListAdapter.this, true, true);
                        }
                        // Type "4" opens the friend-request screen with the item's own id and
                        // never calls jump.
                        UIController.toFriendRequestActivity(context,reuseBean.getId());
                        break;
                    case "7":
                        if(reuseBean.getLook_status()== 0){
                            Internet.getInternetData(context, Internet.GET, "Message/pointInvite?id=" +reuseBean.getInfoId(), null, CircleNewsListAdapter.this, CircleNewsListAdapter.this, true, true);
                        }
                        jump(reuseBean);
                        break;
                }
                // Type "4" is left out here, so a friend-request item keeps look_status 0 locally
                // and its indicator stays visible after the tap.
                if(!"4".equals(reuseBean.getType())) {
                    if (reuseBean.getLook_status() == 0) {
                        mExchangeList.get(position).setLook_status(1);
                        // notifyDataSetChanged rebinds every row, so this row's indicator
                        // disappears on the next bind.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Navigation is chosen by the item's cname label: an empty cname does nothing, and each fixed
     * label maps to one detail screen, with the politics detail screen given 1, 2 or 3 for three
     * of them. The checks are separate ifs, but the labels differ, so at most one of the first six
     * fires.
     */
    private void jump(ReuseBean reuseBean){
        if (ValidationUtils.isEmpty(reuseBean.getCname()))return;
        if(reuseBean.getCname().equals("话题"))UIController.toPoliticsDetailActivity(context,reuseBean.getId(),1);
        if(reuseBean.getCname().equals("征集提案"))UIController.toProposalDetailActivity(context,reuseBean.getId());
        if(reuseBean.getCname().equals("投票"))UIController.toVotefordetailsActivity(context,reuseBean.getId());
        if(reuseBean.getCname().equals("政见"))UIController.toPoliticsDetailActivity(context,reuseBean.getId(),2);
        if(reuseBean.getCname().equals("提案"))UIController.toProposalParticularsActivity(context,reuseBean.getId());
        if(reuseBean.getCname().equals("新闻"))UIController.toPoliticsDetailActivity(context,reuseBean.getId(),3);
        // For this label the target screen is picked the same way, but from article_name instead
        // of cname.
        if(reuseBean.getCname().equals("评论")){
            if(reuseBean.getArticle_name().equals("政见"))UIController.toPoliticsDetailActivity(context,reuseBean.getId(),2);
            if(reuseBean.getArticle_name().equals("话题"))UIController.toPoliticsDetailActivity(context,reuseBean.getId(),1);
            if(reuseBean.getArticle_name().equals("征集提案"))UIController.toProposalDetailActivity(context,reuseBean.getId());
            if(reuseBean.getArticle_name().equals("提案"))UIController.toProposalParticularsActivity(context,reuseBean.getId());
            if(reuseBean.getArticle_name().equals("新闻"))UIController.toPoliticsDetailActivity(context,reuseBean.getId(),3);
            if(reuseBean.getArticle_name().equals("投票"))UIController.toVotefordetailsActivity(context,reuseBean.getId());
        }
    }
    @Override
    public int getItemCount() {
        return mExchangeList.size();
    }

    /**
     * Network errors on receipt requests are ignored: no toast is shown and message_count does not
     * change.
     */
    @Override
    public void netWork(String s, String s1, JSONObject jsonObject) {

    }

    /**
     * Runs for every receipt response, including those sent by lookMessage. Example: a stored
     * message_count of "5" becomes "4", and an empty or missing value is written as "0". The
     * broadcast then lets receivers of MESSAGE_RECEIVED_ACTION react to the new count.
     */
    @Override
    public void processingData(JSONObject jsonObject, String s, boolean b) {
        String message_count = CommonFunction.getLoginInfo(context, "message_count");
        String number = ValidationUtils.isEmpty(message_count)?"0":(Integer.parseInt(message_count)-1)+"";
        CommonFunction.saveLoginInfo(context, "message_count", number+"");
        Intent nightIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        context.sendBroadcast(nightIntent);
    }
    /**
     * Sends a chat receipt by id with this adapter as callback, so its response also goes through
     * processingData.
     */
    private void lookMessage(String id){
        Internet.getInternetData(context, Internet.GET, "Message/pointChat?id="+id, null, this,this, true,true);
    }

}
