/*
 * Shows a list of comments, each with its author, time, text, praise count, an optional label and
 * a nested list of replies. For each comment the nested reply list is a
 * WantcollectCommentMoreAdapter that shows at most two replies until the user taps "more". Tapping
 * the like area sends a praise POST and stores the row in mPosition. When the server answers,
 * processingData raises that row's local count and locks its like button. The comment list is
 * shared with the caller, and the expand and praise changes are written straight into its beans.
 */
package com.torvero.yiku.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.bean.CommentBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.OnClickGetText;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WantCollectionCommentAdapter extends RecyclerView.Adapter<WantCollectionCommentAdapter.ViewHolder>implements NetWorkDataProcessingCallBack,NetWorkError {
    private Context context;
    private List<CommentBean> list;
    private OnClickGetText getText;
    private RecyclerOnItemClick recyclerOnItemClick;
    /**
     * Row index of the most recent like tap. The praise callback receives only JSON, so this field
     * is the only link back to the row whose count must be raised.
     */
    private int mPosition;//记录顶起的位置

    /**
     * The list is stored by reference, not copied, so setMore and the praise updates below change
     * the caller's own beans.
     */
    public WantCollectionCommentAdapter(Context context,List<CommentBean> list,RecyclerOnItemClick recyclerOnItemClick,OnClickGetText getText) {
        this.context=context;
        this.list=list;
        this.getText=getText;
        this.recyclerOnItemClick=recyclerOnItemClick;
    }

    @Override
    public WantCollectionCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_wantcollect_comment_layout,parent,false);
        // Replaces the inflated params so every row fills the width and wraps its content height.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WantCollectionCommentAdapter.ViewHolder holder, final int position) {
      final   CommentBean bean=list.get(position);
        // Filled only when the comment is anonymous, so the reply adapter can mask the anonymous
        // author wherever they appear among the replies.
        String user_id = "";
        holder.content.setEmojiconSize(YikuApplication.getTextSize(context,30));
        holder.content.setText(bean.getComment_content());
        // An is_open value of 1 means a public author, whose name and photo are shown with
        // icon_head as the placeholder. Any other value shows the anonymous label and only the
        // default icon.
        if(bean.getIs_open()==1) {
            holder.name.setText(bean.getName());
            LoadImageView.showImage(context,bean.getPhoto_url(),holder.imageView,R.mipmap.icon_head);
        }else{
            holder.name.setText("匿名");
            //匿名评论时记录发布者id，作为回复中显示匿名的判断条件
            user_id=bean.getUser_id();
            holder.imageView.setImageResource(R.mipmap.icon_head);
        }
        holder.time.setText(CommonFunction.getTime(bean.getComment_time(),"MM-dd  HH:mm"));
        holder.content.setText(bean.getComment_content());
        // praise_times is kept as a String; processingData parses it to an int when adding one.
        holder.nummber.setText(bean.getPraise_times());
        // The label is shown only when iscommittee is exactly the literal "是".
        if("是".equals(bean.getIscommittee())){
            holder.label.setVisibility(View.VISIBLE);
        }else{
            holder.label.setVisibility(View.GONE);
        }
        // The "more" link appears only with three or more replies, matching the two-row cap of a
        // limited reply adapter. For example, 3 replies show 2 rows plus "more", while 2 replies
        // show both rows and no link.
        if(bean.getReplys()!=null&&bean.getReplys().size()>2){
            holder.more.setVisibility(View.VISIBLE);
        }else{
            holder.more.setVisibility(View.GONE);
        }
        // After expansion the link is hidden and the reply adapter is built with limit false, so
        // every reply is listed. A new adapter and layout manager are created on each bind, so the
        // flag stored in the bean is what keeps a row expanded after recycling.
        if(bean.isMore()){
            holder.more.setVisibility(View.GONE);
            // The parent position lets reply taps report which comment they belong to.
            WantcollectCommentMoreAdapter wantcollectCommentMoreAdapter=new WantcollectCommentMoreAdapter(context,bean.getReplys(),false,getText, position,user_id);
            holder.recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
            holder.recyclerView.setAdapter(wantcollectCommentMoreAdapter);
        }else{
            WantcollectCommentMoreAdapter wantcollectCommentMoreAdapter=new WantcollectCommentMoreAdapter(context,bean.getReplys(),true,getText,position,user_id);
            holder.recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
            holder.recyclerView.setAdapter(wantcollectCommentMoreAdapter);
        }
     //点击头像跳到主页
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bean.getIs_open()==1) {
                    UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                }
            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bean.getIs_open()==1) {
                    UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                }
            }
        });
        final String finalUser_Id = bean.getUser_id();
        // Row taps are forwarded to recyclerOnItemClick only when the comment's author differs
        // from the logged-in user; taps on one's own comments do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showLog("id",finalUser_Id+"----"+CommonFunction.getLoginInfo(context,"current_user_id"));
                if(!finalUser_Id.equals(CommonFunction.getLoginInfo(context,"current_user_id"))){
                    recyclerOnItemClick.setOnItemClick(view,position);
                }
            }

        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the expanded flag on the bean itself, then rebinds all rows so this row is
                // rebuilt with an unlimited reply adapter.
                list.get(position).setMore(true);
                notifyDataSetChanged();
            }
        });
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position must be recorded before the request goes out, because
                // processingData uses it to find the row.
                mPosition=position;
                support(bean.getCname(),bean.getId(),bean.getArticle_id());
            }
        });
        // An already praised comment gets a disabled like area and the checked icon, so only one
        // praise request can be sent per row. After a successful praise, notifyItemChanged rebinds
        // the row and takes this branch.
        if(bean.getIs_praise()==1) {
            holder.like.setEnabled(false);
            holder.support.setImageResource(R.mipmap.icon_support_checked);
        }else{
            holder.like.setEnabled(true);
            holder.support.setImageResource(R.mipmap.icon_support1);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views, which are looked up once per inflated layout and reused on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView more,name,date,time,nummber;
        private ImageView imageView,label,support;
        private LinearLayout like;
        private RecyclerView recyclerView;
        private EmojiconTextView content;
        private WantcollectCommentMoreAdapter wantcollectCommentMoreAdapter;
        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
            more=(TextView)view.findViewById(R.id.item_wantc_comment_more);
            imageView=(ImageView)view.findViewById(R.id.item_wantc_comment_headportrait);
            support=(ImageView)view.findViewById(R.id.item_wantc_comment_iv_like);
            like=(LinearLayout) view.findViewById(R.id.item_wantc_comment_like);
            label=(ImageView)view.findViewById(R.id.item_wantc_comment_label);
            name=(TextView)view.findViewById(R.id.item_wantc_comment_name);
            content=(EmojiconTextView)view.findViewById(R.id.item_wantc_comment_content);
            time=(TextView)view.findViewById(R.id.item_wantc_comment_time);
            date=(TextView)view.findViewById(R.id.item_wantc_comment_date);
            nummber=(TextView)view.findViewById(R.id.item_wantc_comment_nummber);
            recyclerView=(RecyclerView)view.findViewById(R.id.item_wantc_comment_rcv);

        }
    }
    private void showPopupWindow(View view){
        int windowsWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        View v=LayoutInflater.from(context).inflate(R.layout.popupwindow_comment_gather_layout,null);
        PopupWindow popupWindow=new PopupWindow(v,windowsWidth*4/5, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.gray_91_stroke_px10_shape));
        //显示窗口
        popupWindow.showAtLocation(new View(context), Gravity.CENTER,0,0);
    }
    /**
     * 点赞
     */
    private  void support(String cname,String commentId,String articleId){
        // Builds the praise form from the article id, the comment id and the logged-in user id.
        FormEncodingBuilder encodingBuilder=new FormEncodingBuilder();
        encodingBuilder.add("article_id",articleId);
        encodingBuilder.add("comment_id",commentId);
        encodingBuilder.add("user_id",CommonFunction.getLoginInfo(context,"current_user_id"));
        // A cname of "投票" sends type 2; every other value, including null, sends type 1.
        if("投票".equals(cname))
            encodingBuilder.add("type",2+"");
        else
            encodingBuilder.add("type",1+"");
        // This adapter handles both the success and the error callback of the request.
        Internet.getInternetData(context,Internet.POST,"Comment/praise",encodingBuilder,this,this,true,false);
    }
    @Override
    public void processingData(JSONObject response, String flag, boolean isCache) {
        // Shows the server message, then updates the local bean rather than reloading, for example
        // "12" becomes "13" with is_praise set to 1. If "msg" is missing, getString throws before
        // any update, so the row stays as it was.
        try {
            DialogUtils.showLongToast(context,response.getString("msg"));
            //显示已顶效果
         int num=Integer.parseInt(list.get(mPosition).getPraise_times());
            list.get(mPosition).setPraise_times((num+1)+"");
         list.get(mPosition).setIs_praise(1);
            // Rebinds only the praised row, which switches its icon and disables its like area.
            notifyItemChanged(mPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String error_code, String error_msg, JSONObject original) {
        // On failure only a toast is shown; the count and button are left unchanged, so the user
        // can tap again.
        DialogUtils.showLongToast(context,error_msg);
    }
}
