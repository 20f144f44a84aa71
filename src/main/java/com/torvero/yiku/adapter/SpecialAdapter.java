/*
 * Lists SpecialListBean entries as rows, each with a name and a loaded picture. Tapping a row
 * opens the special screen for that entry's id and name through UIController. Every bind also
 * applies a selector background from the white and gray_90 colours. The list passed in is used as
 * given and must not be null.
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
import com.torvero.yiku.bean.SpecialListBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.ViewHolder> {

    private List<SpecialListBean> msgList;

    private Context context;

    public SpecialAdapter(Context context, List<SpecialListBean> msgList) {
        this.msgList = msgList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, then given full width and wrapped height
        // before AutoUtils.auto adapts the sizes.
        View view = LayoutInflater.from(context).inflate(R.layout.item_special_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bean is captured as final so the click listener opens the entry that was bound to
        // this row.
        final SpecialListBean bean = msgList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIController.toSpecialActivity(context, bean.getId(), bean.getName());
            }
        });

        holder.name.setText(bean.getName());

        // icon_home_intro is passed to LoadImageView as the fallback image for this row.
        LoadImageView.showImage(context, bean.getPicture(),
                holder.imageView, R.mipmap.icon_home_intro);

        // The selector is applied on every bind, so recycled rows get it too.
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);

    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.item_special_img);
            name = (TextView) itemView.findViewById(R.id.item_special_title);

        }
    }

}
