/*
 * Shows each GuWenBean from the given list as a RecyclerView row and turns a tap on a row into an
 * AdvisoryDetailActivity launch. onCreateViewHolder inflates and adjusts the views, and
 * onBindViewHolder fills them and attaches a new click listener each time. Because of that, a
 * recycled holder always opens the bean it currently shows.
 */
package com.torvero.yiku.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.AdvisoryDetailActivity;
import com.torvero.yiku.bean.GuWenBean;

import java.io.Serializable;
import java.util.List;

/**
 * 议库顾问团 list: avatar, name and introduction of each adviser. A tap opens
 * AdvisoryDetailActivity with the bean under "bean".
 */
public class AdvisoryBodyAdapter extends RecyclerView.Adapter<AdvisoryBodyAdapter.ViewHolder> {

    private Activity context;
    private List<GuWenBean> list;

    public AdvisoryBodyAdapter(Activity context, List<GuWenBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_advisory_group_layout, parent, false);
        // Replaces the inflated layout params so the row spans the parent's width and is as tall
        // as its content.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Runs once per created view, before the holder looks up its children, so binding never
        // repeats it.
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the anonymous click listener below can capture the bean for this position.
        final GuWenBean bean = list.get(position);
        // GuWenBean carries no photo, so every adviser shows the default head.
        holder.imageView.setImageResource(R.mipmap.icon_head);
        holder.name.setText(bean.getName());
        holder.content.setText(bean.getIntroduce());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AdvisoryDetailActivity.class);
                // The cast makes putExtra choose its Serializable overload. It throws
                // ClassCastException at run time if the bean's class does not implement
                // Serializable.
                intent.putExtra("bean", (Serializable) bean);
                // Started from the Activity the adapter was built with, so the new screen opens in
                // that activity's task.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the list passed to the constructor must not be null.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView name;
        private TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_advisory_group_headportrait);
            name = (TextView) itemView.findViewById(R.id.item_advisory_group_name);
            content = (TextView) itemView.findViewById(R.id.item_advisory_group_content);
        }
    }
}
