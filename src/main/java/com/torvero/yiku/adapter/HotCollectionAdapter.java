/*
 * Binds MainHomeBean.ArticlesBean items as cards sized from the screen width. Each card shows a
 * background picture, the author's avatar, name and duty line, a title and a participation count.
 * The first card also shows a heading and a divider view. Tapping the avatar opens the author's
 * profile, and tapping the card opens a detail screen chosen by the bean's category name.
 */
package com.torvero.yiku.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.MainHomeBean;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.CircleImage;
import com.torvero.yiku.customview.view.RoundImageView;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;
import com.torvero.yiku.player.util.DensityUtil;

import java.util.List;

import org.json.JSONObject;

public class HotCollectionAdapter extends RecyclerView.Adapter<HotCollectionAdapter.ViewHolder> implements
        NetWorkDataProcessingCallBack, NetWorkError {
    private List<MainHomeBean.ArticlesBean> list;
    private Context context;

    /**
     * Stores the Activity as a Context and keeps the caller's list reference as is.
     */
    public HotCollectionAdapter(Activity context, List<MainHomeBean.ArticlesBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The row's params wrap content in both directions, and the width set on holder.all during
     * binding then sizes the card. If any exception is thrown, the stack trace is printed and null
     * is returned.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_hotcollection, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT));
            AutoUtils.auto(view);
            return new ViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects each bean to have a non-null picture list with at least one entry, since the first
     * picture is read with get(0). It also expects a non-null user name whenever user details are
     * present, since equals is called on that name.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MainHomeBean.ArticlesBean bean = list.get(position);
        MainHomeBean.ArticlesBean.UserDetailsBean detailsBean = bean.getUserDetails();

        //动态设置高度宽度
        LinearLayout.LayoutParams homeLayoutParams = (LinearLayout.LayoutParams) holder.all.getLayoutParams();
        // The casts require holder.all to carry LinearLayout params and iv_bg to carry FrameLayout
        // params. The card width is 0.7407407 of the screen width in pixels, and the background
        // height is half the card width. On a 1080 px wide screen that comes to close to 800 px
        // wide and close to 400 px tall.
        FrameLayout.LayoutParams videoViewParams = (FrameLayout.LayoutParams) holder.iv_bg.getLayoutParams();
        float width = (int) DensityUtil.getWidthInPx(context) * 0.7407407f;
        homeLayoutParams.width = (int) width;
        videoViewParams.height = (int) (width * 0.5f);
        //加载背景
        LoadImageView.showImage(context, bean.getPicture().get(0), holder.iv_bg, R.mipmap.icon_home_intro);

        // Avatar taps open the profile of the article's user_id.
        holder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIController.toHePersonalInfoActivity(context, bean.getUser_id());
            }
        });

        //设置用户名以及姓名
        holder.tv_name.setText(bean.getUser_name());
        // Fake bold makes the text paint draw the name heavier without needing a bold typeface.
        holder.tv_name.getPaint().setFakeBoldText(true);

        //获取职务信息
        if (detailsBean != null) {
            // When details are present, the avatar loads from photo_url with icon_head as the
            // fallback image.
            LoadImageView.showImage(context, detailsBean.getPhoto_url(), holder.iv_header, R.mipmap.icon_head);
            //设置每一条的职务信息
            if (bean.getUser_name().equals("议库")) {
                // For this one user name the dot is hidden and the duty text is cleared; every
                // other name shows the dot and a duty line.
                holder.dot.setVisibility(View.GONE);
                holder.tv_duty.setText("");
            } else {
                holder.dot.setVisibility(View.VISIBLE);
                // An is_quanguo of 1 shows a fixed title. Any other value builds the text from
                // province, city and area joined with no separator, followed by a fixed suffix.
                if (detailsBean.getIs_quanguo() == 1) {
                    holder.tv_duty.setText("全国政协委员");
                } else {
                    holder.tv_duty.setText(detailsBean.getProvince() + detailsBean.getCity() + detailsBean.getArea() + "政协委员");
                }
            }
        } else {
            // Without details, an empty URL is passed with icon_head as the fallback image.
            LoadImageView.showImage(context, "", holder.iv_header, R.mipmap.icon_head);
        }

        //只有第一个显示热门征集标题
        if (position == 0) {
            // Both branches set the visibility of rmzj and view1, so a holder recycled from the
            // first card does not carry the heading to later positions.
            holder.rmzj.setVisibility(View.VISIBLE);
            holder.view1.setVisibility(View.VISIBLE);
            holder.rmzj.getPaint().setFakeBoldText(true);
        } else {
            holder.rmzj.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
        }

        holder.tv_title.setText(bean.getTitle());
        holder.tv_title.getPaint().setFakeBoldText(true);

        holder.tv_num.setText(bean.getPraise_times() + "参与");  //设置参与人数

        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes by category name, using the same name-to-screen mapping as
                // HomeItemAdapter in mode 4. An unknown or null name does nothing.
                switch (bean.getCname() == null ? "" : bean.getCname()) {
                    case "新闻":
                        UIController.toPoliticsDetailActivity(context, bean.getId(), 3);
                        break;
                    case "话题":
                        UIController.toPoliticsDetailActivity(context, bean.getId(),
                                1);
                        break;
                    case "政见":
                        UIController.toPoliticsDetailActivity(context, bean.getId(),
                                2);
                        break;
                    case "投票":
                        UIController.toVotefordetailsActivity(context, bean.getId());
                        break;
                    case "提案":
                        UIController.toProposalParticularsActivity(context, bean.getId());
                        break;
                    case "征集提案":
                        UIController.toProposalDetailActivity(context, bean.getId());
                        break;
                }
            }
        });
    }


    /**
     * Counts every element in the list; no cap applies.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void netWork(String ip, String api, JSONObject jsonObject) {
    }

    @Override
    public void processingData(JSONObject object, String url, boolean isSuccess) {

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout all;   //xml    最外层总的LinearLayout
        private RoundImageView iv_bg;   //xml    背景图
        private TextView rmzj;      //xml   热门征集

        private TextView tv_title; //xml  标题
        private TextView tv_name;   //姓名
        private TextView tv_duty;   //职务

        private TextView tv_num;    //参与人数

        private CircleImage iv_header;
        private View view1, view2;

        private TextView dot;

        /**
         * Looks up each view once when the holder is created, so binding only has to update the
         * views.
         */
        public ViewHolder(View view) {
            super(view);
            all = (LinearLayout) view.findViewById(R.id.all);
            iv_bg = (RoundImageView) view.findViewById(R.id.iv_bg);
            rmzj = (TextView) view.findViewById(R.id.rmzj);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_duty = (TextView) view.findViewById(R.id.tv_duty);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            iv_header = (CircleImage) view.findViewById(R.id.iv_header);
            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);

            dot = (TextView) view.findViewById(R.id.dot);
        }
    }
}
