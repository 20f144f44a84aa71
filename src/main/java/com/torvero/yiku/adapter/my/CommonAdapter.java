/*
 * Shows ArticlesBean items as rows of one layout with two alternative sections: ll1 when the
 * item's first picture is absent or empty, ll2 when it has one. onBindViewHolder picks the section
 * and builds a title decorated with category and status icons by writing img tags, resolving each
 * tag name to a mipmap drawable through getResourceId. It also wires clicks to the author profile,
 * the label screen or jump, which chooses a detail screen from the item's category name (cname)
 * and ids. A section that throws while being filled is left partly bound, but the row click and
 * selector colours are still set.
 */
package com.torvero.yiku.adapter.my;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.VerticalImageSpan;

import java.lang.reflect.Field;
import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.ViewHolder> {
    /**
     * Holds the caller's list object itself; getItemCount treats null as an empty list.
     */
    private Context context;
    private List<ArticlesBean> list;

    public CommonAdapter(Context context, List<ArticlesBean> list) {
        this.context = context;
        this.list = list;

        //图片的宽和高
        height = YikuApplication.getTextSize(context, 28);
        width = YikuApplication.getTextSize(context, 70);
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching; the params set next force full width and
        // content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_commom_layout, viewGroup, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    /**
     * Needed because View.setBackground, used on type2 in the picture section, exists only from
     * API 16 (Jelly Bean) on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final ArticlesBean bean = list.get(i);

        // type selects the section and becomes 1 only when the picture list exists, has an element
        // and its first element is non-empty; e.g. a list of an empty string followed by a file
        // name stays type 0, since only the first element is checked.
        int type = 0;//0 无图片，1有图片
        if (!ValidationUtils.isEmpty(bean.getPicture()) && bean.getPicture().size() != 0 && bean.getPicture().size() > 0
                && !ValidationUtils.isEmpty(bean.getPicture().get(0))) {
            type = 1;
        }

        // One try covers both sections, so a throw part-way leaves earlier views of this row
        // updated and later ones as the recycled holder last had them.
        try {
            switch (type) {
                case 0:
                    //设置内容
                    if (ValidationUtils.isEmpty(bean.getContent())) {
                        holder.content.setVisibility(View.GONE);
                    } else {
                        holder.content.setVisibility(View.VISIBLE);
                        holder.content.setText(bean.getContent());
                    }

                    //设置标题
                    holder.title.setText(bean.getTitle());

                    // A null name becomes an empty string because a switch on a null String throws
                    // NullPointerException; the empty string matches no case.
                    String cname = ValidationUtils.isEmpty(bean.getCname()) ? "" : bean.getCname();

                    //设置类型
                    String title = "";
                    // For 话题, 投票 and 征集提案 a second icon follows: icon_yituijian when recommend is
                    // 1, icon_daishenhe when recommend and status are both 0, and none otherwise.
                    // 提案, 新闻 and 政见 get only their category icon, and any other name leaves the
                    // string empty.
                    switch (cname) {
                        case "话题":
                            title += "" + "  <img src='icon_huati1' />";
                            if (bean.getRecommend() == 1) {
                                title += "  <img src='icon_yituijian' />";
                            } else if (bean.getRecommend() == 0 && bean.getStatus() == 0) {
                                title += "  <img src='icon_daishenhe' />";
                            }
                            break;
                        case "投票":
                            title += "" + "  <img src='icon_toupiao' />";
                            if (bean.getRecommend() == 1) {
                                title += "  <img src='icon_yituijian' />";
                            } else if (bean.getRecommend() == 0 && bean.getStatus() == 0) {
                                title += "  <img src='icon_daishenhe' />";
                            }
                            break;

                        case "提案":
                            title += "" + "  <img src='icon_tian' />";
                            break;
                        case "新闻":
                            title += "" + "  <img src='icon_xinwen' />";
                            break;
                        case "政见":
                            title += "" + "  <img src='icon_zhengjian' />";
                            break;
                        case "征集提案":
                            title += "" + "  <img src='icon_zhengjitian1' />";
                            if (bean.getRecommend() == 1) {
                                title += "  <img src='icon_yituijian' />";
                            } else if (bean.getRecommend() == 0 && bean.getStatus() == 0) {
                                title += "  <img src='icon_daishenhe' />";
                            }
                            break;
                    }

                    // Html.fromHtml calls this getter once per img tag with its src text, e.g.
                    // icon_toupiao, and draws the returned drawable in place of the tag.
                    Spanned html = Html.fromHtml(title, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            // The bitmap is decoded only to read its pixel size, which becomes the
                            // drawable's bounds. A name with no mipmap field gives id 0, the
                            // drawable lookup then throws, and the surrounding catch takes over.
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getResourceId(source));
                            Drawable d = context.getResources().getDrawable(getResourceId(source));
                            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            return d;
                        }
                    }, null);
                    holder.type.setText(html);

                    // Tapping the icons acts like tapping the row.
                    holder.type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jump(bean);
                        }
                    });

                    //设置标签
                    if (!ValidationUtils.isEmpty(bean.getLabel())) {
                        holder.lable.setText(bean.getLabel());
                    } else {
                        holder.lable.setVisibility(View.INVISIBLE);
                    }

                    // This second check overrides the visibility set just above, so it alone
                    // decides: GONE for an empty label, VISIBLE otherwise.
                    if (ValidationUtils.isEmpty(bean.getLabel())) {
                        holder.lable.setVisibility(View.GONE);
                    } else {
                        holder.lable.setVisibility(View.VISIBLE);
                    }

                    holder.time.setText(CommonFunction.getTime(bean.getPush_time()));
                    holder.commment.setText(bean.getRecover_times());
                    holder.support.setText(bean.getPraise_times());
                    // Only one section shows per row; both are set on every bind because the
                    // holder may last have shown the other one.
                    holder.ll1.setVisibility(View.VISIBLE);
                    holder.ll2.setVisibility(View.GONE);

                    // Replaced by the listener set a few lines below.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.getUser_id() != null) {
                                UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                            }
                        }
                    });
                    // An ishidden of "1" marks an anonymous item, shown as 匿名 instead of the user
                    // name.
                    if ("1".equals(bean.getIshidden())) {
                        holder.name.setText("匿名");
                    } else {
                        holder.name.setText(bean.getUser_name());
                    }

                    // A view keeps a single click listener, so this replaces the one set above:
                    // only items that are not anonymous open the author's profile.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!"1".equals(bean.getIshidden())) {
                                UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                            }

                        }
                    });
                    // Opens the label screen with the label's text and its id.
                    holder.lable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIController.toLabelActivity(context, bean.getLabel(), bean.getLabel_id());
                        }
                    });

                    // Calling equals on the constant keeps a null cname from throwing; only 征集提案
                    // and 投票 rows show a status, which CommonFunction.getStatus derives from
                    // end_time.
                    if ("征集提案".equals(bean.getCname()) || "投票".equals(bean.getCname())) {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText(CommonFunction.getStatus(bean.getEnd_time()));
                    } else {
                        holder.status.setVisibility(View.GONE);
                    }

                    break;
                case 1:
                    String titles = bean.getTitle() + " " + bean.getLabel();
                    //设置类型
                    String titles2 = bean.getTitle();
                    // As in the branch without a picture, a null kind is switched on as an empty
                    // string and matches no case.
                    switch (bean.getCname() == null ? "" : bean.getCname()) {
                        case "话题":
                            titles2 += "  <img src='icon_huati1' />";
                            if (bean.getRecommend() == 1) {
                                titles2 += "  <img src='icon_yituijian' />";
                            } else if (bean.getRecommend() == 0 && bean.getStatus() == 0) {
                                titles2 += "  <img src='icon_daishenhe' />";
                            }
                            break;
                        case "投票":
                            titles2 += "  <img src='icon_toupiao' />";
                            if (bean.getRecommend() == 1) {
                                titles2 += "  <img src='icon_yituijian' />";
                            } else if (bean.getRecommend() == 0 && bean.getStatus() == 0) {
                                titles2 += "  <img src='icon_daishenhe' />";
                            }
                            break;

                        case "提案":
                            titles2 += "  <img src='icon_tian' />";
                            break;
                        case "新闻":
                            titles2 += "  <img src='icon_xinwen' />";
                            break;
                        case "政见":
                            titles2 += "  <img src='icon_zhengjian' />";
                            break;
                        case "征集提案":
                            titles2 += "  <img src='icon_zhengjitian1' />";
                            if (bean.getRecommend() == 1) {
                                titles2 += "  <img src='icon_yituijian' />";
                            } else if (bean.getRecommend() == 0 && bean.getStatus() == 0) {
                                titles2 += "  <img src='icon_daishenhe' />";
                            }
                            break;
                    }

                    // A copy that is never reassigned, so the anonymous getter below can capture
                    // it; titles2 itself is reassigned above.
                    final String finalHtml = titles2;
                    // The builder holds the raw markup, img tags included. The getter puts an
                    // image span over each tag's characters, so the tag text is drawn as its icon.
                    // The Spanned returned by fromHtml is not kept; the call only serves to run
                    // the getter once per tag.
                    final SpannableStringBuilder style = new SpannableStringBuilder(titles2);

                    Html.fromHtml(titles2, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getResourceId(source));

                            // Example: for title T plus icon_xinwen, the markup is T, two spaces,
                            // then <img src='icon_xinwen' />. The name starts at 13, so start is
                            // 13 - 10 = 3, the '<'; end is 13 + 4 + 11 = 28, one past the closing
                            // '>', because "< />" has the same length as the four characters after
                            // the name. indexOf takes the first match, so the name must not occur
                            // earlier in the title.
                            int start = finalHtml.indexOf(source) - "<img src='".length();
                            int end = finalHtml.indexOf(source) + "< />".length() + source.length();

                            final Drawable d = new BitmapDrawable(bitmap);
                            holder.name2.measure(0, 0);

                            // The span gets 5/4 of the bitmap height, e.g. 50 for a 40-pixel icon;
                            // the measured name height only goes to the log.
                            int height = bitmap.getHeight() * 5 / 4;
                            DialogUtils.showLog("height", height + "---" + bitmap.getHeight() + "---" + holder.name2.getMeasuredHeight());
                            style.setSpan(new VerticalImageSpan(d, height), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The bounds run vertically from minus the bitmap height up to 0, e.g.
                            // (0, -40, width, 0) for a 40-pixel icon.
                            d.setBounds(0, -bitmap.getHeight(), bitmap.getWidth(), 0);

                            return d;
                        }
                    }, null);
                    // tvTitle receives the builder carrying the spans, not fromHtml's result;
                    // LinkMovementMethod lets spans in it respond to touches.
                    holder.tvTitle.setText(style);
                    holder.tvTitle.setGravity(Gravity.CENTER_VERTICAL);
                    holder.tvTitle.setMovementMethod(LinkMovementMethod.getInstance());

                    holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jump(bean);
                        }
                    });

                    holder.name2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.getUser_id() != null) {
                                UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                            }
                        }
                    });

                    // getTypeIcon switches on cname directly, so a null cname throws here and the
                    // catch skips the rest of this section; an unrecognised name gives
                    // R.mipmap.background.
                    holder.type2.setBackground(ContextCompat.getDrawable(context,getTypeIcon(bean.getCname())));

                    //设置标签
                    if (!ValidationUtils.isEmpty(bean.getLabel())) {
                        holder.lable2.setText(bean.getLabel());
                        holder.lable2.setVisibility(View.VISIBLE);
                    } else {
                        holder.lable2.setVisibility(View.INVISIBLE);
                    }


                    holder.time2.setText(CommonFunction.getTime(bean.getPush_time()));//时间

                    // The type check already guarantees a first picture; R.mipmap.background is
                    // the placeholder passed to the loader.
                    if (bean.getPicture() != null && bean.getPicture().size() > 0) {
                        LoadImageView.showImage(context, bean.getPicture().get(0), holder.imageView, R.mipmap.background);
                    }
                    holder.commment2.setText(bean.getRecover_times());
                    holder.support2.setText(bean.getPraise_times());
                    // content2 is always cleared, so this section never shows the item's content.
                    holder.content2.setText("");
                    holder.ll2.setVisibility(View.VISIBLE);
                    holder.ll1.setVisibility(View.GONE);

                    if ("1".equals(bean.getIshidden())) {
                        holder.name2.setText("匿名");
                    } else {
                        holder.name2.setText(bean.getUser_name());
                    }

                    // Replaces the listener set on name2 above, as in the first section: anonymous
                    // items do not open a profile.
                    holder.name2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!"1".equals(bean.getIshidden())) {
                                UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                            }

                        }
                    });
                    holder.lable2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIController.toLabelActivity(context, bean.getLabel(), bean.getLabel_id());
                        }
                    });


                    break;
            }
        } catch (Exception e) {
            // The exception is only printed; binding goes on with the row click below.
            e.printStackTrace();
        }

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(bean);
            }
        });

        // Applies the row's selector colours, white and background_color, through CommonFunction.
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.background_color);

    }

    /**
     * 跳转
     * @param bean
     */
    private void jump(ArticlesBean bean) {
        // An item without cname opens nothing. Otherwise id prefers article_id and falls back to
        // id, and the checks below are separate ifs on distinct names, so at most one screen opens
        // and an unknown name opens none.
        if(ValidationUtils.isEmpty(bean.getCname())) {
            return;
        }
        String id = "";
        if (ValidationUtils.isEmpty(bean.getArticle_id())) {
            id = bean.getId();
        } else {
            id = bean.getArticle_id();
        }
        // 政见, 新闻 and 话题 share one detail screen, distinguished by the mode passed with the id (2,
        // 3 and 1).
        if (bean.getCname().equals("政见")) {
            UIController.toPoliticsDetailActivity(context, id, 2);
        }
        if (bean.getCname().equals("新闻")) {
            UIController.toPoliticsDetailActivity(context, id, 3);
        }
        if (bean.getCname().equals("话题")) {
            UIController.toPoliticsDetailActivity(context, id, 1);
        }
        if (bean.getCname().equals("征集提案")) {
            UIController.toProposalDetailActivity(context, id);
        }
        if (bean.getCname().equals("提案")) {
            UIController.toProposalParticularsActivity(context, id);
        }
        // Votes use vote_id and fall back to the item's id, not to the article_id chosen above.
        if (bean.getCname().equals("投票")) {
            UIController.toVotefordetailsActivity(context, ValidationUtils.isEmpty(bean.getVote_id()) ? bean.getId() : bean.getVote_id());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the views of both sections, each looked up once per holder; the fields read from
     * item_topic ids belong to the picture section.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView checkStatus;
        private TextView title;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView type;
        private TextView lable;
        private TextView commment;
        private TextView support;
        private TextView status;
        private LinearLayout ll1;
        private LinearLayout ll2;

        private LinearLayout title2;
        private TextView tvTitle;//2号
        private TextView name2;
        private TextView time2;
        private TextView type2;
        private TextView lable2;
        private TextView content2;
        private TextView commment2;
        private TextView support2;
        private TextView status2;
        private ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            checkStatus = (TextView) view.findViewById(R.id.item_commom_tv_check_status);
            title = (TextView) view.findViewById(R.id.item_commom_tv_title);
            name = (TextView) view.findViewById(R.id.item_commom_tv_name);
            content = (TextView) view.findViewById(R.id.item_commom_tv_cotent);
            time = (TextView) view.findViewById(R.id.item_commom_tv_time);
            type = (TextView) view.findViewById(R.id.item_commom_tv_type);
            lable = (TextView) view.findViewById(R.id.item_commom_tv_lable);
            status = (TextView) view.findViewById(R.id.item_commom_tv_status);
            support = (TextView) view.findViewById(R.id.item_commom_tv_support);
            commment = (TextView) view.findViewById(R.id.item_commom_tv_comment);
            ll1 = (LinearLayout) view.findViewById(R.id.ll1);
            ll2 = (LinearLayout) view.findViewById(R.id.ll2);

            title2 = (LinearLayout) view.findViewById(R.id.item_commom_ll_title);
            tvTitle = (TextView) view.findViewById(R.id.item_topic_tv_title);
            name2 = (TextView) view.findViewById(R.id.item_topic_tv_name);
            time2 = (TextView) view.findViewById(R.id.item_topic_tv_time);
            type2 = (TextView) view.findViewById(R.id.item_topic_tv_type);
            lable2 = (TextView) view.findViewById(R.id.item_topic_tv_lable);
            content2 = (TextView) view.findViewById(R.id.item_topic_tv_cotent);
            support2 = (TextView) view.findViewById(R.id.item_topic_tv_support);
            commment2 = (TextView) view.findViewById(R.id.item_topic_tv_comment);
            imageView = (ImageView) view.findViewById(R.id.item_topic_iv_pic);
        }
    }

    /**
     * 根据图片的资源名，获取图片的真实资源id
     */
    public static int getResourceId(String res) {

        // Reads the static int field of R.mipmap named res by reflection and returns its value
        // through its string form; any failure, such as no field with that name, is printed and
        // gives 0.
        try {
            Field field = R.mipmap.class.getField(res);
            String resName = field.get(null).toString();
            return Integer.parseInt(resName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取话题的图标
     */
    private int getTypeIcon(String cname) {
        //设置类型
        switch (cname) {
            // Maps a category name to its mipmap icon and falls back to R.mipmap.background; a
            // null cname throws NullPointerException before any case is tried.
            case "话题":
                return R.mipmap.icon_huati1;
            case "新闻":
                return R.mipmap.icon_xinwen;
            case "政见":
                return R.mipmap.icon_zhengjian;
            case "投票":
                return R.mipmap.icon_toupiao;
            case "提案":
                return R.mipmap.icon_tian;
            case "征集提案":
                return R.mipmap.icon_zhengjitian1;

            default:
                return R.mipmap.background;
        }
    }

    private int height;
    private int width;
}
