/*
 * Lists groups by name in a RecyclerView and opens a group chat for the tapped row. Binding sets
 * the name and the pressed and normal background, then attaches a click listener that copies the
 * group's name and id into a User, which UIController.toGroupChatActivity receives as the chat
 * target.
 */
package com.torvero.yiku.adapter.im;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.GroupListBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {
    private Context context;
    private List<GroupListBean> list;

    public GroupListAdapter(Context context, List<GroupListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_group_list_layout, parent, false);
        v.setLayoutParams(new LinearLayout.LayoutParams(//设置RecyclerView中每个View的宽高
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AutoUtils.auto(v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // bean is final so the click listener reads the group this row was bound to.
        final GroupListBean bean = list.get(position);
        holder.name.setText(bean.getGroupname());
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white,
                R.color.gray_90);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A User carries the group name and id here, since that is the type the group chat
                // entry point accepts.
                User user=new User();
                user.setName(bean.getGroupname());
                user.setId(bean.getGroupid());
                UIController.toGroupChatActivity(context, user);
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must be non-null; unlike the friends adapter, there is no null check here.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            // The group row layout reuses the friends list name id, so item_group_list_layout must
            // define that id.
            name = (TextView) view.findViewById(R.id.item_friends_list_tv_name);
        }
    }
}
