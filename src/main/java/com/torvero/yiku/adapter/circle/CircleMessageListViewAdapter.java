/*
 * Feeds a ListView with a fixed hundred rows of the message item layout, none of them backed by
 * data. getView reuses a recycled row's ViewHolder through the view tag. A tap on the first row
 * opens the verification-info screen, and a tap on any other row opens the friend-request screen.
 */
package com.torvero.yiku.adapter.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.activity.circle.FriendRequestActivity;
import com.torvero.yiku.activity.circle.VerificationInfoActivity;
import com.torvero.yiku.commonUtil.controller.UIController;

public class CircleMessageListViewAdapter extends BaseAdapter{

    private Context context;

    public CircleMessageListViewAdapter(Context context){
        this.context=context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when the ListView offers none to recycle; the holder is
        // stored as its tag so later calls fetch it instead of looking up the views again.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_message_layout,null);
            holder= new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // The listener is replaced on every call because a recycled view may now stand at a
        // different position; the captured final position picks the target screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 0){
                    UIController.toOtherActivity(context, VerificationInfoActivity.class);
                }else{
                    UIController.toOtherActivity(context, FriendRequestActivity.class);
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        // The count is a constant 100, so the list always shows a hundred rows.
        return 100;
    }

    @Override
    public Object getItem(int i) {
        // Rows have no backing object, so getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder{
        private TextView name;
        private TextView content;

        public ViewHolder(View view){
            name = (TextView) view.findViewById(R.id.item_viewpager_tv_content);
            content = (TextView) view.findViewById(R.id.item_viewpager_tv_name);
        }
    }
}
