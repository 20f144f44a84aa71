/*
 * A swipe-row list adapter for saved drafts, built on BaseSwipeAdapter: generateView inflates a
 * row and wires its swipe menu to delete the draft, and fillValues binds the title, the formatted
 * time and, in delete mode, a selection icon. fillValues stores each row's position in the menu's
 * tag; a menu tap reads it into mPosition and posts the delete, and the success callback removes
 * that index from the list and refreshes. isDelete is a flag the caller sets to switch the
 * selection icons on or off.
 */
package com.torvero.yiku.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.DraftsBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.delete.BaseSwipeAdapter;
import com.torvero.yiku.customview.delete.SimpleSwipeListener;
import com.torvero.yiku.customview.delete.SwipeLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.List;

import org.json.JSONObject;

public class MyDraftsAdapter extends BaseSwipeAdapter implements NetWorkDataProcessingCallBack, NetWorkError {
    private Context context;
    private List<DraftsBean> list;

    /**
     * Changes only appear once rows are rebound, since setDelete does not call
     * notifyDataSetChanged.
     */
    private boolean isDelete = false;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public MyDraftsAdapter(Context context, List<DraftsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the DraftsBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, so the row layout must define R.id.swipe.
        return R.id.swipe;
    }


    @Override
    public View generateView(final int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_swipe_drafts_layout, parent, false);
        // The final position parameter is not used by the menu click; a row view can be reused at
        // another position, so the tag is read instead.
        final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout swipeLayout) {

            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });
        LinearLayout menu = (LinearLayout) view.findViewById(R.id.ll_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = (Integer) v.getTag();
                // The row's current position is read from the tag set in fillValues.
                delete(list.get(mPosition).getId());
                // The swipe closes right after the request is sent, before the server answers.
                swipeLayout.close();
            }
        });
        return view;
    }

    /**
     * Posts the draft id and the stored current_user_id to Userinfo/deleteDraftContent, with this
     * adapter handling both success and error.
     */
    private void delete(String id) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("id", id);
        builder.add("user_id", CommonFunction.getLoginInfo(context, "current_user_id"));
        Internet.getInternetData(context, Internet.POST, "Userinfo/deleteDraftContent", builder, this, this, true, false);
    }

    @Override
    public void netWork(String error_code, String message, JSONObject error_result) {
        DialogUtils.showLongToast(context, message);
    }
    /**
     * Shared between the menu click and processingData; if a second delete starts before the first
     * reply, both replies remove the later index.
     */
    private int mPosition;
    @Override
    public void processingData(JSONObject object, String url, boolean isRefresh) {
        // Only the delete endpoint is handled; removing by index shifts later drafts up by one
        // before the refresh.
        switch (url) {
            case "Userinfo/deleteDraftContent":
                list.remove(mPosition);
                notifyDataSetChanged();
                DialogUtils.showLongToast(context, "删除成功");
                break;

        }
    }

    @Override
    public void fillValues(int position, View convertView) {
        // A new ViewHolder is built on every bind, so its three lookups run each time a row is
        // filled.
        final DraftsBean bean = list.get(position);
        ViewHolder holder = new ViewHolder(convertView);
        // Refreshed on every bind, so after a removal the tags follow the shifted positions.
        convertView.findViewById(R.id.ll_menu).setTag(position);
        // In delete mode each row shows sc_xz when its bean is selected and sc_wxz when it is not;
        // outside delete mode the icon is hidden.
        if (isDelete) {
            holder.sc.setVisibility(View.VISIBLE);
            if (bean.isSelected()) {
                holder.sc.setImageResource(R.mipmap.sc_xz);
            } else {
                holder.sc.setImageResource(R.mipmap.sc_wxz);
            }
        } else {
            holder.sc.setVisibility(View.GONE);
        }
        holder.title.setText(bean.getTitle());
        // The pattern shows hours then minutes.
        holder.time.setText(CommonFunction.getTime(bean.getCreate_time(), "yyyy.MM.dd HH:mm"));
    }

    /**
     * Opens the matching editor with the draft id and "1" when cname is "话题", "征集提案" or "投票"; any
     * other value opens nothing.
     */
    private void jump(DraftsBean bean) {
        if (bean.getCname().equals("话题")) {
            UIController.toPublishTopicActivity(context, bean.getId(), "1");
        }
        if (bean.getCname().equals("征集提案")) {
            UIController.toCollectProposalActivity(context, bean.getId(), "1");
        }
        if (bean.getCname().equals("投票")) {
            UIController.toCallVoteActivity(context, bean.getId(), "1");
        }
    }

    /**
     * A plain holder, not a RecyclerView one; it only groups the lookups done in fillValues.
     */
    class ViewHolder {
        private TextView title, time;
        private ImageView sc;

        public ViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.item_drafts_tv_title);
            time = (TextView) itemView.findViewById(R.id.item_drafts_tv_time);
            sc = (ImageView) itemView.findViewById(R.id.sc);
        }
    }
}
