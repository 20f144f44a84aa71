/*
 * Lists the replies under one comment, drawing each one into a CommentTextView with the replier's
 * name and the name of the user being replied to. Names whose id matches nmId, the parent's
 * anonymous author, are replaced by the anonymous label. The count is capped at two rows when
 * limit is set. Taps pass parentPosition and the reply's details to OnClickGetText, except for
 * replies written by the logged-in user. Both network callbacks are empty.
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
import com.torvero.yiku.bean.ReplysBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.OnClickGetText;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.CommentView.CommentTextView;
import com.torvero.yiku.customview.CommentView.TextBlankClickListener;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.List;

import org.json.JSONObject;

public class WantcollectCommentMoreAdapter extends RecyclerView.Adapter<WantcollectCommentMoreAdapter.ViewHolder>implements NetWorkError,NetWorkDataProcessingCallBack{
    private Context context;
    private List<ReplysBean> list;
    /**
     * When true, getItemCount shows at most two replies.
     */
    private boolean limit;
    private OnClickGetText getText;
    /**
     * Position of the parent comment in the outer list, sent back with every reply tap.
     */
    private int parentPosition;
    /**
     * Author id of the parent comment when that comment is anonymous; ids equal to it are shown as
     * anonymous and their profile taps are ignored.
     */
    private String nmId;

    public String getOwn_userid() {
        return own_userid;
    }

    public void setOwn_userid(String own_userid) {
        this.own_userid = own_userid;
    }

    /**
     * Set only through setOwn_userid. A reply whose user_id equals it is drawn with a null second
     * name.
     */
    private String own_userid;//主页主人id，主人自己回复时不展示名字

    public WantcollectCommentMoreAdapter(Context context,List<ReplysBean> list,boolean limit,OnClickGetText getText,int parentPosition,String nmId) {
       this.context=context;
        this.list=list;
        this.getText=getText;
        this.limit=limit;
        this.parentPosition=parentPosition;
        this.nmId=nmId;

    }

    @Override
    public WantcollectCommentMoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_wantcollect_comment_more_layout,parent,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WantcollectCommentMoreAdapter.ViewHolder holder, int position) {
        final ReplysBean bean=list.get(position);
        //匿名评论的发布者在回复中显示为匿名
        if(bean.getUser_id().equals(nmId)){
            bean.setUname("匿名");
        }
        if(bean.getReplyer_id().equals(nmId)){
            bean.setRname("匿名");
        }
        // The address and its dot separator are shown only for a non-empty address. All spaces are
        // removed, so "A B" becomes "AB".
        if(!ValidationUtils.isEmpty(bean.getAddress())) {
            holder.dot.setVisibility(View.VISIBLE);
            holder.item_adress.setVisibility(View.VISIBLE);
            String  address=bean.getAddress().replace(" ","");
            holder.item_adress.setText(address);
        }else{
            holder.dot.setVisibility(View.GONE);
            holder.item_adress.setVisibility(View.GONE);
        }
        // Unlike the parent comment's time, this format includes the year.
        holder.item_time.setText(CommonFunction.getTime(bean.getTime(),"yyyy-MM-dd  HH:mm"));
        //回复对象是主页主人时不展示其名字
        if(bean.getUser_id().equals(own_userid)){
            holder.commentTextView.setReply(bean,bean.getRname(), null);
        }else{
            holder.commentTextView.setReply(bean,bean.getRname(),bean.getUname());
        }
        // Long presses are turned off, so only the click callbacks below react.
        holder.commentTextView.setLongClickable(false);
        holder.commentTextView.setListener(new TextBlankClickListener() {
            @Override
            public void onContentClick(View view) {
                // Content taps report the fields one by one through getRText, skipping replies
                // written by the logged-in user.
                if(!bean.getReplyer_id().equals(CommonFunction.getLoginInfo(context,"current_user_id"))){
                    getText.getRText(view,parentPosition,bean.getReplyer_id(),bean.getRname(),bean.getContent());
                }
            }

            @Override
            public void onReNameClick(View view) {
                // Profile taps are ignored for the anonymous author's id, so that author's page is
                // never opened.
                if(!bean.getReplyer_id().equals(nmId)) {
                    UIController.toHePersonalInfoActivity(context, bean.getReplyer_id());
                }
            }

            @Override
            public void onNameClick(View view) {
                if(!bean.getUser_id().equals(nmId)) {
                    UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!bean.getReplyer_id().equals(CommonFunction.getLoginInfo(context,"current_user_id"))){
                // Joins the fields with "&", for example position 3, id 42, name Tom and content
                // hi give "3&42&Tom&hi".
                getText.getText(view,parentPosition+"&"+bean.getReplyer_id()+"&"+bean.getRname()+"&"+bean.getContent());}
            }
        });

    }

    @Override
    public int getItemCount() {
        // With the limit set this returns the smaller of the size and 2, so 5 replies give 2 rows
        // and 1 reply gives 1.
        if(limit){
            return list.size()<=2?list.size():2;
        }
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView dot,item_time,item_adress;
        private CommentTextView commentTextView;
        public ViewHolder(View view) {
            super(view);
            dot=(TextView)view.findViewById(R.id.dot);
            item_time=(TextView)view.findViewById(R.id.item_time);
            item_adress=(TextView)view.findViewById(R.id.item_adress);
            commentTextView=(CommentTextView)view.findViewById(R.id.commentTextView);
        }
    }

    /**
     * This adapter sends no request itself, so both callbacks are left empty.
     */
    @Override
    public void processingData(JSONObject response, String flag, boolean isCache) {

    }

    @Override
    public void netWork(String error_code, String error_msg, JSONObject original) {

    }
}
