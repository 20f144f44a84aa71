/*
 * Lists incoming friend requests and lets the user accept or refuse each pending one. A row whose
 * del_status is "0" shows both buttons; del_status "1" hides them and shows a label whose fixed
 * text depends on add_status "1" or "0". A button tap records the row in mPosition and the chosen
 * status in mAddStaus, then POSTs them to Message/delAddFriend. The callback that reports back
 * applies that status to the recorded row, sets its del_status to "1" and redraws only that row.
 * It also sends a "NewsFragment" broadcast when the row's fid equals the fid given to the
 * constructor.
 */
package com.torvero.yiku.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.FriendBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsRequestAdapter extends RecyclerView.Adapter<FriendsRequestAdapter.ViewHolder>  implements NetWorkDataProcessingCallBack , NetWorkError{
    private Context context;
    private List<FriendBean >mFriendBeen;
    /**
     * Status of the request sent last: "1" to accept or "0" to refuse. The response handlers copy
     * it into the row.
     */
    private String mAddStaus;
    /**
     * Index of the row tapped last. Only one request is tracked at a time: a later tap overwrites
     * this field and mAddStaus before an earlier response is handled.
     */
    private int mPosition = 0;
    /**
     * Compared with the handled row's fid to decide whether the "NewsFragment" broadcast goes out.
     * It stays an empty string with the one-argument constructor.
     */
    private String mFid = "";
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView content;
        private TextView name;
        private Button agree;
        private Button refuse;
        private ImageView head;
        private TextView agreed;
        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_friends_request_tv_name);
            content = (TextView) view.findViewById(R.id.item_friends_request_tv_content);
            agreed = (TextView) view.findViewById(R.id.item_friends_request_tv_agreed);
            agree = (Button) view.findViewById(R.id.item_friends_request_btn_agree);
            refuse = (Button) view.findViewById(R.id.item_friends_request_btn_refuse);
            head = (ImageView) view.findViewById(R.id.item_friends_request_iv_head);

        }
    }

    public FriendsRequestAdapter(Context context) {
        this.context = context;
    }
    public FriendsRequestAdapter(Context context, List<FriendBean> mFriendBeen,String fid) {
        this.context = context;
        this.mFriendBeen = mFriendBeen;
        mFid = fid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.layout_friends_request_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both texts are built by appending fixed suffixes to the requester's name and message.
        holder.name.setText(mFriendBeen.get(position).getFreindname() + "请求加你为好友");
        holder.content.setText(mFriendBeen.get(position).getContent()+ ",请加我为好友");

        LoadImageView.showImage(context, mFriendBeen.get(position).getPhoto_url(), holder.head, R.mipmap.icon_head);
        // A del_status of "0" marks a pending request: the buttons show and the label hides.
        if(mFriendBeen.get(position).getDel_status().equals("0")){
            holder.agree.setVisibility(View.VISIBLE);
            holder.refuse.setVisibility(View.VISIBLE);
            holder.agreed.setVisibility(View.GONE);
        }
        // A handled request shows the label instead of the buttons. Its text is chosen by
        // add_status, where "1" is what the agree button sends and "0" what refuse sends.
        if("1".equals(mFriendBeen.get(position).getAdd_status()) && "1".equals(mFriendBeen.get(position).getDel_status())){
            holder.agree.setVisibility(View.GONE);
            holder.refuse.setVisibility(View.GONE);
            holder.agreed.setVisibility(View.VISIBLE);
            holder.agreed.setText("已同意");
        }
        if("0".equals(mFriendBeen.get(position).getAdd_status()) && "1".equals(mFriendBeen.get(position).getDel_status())){
            holder.agree.setVisibility(View.GONE);
            holder.refuse.setVisibility(View.GONE);
            holder.agreed.setVisibility(View.VISIBLE);
            holder.agreed.setText("已拒绝");
        }
        // The listener keeps this bind's position. mPosition is set before the request goes out so
        // that the response handler knows which row to update.
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPosition = position;
                delAddFriend(mFriendBeen.get(position).getId(),"1");
            }
        });
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPosition = position;
                delAddFriend(mFriendBeen.get(position).getId(),"0");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFriendBeen.size();
    }

    /**
     * Sends the request's id with add_status "1" for agree or "0" for refuse, and records the
     * status so the response can apply it to the row.
     */
    private void delAddFriend(String id,String status){
        FormEncodingBuilder builder  = new FormEncodingBuilder();
        builder.add("id", id);
        builder.add("add_status", status);
        mAddStaus = status;
        Internet.getInternetData(context, Internet.POST, "Message/delAddFriend", builder, this, this, true, false);
    }
    @Override
    public void netWork(String s, String s1, JSONObject jsonObject) {
        try {
            // Any other error text is shown as a toast and leaves the row unchanged. Only this one
            // fixed text falls through and is handled like a success: the row is updated exactly
            // as in processingData, but without a toast.
            if(!s1.equals("数据异常")){
                DialogUtils.showLongToast(context, s1);
                return;
            }
            if(mFriendBeen.get(mPosition).getFid().equals(mFid)){
                Intent intentSend = new Intent("NewsFragment");
                context.sendBroadcast(intentSend);
            }
            mFriendBeen.get(mPosition).setAdd_status(mAddStaus);
            mFriendBeen.get(mPosition).setDel_status("1");
            // notifyItemChanged rebinds only this row, which now takes a del_status "1" branch and
            // shows the label.
            notifyItemChanged(mPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processingData(JSONObject jsonObject, String s, boolean b) {
        try {
            // A missing "msg" key throws here, so the row update below is skipped entirely.
            String msg = jsonObject.getString("msg");
            DialogUtils.showLongToast(context,msg);
            // The broadcast goes out only when the handled row belongs to the fid this adapter was
            // created with.
            if(mFriendBeen.get(mPosition).getFid().equals(mFid)){
                Intent intentSend = new Intent("NewsFragment");
                context.sendBroadcast(intentSend);
            }
            mFriendBeen.get(mPosition).setAdd_status(mAddStaus);
            mFriendBeen.get(mPosition).setDel_status("1");
            notifyItemChanged(mPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
