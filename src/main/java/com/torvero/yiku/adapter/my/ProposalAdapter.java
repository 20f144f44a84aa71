/*
 * Lists ArticlesBean items as tappable rows showing the title, reply count, author, push date and
 * a tag. The int type given to the three-argument constructor, -1 otherwise, decides both which
 * detail screen a row tap opens and how the tag is filled. For -1 and -2 the tag shows the bean's
 * address followed by a fixed suffix, with a default address written in when it is empty; for any
 * other value it shows the bean's label restyled in blue. Tapping the author name opens that
 * user's personal info screen.
 */
package com.torvero.yiku.adapter.my;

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
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

public class ProposalAdapter extends RecyclerView.Adapter<ProposalAdapter.ViewHolder> {

    private List<ArticlesBean> list;
    private Context context;
    /**
     * Defaults to -1, so an adapter built with the two-argument constructor acts as the -1 case.
     */
    private int type = -1;

    public ProposalAdapter(Context context, List<ArticlesBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * @param type    -1提案(建言议事)
     *                -2委员提案详情
     */
    public ProposalAdapter(Context context, List<ArticlesBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_proposal_layout, parent, false);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(mView);
        return new ViewHolder(mView);
    }

    /**
     * The setBackground(Drawable) call below exists only from API 16; the annotation tells lint
     * that this method targets that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ArticlesBean bean = list.get(position);
        // Every row but the last shows the divider: with 5 items, positions 0 to 3 show it and
        // position 4 hides it.
        if (position < list.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 opens toProposalDetailActivity, -2 opens toProposalParticularsActivity, and
                // any other type opens toPoliticsDetailActivity with 1.
                if (type == -1)
                    UIController.toProposalDetailActivity(context, bean.getId());
                else if (type == -2)
                    UIController.toProposalParticularsActivity(context, bean.getId());
                else
                    UIController.toPoliticsDetailActivity(context, bean.getId(), 1);
            }
        });

        holder.titile.setText(bean.getTitle());
        holder.tvComments.setText(bean.getRecover_times());
        holder.name.setText(bean.getUser_name());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toHePersonalInfoActivity(context, bean.getUser_id());
            }
        });
        if (type == -1 || type == -2) {
            // The default is stored into the bean itself, so the list item is changed and later
            // binds find a non-empty address.
            if (ValidationUtils.isEmpty(bean.getAddress())) {
                bean.setAddress("全国");
            }
            holder.type1.setText(bean.getAddress() + "政协委员");
        } else {
            // Only this branch sets a background and a text colour. Since type is fixed for the
            // adapter's lifetime, every holder in one adapter takes the same branch, so recycled
            // rows never mix the two styles.
            holder.type1.setText(bean.getLabel());
            holder.type1.setBackground(ContextCompat.getDrawable(context, R.drawable.blue2_stroke_px10_shape));
            holder.type1.setTextColor(ContextCompat.getColor(context, R.color.blue2));
        }
        holder.time.setText(CommonFunction.getTime(bean.getPush_time(), "yyyy.MM.dd"));
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds the row's child views once per created holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titile;
        private TextView name;
        private TextView time;
        private TextView type1;
        private TextView tvComments;
        private View line;


        public ViewHolder(View itemView) {
            super(itemView);
            titile = (TextView) itemView.findViewById(R.id.item_col_title);
            name = (TextView) itemView.findViewById(R.id.item_col_name);
            time = (TextView) itemView.findViewById(R.id.item_col_time);
            type1 = (TextView) itemView.findViewById(R.id.item_col_type1);
            tvComments = (TextView) itemView.findViewById(R.id.tv_comments);
            line = itemView.findViewById(R.id.line);
        }
    }
}
