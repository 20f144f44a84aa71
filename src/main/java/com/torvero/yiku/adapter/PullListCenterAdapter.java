/*
 * Renders a list of strings as rows from the centred popup list layout, with a divider under every
 * row except the last. Unlike a per-bind approach, each row's text height is applied once, when
 * its holder is created. Taps go to the RecyclerOnItemClick given at construction, with the
 * holder's current adapter position. The list must not be null, because getItemCount reads its
 * size directly.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;

import java.util.List;

public class PullListCenterAdapter extends RecyclerView.Adapter<PullListCenterAdapter.ViewHolder> {

    private List<String> list;

    Context context;

    private RecyclerOnItemClick click;

    private PopupWindow mPopupWindow;

    private int COUNT = 4;

    private int height;

    public PullListCenterAdapter(Context context, List<String> list, RecyclerOnItemClick click, int height) {

        this.context = context;
        this.list = list;
        this.click = click;
        this.height = height;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Params are replaced with full width and wrapped height after inflating, then
        // AutoUtils.auto adapts the view's sizes.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_list_center_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.name.setText(list.get(position));

        // For a list of three, positions 0 and 1 show the divider and position 2 hides it.
        if (position < list.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the position captured at bind time, but the callback is given the
                // position the holder has when tapped.
                if (position<list.size()){
                    click.setOnItemClick(view, holder.getAdapterPosition());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private View line;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.popupwindow_list_name);
            // The inner class reads the adapter's height field. The height is therefore set once
            // per holder and kept when the holder is recycled for other rows.
            name.setHeight(height);
            line = view.findViewById(R.id.popupwindow_list_line);
        }
    }




}
