/*
 * Shows related search results as a list of titles. The search keyword and a red colour are passed
 * to SearchTextView.setSpecifiedTextsColor with each title. Tapping a title opens a detail screen
 * chosen from the bean's category name, with the article id, or the bean's own id when the article
 * id is empty. SearchFiveAdapter shows it in a two-column grid.
 */
package com.torvero.yiku.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.RelateContentBean;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.SearchTextView;

import java.util.List;

public class RelativeSearchAdapter extends RecyclerView.Adapter<RelativeSearchAdapter.ViewHolder> {
    private List<RelateContentBean> msgList;
    private Context context;
    /**
     * The constructor always overwrites this default with whatever keyword it is given.
     */
    private String keyword="";


    public RelativeSearchAdapter(Context contexts, List<RelateContentBean> list, String keyword) {
        this.msgList = list;
        context = contexts;
        this.keyword=keyword;
    }

    @Override
    public RelativeSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_antistop_rearch_conenction, parent, false);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(mView);
        return new RelativeSearchAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RelativeSearchAdapter.ViewHolder holder, int position) {
        final RelateContentBean bean = msgList.get(position);
        holder.name.setSpecifiedTextsColor(bean.getTitle(), keyword, Color.parseColor("#ff1744"));
        // Only even positions show the extra view. In the two-column grid SearchFiveAdapter uses,
        // positions 0, 2, 4 fill the left column, so only left-column cells show it.
        if (position % 2 == 0) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's own id is copied into article_id on the first tap, which changes the
                // list item, so later taps and binds see a non-empty article id.
                if (ValidationUtils.isEmpty(bean.getArticle_id()))
                    bean.setArticle_id(bean.getId());

                // A null or unknown category name does
                // nothing.
                switch (bean.getCname() == null ? "" : bean.getCname()) {
                    case "提案":
                        UIController.toProposalParticularsActivity(context, bean.getArticle_id());
                        break;
                    case "政见":
                        UIController.toPoliticsDetailActivity(context, bean.getArticle_id(), 2);
                        break;
                    case "话题":
                        UIController.toPoliticsDetailActivity(context, bean.getArticle_id(), 1);
                        break;
                    case "新闻":
                        UIController.toPoliticsDetailActivity(context, bean.getArticle_id(), 3);
                        break;
                    case "征集提案":
                        UIController.toProposalDetailActivity(context, bean.getArticle_id());
                        break;
                    case "投票":
                        UIController.toVotefordetailsActivity(context,bean.getArticle_id());
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder never reads msgList in that case.
        return msgList == null ? 0 : msgList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private SearchTextView name;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.item_amtistop_rearch_view);
            name = (SearchTextView) itemView.findViewById(R.id.item_amtistop_rearch_name);
        }
    }

}
