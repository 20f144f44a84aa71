/*
 * Shows a list of User objects as message rows, one per user, writing each user's name with an "@"
 * prefix into the row's name view. Rows use the shared viewpager message layout and the same white
 * and gray_90 selector helper as the other adapters.
 */
package com.torvero.yiku.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.friends.User;

import java.util.List;

public class CircleMessageAdapter extends RecyclerView.Adapter<CircleMessageAdapter.ViewHolder>{
    private Context context;
    private List<User> list;
    public CircleMessageAdapter(Context cs,List<User> list){
        this.context=cs;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_message_layout,parent,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // For example, a user whose getName() returns "abc" is shown as "@abc"; a null name yields
        // "@null" through string concatenation.
        holder.name.setText("@" + list.get(position).getName());
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        // list.size() is called without a null check, so the constructor must receive a non-null
        // list.
        return list.size();
    }

    /** 圈子 */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView content;
        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.item_viewpager_tv_content);
            name = (TextView) itemView.findViewById(R.id.item_viewpager_tv_name);
        }
    }

}
