/*
 * Renders a fixed three rows of item_politics_correlation_layout in a RecyclerView, without any
 * data list. Binding only makes each row open ChatActivity on tap and applies the white and
 * gray_90 selector colours. The image and text views that the holder finds are not written to
 * here, so the rows show whatever the layout itself holds.
 */
package com.torvero.yiku.adapter;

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
import com.torvero.yiku.activity.IM.ChatActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.controller.UIController;

public class PoliticsCorrelationAdapter extends RecyclerView.Adapter<PoliticsCorrelationAdapter.ViewHolder> {

    private Context context;

    public PoliticsCorrelationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_politics_correlation_layout, parent, false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full-width rows that wrap their
        // content's height.
        inflate.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        AutoUtils.auto(inflate);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row opens the same screen, whatever its position.
                UIController.toOtherActivity(context, ChatActivity.class);
            }
        });
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        // The count is constant and depends on no data, so position is never used to pick content.
        return 3;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView name, content, time, type;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_col_img);

            name = (TextView) itemView.findViewById(R.id.item_col_name);
            content = (TextView) itemView.findViewById(R.id.item_col_content);
            time = (TextView) itemView.findViewById(R.id.item_col_time);
            type = (TextView) itemView.findViewById(R.id.item_col_type);
        }
    }
}
