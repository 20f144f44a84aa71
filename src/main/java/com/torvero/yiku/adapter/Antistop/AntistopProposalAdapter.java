/*
 * Shows proposal articles with a highlighted title, the author's name and a type label. The label
 * is built from the article's shape and address fields. Tapping the row opens the proposal detail
 * screen for article_id, and tapping the name opens the author's personal info screen for user_id.
 * The limit from the constructor sets the row count, and -1 means the whole list.
 */
package com.torvero.yiku.adapter.Antistop;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.SearchTextView;

import java.util.List;

public class AntistopProposalAdapter extends RecyclerView.Adapter<AntistopProposalAdapter.ViewHolder> {

    private int limit=-1;
    private String keyword = "";
    private Context context;
    private List<ArticlesBean> list;

    public AntistopProposalAdapter(Context context, List<ArticlesBean> mTitle, int limit, String keyword) {
        this.context = context;
        list = mTitle;
        this.limit = limit;
        this.keyword = keyword;
    }


    @Override
    public AntistopProposalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_antistop_proposal_content, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        AutoUtils.auto(view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AntistopProposalAdapter.ViewHolder holder, final int position) {
        final ArticlesBean bean = list.get(position);
        // Matches of keyword in the title are drawn in the colour parsed from "#ff1744".
        holder.titile.setSpecifiedTextsColor(bean.getTitle(), keyword, Color.parseColor("#ff1744"));
        holder.name.setText(bean.getUser_name());
        // An empty address is written back into the bean as "全国", so the branches below always see
        // a non-empty address and later binds reuse it.
        if (ValidationUtils.isEmpty(bean.getAddress())) {
            bean.setAddress("全国");
        }

        if (!ValidationUtils.isEmpty(bean.getShape())) {
            // Set visible again here because a recycled holder may have been hidden by an earlier
            // row.
            holder.type.setVisibility(View.VISIBLE);
            // Individual shapes: "全国" gives "全国政协委员". An address already containing "政协" gets only
            // "委员". Any other address, for example "X省", becomes "X省政协委员".
            if (bean.getShape().contains("个人")) {
                if (bean.getAddress().equals("全国")) {
                    holder.type.setText("全国政协委员");
                } else if (bean.getAddress().contains("政协")) {
                    holder.type.setText(bean.getAddress() + "委员");
                } else {
                    holder.type.setText(bean.getAddress() + "政协委员");
                }
            } else if (bean.getShape().contains("联名") || bean.getShape().contains("小组") || bean.getShape().contains("团体")) {
                if (bean.getAddress().contains("政协")) {
                    holder.type.setText(bean.getAddress());
                } else {
                    holder.type.setText(bean.getAddress() + "政协");
                }
            } else {
                holder.type.setVisibility(View.GONE);
            }
        } else {
            holder.type.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toProposalParticularsActivity(context, bean.getArticle_id());
            }
        });

        // The name has its own listener, so a tap on it opens the author's profile rather than the
        // proposal.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toHePersonalInfoActivity(context, bean.getUser_id());
            }
        });


        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        // -1 returns the full list size. Any other value is returned directly as the row count.
        if (limit == -1) {
            return list.size();
        } else {
            return limit;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private SearchTextView titile;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView type;
        private ImageView item_imageview;
        private ImageView comment;
        private ImageView like;

        public ViewHolder(View view) {
            super(view);
            titile = (SearchTextView) view.findViewById(R.id.item_antistop_proposal_content_title);
            name = (TextView) view.findViewById(R.id.item_antistop_proposal_content_name);
            content = (TextView) view.findViewById(R.id.item_antistop_proposal_content_content);
            time = (TextView) view.findViewById(R.id.item_antistop_proposal_content_time);
            type = (TextView) view.findViewById(R.id.item_antistop_proposal_content_type);
            item_imageview = (ImageView) view.findViewById(R.id.item_imageview);
        }
    }
}
