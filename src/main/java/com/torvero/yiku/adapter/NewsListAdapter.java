/*
 * Turns a list of ArticlesBean or MainHomeBean.NewsBean items into RecyclerView rows built from
 * three layouts. getItemViewType reads each item's own type value (an int for articles, a String
 * for news): 3 picks the three-image layout, 2 picks layout 2, and anything else picks layout 1;
 * onCreateViewHolder inflates the matching layout into its holder. onBindViewHolder first copies
 * the item's fields into locals, then fills the holder, with the int mode given to the constructor
 * deciding whether the author row, the images and the review badge appear. A tap on a row goes to
 * setClick, which picks a UIController screen from the mode, the item's cname and its label id;
 * taps on the label tag, avatar or user name open the label or personal-info screens.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.MainHomeBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.CircleImage;
import com.torvero.yiku.customview.view.RoundImageView;
import com.torvero.yiku.customview.view.SearchTextView;

import java.util.List;

/**
 * T is unconstrained, but fields are read only from ArticlesBean and MainHomeBean.NewsBean items.
 * An item of any other class gets the superclass default view type, is bound through a
 * ViewHolder1, and has every text and id local left null.
 */
public class NewsListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to load images, resolve colors and start screens through UIController, including from
     * click listeners that run after binding.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so later changes the caller makes to this list are seen by
     * getItemCount and onBindViewHolder.
     */
    private List<T> mList;
    /**
     * Adapter mode, fixed at construction. onBindViewHolder tests it against 5 to 10 for layout
     * choices, and setClick tests it against 2, 4, 5, 6, 7, 8, 9 and 10; any other value is passed
     * straight to toPoliticsDetailActivity.
     */
    private int type;
    private int limit = -1;
    /**
     * View-type codes. getItemViewType returns 1, 2 or 3 from these, or the superclass default for
     * items of other classes.
     */
    private final int TYPE_VIEW_1 = 1;
    private final int TYPE_VIEW_2 = 2;
    private final int TYPE_VIEW_3 = 3;
    private final int TYPE_VIEW_4 = 4;
    private final int TYPE_VIEW_5 = 5;

    /**
     * Search term handed to every title's setSpecifiedTextsColor call together with a red color;
     * the three-argument constructor leaves it as an empty string.
     */
    private String keyword = "";


    /**
     * Builds the adapter with no search term, so keyword keeps its empty default.
     */
    public NewsListAdapter(Context context, List<T> mList, int type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
    }

    /**
     * Same as the three-argument constructor, but stores the given keyword as is for the title
     * views.
     */
    public NewsListAdapter(Context context, List<T> mList, int type, String keyword) {
        this.context = context;
        this.mList = mList;
        this.type = type;
        this.keyword = keyword;
    }

    /**
     * Both bean classes map to the same three codes. For example, an ArticlesBean whose getType()
     * is 3 gives TYPE_VIEW_3 and the item_news_list3 layout, while one with type 5 falls to
     * TYPE_VIEW_1.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList.get(position) instanceof ArticlesBean) {
            ArticlesBean bean = (ArticlesBean) mList.get(position);
            if (3 == bean.getType()) {
                return TYPE_VIEW_3;
            } else if (2 == bean.getType()) {
                return TYPE_VIEW_2;
            } else {
                return TYPE_VIEW_1;
            }
        } else if (mList.get(position) instanceof MainHomeBean.NewsBean) {
            MainHomeBean.NewsBean bean = (MainHomeBean.NewsBean) mList.get(position);
            // NewsBean carries its type as a String, so it is compared with string literals; a
            // null type fails both equals calls and gives TYPE_VIEW_1.
            if ("3".equals(bean.getType())) {
                return TYPE_VIEW_3;
            } else if ("2".equals(bean.getType())) {
                return TYPE_VIEW_2;
            } else {
                return TYPE_VIEW_1;
            }
        }
        // Reached only for items of other classes; the superclass returns 0, which
        // onCreateViewHolder treats like TYPE_VIEW_1.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Read on every call, so the row count follows the shared list without any copy.
        return mList.size();
    }

    /**
     * These three keep their values between binds. Only the ArticlesBean branch of
     * onBindViewHolder writes them, and only the mode-10 review badge reads them.
     */
    private int status;
    private int recommend;
    private int isDelete;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type must get the holder class that onBindViewHolder will cast it to. View
        // type 1 and the superclass default 0 both end in the last branch, so they share
        // item_news_list1 and ViewHolder1.
        if (viewType == TYPE_VIEW_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list3, parent, false);
            return new ViewHolder3(view);
        } else if (viewType == TYPE_VIEW_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list2, parent, false);
            return new ViewHolder2(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list1, parent, false);
            return new ViewHolder1(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        // The bind position is read once here and used both to fetch the item and to decide
        // whether this is the last row.
        int position = p;
        // This local is the view type and shadows the adapter mode field, so the code below reads
        // the mode through this.type; the local must agree with the holder class chosen in
        // onCreateViewHolder, or the casts below fail.
        int type = getItemViewType(position);

        // Every field starts null and is filled only by the branch matching the item's class.
        // Fields the bean class does not supply stay null, and the visibility checks below then
        // hide the related views.
        String title = null;
        String cname = null;
        List<String> picture = null;
        String recover_times = null;
        String label = null;
        String label_id = null;
        String level_label = null;
        String address_label = null;

        String user_name = null;
        String end_time = null;
        String user_id = null;
        String photo_url = null;
        String id = null;

        // Defaults to 0, which hides the zx icon in the author row unless the bean supplies
        // exactly 1.
        int isweiyan = 0;

        if (mList.get(position) instanceof ArticlesBean) {
            ArticlesBean bean = (ArticlesBean) mList.get(position);
            title = bean.getTitle();
            cname = bean.getCname();
            picture = bean.getPicture();
            recover_times = bean.getRecover_times();
            label = bean.getLabel();
            label_id = bean.getLabel_id();
            level_label = bean.getLevel_label();
            address_label = bean.getAddress_label();

            user_name = bean.getUser_name();
            end_time = bean.getEnd_time();
            user_id = bean.getUser_id();
            photo_url = bean.getPhoto_url();
            isweiyan = bean.getIsweiyan();
            // Overwrites the shared fields so the mode-10 badge below reads this article's review
            // state.
            status = bean.getStatus();
            recommend = bean.getRecommend();
            isDelete = bean.getIsdelete();
            // Prefers id and falls back to article_id when id is null or empty. For example, id ""
            // with article_id "57" makes setClick receive "57".
            if (!TextUtils.isEmpty(bean.getId())) {
                id = bean.getId();
            } else {
                id = bean.getArticle_id();
            }
        } else if (mList.get(position) instanceof MainHomeBean.NewsBean) {
            // News items do not set user_name, end_time, user_id, address_label or the review
            // fields, so the author name, the end-time label and the territory tag get no value
            // from them.
            MainHomeBean.NewsBean bean = (MainHomeBean.NewsBean) mList.get(position);
            title = bean.getTitle();
            cname = bean.getCname();
            picture = bean.getPicture();
            recover_times = bean.getRecover_times();
            label = bean.getLabel();
            level_label = bean.getLevel_label();
            label_id = bean.getLabel_id();
            photo_url = bean.getPhoto_url();
            isweiyan = bean.getIsweiyan();
            // Without an article_id fallback, a news item with an empty id leaves id null, and
            // setClick receives null.
            if (!TextUtils.isEmpty(bean.getId())) {
                id = bean.getId();
            }
        }


        if (type == TYPE_VIEW_3) {
            // The cast holds because onCreateViewHolder created a ViewHolder3 for the same view
            // type.
            ViewHolder3 holder3 = (ViewHolder3) holder;
            // Lets picture index i pick its image view directly in the loop below.
            ImageView[] views = {holder3.ivIcon1, holder3.ivIcon2, holder3.ivIcon3};
            // Mode 9 hides all three images even when pictures exist.
            if (this.type == 9) {
                holder3.ivIcon1.setVisibility(View.GONE);
                holder3.ivIcon2.setVisibility(View.GONE);
                holder3.ivIcon3.setVisibility(View.GONE);
            } else if (picture != null && picture.size() > 0) {
                holder3.ivIcon1.setVisibility(View.VISIBLE);
                holder3.ivIcon2.setVisibility(View.VISIBLE);
                holder3.ivIcon3.setVisibility(View.VISIBLE);
                // Loads at most three pictures. With five URLs, indices 0, 1 and 2 are loaded;
                // with two, only ivIcon1 and ivIcon2 get a load call, although all three views
                // were made visible above.
                for (int i = 0; i < picture.size() && i <= 2; i++) {
                    LoadImageView.showImage(context, picture.get(i), views[i], R.mipmap.icon_home_intro);
                }
            } else {
                holder3.ivIcon1.setVisibility(View.GONE);
                holder3.ivIcon2.setVisibility(View.GONE);
                holder3.ivIcon3.setVisibility(View.GONE);
            }
            // An empty or null title clears the text instead of passing it to
            // setSpecifiedTextsColor.
            if (!TextUtils.isEmpty(title)) {
                holder3.tvTitle.setSpecifiedTextsColor(title, keyword, Color.parseColor("#ff1744"));
            } else
                holder3.tvTitle.setText("");


            // Modes 6 and 8 always swap the counters row rl_1 for the author row rl_2, whatever
            // the cname.
            if (this.type == 6 || this.type == 8) {
                holder3.rl_1.setVisibility(View.GONE);
                holder3.rl_2.setVisibility(View.VISIBLE);

                LoadImageView.showImage(context, photo_url, holder3.avater, R.mipmap.icon_head);
                // Only the exact value 1 shows the zx icon; 0 or any other value hides it.
                if (isweiyan == 1)
                {
                    holder3.zx.setVisibility(View.VISIBLE);
                } else {
                    holder3.zx.setVisibility(View.GONE);
                }
                holder3.user_name.setText(user_name);
                holder3.tv_comments_2.setText(recover_times);
                // An empty end_time hides the time label. Otherwise CommonFunction.getOut decides
                // the label: true gives the gray color with the first literal, and false gives
                // orange with the second.
                if (!TextUtils.isEmpty(end_time)) {
                    holder3.time.setVisibility(View.VISIBLE);
                    if (CommonFunction.getOut(end_time)) {
                        holder3.time.setTextColor(ContextCompat.getColor(context, R.color.gray_normal));
                        holder3.time.setText("已结束");
                    } else {
                        holder3.time.setTextColor(ContextCompat.getColor(context, R.color.orange));
                        holder3.time.setText("征集中");
                    }
                } else
                    holder3.time.setVisibility(View.GONE);

                // Anonymous listeners can capture only final or effectively final locals, and
                // user_id is reassigned above, so a final copy is taken. A null user id is still
                // passed through to toHePersonalInfoActivity.
                final String finalUserId = user_id;
                holder3.user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toHePersonalInfoActivity(context, finalUserId);
                    }
                });
                holder3.avater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toHePersonalInfoActivity(context, finalUserId);
                    }
                });
            } else if ((this.type == 5 || this.type == 7)) {
                if ("征集提案".equals(cname)) {
                    holder3.rl_1.setVisibility(View.GONE);
                    holder3.rl_2.setVisibility(View.VISIBLE);
                    LoadImageView.showImage(context, photo_url, holder3.avater, R.mipmap.icon_head);
                    if (isweiyan == 1)
                    {
                        holder3.zx.setVisibility(View.VISIBLE);
                    } else {
                        holder3.zx.setVisibility(View.GONE);
                    }
                    holder3.user_name.setText(user_name);
                    holder3.tv_comments_2.setText(recover_times);
                    if (!TextUtils.isEmpty(end_time)) {
                        holder3.time.setVisibility(View.VISIBLE);
                        if (CommonFunction.getOut(end_time)) {
                            holder3.time.setTextColor(ContextCompat.getColor(context, R.color.gray_normal));
                            holder3.time.setText("已结束");
                        } else {
                            holder3.time.setTextColor(ContextCompat.getColor(context, R.color.orange));
                            holder3.time.setText("征集中");
                        }
                    } else
                        holder3.time.setVisibility(View.GONE);
                    final String finalUserId1 = user_id;
                    holder3.user_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIController.toHePersonalInfoActivity(context, finalUserId1);
                        }
                    });
                    holder3.avater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIController.toHePersonalInfoActivity(context, finalUserId1);
                        }
                    });

                } else {
                    // Both visibilities are reset, so a recycled holder that last showed an author
                    // row goes back to the counters row.
                    holder3.rl_1.setVisibility(View.VISIBLE);
                    holder3.rl_2.setVisibility(View.GONE);

                }
            }
            // Null or empty counts are shown as an empty string rather than left unset.
            if (!TextUtils.isEmpty(recover_times))
                holder3.tvComments.setText(recover_times);
            else
                holder3.tvComments.setText("");
            // Each of the three tags is shown with its text only when non-empty and hidden
            // otherwise; both branches set visibility because holders are reused for other items.
            if (!TextUtils.isEmpty(label)) {
                holder3.tvClassify.setVisibility(View.VISIBLE);
                holder3.tvClassify.setText(label);
            } else
                holder3.tvClassify.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(level_label)) {
                holder3.tvDistinction.setVisibility(View.VISIBLE);
                holder3.tvDistinction.setText(level_label);
            } else
                holder3.tvDistinction.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(address_label)) {
                holder3.tvTerritory.setVisibility(View.VISIBLE);
                holder3.tvTerritory.setText(address_label);
            } else
                holder3.tvTerritory.setVisibility(View.GONE);

            // The checks run in order, so isDelete wins. For example, isDelete 1 with recommend 1
            // shows the red badge; recommend 0 with status 1 matches no case and hides the badge.
            // Outside mode 10, the badge's visibility is not changed here.
            if (this.type == 10) // review status badge
            {
                holder3.status.setVisibility(View.VISIBLE);
                if (isDelete == 1) {
                    holder3.status.setText("审核未通过");
                    holder3.status.setBackgroundResource(R.drawable.red_px10_bg);
                } else if (recommend == 1) {
                    holder3.status.setText("已推荐");
                    holder3.status.setBackgroundResource(R.drawable.green_px10_bg);
                } else if (recommend == 0 && status == 0) {
                    holder3.status.setText("审核中");
                    holder3.status.setBackgroundResource(R.drawable.gray_px10_bg);
                } else
                    holder3.status.setVisibility(View.GONE);
            }
            // Captured for the tag listener, which opens the label screen with the tag text, its
            // id and the constant "1".
            final String finalLabelId = label_id;
            final String finalLabel = label;
            holder3.tvClassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIController.toLabelActivity(context, finalLabel, finalLabelId, "1");
                }
            });
            final String finalCName = cname;
            final String finalId = id;
            // The whole row forwards to setClick with this item's cname, id and label id; the mode
            // is read there from the field when the tap happens.
            holder3.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setClick(finalCName, finalId, finalLabelId);
                }
            });
            // The last row hides its divider. Both branches are needed because a holder that was
            // last may later be bound to a middle row.
            if (position == mList.size() - 1)
                holder3.line.setVisibility(View.GONE);
            else
                holder3.line.setVisibility(View.VISIBLE);

        } else if (type == TYPE_VIEW_2) {
            ViewHolder2 holder3 = (ViewHolder2) holder;
            final String finalId = id;
            final String finalLabelId = label_id;
            // Unlike the three-image layout, the title is passed on without an empty check.
            holder3.tvTitle.setSpecifiedTextsColor(title, keyword, Color.parseColor("#ff1744"));
            holder3.tvComments.setText(recover_times);
            // Same author-row rules as the three-image layout: modes 6 and 8 always show it, and
            // modes 5 and 7 show it only for the matching cname.
            if (this.type == 6 || this.type == 8) {
                holder3.rl_1.setVisibility(View.GONE);
                holder3.rl_2.setVisibility(View.VISIBLE);
                LoadImageView.showImage(context, photo_url, holder3.avater, R.mipmap.icon_head);

                if (isweiyan == 1)
                {
                    holder3.zx.setVisibility(View.VISIBLE);
                } else {
                    holder3.zx.setVisibility(View.GONE);
                }
                holder3.user_name.setText(user_name);
                holder3.tv_comments_2.setText(recover_times);
                if (!TextUtils.isEmpty(end_time)) {
                    holder3.time.setVisibility(View.VISIBLE);
                    if (CommonFunction.getOut(end_time)) {
                        holder3.time.setTextColor(ContextCompat.getColor(context, R.color.gray_normal));
                        holder3.time.setText("已结束");
                    } else {
                        holder3.time.setTextColor(ContextCompat.getColor(context, R.color.orange));
                        holder3.time.setText("征集中");
                    }
                } else
                    holder3.time.setVisibility(View.GONE);
                final String finalUserId = user_id;
                holder3.user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toHePersonalInfoActivity(context, finalUserId);
                    }
                });
                holder3.avater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toHePersonalInfoActivity(context, finalUserId);
                    }
                });

            } else if ((this.type == 5 || this.type == 7)) {
                if ("征集提案".equals(cname)) {
                    holder3.rl_1.setVisibility(View.GONE);
                    holder3.rl_2.setVisibility(View.VISIBLE);
                    LoadImageView.showImage(context, photo_url, holder3.avater, R.mipmap.icon_head);

                    if (isweiyan == 1)
                    {
                        holder3.zx.setVisibility(View.VISIBLE);
                    } else {
                        holder3.zx.setVisibility(View.GONE);
                    }
                    holder3.user_name.setText(user_name);
                    holder3.tv_comments_2.setText(recover_times);
                    if (!TextUtils.isEmpty(end_time)) {
                        holder3.time.setVisibility(View.VISIBLE);
                        if (CommonFunction.getOut(end_time)) {
                            holder3.time.setTextColor(ContextCompat.getColor(context, R.color.gray_normal));
                            holder3.time.setText("已结束");
                        } else {
                            holder3.time.setTextColor(ContextCompat.getColor(context, R.color.orange));
                            holder3.time.setText("征集中");
                        }
                    } else
                        holder3.time.setVisibility(View.GONE);
                    final String finalUserId1 = user_id;
                    holder3.user_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIController.toHePersonalInfoActivity(context, finalUserId1);
                        }
                    });
                    holder3.avater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIController.toHePersonalInfoActivity(context, finalUserId1);
                        }
                    });
                } else {
                    holder3.rl_1.setVisibility(View.VISIBLE);
                    holder3.rl_2.setVisibility(View.GONE);

                }

            }

            // Mode 9 hides the image. Otherwise the first picture is loaded, or the placeholder
            // resource is set directly when there is none; this branch never sets the view back to
            // VISIBLE.
            if (this.type == 9) {
                holder3.ivIcon.setVisibility(View.GONE);
            } else if (picture != null && picture.size() > 0)
                LoadImageView.showImage(context, picture.get(0), holder3.ivIcon, R.mipmap.icon_home_intro);
            else
                holder3.ivIcon.setImageResource(R.mipmap.icon_home_intro);
            if (!TextUtils.isEmpty(label)) {
                holder3.tvClassify.setVisibility(View.VISIBLE);
                holder3.tvClassify.setText(label);
            } else
                holder3.tvClassify.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(level_label)) {
                holder3.tvDistinction.setVisibility(View.VISIBLE);
                holder3.tvDistinction.setText(level_label);
            } else
                holder3.tvDistinction.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(address_label)) {
                holder3.tvTerritory.setVisibility(View.VISIBLE);
                holder3.tvTerritory.setText(address_label);
            } else
                holder3.tvTerritory.setVisibility(View.GONE);

            // Same review-badge order as in the three-image layout: isDelete, then recommend, then
            // recommend and status both 0.
            if (this.type == 10) // review status badge
            {
                holder3.status.setVisibility(View.VISIBLE);
                if (isDelete == 1) {
                    holder3.status.setText("审核未通过");
                    holder3.status.setBackgroundResource(R.drawable.red_px10_bg);
                } else if (recommend == 1) {
                    holder3.status.setText("已推荐");
                    holder3.status.setBackgroundResource(R.drawable.green_px10_bg);
                } else if (recommend == 0 && status == 0) {
                    holder3.status.setText("审核中");
                    holder3.status.setBackgroundResource(R.drawable.gray_px10_bg);
                } else
                    holder3.status.setVisibility(View.GONE);
            }

            final String finalLabel = label;
            holder3.tvClassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIController.toLabelActivity(context, finalLabel, finalLabelId, "1");
                }
            });
            final String finalCName = cname;
            holder3.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setClick(finalCName, finalId, finalLabelId);
                }
            });
            // Same last-row divider rule as in the three-image layout.
            if (position == mList.size() - 1)
                holder3.line.setVisibility(View.GONE);
            else
                holder3.line.setVisibility(View.VISIBLE);

        } else {

            // Handles view type 1 and the superclass default 0, both created as ViewHolder1.
            ViewHolder1 holder3 = (ViewHolder1) holder;
            final String finalId = id;
            final String finalLabelId = label_id;
            holder3.tvTitle.setSpecifiedTextsColor(title, keyword, Color.parseColor("#ff1744"));
            holder3.tvComments.setText(recover_times);

            // Same author-row and click-listener setup as the other two layouts.
            if (this.type == 6 || this.type == 8) {
                holder3.rl_1.setVisibility(View.GONE);
                holder3.rl_2.setVisibility(View.VISIBLE);

                LoadImageView.showImage(context, photo_url, holder3.avater, R.mipmap.icon_head);
                if (isweiyan == 1)
                {
                    holder3.zx.setVisibility(View.VISIBLE);
                } else {
                    holder3.zx.setVisibility(View.GONE);
                }
                holder3.user_name.setText(user_name);
                holder3.tv_comments_2.setText(recover_times);
                if (!TextUtils.isEmpty(end_time)) {
                    holder3.time.setVisibility(View.VISIBLE);
                    if (CommonFunction.getOut(end_time)) {
                        holder3.time.setTextColor(ContextCompat.getColor(context, R.color.gray_normal));
                        holder3.time.setText("已结束");
                    } else {
                        holder3.time.setTextColor(ContextCompat.getColor(context, R.color.orange));
                        holder3.time.setText("征集中");
                    }
                } else
                    holder3.time.setVisibility(View.GONE);
                final String finalUserId = user_id;
                holder3.user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toHePersonalInfoActivity(context, finalUserId);
                    }
                });
                holder3.avater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toHePersonalInfoActivity(context, finalUserId);
                    }
                });

            } else if ((this.type == 5 || this.type == 7)) {
                if ("征集提案".equals(cname)) {
                    holder3.rl_1.setVisibility(View.GONE);
                    holder3.rl_2.setVisibility(View.VISIBLE);
                    LoadImageView.showImage(context, photo_url, holder3.avater, R.mipmap.icon_head);
                    if (isweiyan == 1)
                    {
                        holder3.zx.setVisibility(View.VISIBLE);
                    } else {
                        holder3.zx.setVisibility(View.GONE);
                    }
                    holder3.user_name.setText(user_name);
                    holder3.tv_comments_2.setText(recover_times);
                    if (!TextUtils.isEmpty(end_time)) {
                        holder3.time.setVisibility(View.VISIBLE);
                        if (CommonFunction.getOut(end_time)) {
                            holder3.time.setTextColor(ContextCompat.getColor(context, R.color.gray_normal));
                            holder3.time.setText("已结束");
                        } else {
                            holder3.time.setTextColor(ContextCompat.getColor(context, R.color.orange));
                            holder3.time.setText("征集中");
                        }
                    } else
                        holder3.time.setVisibility(View.GONE);
                    final String finalUserId2 = user_id;
                    holder3.user_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIController.toHePersonalInfoActivity(context, finalUserId2);
                        }
                    });
                    holder3.avater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIController.toHePersonalInfoActivity(context, finalUserId2);
                        }
                    });
                } else {
                    holder3.rl_1.setVisibility(View.VISIBLE);
                    holder3.rl_2.setVisibility(View.GONE);

                }

            }
            // Unlike layout 2, a row with no pictures hides its image instead of showing the
            // placeholder, and a row with pictures sets the view back to VISIBLE first.
            if (this.type == 9) {
                holder3.ivIcon.setVisibility(View.GONE);
            } else if (picture != null && picture.size() > 0) {
                holder3.ivIcon.setVisibility(View.VISIBLE);
                LoadImageView.showImage(context, picture.get(0), holder3.ivIcon, R.mipmap.icon_home_intro);
            } else
                holder3.ivIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(label)) {
                holder3.tvClassify.setVisibility(View.VISIBLE);
                holder3.tvClassify.setText(label);
            } else
                holder3.tvClassify.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(level_label)) {
                holder3.tvDistinction.setVisibility(View.VISIBLE);
                holder3.tvDistinction.setText(level_label);
            } else
                holder3.tvDistinction.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(address_label)) {
                holder3.tvTerritory.setVisibility(View.VISIBLE);
                holder3.tvTerritory.setText(address_label);
            } else
                holder3.tvTerritory.setVisibility(View.GONE);
            // Same review-badge order as the other layouts; it is read from the shared fields.
            if (this.type == 10) // review status badge
            {
                holder3.status.setVisibility(View.VISIBLE);
                if (isDelete == 1) {
                    holder3.status.setText("审核未通过");
                    holder3.status.setBackgroundResource(R.drawable.red_px10_bg);
                } else if (recommend == 1) {
                    holder3.status.setText("已推荐");
                    holder3.status.setBackgroundResource(R.drawable.green_px10_bg);
                } else if (recommend == 0 && status == 0) {
                    holder3.status.setText("审核中");
                    holder3.status.setBackgroundResource(R.drawable.gray_px10_bg);
                } else
                    holder3.status.setVisibility(View.GONE);
            }

            final String finalLabel = label;
            holder3.tvClassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIController.toLabelActivity(context, finalLabel, finalLabelId, "1");
                }
            });
            final String finalCName = cname;
            holder3.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setClick(finalCName, finalId, finalLabelId);
                }
            });
            // Same last-row divider rule as the other layouts.
            if (position == mList.size() - 1)
                holder3.line.setVisibility(View.GONE);
            else
                holder3.line.setVisibility(View.VISIBLE);

        }
        // Runs for every bound row of any view type, passing white and background_color to
        // CommonFunction for the row's itemView.
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.background_color);
    }

    /**
     * Holds the views of item_news_list1, looked up once per inflated row so that binding does not
     * search the tree again. Each id must exist in that layout, with the class it is cast to.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout llAll;
        public SearchTextView tvTitle;
        public RoundImageView ivIcon;

        public RelativeLayout rl_1;

        public TextView tvComments;
        public TextView tvDistinction;
        public TextView tvClassify;
        public TextView tvTerritory;

        public RelativeLayout rl_2;

        public CircleImage avater;
        public TextView user_name;
        public TextView tv_comments_2;
        public TextView time;
        public ImageView zx;
        public TextView status;
        public View line;

        /**
         * The casts must match the widget classes declared in the layout; a mismatch fails here,
         * when the row is created.
         */
        public ViewHolder1(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.llAll = (LinearLayout) rootView.findViewById(R.id.ll_all);
            this.tvTitle = (SearchTextView) rootView.findViewById(R.id.tv_title);
            this.tvComments = (TextView) rootView.findViewById(R.id.tv_comments);
            this.tvDistinction = (TextView) rootView.findViewById(R.id.tv_distinction);
            this.tvClassify = (TextView) rootView.findViewById(R.id.tv_classify);
            this.tvTerritory = (TextView) rootView.findViewById(R.id.tv_territory);
            this.ivIcon = (RoundImageView) rootView.findViewById(R.id.iv_icon);

            this.rl_2 = (RelativeLayout) rootView.findViewById(R.id.rl_2);
            this.rl_1 = (RelativeLayout) rootView.findViewById(R.id.rl_1);
            this.avater = (CircleImage) rootView.findViewById(R.id.avater);
            this.user_name = (TextView) rootView.findViewById(R.id.user_name);
            this.tv_comments_2 = (TextView) rootView.findViewById(R.id.tv_comments_2);
            this.time = (TextView) rootView.findViewById(R.id.time);
            this.zx = (ImageView) rootView.findViewById(R.id.zx);
            this.status = (TextView) rootView.findViewById(R.id.status);
            this.line = rootView.findViewById(R.id.line);
        }
    }

    /**
     * Holds the views of item_news_list2. Its ivIcon field is typed ImageView, but the lookup
     * casts it to RoundImageView, so the layout must declare that class.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout llAll;
        public SearchTextView tvTitle;
        public ImageView ivIcon;
        public TextView tvContent;

        public RelativeLayout rl_1;
        public TextView tvComments;
        public TextView tvDistinction;
        public TextView tvClassify;
        public TextView tvTerritory;

        public RelativeLayout rl_2;

        public CircleImage avater;
        public TextView user_name;
        public TextView tv_comments_2;
        public TextView time;
        public ImageView zx;
        public TextView status;
        public View line;

        /**
         * Same lookups as ViewHolder1 plus tv_content; every id must be present in
         * item_news_list2.
         */
        public ViewHolder2(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.llAll = (LinearLayout) rootView.findViewById(R.id.ll_all);
            this.tvTitle = (SearchTextView) rootView.findViewById(R.id.tv_title);
            this.ivIcon = (RoundImageView) rootView.findViewById(R.id.iv_icon);
            this.tvContent = (TextView) rootView.findViewById(R.id.tv_content);
            this.tvComments = (TextView) rootView.findViewById(R.id.tv_comments);
            this.tvDistinction = (TextView) rootView.findViewById(R.id.tv_distinction);
            this.tvClassify = (TextView) rootView.findViewById(R.id.tv_classify);
            this.tvTerritory = (TextView) rootView.findViewById(R.id.tv_territory);
            this.rl_2 = (RelativeLayout) rootView.findViewById(R.id.rl_2);
            this.rl_1 = (RelativeLayout) rootView.findViewById(R.id.rl_1);
            this.avater = (CircleImage) rootView.findViewById(R.id.avater);
            this.user_name = (TextView) rootView.findViewById(R.id.user_name);
            this.tv_comments_2 = (TextView) rootView.findViewById(R.id.tv_comments_2);
            this.time = (TextView) rootView.findViewById(R.id.time);
            this.zx = (ImageView) rootView.findViewById(R.id.zx);
            this.status = (TextView) rootView.findViewById(R.id.status);
            this.line = rootView.findViewById(R.id.line);
        }
    }

    /**
     * Holds the views of item_news_list3, including three image slots that onBindViewHolder fills
     * from the first three pictures.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout llAll;
        public SearchTextView tvTitle;
        public RoundImageView ivIcon1;
        public RoundImageView ivIcon2;
        public RoundImageView ivIcon3;

        public TextView tvComments;
        public TextView tvDistinction;
        public TextView tvClassify;
        public TextView tvTerritory;
        public RelativeLayout rl_1;

        public RelativeLayout rl_2;

        public CircleImage avater;
        public TextView user_name;
        public TextView tv_comments_2;
        public TextView time;
        public ImageView zx;
        public TextView status;
        public View line;

        /**
         * The three image ids iv_icon1 to iv_icon3 must exist in item_news_list3, since
         * onBindViewHolder puts all three views into an array and changes their visibility without
         * null checks.
         */
        public ViewHolder3(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.llAll = (LinearLayout) rootView.findViewById(R.id.ll_all);
            this.tvTitle = (SearchTextView) rootView.findViewById(R.id.tv_title);
            this.ivIcon1 = (RoundImageView) rootView.findViewById(R.id.iv_icon1);
            this.ivIcon2 = (RoundImageView) rootView.findViewById(R.id.iv_icon2);
            this.ivIcon3 = (RoundImageView) rootView.findViewById(R.id.iv_icon3);
            this.tvComments = (TextView) rootView.findViewById(R.id.tv_comments);
            this.tvDistinction = (TextView) rootView.findViewById(R.id.tv_distinction);
            this.tvClassify = (TextView) rootView.findViewById(R.id.tv_classify);
            this.tvTerritory = (TextView) rootView.findViewById(R.id.tv_territory);

            this.rl_2 = (RelativeLayout) rootView.findViewById(R.id.rl_2);
            this.rl_1 = (RelativeLayout) rootView.findViewById(R.id.rl_1);
            this.avater = (CircleImage) rootView.findViewById(R.id.avater);
            this.user_name = (TextView) rootView.findViewById(R.id.user_name);
            this.tv_comments_2 = (TextView) rootView.findViewById(R.id.tv_comments_2);
            this.time = (TextView) rootView.findViewById(R.id.time);
            this.zx = (ImageView) rootView.findViewById(R.id.zx);

            this.status = (TextView) rootView.findViewById(R.id.status);
            this.line = rootView.findViewById(R.id.line);
        }
    }

    /**
     * Chooses the detail screen for a tapped row. Modes 4, 5, 7, 9 and 10 choose by cname; modes
     * 2, 6 and 8 ignore cname and open one fixed screen each; any other mode opens the politics
     * detail screen with the mode itself.
     */
    private void setClick(String cname, String id, String labelId) {
        // Mode 4 sends the first, second and fourth cname values to toPoliticsDetailActivity with
        // the integers 2, 1 and 3, and the other three values to their own screens.
        if (this.type == 4) {
            // A null cname is treated as unmatched. An unmatched cname
            // falls through with no navigation.
            switch (cname == null ? "" : cname) {
                case "政见":
                    UIController.toPoliticsDetailActivity(context, id, 2);
                    break;
                case "话题":
                    UIController.toPoliticsDetailActivity(context, id, 1);
                    break;
                case "投票":
                    UIController.toVotefordetailsActivity(context, id);
                    break;
                case "新闻":
                    UIController.toPoliticsDetailActivity(context, id, 3);
                    break;
                case "提案":
                    UIController.toProposalParticularsActivity(context, id);
                    break;
                case "征集提案":
                    UIController.toProposalDetailActivity(context, id);
                    break;

            }
        } else if (this.type == 2) {
            // Every row in mode 2 opens the politics detail screen with 2, the same call the first
            // cname case makes.
            UIController.toPoliticsDetailActivity(context, id, 2);
        } else if (this.type == 5 || this.type == 7 || this.type == 9 || this.type == 10) {
            // The same null rule applies here: no action for a null cname or
            // for an unlisted value.
            switch (cname == null ? "" : cname) {
                case "政见":

                    // Compared as a string, so a null labelId simply fails the test. Only a label
                    // id equal to "335" opens toTodayZxDetailActivity; any other value takes the
                    // same call as in mode 4.
                    if ("335".equals(labelId)) {
                        UIController.toTodayZxDetailActivity(context, id, 2);
                    } else
                        UIController.toPoliticsDetailActivity(context, id, 2);
                    break;
                case "话题":
                    UIController.toPoliticsDetailActivity(context, id, 1);
                    break;
                case "投票":
                    UIController.toVotefordetailsActivity(context, id);
                    break;
                case "新闻":
                    UIController.toPoliticsDetailActivity(context, id, 3);
                    break;
                case "提案":
                    UIController.toProposalParticularsActivity(context, id);
                    break;
                case "征集提案":
                    UIController.toProposalDetailActivity(context, id);
                    break;
            }
        } else if (this.type == 6) {
            // In mode 6 every row opens the proposal detail screen, matching the author-row layout
            // that modes 6 and 8 use in binding.
            UIController.toProposalDetailActivity(context, id);
        } else if (this.type == 8) {
            // In mode 8 every row opens the politics detail screen with 1, the same call the
            // second cname case makes.
            UIController.toPoliticsDetailActivity(context, id, 1);
        } else {
            // Falls back to passing the mode as the third argument; for example, mode 3 calls
            // toPoliticsDetailActivity(context, id, 3), and mode 1 passes 1.
            UIController.toPoliticsDetailActivity(context, id, this.type);
        }
    }
}
