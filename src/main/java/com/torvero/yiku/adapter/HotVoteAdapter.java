/*
 * Binds a list of ArticlesBean items to vote rows in a RecyclerView, one row per list entry.
 * onCreateViewHolder inflates the row, and ViewHolder caches its five text views. onBindViewHolder
 * fills those views from the bean at that position. It also attaches tap handlers that open the
 * vote details, the author's profile or the label screen through UIController. The list is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.torvero.yiku.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

public class HotVoteAdapter extends RecyclerView.Adapter<HotVoteAdapter.ViewHolder> {

    private Context context;
    private List<ArticlesBean> list;

    public HotVoteAdapter(Context context, List<ArticlesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_hot_vote, parent, false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the parent's width and
        // takes its content's height.
        inflate.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        AutoUtils.auto(inflate);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    /**
     * View.setBackground, used below, exists only from API 16 (Jelly Bean), which this annotation
     * declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ArticlesBean bean = list.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toVotefordetailsActivity(context, bean.getId());
            }
        });
        holder.titile.setText(bean.getTitle());
        // Only the exact string "1" marks the author as hidden and shows the fixed placeholder
        // name; null or any other value shows the user name.
        if ("1".equals(bean.getIshidden())) {
            holder.name.setText("匿名");
        } else {
            holder.name.setText(bean.getUser_name());
        }
        // A null label falls back to the bean's name. The type1 click handler below repeats the
        // same choice, so a tap opens the label that is shown.
        holder.type1.setText(bean.getLabel() == null ? bean.getName() : bean.getLabel());
        holder.type2.setText(CommonFunction.getStatus(bean.getEnd_time()));
        // The style is chosen from the status text just written, so this test must follow that
        // setText. Both branches set background and colour because a recycled row keeps the style
        // of its last bind.
        if ("已结束".equals(holder.type2.getText().toString())) {
            holder.type2.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_1_stroke_px10_shape));
            holder.type2.setTextColor(ContextCompat.getColor(context, R.color.gray2));
        } else {
            holder.type2.setBackground(ContextCompat.getDrawable(context, R.drawable.header_stroke_px10_shape));
            holder.type2.setTextColor(ContextCompat.getColor(context, R.color.header));
        }
        holder.time.setText(CommonFunction.getTime(bean.getPush_time()));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden authors get no profile tap, which matches the placeholder name shown for
                // them.
                if (!"1".equals(bean.getIshidden()))
                    UIController.toHePersonalInfoActivity(context, bean.getUser_id());
            }
        });
        holder.type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toLabelActivity(context, bean.getLabel() == null ? bean.getName() : bean.getLabel(), bean.getLabel_id());
            }
        });
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titile, name, time, type1, type2;

        public ViewHolder(View itemView) {
            super(itemView);
            titile = (TextView) itemView.findViewById(R.id.item_col_title);
            name = (TextView) itemView.findViewById(R.id.item_col_name);
            time = (TextView) itemView.findViewById(R.id.item_col_time);
            type1 = (TextView) itemView.findViewById(R.id.item_col_type1);
            type2 = (TextView) itemView.findViewById(R.id.item_col_type2);
        }
    }
}
