/*
 * Binds ContentBean records into rows with a photo, a name with the search keyword highlighted, a
 * type label and a location line. Tapping a row opens a personal info screen through UIController.
 * onCreateViewHolder inflates each row and onBindViewHolder fills it from the bean at its
 * position. getItemCount applies the optional limit, and the keyword given at construction drives
 * the highlighting for every row.
 */
package com.torvero.yiku.adapter.Antistop;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ContentBean;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.CircleImage;
import com.torvero.yiku.customview.view.SearchTextView;

import java.util.List;

public class AntistopCommitteeAdapter extends RecyclerView.Adapter<AntistopCommitteeAdapter.ViewHolder> {

    private Context context;
    private List<ContentBean> list;
    private AlertDialog mAlertDialog;
    /**
     * -1 means no cap. Any other value caps the item count, which never exceeds list.size().
     */
    private int limit = -1;
    /**
     * Text highlighted inside each name. The two-argument constructor leaves this and limit at
     * their defaults, so that form shows every row.
     */
    private String keyword = "";


    /**
     * Leaves limit at -1, so getItemCount returns the full list size.
     */
    public AntistopCommitteeAdapter(Context context, List<ContentBean> mTitle) {
        this.context = context;
        list = mTitle;
    }

    /**
     * A limit of -1 shows every entry. Any other value caps the rows through Math.min in
     * getItemCount.
     */
    public AntistopCommitteeAdapter(Context context, List<ContentBean> mTitle, int limit, String keyword) {
        this.context = context;
        list = mTitle;
        this.limit = limit;
        this.keyword = keyword;
    }


    @Override
    public AntistopCommitteeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_antistop_committee_layout, parent, false);
        // Replaces the inflated params with full-width, wrap-height LinearLayout params before
        // AutoUtils.auto processes the view.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(AntistopCommitteeAdapter.ViewHolder holder, final int position) {
        final ContentBean bean = list.get(position);
        // The head icon resource is passed to LoadImageView along with the photo URL and the
        // target view.
        LoadImageView.showImage(context, bean.getPhoto_url(), holder.ivIcon, R.mipmap.icon_head);
        // Occurrences of keyword in the name are drawn in the colour parsed from "#ff1744".
        holder.tvName.setSpecifiedTextsColor(bean.getName(), keyword, Color.parseColor("#ff1744"));
        // Both branches set the text, so a recycled holder never keeps the type label of an
        // earlier row.
        if (!ValidationUtils.isEmpty(bean.getSname())) {
            holder.tvType.setText(bean.getSname());
        } else {
            holder.tvType.setText("");
        }

        // If the province already contains "政协委员", it is shown as-is. Otherwise province, city and
        // area are joined and the suffix is added. For example, province "P", city "C" and area
        // "A" give "PCA政协委员". An empty province clears the line.
        if (!ValidationUtils.isEmpty(bean.getProvince())) {
            if (bean.getProvince().contains("政协委员")) {
                holder.tvContent.setText(bean.getProvince());
            } else {
                holder.tvContent.setText(bean.getProvince() + bean.getCity() + bean.getArea() + "政协委员");
            }
        } else {
            holder.tvContent.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uncertified records, where is_certified equals "0", pass the record id followed
                // by "&". All others pass user_id. Calling equals on the value means is_certified
                // must not be null.
                if (bean.getIs_certified().equals("0")) {
                    UIController.toHePersonalInfoActivity(context, bean.getId() + "&");
                } else {
                    UIController.toHePersonalInfoActivity(context, bean.getUser_id());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // With a limit of 3 and a 10-item list, only the first 3 rows show. With a limit of 3 and
        // a 2-item list, both rows show.
        if (limit == -1) {
            return list.size();
        } else {
            return Math.min(limit, list.size());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CircleImage ivIcon;
        public SearchTextView tvName;
        public TextView tvType;
        public TextView tvContent;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.ivIcon = (CircleImage) rootView.findViewById(R.id.iv_icon);
            this.tvName = (SearchTextView) rootView.findViewById(R.id.tv_name);
            this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
            this.tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        }

    }

}
