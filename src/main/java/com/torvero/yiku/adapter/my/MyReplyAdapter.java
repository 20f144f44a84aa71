/*
 * Shows the user's own comments, one row per CommentBean: the author, the comment time, the praise
 * count, the title of what was commented on, and a nested list of replies drawn by
 * WantcollectCommentMoreAdapter. Each bean's isMore flag decides whether the nested adapter is
 * built with its third argument false or true. Tapping the "more" view sets that flag in the
 * shared list and rebinds only that row. Tapping the row, or the name callback of a reply, goes
 * through toOrther, which picks a detail screen from the bean's cname and passes the article id,
 * or the vote id when the article id is empty.
 */
package com.torvero.yiku.adapter.my;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.WantcollectCommentMoreAdapter;
import com.torvero.yiku.bean.CommentBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.OnClickGetText;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;

import java.util.List;

public class MyReplyAdapter extends RecyclerView.Adapter<MyReplyAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in, not copied, so getItemCount and the "more" click handler
     * both read the caller's list directly.
     */
    private List<CommentBean> list;
    private Context context;

    public MyReplyAdapter(Context context, List<CommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyReplyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_my_reply_layout, parent, false);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs once per created holder, not on every bind, so the inflated row's sizes are adapted
        // to the screen only once.
        AutoUtils.auto(mView);
        return new MyReplyAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyReplyAdapter.ViewHolder holder, final int position) {
        final CommentBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.content.setText(bean.getComment_content());
        holder.name.setText(bean.getName());
        holder.time.setText(CommonFunction.getTime(bean.getComment_time(), "yyyy-MM-dd  HH:mm"));
        holder.content.setText(bean.getComment_content());
        holder.nummber.setText(bean.getPraise_times());
        // equals is called on the literal, so a null getIscommittee() simply hides the label; only
        // an exact match shows it.
        if ("是".equals(bean.getIscommittee()))
            holder.label.setVisibility(View.VISIBLE);
        else
            holder.label.setVisibility(View.GONE);
        LoadImageView.showImage(context, bean.getPhoto_url(), holder.imageView, R.mipmap.icon_head);
        // The expand control needs more than three replies: 4 replies shows it, 3 hides it, and a
        // null list counts as none. When isMore is already set, the branch below hides it again
        // whatever the count.
        if (bean.getReplys() != null && bean.getReplys().size() > 3) {
            holder.more.setVisibility(View.VISIBLE);

        } else {
            holder.more.setVisibility(View.GONE);
        }
// Rows with a null or empty reply list hide the whole reply block, not just the nested list.
if (bean.getReplys()!=null&&bean.getReplys().size()>0){
    holder.ll_recomment.setVisibility(View.VISIBLE);
}else {
    holder.ll_recomment.setVisibility(View.GONE);
}

        // The two branches build the same nested adapter and differ only in its third argument,
        // false once the row has been expanded and true before. Both give the nested adapter a
        // name callback that opens the same target as a row tap, and an empty getRText, so those
        // events do nothing here.
        if (bean.isMore()) {
            holder.more.setVisibility(View.GONE);
            WantcollectCommentMoreAdapter amtistopReSearchAdapter = new WantcollectCommentMoreAdapter(context, bean.getReplys(), false, new OnClickGetText() {
                @Override
                public void getText(View view, String name) {
                    toOrther(bean.getCname(), ValidationUtils.isEmpty(bean.getArticle_id())?bean.getVote_id():bean.getArticle_id());
                }

                @Override
                public void getRText(View view, int position, String content, String name, String time) {

                }
            }, 0,"");

            // A new layout manager and adapter are set on every bind, so a recycled holder never
            // keeps the previous row's replies.
            holder.recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
            holder.recyclerView.setAdapter(amtistopReSearchAdapter);
        } else {
            WantcollectCommentMoreAdapter amtistopReSearchAdapter = new WantcollectCommentMoreAdapter(context, bean.getReplys(), true, new OnClickGetText() {
                @Override
                public void getText(View view, String name) {
                    toOrther(bean.getCname(), ValidationUtils.isEmpty(bean.getArticle_id())?bean.getVote_id():bean.getArticle_id());

                }

                @Override
                public void getRText(View view, int position, String content, String name, String time) {

                }
            }, 0,"");

            holder.recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
            holder.recyclerView.setAdapter(amtistopReSearchAdapter);
        }
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written into the list entry itself, and notifyItemChanged reruns
                // onBindViewHolder for this position, which then takes the isMore branch. The
                // position is the one captured when this row was bound.
                list.get(position).setMore(true);
                notifyItemChanged(position);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toOrther(bean.getCname(), ValidationUtils.isEmpty(bean.getArticle_id())?bean.getVote_id():bean.getArticle_id());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks each child view up once when the holder is created, so binding does no findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        private TextView title;
        private RecyclerView recyclerView;
        private  LinearLayout ll_recomment;
        private TextView content;
        private TextView name;
        private TextView time;
        private TextView date;
        private TextView nummber;
        private ImageView label;
        private LinearLayout like;
        private ImageView support;
        private ImageView imageView;
        private LinearLayout more;


        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_my_replay_tv_title);
            ll_recomment=(LinearLayout) itemView.findViewById(R.id.ll_recomment);

            more = (LinearLayout) itemView.findViewById(R.id.item_wantc_comment_more);
            imageView = (ImageView) itemView.findViewById(R.id.item_wantc_comment_headportrait);
            support = (ImageView) itemView.findViewById(R.id.item_wantc_comment_iv_like);
            like = (LinearLayout) itemView.findViewById(R.id.item_wantc_comment_like);
            label = (ImageView) itemView.findViewById(R.id.item_wantc_comment_label);
            name = (TextView) itemView.findViewById(R.id.item_wantc_comment_name);
            content = (TextView) itemView.findViewById(R.id.item_wantc_comment_content);
            time = (TextView) itemView.findViewById(R.id.item_wantc_comment_time);
            date = (TextView) itemView.findViewById(R.id.item_wantc_comment_date);
            nummber = (TextView) itemView.findViewById(R.id.item_wantc_comment_nummber);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_wantc_comment_rcv);
        }
    }

    /**
     * Maps a category name to a detail screen for the given id. The three names that open
     * toPoliticsDetailActivity pass 2, 1 and 3 as its last argument, and a name not listed does
     * nothing. For example, cname "投票" with an empty article id and vote id "v" leads to
     * toVotefordetailsActivity(context, "v").
     */
    private void toOrther(String type,String id){
        switch (type) {
            case "提案":
                UIController.toProposalParticularsActivity(context, id);
                break;
            case "政见":
                UIController.toPoliticsDetailActivity(context, id, 2);
                break;
            case "话题":
                UIController.toPoliticsDetailActivity(context, id, 1);
                break;
            case "新闻":
                UIController.toPoliticsDetailActivity(context, id, 3);
                break;
            case "征集提案":
                UIController.toProposalDetailActivity(context, id);
                break;
            case "投票":
                UIController.toVotefordetailsActivity(context, id);
                break;

        }
    }
}
