/*
 * Supplies one row per GuWenBean, showing the default head image and the adviser's name, and
 * recycles rows through a ViewHolder kept in the view's tag.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.bean.GuWenBean;

import java.util.List;

/**
 * Horizontal strip of advisers (avatar and name) for HorizontialListView; the activity handles
 * the item click.
 */
public class AdvisoryGroupAdapter extends BaseAdapter {

    /**
     * Any Context works here, because it is only used to get a LayoutInflater.
     */
    private Context context;
    private List<GuWenBean> list;

    public AdvisoryGroupAdapter(Context context, List<GuWenBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids move whenever the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. One is inflated and its holder is
        // attached so that later calls can reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_advisory_group_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions stay in range only while the list matches what getCount last reported to the
        // view.
        GuWenBean bean = list.get(position);
        // GuWenBean carries no photo, so every adviser shows the default head.
        holder.ivHead.setImageResource(R.mipmap.icon_head);
        holder.tvName.setText(bean.getName());
        return convertView;
    }

    class ViewHolder {
        public ImageView ivHead;
        public TextView tvName;

        public ViewHolder(View rootView) {
            this.ivHead = (ImageView) rootView.findViewById(R.id.adapter_advisory_group_iv_head);
            this.tvName = (TextView) rootView.findViewById(R.id.adapter_advisory_group_tv_name);
        }
    }
}
