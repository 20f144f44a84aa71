/*
 * Binds a list of RegionInfo items to the rows of one picker column and reuses each row view
 * through a ViewHolder kept in its tag. Every bind reads the item's name and check flag again and
 * sets both the text colour and the background, so a recycled row never keeps the look of the item
 * it showed before. The adapter only reads the check flags, so whoever changes them must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.torvero.yiku.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.commonUtil.iosselect.RegionInfo;

import java.util.ArrayList;

/**
 * One column of the address picker: column 0 provinces, 1 cities, 2 districts. The checked row is
 * highlighted; the province column sits on a gray background with the checked row in white.
 */
public class AddressAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<RegionInfo> list;
    /**
     * Picks the background scheme in getView. Columns 0 and 1 tie the background to the check
     * flag, and any other value, not only 2, gives a plain white row.
     */
    private int column;

    public AddressAdapter(Activity context, ArrayList<RegionInfo> list, int column) {
        this.context = context;
        this.list = list;
        this.column = column;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_address_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RegionInfo info = list.get(position);
        holder.tvName.setText(info.getName());
        boolean check = info.isCheck();
        // In every column the text colour marks the checked row: header when checked, gray_20
        // otherwise.
        holder.tvName.setTextColor(ContextCompat.getColor(context, check ? R.color.header : R.color.gray_20));
        if (column == 0) {//省
            convertView.setBackgroundColor(ContextCompat.getColor(context, check ? R.color.white : R.color.gray_f4));
        } else if (column == 1) {//市
            // The city column reverses the province scheme: the checked row turns gray_f4 and the
            // others stay white.
            convertView.setBackgroundColor(ContextCompat.getColor(context, check ? R.color.gray_f4 : R.color.white));
        } else {//区
            // Here the background ignores the check flag, so only the text colour shows the
            // selection.
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tvName;

        public ViewHolder(View rootView) {
            this.tvName = (TextView) rootView.findViewById(R.id.adapter_address_tv_name);
        }
    }
}
