/*
 * Shows a list of User entries as rows with a name and an optional letter header, and lets callers
 * replace or shrink the list with a full refresh. During binding, getSectionForPosition takes the
 * first character of a row's sort letters, and getPositionForSection scans from the top for the
 * first row whose uppercased first character matches. The header appears only on that first
 * matching row, so the list needs to be grouped by sort letter for each letter's header to sit
 * above its group.
 */
package com.torvero.yiku.adapter.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.friends.User;

import java.util.List;

public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListAdapter.ViewHolder> {
    private Context context;
    private List<User> data;

    public FriendsListAdapter(Context context, List<User> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Keeps the given list reference rather than copying its entries, then redraws every row.
     */
    public void updateListView(List<User> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Removes by equals on the held list, which must be modifiable; if no entry matches, the list
     * is unchanged but every row is still redrawn.
     */
    public void remove(User user) {
        data.remove(user);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_friends_list_layout, parent, false);
        v.setLayoutParams(new LinearLayout.LayoutParams(//设置RecyclerView中每个View的宽高
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is captured as final, so the toast shows the position this row had when it was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLongToast(context, position + "");
            }
        });
        // This visibility is only provisional: the section check below always sets the final
        // state.
        if (position > 0) {
            holder.charset.setVisibility(View.GONE);
        } else {
            holder.charset.setVisibility(View.VISIBLE);
        }
        User user = data.get(position);
        String name = user.getUserName();
        holder.name.setText(name);
        // For sort letters A, A, B: row 0 gets section 65 and the scan returns 0, so the A header
        // shows; row 1 also maps to 0 and hides it; row 2 gets 66, the scan returns 2, and B
        // shows.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.charset.setVisibility(View.VISIBLE);
            holder.charset.setText(user.getSortLetters());
        } else {
            holder.charset.setVisibility(View.GONE);
        }

        //设置背景
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white,
                R.color.gray_90);

    }

    //获取首字母
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter without changing case; an empty sort
        // string makes charAt throw.
        return data.get(position).getSortLetters().charAt(0);
    }

    //获取asc对应的index
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        // Compares the uppercased first character with section, so a section from a lowercase
        // letter never matches and -1 comes back, which hides that row's header.
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, though the other methods read data without this check.
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView name, charset;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_friends_list_iv_head);
            name = (TextView) view.findViewById(R.id.item_friends_list_tv_name);
            charset = (TextView) view.findViewById(R.id.item_friends_list_tv_charset);
        }
    }
}
