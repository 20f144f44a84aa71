/*
 * Shows each LableBean's name as a toggle chip: tapping it flips the bean's select flag and
 * restyles the chip at once between a blue stroke and a gray stroke. The selection lives in the
 * beans of the caller's list, not in the views, so every bind restyles a row from its bean. The
 * delete icon of the row layout, when found, is always hidden here.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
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
import com.torvero.yiku.bean.LableBean;

import java.util.List;

/**
 * Grid of labels to choose from after registering. A tap toggles LableBean.isSelect(); the
 * activity reads the selection from the beans.
 */
public class AddLabelAdapter extends RecyclerView.Adapter<AddLabelAdapter.ViewHolder> {

    private Context context;
    private List<LableBean> list;

    public AddLabelAdapter(Context context, List<LableBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_label_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LableBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // findViewById gives null when the layout has no such view, so the icon is checked before
        // hiding.
        if (holder.delete != null) {
            holder.delete.setVisibility(View.GONE);
        }
        // Must run on every bind, since a recycled holder still carries the style of the bean it
        // showed before.
        showSelect(holder, bean.isSelect());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured bean and holder belong to this bind; flipping the bean first keeps
                // data and style in step, e.g. an unselected chip becomes selected and turns blue.
                bean.setSelect(!bean.isSelect());
                // Restyles only this holder without notifying the adapter, so no rebind happens.
                showSelect(holder, bean.isSelect());
            }
        });
    }

    /**
     * Selected means blue stroke and blue2 text; otherwise gray stroke and gray_20 text.
     */
    private void showSelect(ViewHolder holder, boolean select) {
        if (select) {
            holder.name.setBackgroundResource(R.drawable.blue2_stroke_px10_shape);
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.blue2));
        } else {
            holder.name.setBackgroundResource(R.drawable.gray_91_stroke_px10_shape);
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.gray_20));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; an empty list shows no rows.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_add_label_tv_name);
            delete = (ImageView) itemView.findViewById(R.id.item_add_label_iv_delete);
        }
    }
}
