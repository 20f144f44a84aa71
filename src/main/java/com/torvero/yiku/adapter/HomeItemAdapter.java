/*
 * Binds ArticlesBean items to rows that all inflate one layout holding three alternative
 * sub-layouts, and routes taps to detail screens. onBindViewHolder reads each bean's own type to
 * pick the visible sub-layout: 1 shows linearLayout3 with one image, 2 shows linearLayout2 with
 * one image, and 3 shows linearLayout1 with up to three images. It then fills that sub-layout's
 * title, comment text, label and cname views. The adapter-level type field, fixed in the
 * constructor, is separate from the bean type and only decides where a row tap goes. The limit
 * field, also fixed at construction, caps how many rows getItemCount reports.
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

public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.ViewHolder> {

    /**
     * Backing list, read by position on every bind; the field holds the caller's list reference
     * rather than a copy, so later changes to that list show up once the adapter is notified.
     */
    private List<ArticlesBean> list;
    /**
     * Used to inflate rows, load images and start the screens opened by taps.
     */
    private Context context;
    /**
     * -1 means "show the whole list". Any other value caps the item count.
     */
    private int limit = -1;
    /**
     * Routing mode for row taps: 4 selects the destination from the bean's cname, and any other
     * value is passed through as the third argument of toPoliticsDetailActivity.
     */
    private int type;
    private String[] titles;


    /**
     * Leaves limit at -1, so every element of the list becomes a row.
     */
    public HomeItemAdapter(Context context, List<ArticlesBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Same as the three-argument constructor but caps the row count; for example, a limit of 5
     * shows at most the first five articles.
     */
    public HomeItemAdapter(Context context, List<ArticlesBean> list, int limit, int type) {
        this.context = context;
        this.list = list;
        this.limit = limit;
        this.type = type;
    }


    /**
     * Every row inflates the same layout whatever the viewType; the three variants are chosen
     * later by visibility. The new layout params replace those from inflation with full parent
     * width and wrap-content height, and AutoUtils.auto is then applied to the inflated view.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_duty, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    /**
     * Holders are recycled, so each branch sets all three sub-layout visibilities and explicitly
     * shows or hides the optional label and cname views, which leaves nothing from the previous
     * bean. Listeners are also replaced on every bind and capture the current bean. A bean type
     * other than 1, 2 or 3 runs no branch and changes no visibility.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ArticlesBean bean = list.get(position);

        // The bean's own type picks the sub-layout; the adapter's type field plays no part here.
        switch (bean.getType()) {
            case 1:
                holder.linearLayout1.setVisibility(View.GONE);
                holder.linearLayout2.setVisibility(View.GONE);
                holder.linearLayout3.setVisibility(View.VISIBLE);

                holder.titile3.setText(bean.getTitle());
                holder.comment_num3.setText(bean.getRecover_times());
                // An empty label hides the label view; otherwise the view is shown with the label
                // text.
                if (ValidationUtils.isEmpty(bean.getLabel())) {
                    holder.type3.setVisibility(View.GONE);
                } else {
                    holder.type3.setVisibility(View.VISIBLE);
                    holder.type3.setText(bean.getLabel());
                }
                // Only the first picture is used. A null or empty picture list sets the default
                // intro icon directly, which also replaces any image left behind by a recycled
                // row.
                if (bean.getPicture() != null && bean.getPicture().size() > 0) {
                    LoadImageView.showImage(context, bean
                            .getPicture().get(0), holder.imageView3, R.mipmap.icon_home_intro);
                } else
                    holder.imageView3.setImageResource(R.mipmap.icon_home_intro);

                // Tapping the label opens the label screen for this bean's label name and id; this
                // is separate from the whole-row tap set after the switch.
                holder.type3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toLabelActivity(context, bean.getLabel(), bean
                                .getLabel_id());
                    }
                });

                if (ValidationUtils.isEmpty(bean.getCname())) {
                    holder.tvDistinction3.setVisibility(View.GONE);
                } else {
                    holder.tvDistinction3.setVisibility(View.VISIBLE);
                    holder.tvDistinction3.setText(bean.getCname());
                }

                break;
            // Same filling as type 1, but into linearLayout2's own title, comment, label, image
            // and cname views.
            case 2:
                holder.linearLayout1.setVisibility(View.GONE);
                holder.linearLayout2.setVisibility(View.VISIBLE);
                holder.linearLayout3.setVisibility(View.GONE);


                holder.titile2.setText(bean.getTitle());
                holder.comment_num2.setText(bean.getRecover_times());
                if (ValidationUtils.isEmpty(bean.getLabel())) {
                    holder.type2.setVisibility(View.GONE);
                } else {
                    holder.type2.setVisibility(View.VISIBLE);
                    holder.type2.setText(bean.getLabel());
                }
                if (bean.getPicture() != null && bean.getPicture().size() > 0) {
                    LoadImageView.showImage(context, bean
                            .getPicture().get(0), holder.imageView, R.mipmap.icon_home_intro);
                } else
                    holder.imageView.setImageResource(R.mipmap.icon_home_intro);

                holder.type2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toLabelActivity(context, bean.getLabel(), bean
                                .getLabel_id());
                    }
                });

                if (ValidationUtils.isEmpty(bean.getCname())) {
                    holder.tvDistinction2.setVisibility(View.GONE);
                } else {
                    holder.tvDistinction2.setVisibility(View.VISIBLE);
                    holder.tvDistinction2.setText(bean.getCname());
                }
                break;
            case 3:
                holder.linearLayout1.setVisibility(View.VISIBLE);
                holder.linearLayout2.setVisibility(View.GONE);
                holder.linearLayout3.setVisibility(View.GONE);
                // Pictures fill img1 to img3 in order, and the i <= 2 bound keeps the index inside
                // this three-slot array. For example, 5 pictures load only indices 0, 1 and 2,
                // while 2 pictures load img1 and img2.
                ImageView[] img = {holder.img1, holder.img2, holder.img3};
                if (bean.getPicture() != null) {
                    for (int i = 0; i < bean.getPicture().size() && i <= 2; i++) {
                        LoadImageView.showImage(context, bean
                                .getPicture().get(i), img[i], R.mipmap.icon_home_intro);
                    }
                }

                holder.titile.setText(bean.getTitle());
                holder.comment_num.setText(bean.getRecover_times());

                if (ValidationUtils.isEmpty(bean.getCname())) {
                    holder.tvDistinction1.setVisibility(View.GONE);
                } else {
                    holder.tvDistinction1.setVisibility(View.VISIBLE);
                    holder.tvDistinction1.setText(bean.getCname());
                }

                if (ValidationUtils.isEmpty(bean.getLabel())) {
                    holder.type.setVisibility(View.GONE);
                } else {
                    holder.type.setVisibility(View.VISIBLE);
                    holder.type.setText(bean.getLabel());
                }

                // Unlike types 1 and 2, the label tap here passes an extra "1" argument to
                // toLabelActivity.
                holder.type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toLabelActivity(context, bean.getLabel(), bean
                                .getLabel_id(), "1");
                    }
                });
                break;
        }

        // The whole-row tap is set for every bean, whichever sub-layout was shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 4 first maps the cname to an index j and then maps j to a screen. For
                // example, a cname of "投票" sets j to 3 and opens the vote details screen. A name
                // matching none of the six cases leaves j at -1, so the tap does nothing.
                if (HomeItemAdapter.this.type == 4) {
                    int j = -1;
                    // A null name from getCname() is switched on as an empty string. The binding
                    // above treats an empty name as possible, and it goes to no case here.
                    switch (bean.getCname() == null ? "" : bean.getCname()) {
                        case "新闻":
                            j = 0;
                            break;
                        case "话题":
                            j = 1;
                            break;
                        case "政见":
                            j = 2;
                            break;
                        case "投票":
                            j = 3;
                            break;
                        case "提案":
                            j = 4;
                            break;
                        case "征集提案":
                            j = 5;
                            break;
                    }
                    // Indices 0 to 2 all open the politics detail screen, with 3, 1 and 2 as its
                    // third argument; indices 3 to 5 each open a different screen.
                    switch (j) {
                        case 0:
                            UIController.toPoliticsDetailActivity(context, bean.getId(), 3);
                            break;
                        case 1:
                            UIController.toPoliticsDetailActivity(context, bean.getId(),
                                    1);
                            break;
                        case 2:
                            UIController.toPoliticsDetailActivity(context, bean.getId(),
                                    2);
                            break;
                        case 3:
                            UIController.toVotefordetailsActivity(context, bean.getId());
                            break;
                        case 4:
                            UIController.toProposalParticularsActivity(context, bean.getId());
                            break;
                        case 5:
                            UIController.toProposalDetailActivity(context, bean.getId());
                            break;
                    }
                } else {
                    // Any other mode falls back to article_id when id is empty, and passes the
                    // adapter's type through unchanged.
                    UIController.toPoliticsDetailActivity(context, ValidationUtils.isEmpty(bean
                            .getId()) ? bean.getArticle_id() : bean.getId(), type);
                }
            }
        });
        // Runs on every bind for the row's itemView, with the white and background_color
        // resources.
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color
                .background_color);
    }


    @Override
    public int getItemCount() {
        // A fixed limit caps a longer list, for example limit 3 with 10 articles shows 3 rows;
        // a shorter list shows all its rows.
        if (limit == -1)
            return list.size();
        else
            return Math.min(limit, list.size());
    }

    /**
     * Looks up the views of all three sub-layouts once per holder, so a bean of any type can be
     * bound into any recycled holder without inflating again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout1, linearLayout2, linearLayout3;
        private ImageView img1, img2, img3;
        private TextView titile, type, comment_num, content3, content2, tvDistinction1, tvTerritory1, titile2, comment_num2, tvDistinction2, tvTerritory2,
                type2, titile3, comment_num3, tvDistinction3, tvTerritory3, type3;    //说白了三个布局唯一不同的地方就是这里图片个数不一样
        private ImageView imageView, imageView3;

        public ViewHolder(View view) {
            super(view);
            linearLayout1 = (LinearLayout) view.findViewById(R.id.item_home_ll1);
            linearLayout2 = (LinearLayout) view.findViewById(R.id.item_home_ll2);
            linearLayout3 = (LinearLayout) view.findViewById(R.id.item_home_ll3);
            img1 = (ImageView) view.findViewById(R.id.item_fm_home_content1_img1);
            img2 = (ImageView) view.findViewById(R.id.item_fm_home_content1_img2);
            img3 = (ImageView) view.findViewById(R.id.item_fm_home_content1_img3);
            titile = (TextView) view.findViewById(R.id.item_fm_home_content1_tv_title);
            tvDistinction1 = (TextView) view.findViewById(R.id.tv_distinction1);
            tvTerritory1 = (TextView) view.findViewById(R.id.tv_territory1);
            titile = (TextView) view.findViewById(R.id.item_fm_home_content1_tv_title);
            comment_num = (TextView) view.findViewById(R.id.tv_comments1);
            type = (TextView) view.findViewById(R.id.tv_classify1);


            titile2 = (TextView) view.findViewById(R.id.item_fm_home_content2_tv_title);
            imageView = (ImageView) view.findViewById(R.id.item_fm_home_content2_img2);
            comment_num2 = (TextView) view.findViewById(R.id.tv_comments2);
            tvDistinction2 = (TextView) view.findViewById(R.id.tv_distinction2);
            tvTerritory2 = (TextView) view.findViewById(R.id.tv_territory2);
            type2 = (TextView) view.findViewById(R.id.tv_classify2);

            titile3 = (TextView) view.findViewById(R.id.item_fm_home_content3_tv_title);
            imageView3 = (ImageView) view.findViewById(R.id.item_fm_home_content3_img3);
            comment_num3 = (TextView) view.findViewById(R.id.tv_comments3);
            tvDistinction3 = (TextView) view.findViewById(R.id.tv_distinction3);
            tvTerritory3 = (TextView) view.findViewById(R.id.tv_territory3);
            type3 = (TextView) view.findViewById(R.id.tv_classify3);
        }
    }

}
