/*
 * Renders TitleBean items as single-text rows, recycles each row through a ViewHolder in its tag
 * and colours it from the bean's check flag on every bind. The caller sets the flags and then
 * notifies the adapter, and the adapter itself never changes them.
 */
package com.torvero.yiku.adapter.territiry;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.bean.territiry.TitleBean;

import java.util.List;

/**
 * Left-hand category list of the sector and territory pages; the checked row is shown in white
 * with the header colour, the others on gray.
 */
public class TitleAdapter extends BaseAdapter {
    private Context context;
    private List<TitleBean> list;

    public TitleAdapter(Context context, List<TitleBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no view to recycle, a row is inflated without being attached to the list, and its
        // holder is stored in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_title_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Nothing here limits how many beans are checked. Each checked bean is highlighted, and if
        // none is checked every row is gray.
        TitleBean bean = list.get(position);
        holder.tvName.setText(bean.getTitle());
        // Both branches set the text colour and the background, so a recycled row that was checked
        // loses its highlight when it shows an unchecked bean.
        if (bean.isCheck()) {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.header));
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.gray_20));
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f4));
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tvName;

        public ViewHolder(View rootView) {
            this.tvName = (TextView) rootView.findViewById(R.id.adapter_title_tv_name);
        }
    }
}
