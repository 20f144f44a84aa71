/*
 * Shows picked images in a list, with one extra add tile after them. Each list entry is either a
 * path string or a Bitmap. onBindViewHolder draws an image or the add icon and sizes every tile as
 * a square. getItemCount adds the extra slot and drops it once nine images are present. Only a tap
 * on the add tile is reported, through addPicterClickListen. The owner keeps the list and must
 * refresh the adapter after changing it.
 */
package com.torvero.yiku.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.autolayout.AutoFrameLayout;
import com.torvero.yiku.R;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.player.util.DensityUtil;

import java.util.List;

public class ProjectPhotoAdapter extends RecyclerView.Adapter<ProjectPhotoAdapter.ViewHolder> {

    private       List<Object>    list;        // 图片路径
    private final int      IMAGE_CODE = 103;
    private int mPosition = 0;

    private final int COUNT = 9;// 当前允许多少张图片

    private Context context;

    private ProgressDialog mProgressDialog;

    private addPicterClickListen clickListen;

    public ProjectPhotoAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;

    }

    public addPicterClickListen getClickListen() {
        return clickListen;
    }

    public void setClickListen(addPicterClickListen clickListen) {
        this.clickListen = clickListen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent keeps the layout params that the image gets from its own
        // parent inside the layout, which onBindViewHolder later casts.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (null != list) {
            // The slot at index list.size() is the add tile. For a 3-image list, position 3 shows
            // the add icon, as does position 0 of an empty list.
            if (list.size() > 0 && position != list.size()) {
                Object object = list.get(position);
                if (object instanceof String) {
                    RequestOptions options = new RequestOptions().
                            centerCrop().
                            placeholder(R.mipmap.icon_background).
                            diskCacheStrategy(DiskCacheStrategy.ALL);

                    // Strings containing "&&" have every "&&" removed and are loaded through Glide
                    // with centre crop, a placeholder and full disk caching. All other strings go
                    // through LoadImageView.
                    if (object.toString().contains("&&")) {

                        String url = object.toString().replace("&&", "");
                        Glide.with(context).load(url).apply(options)
                                .into(holder.image);
                    } else {
                        LoadImageView.showImage(context, object.toString(), holder.image, R.mipmap.icon_background);
                    }

                } else if (object instanceof Bitmap) {
                    holder.image.setImageBitmap((Bitmap) object);
                }

            } else {
                holder.image.setImageResource(R.mipmap.add_topic_photo);

            }

        } else {
            holder.image.setImageResource(R.mipmap.add_topic_photo);
        }

        // The tile side is a quarter of the screen width minus 121 px. On a 1080 px wide screen,
        // (1080 - 121) * 0.25 = 239.75, which is truncated to 239, and the height copies it to
        // make a square.
        int item_width = (int) (DensityUtil.getWidthInPx(context) - 121);

        // The cast needs the image's parent in item_image_layout to be an AutoFrameLayout, or it
        // throws ClassCastException.
        AutoFrameLayout.LayoutParams layoutParams = (AutoFrameLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.width = (int) (item_width * 0.25f);
        layoutParams.height = layoutParams.width;

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();

                // The position is read at tap time, so inserts and removals made since binding are
                // reflected. A tap on an image tile matches neither branch and does nothing.
                if (list == null) {
                    // 加号点击事件
                    if (clickListen != null) {
                        clickListen.addPicterClick(0);
                    }
                } else if (list != null && holder.getAdapterPosition() == list.size()) {
                    // 加号点击事件
                    if (clickListen != null) {
                        clickListen.addPicterClick(list.size());
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // 多出的一项为添加按钮，最多显示9项
        int count = (null != list) ? list.size() + 1 : 1;
        // With nine images the count would be 10 and is cut to 9, so the add tile disappears. With
        // 4 images the result is 5.
        return count != 10 ? count : 9;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView delete;// 关闭图标

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image_iv_photo);
            delete = (ImageView) view.findViewById(R.id.item_image_iv_delete);
        }
    }

    public List<Object> getList() {
        return list;
    }

    /**
     * Only swaps the reference, so call notifyDataSetChanged afterwards to redraw the tiles.
     */
    public void setList(List<Object> list) {
        this.list = list;
    }

    /**
     * Receives the index where a new picture would go: list.size(), or 0 when there is no list.
     */
    public interface addPicterClickListen {

        void addPicterClick(int position);

    }
}
