/*
 * Binds a list of MainHomeBean.MaybecareBean items, showing the first as a large card with
 * picture, comment count and title, and every later one as a compact row with title and label.
 * Both forms live in the same item layout, and each bind shows one and hides the other. Both forms
 * carry the same tap handler, which opens a detail screen chosen by the bean's category string.
 */
package com.torvero.yiku.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.bean.MainHomeBean;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.RoundImageView;

import java.util.List;

public class HomeMyAtentionAdapter extends RecyclerView.Adapter<HomeMyAtentionAdapter.ViewHolder> {
    private List<MainHomeBean.MaybecareBean> list;
    private Context context;

    /**
     * Takes an Activity but stores it only as a Context, which inflation, image loading and screen
     * starts all need.
     */
    public HomeMyAtentionAdapter(Activity context, List<MainHomeBean.MaybecareBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * If inflation or holder creation throws any exception, the stack trace is printed and null is
     * returned instead of a holder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_myattention, parent, false);
            return new ViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MainHomeBean.MaybecareBean bean = list.get(position);

        // Only position 0 gets the large card. Both forms' visibility is set in each branch
        // because a recycled holder may have been bound at the other kind of position.
        if (position == 0) {
            holder.ll_one.setVisibility(View.VISIBLE);
            holder.ll_two.setVisibility(View.GONE);
            LoadImageView.showImage(context, bean.getPicture(), holder.iv_guanxintu, R.mipmap.icon_home_intro);
            // The comment count is shown as the number followed by a fixed suffix.
            holder.tv_pinglunshu.setText(bean.getComment_num() + "评论");
            holder.tv_guanxinbiaoti.setText(bean.getTitle());
        } else {
            holder.ll_one.setVisibility(View.GONE);
            holder.ll_two.setVisibility(View.VISIBLE);
            holder.tv_neirong.setText(bean.getTitle());
            holder.tv_leixing.setText(bean.getLabel());
        }

        holder.ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category strings "1" to "6" map onto five screens; for example, "4" opens the
                // politics detail screen with 2 as its third argument. Any other value does
                // nothing, and a null category throws NullPointerException because Java cannot
                // switch on a null String.
                switch (bean.getCategory()) {
                    case "1":
                        UIController.toProposalDetailActivity(context, bean.getId());
                        break;
                    case "2":
                        UIController.toPoliticsDetailActivity(context, bean.getId(), 3);
                        break;
                    case "3":
                        UIController.toProposalParticularsActivity(context, bean.getId());
                        break;
                    case "4":
                        UIController.toPoliticsDetailActivity(context, bean.getId(), 2);
                        break;
                    case "5":
                        UIController.toPoliticsDetailActivity(context, bean.getId(), 1);
                        break;
                    case "6":
                        UIController.toVotefordetailsActivity(context, bean.getId());
                        break;
                }

            }
        });
        // Uses the same routing as ll_one. Only the visible form can receive the tap, since a GONE
        // view gets no touch events.
        holder.ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (bean.getCategory()) {
                    case "1":
                        UIController.toProposalDetailActivity(context, bean.getId());
                        break;
                    case "2":
                        UIController.toPoliticsDetailActivity(context, bean.getId(), 3);
                        break;
                    case "3":
                        UIController.toProposalParticularsActivity(context, bean.getId());
                        break;
                    case "4":
                        UIController.toPoliticsDetailActivity(context, bean.getId(), 2);
                        break;
                    case "5":
                        UIController.toPoliticsDetailActivity(context, bean.getId(), 1);
                        break;
                    case "6":
                        UIController.toVotefordetailsActivity(context, bean.getId());
                        break;
                }

            }
        });
    }

    /**
     * Reports the full list size, with no cap.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_leixing;    //类型
        private TextView tv_neirong;    //内容

        /**
         * Two alternative forms inside one item layout; onBindViewHolder makes exactly one of them
         * visible for each row.
         */
        private LinearLayout ll_one;
        private LinearLayout ll_two;
        private TextView tv_guanxinbiaoti;
        private TextView tv_pinglunshu;
        private RoundImageView iv_guanxintu;

        public ViewHolder(View view) {
            super(view);
            tv_leixing = (TextView) view.findViewById(R.id.tv_leixing);
            tv_neirong = (TextView) view.findViewById(R.id.tv_neirong);

            ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
            ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
            tv_guanxinbiaoti = (TextView) view.findViewById(R.id.tv_guanxinbiaoti);
            tv_pinglunshu = (TextView) view.findViewById(R.id.tv_pinglunshu);
            iv_guanxintu = (RoundImageView) view.findViewById(R.id.iv_guanxintu);
        }
    }
}
