/*
 * First reduces each list element, whether a User or a Map, to three strings (id, name and photo),
 * then fills the grid cell the same way for both kinds. The click listener is rebuilt on every
 * bind with that element's id, so a recycled holder opens the right profile. LoadImageView handles
 * image loading and UIController handles the profile screen.
 */
package com.torvero.yiku.adapter.im;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;

import java.util.List;
import java.util.Map;

/**
 * Group members in a grid: avatar and name. UIController.toLookGroupActivity passes User objects,
 * although LookGroupActivity declares a list of maps, so both element kinds are accepted (a map is
 * read by its "id", "name" and "photo_url" keys). A tap opens the member's profile.
 */
public class LookGroupAdapter extends RecyclerView.Adapter<LookGroupAdapter.ViewHolder> {

    private Context context;
    private List<?> list;

    public LookGroupAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_look_group_item, parent, false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = list.get(position);
        // Elements of any other type leave all three values null. The cell then gets an empty
        // name, the icon_head fallback passed to showImage, and a click that passes a null id.
        String id = null, name = null, photo = null;
        if (item instanceof User) {
            User user = (User) item;
            id = user.getId();
            name = user.getName();
            photo = user.getPhoto_url();
        } else if (item instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) item;
            // Map values need not be strings. For example, an Integer 12 under "id" becomes "12"
            // through toString, and a missing key stays null.
            id = valueOf(map.get("id"));
            name = valueOf(map.get("name"));
            photo = valueOf(map.get("photo_url"));
        }
        holder.name.setText(name == null ? "" : name);
        LoadImageView.showImage(context, photo, holder.head, R.mipmap.icon_head);
        // Copied into a final local so that the anonymous listener can capture it, since id is
        // reassigned above.
        final String userId = id;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toHePersonalInfoActivity(context, userId);
            }
        });
    }

    private static String valueOf(Object o) {
        return o == null ? null : o.toString();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells, so onBindViewHolder never reads from it.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView head;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.adapter_look_group_iv_head);
            name = (TextView) itemView.findViewById(R.id.adapter_look_group_tv_name);
        }
    }
}
