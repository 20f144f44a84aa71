/*
 * Shows one row per chat conversation from a list of ChatMessageBean, each pairing a Hyphenate
 * EMConversation with the User on the other side. onBindViewHolder reads the unread count and last
 * message from the conversation and fills name, preview, time and avatar. It also makes the row
 * open a one-to-one or a group chat, depending on the conversation type. Both the conversation and
 * the user of each bean are dereferenced without checks, so neither may be null.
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

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ChatMessageBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.customview.huanxi.widget.emojicon.utils.EaseCommonUtils;
import com.torvero.yiku.customview.huanxi.widget.emojicon.utils.EaseSmileUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context context;
    private List<ChatMessageBean> list;

    public MessageAdapter(Context context, List<ChatMessageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_message_layout,parent,false);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        AutoUtils.auto(inflate);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ChatMessageBean bean = list.get(position);
        final  EMConversation emConversation = bean.getEmConversation();
        final User user = bean.getUser();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any conversation type other than Chat, including GroupChat, opens the group chat
                // screen.
                if (emConversation.getType()== EMConversation.EMConversationType.Chat){
                    UIController.toChatActivity(context,user,1);
                }else {
                    UIController.toGroupChatActivity(context,user);
                }
            }
        });
        holder.name.setText(user.getName());
        int count = emConversation.getUnreadMsgCount();
        // The badge hides for a zero or negative count; its text is written in both cases.
        if (count<=0){
            holder.count.setVisibility(View.GONE);
        }else {
            holder.count.setVisibility(View.VISIBLE);
        }
        holder.count.setText(count+"");
        String content = "";
        String time = "";
        // With no last message, the preview and time stay empty strings. A message type other than
        // text, image or voice also leaves the preview empty at this step.
        if (emConversation.getLastMessage()!=null){
            if (emConversation.getLastMessage().getType()== EMMessage.Type.TXT){
                content = ((EMTextMessageBody)emConversation.getLastMessage().getBody()).getMessage();
            }else if (emConversation.getLastMessage().getType()== EMMessage.Type.IMAGE){
                content = "[图片]";
            }else if (emConversation.getLastMessage().getType()== EMMessage.Type.VOICE){
                content = "[语音]";
            }
            // The message time is divided by 1000 before formatting; integer division drops the
            // remainder, so 12345 becomes 12.
            time = CommonFunction.getTime(emConversation.getLastMessage().getMsgTime()/1000,"yyyy.MM.dd HH:mm");
        }
        holder.content.setText(content);
        // This replaces the preview set just above with the Ease digest of the last message, with
        // emoji rendered. If that call throws, the exception is printed and the simpler preview
        // from the branch above stays on screen.
        try {
            holder.content.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(emConversation.getLastMessage(), (context))), TextView.BufferType.NORMAL);
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.time.setText(time);
        // Group conversations always get the fixed group icon. For one-to-one chats, the user
        // whose id is the string "2383" gets a fixed drawable, and every other user's photo URL is
        // loaded with icon_head as the placeholder.
        if (emConversation.getType()== EMConversation.EMConversationType.GroupChat){
            holder.imageView.setImageResource(R.mipmap.icon_group);
        }else {
            if ("2383".equals(user.getId())){
                holder.imageView.setImageResource(R.mipmap.icon_zhengyige);
            }else {
                LoadImageView.showImage(context,user.getPhoto_url(),holder.imageView,R.mipmap.icon_head);
            }
        }
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private TextView name,content,time,count;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.item_message_iv_head);

            name = (TextView) itemView.findViewById(R.id.item_message_tv_name);
            content = (TextView) itemView.findViewById(R.id.item_message_tv_content);
            time = (TextView) itemView.findViewById(R.id.item_message_tv_time);
            count = (TextView) itemView.findViewById(R.id.item_message_tv_count);
        }
    }
}
