/*
 * Renders a list of strings as text rows, each forced to the height passed to the constructor.
 * Every row except the last has a divider under it. Row taps are forwarded to the
 * RecyclerOnItemClick supplied at construction, using the holder's current adapter position. The
 * list is read directly, so it must not be null.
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

public class PullListAdapter extends RecyclerView.Adapter<PullListAdapter.ViewHolder> {

    private List<String> list;

    Context context;

    private RecyclerOnItemClick click;

    private PopupWindow mPopupWindow;

    private int COUNT = 4;

    private int height;

    public PullListAdapter(Context context, List<String> list, RecyclerOnItemClick click, int height) {

        this.context = context;
        this.list = list;
        this.click = click;
        this.height = height;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, then replaces the params with full
        // width and wrapped height. AutoUtils.auto then adapts the view's sizes through the
        // AutoLayout library.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_list_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.name.setText(list.get(position));
        // The height is reapplied on every bind, so recycled rows always carry the configured
        // height.
        holder.name.setHeight(height);

        // For three items the divider shows on positions 0 and 1 and is hidden on 2.
        if (position < list.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard checks the position captured at bind time, while the callback receives
                // the holder's live adapter position.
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
            line = view.findViewById(R.id.popupwindow_list_line);
        }
    }


}
