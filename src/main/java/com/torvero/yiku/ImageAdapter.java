/*
 * Binds each picture URL in the list to a row's ImageView through LoadImageView.showImage, passing
 * icon_home_intro along, and makes a tap open the image pager. The adapter keeps the caller's list
 * reference and reads it again when a picture is tapped, so the pager gets the list's contents at
 * tap time.
 */
package com.torvero.yiku;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

/**
 * Vertical list of an article's pictures (URLs). Tapping one opens the image pager at that
 * picture, with all pictures of the list.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private Context context;
    private List<String> list;

    public ImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_image_item, parent, false);
        // Replaces the inflated params so each row spans the list's width and wraps its height;
        // AutoUtils.auto then adapts the view's sizes to the screen.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LoadImageView.showImage(context, list.get(position), holder.image, R.mipmap.icon_home_intro);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the one bound, since rows can move
                // after binding; NO_POSITION means the holder is no longer tied to a data item, so
                // the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Passes the whole list as an array plus the tapped index, e.g. a tap on the third
                // of five pictures opens the pager at index 2.
                UIController.toImagePagerActivity(context, position, list.toArray(new String[list.size()]));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never called on it.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.adapter_image_iv);
        }
    }
}
