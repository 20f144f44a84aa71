/*
 * Binds a list of LableBean labels to list rows that show the label name and, when showAttention
 * is set, a follow-state button. getView reuses rows through a ViewHolder kept in the view's tag
 * and rebinds text, background and click listener on every call. A tap on the button passes the
 * label's id to the MyCallback last given to setMyCallback. The adapter never changes the list or
 * a label's follow state itself, so a row's button changes only when the beans change and the list
 * is redrawn.
 */
package com.torvero.yiku.adapter.territiry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.bean.LableBean;

import java.util.List;

/**
 * Keeps the caller's list by reference, so getCount and getView see changes to it at the next
 * redraw; the list must not be null.
 */
public class ContentAdapter extends BaseAdapter {
    private Context context;
    private List<LableBean> list;
    /**
     * Fixed at construction, so the button is shown on every row or on none.
     */
    private boolean showAttention;

    public ContentAdapter(Context context, List<LableBean> list, boolean showAttention) {
        this.context = context;
        this.list = list;
        this.showAttention = showAttention;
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
        // Ids are positions, so an item's id shifts when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // holder is stored in the tag that later calls read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_att_lable_content, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture the bean of this position, not whatever row
        // the view shows later.
        final LableBean info = list.get(position);
        holder.tvName.setText(info.getName());
        if (showAttention) {
            holder.tvState.setVisibility(View.VISIBLE);
            //0判断用户是否关注了此标签 0为关注 其他为未关注
            if ("0".equals(info.getMy())) {//关注
                holder.tvState.setText("已关注");
                holder.tvState.setBackgroundResource(R.drawable.btn_att);
                // A new listener is set on every bind because a reused row would otherwise keep
                // the previous row's listener and send the wrong label id.
                holder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消关注
                        if (callback != null) {
                            // The callback field is read when the tap happens, so a callback set
                            // after binding still gets taps; with none set, taps do nothing.
                            callback.cancelAtt(info.getId());
                        }
                    }
                });
            } else {//未关注
                holder.tvState.setText("关　注");
                holder.tvState.setBackgroundResource(R.drawable.btn_att_cancel);
                holder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加关注
                        if (callback != null) {
                            callback.addAtt(info.getId());
                        }
                    }
                });
            }
        } else {
            holder.tvState.setVisibility(View.GONE);
            // Clearing the listener keeps a hidden button from holding a bean of some earlier row.
            holder.tvState.setOnClickListener(null);
        }
        return convertView;
    }

    class ViewHolder {
        public View rootView;
        public TextView tvName;
        public TextView tvState;
        public RelativeLayout llAll;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvState = (TextView) rootView.findViewById(R.id.tv_state);
            this.llAll = (RelativeLayout) rootView.findViewById(R.id.ll_all);
        }
    }

    /**
     * The adapter only reports the tapped label's id; the implementer does the follow or unfollow
     * work and refreshes the data.
     */
    public interface MyCallback {//关注接口
        //添加关注
        void addAtt(String id);

        //取消关注
        void cancelAtt(String id);
    }

    /**
     * Holds at most one listener; each setMyCallback call replaces the previous one.
     */
    private ContentAdapter.MyCallback callback;

    public void setMyCallback(ContentAdapter.MyCallback callback) {
        this.callback = callback;
    }
}
