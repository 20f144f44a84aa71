/*
 * Shows a list of ArticlesBean items as rows of item_antistop_topic, a layout that holds two row
 * variants; only the second variant is used. Each bind fills title, author, label, time, content
 * and counts, and shows or hides the picture block. It also draws a separator under every row
 * except the last. Tapping the label opens the label screen, and tapping the row opens the
 * politics detail screen in a mode chosen from the bean's category name.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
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
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

public class PoliticsRelativeAdapter extends RecyclerView.Adapter<PoliticsRelativeAdapter.ViewHolder> {

    private Context context;
    private List<ArticlesBean> list;
    private int limit = -1;

    public PoliticsRelativeAdapter(Context context, List<ArticlesBean> list) {
        this.context = context;
        this.list = list;
    }

    public PoliticsRelativeAdapter(Context context, List<ArticlesBean> list, int limit) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_antistop_topic, parent, false);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        AutoUtils.auto(inflate);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is final so the click listeners created below can capture it.
        final ArticlesBean bean = list.get(position);
        holder.title2.setText(bean.getTitle());
        // Unlike the hot vote adapter, the author name is shown as is, with no hidden-author
        // check.
        holder.name2.setText(bean.getUser_name());
        holder.type2.setText(bean.getLabel());
        holder.time2.setText(CommonFunction.getTime(bean.getPush_time()));
        // The picture block shows only when the picture list is non-null and non-empty and its
        // first entry isn't empty by ValidationUtils. Only that first picture is loaded; a bean
        // with two pictures shows the first.
        if (bean.getPicture() != null&&bean.getPicture().size()>0&&!ValidationUtils.isEmpty(bean.getPicture().get(0))) {
            // a recycled holder may still have these hidden from an item without picture
            holder.imageView.setVisibility(View.VISIBLE);
            holder.like2.setVisibility(View.VISIBLE);
            holder.comment2.setVisibility(View.VISIBLE);
            holder.comment_num2.setVisibility(View.VISIBLE);
            holder.like_num2.setVisibility(View.VISIBLE);
            LoadImageView.showImage(context, bean.getPicture().get(0), holder.imageView, R.mipmap.background);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.like2.setVisibility(View.GONE);
            holder.comment2.setVisibility(View.GONE);
            holder.comment_num2.setVisibility(View.GONE);
            holder.like_num2.setVisibility(View.GONE);
        }

        // The counts are written even when their views were just hidden, so they are ready if the
        // holder is reused for a row with a picture.
        holder.comment_num2.setText(bean.getRecover_times());
        holder.like_num2.setText(bean.getPraise_times());
        holder.content2.setText(bean.getContent());
        // Both variants are set on every bind, so a reused holder always shows the second one.
        holder.ll2.setVisibility(View.VISIBLE);
        holder.ll1.setVisibility(View.GONE);

        // The listener is replaced on every bind, so a reused holder never keeps the previous
        // row's bean.
        holder.type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a null label is ignored here, unlike the hot vote adapter, which
                // falls back to the name.
                if (bean.getLabel() == null) {
                    return;
                }
                UIController.toLabelActivity(context, bean.getLabel().toString(), bean.getLabel_id());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories map to detail modes 1, 2 and 3 as in MyAutoAdapter; any other name,
                // or null, makes the tap do nothing.
                if ("话题".equals(bean.getCname())) {
                    UIController.toPoliticsDetailActivity(context, bean.getId(), 1);
                } else if ("政见".equals(bean.getCname())) {
                    UIController.toPoliticsDetailActivity(context, bean.getId(), 2);
                } else if ("新闻".equals(bean.getCname())) {
                    UIController.toPoliticsDetailActivity(context, bean.getId(), 3);
                }
            }
        });
        // Only the last row hides its separator: with three items, positions 0 and 1 show it and
        // position 2 does not.
        if (position < list.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and with a count of zero onBindViewHolder is never called.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll1, ll2;
        private ImageView like2, comment2, imageView;
        private TextView title2, like_num2, comment_num2, name2, content2, time2, type2;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);

            // ll1 is found only so that bind can hide the first variant.
            ll1 = (LinearLayout) itemView.findViewById(R.id.item1_antistop);

            like2 = (ImageView) itemView.findViewById(R.id.item_col2_like);
            comment2 = (ImageView) itemView.findViewById(R.id.item_col2_comment);
            title2 = (TextView) itemView.findViewById(R.id.item_col2_title);
            imageView = (ImageView) itemView.findViewById(R.id.item_col2_img);
            like_num2 = (TextView) itemView.findViewById(R.id.item_col2_nummber2);
            comment_num2 = (TextView) itemView.findViewById(R.id.item_col2_nummber1);
            like2 = (ImageView) itemView.findViewById(R.id.item_col2_like);
            comment2 = (ImageView) itemView.findViewById(R.id.item_col2_comment);
            name2 = (TextView) itemView.findViewById(R.id.item_col2_name);
            content2 = (TextView) itemView.findViewById(R.id.item_col2_content);
            time2 = (TextView) itemView.findViewById(R.id.item_col2_time);
            type2 = (TextView) itemView.findViewById(R.id.item_col2_type1);
            ll2 = (LinearLayout) itemView.findViewById(R.id.item2_antistop);
            line = itemView.findViewById(R.id.item_view_line);
        }
    }
}
