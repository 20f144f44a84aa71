/*
 * Shows a user's collected proposal articles as rows, each holding two alternative sub-layouts:
 * ll1 with no picture and ll2 with a picture. onBindViewHolder shows one of them based on the
 * first picture entry and fills it from the ArticlesBean. getItemCount works out the row count,
 * capped by limit when one is set, and stores it in size. onBindViewHolder then reads size to
 * decide whether a row is the last one and should show the long divider, so binding relies on
 * RecyclerView having called getItemCount first. Clicks on the author name, the label and the
 * whole row go through UIController to the author's page, the label page and the proposal detail.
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

public class CollectPropasalAdapter extends RecyclerView.Adapter<CollectPropasalAdapter.ViewHolder> {
    /**
     * -1 means no cap. Any other value makes getItemCount report at most limit rows.
     */
    private int limit = -1;
    private List<ArticlesBean> list;
    /**
     * Row count from the most recent getItemCount call. onBindViewHolder compares positions
     * against it to find the final row.
     */
    private int size = 0;
    private Context context;

    public CollectPropasalAdapter(Context context, List<ArticlesBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Takes the same list and context as the two-argument constructor, and shows at most limit
     * rows.
     */
    public CollectPropasalAdapter(Context context, List<ArticlesBean> list, int limit) {
        this.context = context;
        this.list = list;
        this.limit = limit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any exception thrown while inflating is swallowed, and the method then falls through to
        // return null.
        try {
            // LayoutInflater.from指定写法
            View view = LayoutInflater.from(context).inflate(R.layout.item_collect_propasal_list,
                    parent, false);
            // 设置内容布局的宽为屏幕宽度
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Lets the AutoLayout library adjust the inflated view's sizes to the screen before
            // the holder looks up its children.
            AutoUtils.auto(view);
            return new ViewHolder(view);
        } catch (Exception e) {

        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is read outside the try so that the row click listener attached after the try
        // can still use it when binding fails partway.
        final ArticlesBean bean = list.get(position);
        try {

            // The picture-less layout is used when ValidationUtils reports the picture list empty,
            // when it has zero entries, or when its first entry is empty. Any other case uses the
            // picture layout.
            if (ValidationUtils.isEmpty(bean.getPicture()) || bean.getPicture().size() == 0 || ValidationUtils.isEmpty(bean.getPicture().get(0))) {
                holder.content.setText(bean.getContent());
                holder.title.setText(bean.getTitle());
                holder.name.setText(bean.getUser_name());
                // The label text is getName, or getLabel when the name is empty. The label click
                // below passes the same choice to the label page.
                holder.type.setText(ValidationUtils.isEmpty(bean.getName())?bean.getLabel():bean.getName());
                holder.content.setText(bean.getContent());
                holder.time.setText(CommonFunction.getTime(bean.getPush_time()));
                holder.comment_num.setText(bean.getRecover_times());
                holder.like_num.setText(bean.getPraise_times());
                // Every row holds both sub-layouts, so each bind sets the visibility of both. A
                // recycled holder may still be showing the other one.
                holder.ll1.setVisibility(View.VISIBLE);
                holder.ll2.setVisibility(View.GONE);
                // When CommonFunction.getOut returns true for the end time, the status badge gets
                // the gray stroke drawable and gray text. Otherwise it gets the header-colored
                // stroke and text.
                if (CommonFunction.getOut(bean.getEnd_time())) {
                    holder.status1.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_1_stroke_px10_shape));
                    holder.status1.setTextColor(ContextCompat.getColor(context, R.color.gray2));
                    holder.status1.setText("已过期");
                } else {
                    holder.status1.setBackground(ContextCompat.getDrawable(context, R.drawable.header_stroke_px10_shape));
                    holder.status1.setTextColor(ContextCompat.getColor(context, R.color.header));
                    holder.status1.setText("征集中");
                }
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIController.toHePersonalInfoActivity(context, bean.getUser_id());

                    }
                });
                // With size 5, positions 0 to 3 show the short line1 and position 4 shows
                // line_long instead. line_long is shared by both sub-layouts.
                if (position < size - 1) {
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line_long.setVisibility(View.GONE);
                } else {
                    holder.line1.setVisibility(View.GONE);
                    holder.line_long.setVisibility(View.VISIBLE);
                }
                holder.type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIController.toLabelActivity(context, ValidationUtils.isEmpty(bean.getName())?bean.getLabel():bean.getName(), bean.getLabel_id());

                    }
                });
            } else {
                holder.title2.setText(bean.getTitle());
                holder.name2.setText(bean.getUser_name());
                holder.type2.setText(ValidationUtils.isEmpty(bean.getName())?bean.getLabel():bean.getName());
                holder.time2.setText(CommonFunction.getTime(bean.getPush_time()));
                if (bean.getPicture() != null && bean.getPicture().size() > 0) {
                    LoadImageView.showImage(context, bean.getPicture().get(0), holder.imageView, R.mipmap.background);

                }
                holder.comment_num2.setText(bean.getRecover_times());
                holder.like_num2.setText(bean.getPraise_times());
                holder.content2.setText(bean.getContent());
                holder.ll2.setVisibility(View.VISIBLE);
                holder.ll1.setVisibility(View.GONE);
                // Unlike status1, status2 only changes text color and text. Its background is left
                // as the layout defines it.
                if (CommonFunction.getOut(bean.getEnd_time())) {
                    holder.status2.setTextColor(ContextCompat.getColor(context, R.color.gray2));
                    holder.status2.setText("已过期");
                } else {

                    holder.status2.setTextColor(ContextCompat.getColor(context, R.color.header));
                    holder.status2.setText("征集中");

                }
                holder.name2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                    }
                });
                if (position < size - 1) {
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.line_long.setVisibility(View.GONE);
                } else {
                    holder.line2.setVisibility(View.GONE);
                    holder.line_long.setVisibility(View.VISIBLE);
                }
                holder.type2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIController.toLabelActivity(context, ValidationUtils.isEmpty(bean.getName())?bean.getLabel():bean.getName(), bean.getLabel_id());


                    }
                });


            }
        } catch (Exception e) {
            // A failure anywhere in binding is only printed. The row click listener and selector
            // below are still applied.
            e.printStackTrace();
        }
        // The row click opens the proposal detail by article id, whichever sub-layout is showing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toProposalDetailActivity(context, bean.getId());
            }
        });
        // Sets the row background colors white and gray_90 through CommonFunction.setSelectorColor
        // on each bind.
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);

    }

    @Override
    public int getItemCount() {
        //--------------<获取每个区域里面Item的个数>-----------------------
        if (limit != -1) {
            // With a cap set, a longer list shows limit rows. For example, limit 3 with 10
            // articles gives 3 rows.
            size = list.size() <= limit ? list.size() : limit;
        } else {
            // With no cap, a null list gives 0 rows. The capped branch above calls list.size()
            // directly.
            size = list == null ? 0 : list.size();
        }
        return size;
    }


    /**
     * <b>说明: ViewHolder</b>
     * <p>
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //无图
        private TextView title;
        private TextView like_num;
        private TextView comment_num;
        private ImageView like;
        private ImageView comment;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView type;
        private TextView status1;
        /**
         * line_long is looked up once and toggled by both branches of onBindViewHolder. line1 and
         * line2 belong to the picture-less and picture layouts respectively.
         */
        private View line1;
        private View line_long;
        private LinearLayout ll1;
        //有图
        private TextView title2;
        private ImageView imageView;
        private TextView like_num2;
        private TextView comment_num2;
        private ImageView like2;
        private ImageView comment2;
        private TextView name2;
        private TextView content2;
        private TextView time2;
        private TextView type2;
        private LinearLayout ll2;
        private TextView status2;
        private View line2;


        /**
         * Looks up every child of both sub-layouts once per holder. The col2 IDs belong to the
         * picture layout, and status2 uses item_col_status2.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_col_title);
            like_num = (TextView) itemView.findViewById(R.id.item_col_nummber2);
            comment_num = (TextView) itemView.findViewById(R.id.item_col_nummber1);
            like = (ImageView) itemView.findViewById(R.id.item_col_like);
            comment = (ImageView) itemView.findViewById(R.id.item_col_comment);
            name = (TextView) itemView.findViewById(R.id.item_col_name);
            content = (TextView) itemView.findViewById(R.id.item_col_content);
            time = (TextView) itemView.findViewById(R.id.item_col_time);
            type = (TextView) itemView.findViewById(R.id.item_col_type1);
            status1 = (TextView) itemView.findViewById(R.id.item_col_status1);
            line1 = itemView.findViewById(R.id.line1);
            line_long = itemView.findViewById(R.id.line_long);
            ll1 = (LinearLayout) itemView.findViewById(R.id.item1_antistop);

            //有图部分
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
            status2 = (TextView) itemView.findViewById(R.id.item_col_status2);
            line2 = itemView.findViewById(R.id.line2);
        }
    }
}
