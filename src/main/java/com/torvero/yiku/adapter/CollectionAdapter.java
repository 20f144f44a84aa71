/*
 * Shows collected articles in a single row layout. Each row holds the title, content, author,
 * label, a status string from CommonFunction.getStatus, the push time, comment and like counts,
 * and the first picture when there is one. getItemCount picks the row count from limit and more.
 * Clicking the row opens the proposal detail, and clicking the author name opens that user's page.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

/**
 * Collection list with a single row layout, optionally capped by limit. With more set, it reports
 * limit rows, or fewer when the list is shorter.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {
    /**
     * -1 means no cap in the branch where more is false.
     */
    private int limit = -1;
    private List<ArticlesBean> list;
    private Context context;
    /**
     * When true, getItemCount returns limit, capped at the list size.
     */
    private boolean more;

    public CollectionAdapter(Context context, List<ArticlesBean> list) {
        this.context = context;
        this.list = list;
    }

    public CollectionAdapter(Context context, List<ArticlesBean> list, int limit) {
        this.context = context;
        this.list = list;
        this.limit = limit;
    }

    /**
     * The only constructor that sets more. The other constructors leave it false.
     */
    public CollectionAdapter(Context context, List<ArticlesBean> list, int limit, boolean more) {
        this.context = context;
        this.list = list;
        this.more = more;
        this.limit = limit;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // LayoutInflater.from指定写法
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        // 设置内容布局的宽为屏幕宽度
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position indexes directly into list, so it must stay below the size that getItemCount
        // reported.
        final ArticlesBean bean = list.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toProposalDetailActivity(context, bean.getId());
            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                // Each author click also logs the user id at error level.
                Log.e("id---------------->", bean.getUser_id());
            }
        });
        holder.titile.setText(bean.getTitle());
        holder.content.setText(bean.getContent());
        holder.name.setText(bean.getUser_name());
        // Uses getLabel, falling back to getName only when the label is null, not when it is
        // empty.
        holder.type1.setText(bean.getLabel()==null?bean.getName():bean.getLabel());
        holder.type2.setText(CommonFunction.getStatus(bean.getEnd_time()));
        holder.time.setText(CommonFunction.getTime(bean.getPush_time()));
        holder.comment.setText(bean.getRecover_times());
        holder.like.setText(bean.getPraise_times());
        // The image is loaded only when there is a picture. Otherwise imageView is cleared.
        if (bean.getPicture() != null && bean.getPicture().size() > 0) {
            LoadImageView.showImage(context, bean.getPicture().get(0), holder.imageView, R.mipmap.ic_launcher);

        } else {
            // Without clearing, a recycled holder would keep showing the previous article's
            // picture.
            holder.imageView.setImageDrawable(null);
        }
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    /**
     * With more set, limit is capped at the list size. For example, limit 4 with a 2-item list
     * reports 2 rows.
     */
    @Override
    public int getItemCount() {
        // With more false, limit -1 and 7 items, the count is 7. With limit 5 instead, it is 5.
        if (more) {
            return list.size() < limit ? list.size() : limit;
        } else {
            return limit == -1 ? list.size() : (list.size() <= limit ? list.size() : limit);
        }
    }


    /**
     * <b>说明: ViewHolder</b>
     * <p>
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Title text view. The field name titile is used as it stands throughout the adapter.
         */
        private TextView titile;
        private ImageView imageView;
        private TextView like;
        private TextView comment;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView type1, type2;

        public ViewHolder(View itemView) {
            super(itemView);
            titile = (TextView) itemView.findViewById(R.id.item_col_title);
            imageView = (ImageView) itemView.findViewById(R.id.item_col_img);
            like = (TextView) itemView.findViewById(R.id.item_col_nummber2);
            comment = (TextView) itemView.findViewById(R.id.item_col_nummber1);
            name = (TextView) itemView.findViewById(R.id.item_col_name);
            content = (TextView) itemView.findViewById(R.id.item_col_content);
            time = (TextView) itemView.findViewById(R.id.item_col_time);
            type1 = (TextView) itemView.findViewById(R.id.item_col_type1);
            type2 = (TextView) itemView.findViewById(R.id.item_col_type2);

        }
    }
}
