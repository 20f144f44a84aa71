/*
 * Binds comment rows for a drag-capable SuperBaseDragAdapter list and handles liking and unliking
 * them over the network. convert fills each row from the adapter's own list: a name and avatar or
 * an anonymous placeholder, a committee badge, the time, the like count, the location and a nested
 * reply list. A like tap records the row in mPosition and mView, then posts Comment/praise or
 * Comment/deletePraiseComment. The adapter serves as both the success and the error callback, and
 * processingData updates that row's count and flag and refreshes the list. Reply taps go to an
 * optional OnReplyClickListener.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.CommentBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.OnClickGetText;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.CommentView.ExpandTextView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperCommentAdapter extends SuperBaseDragAdapter<CommentBean> implements NetWorkDataProcessingCallBack, NetWorkError {

    /**
     * The same list object is handed to the superclass, and rows are read from it by position.
     */
    private List<CommentBean> list;
    private Context context;
    private OnClickGetText getText;
    private int mPosition; // 当前点赞位置
    /**
     * The tapped like view. It is passed to DialogUtils.support once the server response arrives.
     */
    private View mView;
    /**
     * The user id compared with each comment's user id to decide whether the edit control is
     * shown.
     */
    private String owner_uid;
    private OnReplyClickListener onReplyClickListener;

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    public SuperCommentAdapter(Context context,  List<CommentBean> data, OnClickGetText getText) {
        super(context, data);
        this.list = data;
        this.context = context;
        this.getText = getText;

    }

    @Override
    protected int getItemViewLayoutId(int position, CommentBean item) {
        return R.layout.item_wantcollect_comment_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentBean item, int position) {
        // Row data comes from list at position rather than from the item argument. The click
        // handlers below capture this bean.
        final CommentBean bean = list.get(position);

        ExpandTextView textView = (ExpandTextView) holder.getView(R.id.item_wantc_comment_content);
        // A fixed width and a five-line limit are set on the expandable text before the comment
        // body is assigned.
        textView.initWidth(812);
        textView.setMaxLines(5);
        textView.setCloseText(bean.getComment_content());
        // Stays empty for public comments. For anonymous ones it carries the commenter's id into
        // the nested reply adapter.
        String userID = "";
        // is_open equal to 1 shows the real name and avatar. Any other value renders the row as
        // anonymous.
        if (bean.getIs_open()==1) {
            holder.setText(R.id.item_wantc_comment_name, bean.getName());
            LoadImageView.showImage(context, bean.getPhoto_url(),
                    (ImageView) holder.getView(R.id.item_wantc_comment_headportrait), R.mipmap.icon_head);

            // Edit shows only when both ids are non-empty and equal. For example, user_id "7" with
            // owner_uid "7" shows it, while a blank owner_uid hides it on every row.
            if (ValidationUtils.isEmpty(bean.getUser_id()) || ValidationUtils.isEmpty(owner_uid)) {
                holder.getView(R.id.edit).setVisibility(View.GONE);
            } else {
                if (bean.getUser_id().equals(owner_uid)) {
                    holder.getView(R.id.edit).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.edit).setVisibility(View.GONE);
                }
            }
            //政协委员评论
            if("是".equals(bean.getIscommittee())){
                // The badge shows only when iscommittee equals "是". Because equals is called on
                // the literal, a null value simply takes the else branch.
                holder.getView(R.id.item_wantc_comment_label).setVisibility(View.VISIBLE);
                holder.getView(R.id.zxwy).setVisibility(View.VISIBLE);
                TextView zxwy=((TextView) holder.getView(R.id.zxwy));
                // A null committee address is treated as blank. A blank
                // or missing-region address falls back to the national label.
                String address = bean.getCommitteeaddress() == null ? "" : bean.getCommitteeaddress().replace(" ", "");
                if(!ValidationUtils.isEmpty(address)){
                    // Any address containing "全国" gets the fixed national label. Otherwise the
                    // space-free address is put in front of the "政协委员" suffix.
                    if(address.contains("全国")){
                        zxwy.setText("全国政协委员");
                    }else{
                        zxwy.setText(address+"政协委员");
                    }
                }else{
                    zxwy.setText("全国政协委员");
                }

            }else{
                // INVISIBLE rather than GONE keeps the label's space in the row layout.
                holder.getView(R.id.item_wantc_comment_label).setVisibility(View.INVISIBLE);
                holder.getView(R.id.zxwy).setVisibility(View.GONE);
            }
        } else {
            // Anonymous rows use the default head icon and never show the edit control or the
            // committee badge.
            holder.setText(R.id.item_wantc_comment_name, "匿名");
            userID = bean.getUser_id();
            holder.setImageResource(R.id.item_wantc_comment_headportrait, R.mipmap.icon_head);
            holder.getView(R.id.edit).setVisibility(View.GONE);
            holder.getView(R.id.item_wantc_comment_label).setVisibility(View.INVISIBLE);
            holder.getView(R.id.zxwy).setVisibility(View.GONE);
        }

        // The comment time is formatted with two spaces between the date and the time.
        holder.setText(R.id.item_wantc_comment_time, CommonFunction.getTime(bean.getComment_time(), "yyyy-MM-dd  HH:mm"));
        holder.setText(R.id.item_wantc_comment_nummber, bean.getPraise_times());
        // 地址
        if (!ValidationUtils.isEmpty(bean.getAddress())) {
            TextView dot = (TextView) holder.getView(R.id.dot);
            TextView address = (TextView) holder.getView(R.id.item_adress);
            dot.setVisibility(View.VISIBLE);
            address.setVisibility(View.VISIBLE);
            // All spaces are removed from the location before it is shown.
            address.setText(bean.getAddress().replace(" ", ""));
        } else {
            holder.getView(R.id.dot).setVisibility(View.GONE);
            holder.getView(R.id.item_adress).setVisibility(View.GONE);
        }

        // The more link appears only with three or more replies, while the reply block appears
        // with at least one. For example, 2 replies show the block without the link.
        if (bean.getReplys() != null && bean.getReplys().size() > 2) {
            holder.setVisible(R.id.item_wantc_comment_more, true);
        } else {
            holder.setVisible(R.id.item_wantc_comment_more, false);
        }
        if (bean.getReplys() != null && bean.getReplys().size() > 0) {
            holder.getView(R.id.ll_recomment).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ll_recomment).setVisibility(View.GONE);
        }
        // Once a row is expanded, the link is hidden and the nested adapter gets false as its
        // third argument; collapsed rows pass true. A new nested adapter and layout manager are
        // built on every bind.
        if (bean.isMore()) {
            holder.setVisible(R.id.item_wantc_comment_more, false);
            WantcollectCommentMoreAdapter mAdapter =  new WantcollectCommentMoreAdapter(context, bean.getReplys(), false, getText, position, userID);
            // The nested adapter is told which user wrote the parent comment.
            mAdapter.setOwn_userid(bean.getUser_id());
            RecyclerView moreList = (RecyclerView) holder.getView(R.id.item_wantc_comment_rcv);
            moreList.setLayoutManager(new LinearLayoutManager(context));
            moreList.setAdapter(mAdapter);
        } else {
            WantcollectCommentMoreAdapter mAdapter =  new WantcollectCommentMoreAdapter(context, bean.getReplys(), true, getText, position, userID);
            mAdapter.setOwn_userid(bean.getUser_id());
            RecyclerView moreList = (RecyclerView) holder.getView(R.id.item_wantc_comment_rcv);
            moreList.setLayoutManager(new LinearLayoutManager(context));
            moreList.setAdapter(mAdapter);
        }


        holder.setOnClickListener(R.id.item_wantc_comment_headportrait, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A profile opens only for public comments, so taps on anonymous avatars do
                // nothing.
                if(bean.getIs_open()==1){
                    UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                }

            }
        });

        holder.setOnClickListener(R.id.item_wantc_comment_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bean.getIs_open()==1){
                    UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                }
            }
        });

        bean.getUser_id();
        holder.setOnClickListener(R.id.item_wantc_comment_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expansion is stored on the bean so it survives rebinding, and then the whole
                // list is redrawn.
                list.get(position).setMore(true);
                notifyDataSetChanged();
            }
        });

        holder.setOnClickListener(R.id.item_wantc_comment_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while logged out sends no request and changes no state.
                boolean b = CommonFunction.isLogin(context);
                if (!b) {
                    return;
                }
                // mPosition and mView are shared fields that always describe the most recent tap.
                // processingData uses them to find the row to update.
                mPosition = position;
                // is_praise equal to 1 means the comment is already liked, so the tap unlikes it.
                // Any other value likes it.
                if (bean.getIs_praise() == 1) {
                    cancelSupport(bean.getId());
                } else {
                    support(bean.getCname(), bean.getId(), bean.getArticle_id());
                }
                mView = v;

            }
        });
        // The heart icon mirrors is_praise, so it changes after processingData updates the flag
        // and refreshes the list.
        if (bean.getIs_praise() == 1) {
            holder.setImageResource(R.id.item_wantc_comment_iv_like, R.mipmap.ic_like_red);
        } else {
            holder.setImageResource(R.id.item_wantc_comment_iv_like, R.mipmap.ic_like_gray);

        }
        holder.setOnClickListener(R.id.reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onReplyClickListener!=null){
                    // Passes the comment text view, the bound position and the item that convert
                    // received.
                    onReplyClickListener.replyClick(holder.getView(R.id.item_wantc_comment_content),position,item);
                }
            }
        });

    }

    @Override
    public void processingData(JSONObject responseData, String methodName, boolean isPlural) {
        // Dispatches on the endpoint name the request was made with. Any other name is ignored.
        switch (methodName) {
            case "Comment/praise":
                try {
                    DialogUtils.showLongToast(context, responseData.getString("msg"));
                    // praise_times is stored as a string, so it is parsed, incremented and turned
                    // back into text: "4" becomes "5".
                    list.get(mPosition).setPraise_times(Integer.parseInt(list.get(mPosition).getPraise_times()) + 1 + "");
                    list.get(mPosition).setIs_praise(1);
                    notifyDataSetChanged();
                    DialogUtils.support(mView, context, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "Comment/deletePraiseComment":
                try {
                    DialogUtils.showLongToast(context, responseData.getString("msg"));
                    // The reverse of a like: "5" becomes "4" and is_praise goes back to 0.
                    list.get(mPosition).setPraise_times(Integer.parseInt(list.get(mPosition).getPraise_times()) - 1 + "");
                    list.get(mPosition).setIs_praise(0);
                    DialogUtils.support(mView, context, -1);
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void netWork(String code, String message, JSONObject response) {
        // Failures only show the message. The row's like flag and count are left unchanged.
        DialogUtils.showLongToast(context, message);
    }

    /**
     * 点赞接口
     */
    private void support(String cname, String id, String articleid) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("article_id", articleid);
        params.add("comment_id", id);
        params.add("user_id", CommonFunction.getLoginInfo(context, "current_user_id"));
        // type is "2" when the comment's cname is "投票" and "1" for anything else, including null,
        // since equals is called on the literal.
        if ("投票".equals(cname)) {
            params.add("type", "2");
        } else {
            params.add("type", "1");
        }
        // The adapter is passed as both the data callback and the error callback, so the reply
        // lands in processingData or netWork.
        Internet.getInternetData(context, Internet.POST, "Comment/praise", params, SuperCommentAdapter.this,
                SuperCommentAdapter.this, true, false);
    }


    /**
     * 取消点赞
     *
     */

    private void cancelSupport(String id) {
        // Unliking sends only the user id and the comment id, with no article id or type.
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("user_id", CommonFunction.getLoginInfo(context, "current_user_id"));
        params.add("comment_id", id);
        Internet.getInternetData(context, Internet.POST, "Comment/deletePraiseComment", params, SuperCommentAdapter.this,
                SuperCommentAdapter.this, true, false);
    }
    /**
     * Lets the host react to a reply tap on a comment row, given the content view, the position
     * and the comment.
     */
    public interface OnReplyClickListener{
        void replyClick(View view, int position, CommentBean comment);
    }
}
