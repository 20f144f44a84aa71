/*
 * Feeds a swipeable message list in which the first two rows are fixed notice entries and every
 * later row is one chat conversation. generateView inflates a row and wires its delete menu, whose
 * click deletes that conversation through the Hyphenate chat manager, drops it from the list and
 * refreshes; fillValues fills a row from its position. Rows 0 and 1 take their unread count, text
 * and time from the notice bean given to setNoticeBean and open notice screens, while later rows
 * read the EMConversation and User of their ChatMessageBean. Because getCount is the list size and
 * fillValues reads list entries even for rows 0 and 1, the list needs entries at those two
 * indices.
 */
package com.torvero.yiku.adapter.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.IM.MyMessageNotificationActivity;
import com.torvero.yiku.activity.circle.NotificationsActivity;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.bean.AllNoticeBean;
import com.torvero.yiku.bean.ChatMessageBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.customview.delete.BaseSwipeAdapter;
import com.torvero.yiku.customview.delete.SimpleSwipeListener;
import com.torvero.yiku.customview.delete.SwipeLayout;
import com.torvero.yiku.customview.huanxi.widget.emojicon.utils.EaseCommonUtils;
import com.torvero.yiku.customview.huanxi.widget.emojicon.utils.EaseSmileUtils;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class MessageAdapter extends BaseSwipeAdapter {
    private Context context;
    private List<ChatMessageBean> list;
    /**
     * Backs rows 0 and 1; while it is null those rows show no count, text or time.
     */
    private AllNoticeBean noticeBean;

    public AllNoticeBean getNoticeBean() {
        return noticeBean;
    }

    /**
     * Does not refresh the list, so new counts only appear after the caller triggers a redraw.
     */
    public void setNoticeBean(AllNoticeBean noticeBean) {
        this.noticeBean = noticeBean;
    }

    public MessageAdapter(Context context, List<ChatMessageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a row is removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id inside item_swipe_message_layout.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View vi = LayoutInflater.from(context).inflate(R.layout.item_swipe_message_layout, parent, false);
        final SwipeLayout swipeLayout = (SwipeLayout) vi.findViewById(getSwipeLayoutResourceId(position));
        // Listeners are set on every view, since views are reused across rows; fillValues decides
        // per row whether swiping is on.
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });
        //双击
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {

            }
        });

        ((LinearLayout) vi.findViewById(R.id.ll_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one stored on the menu when the row was last filled.
                int pos = (Integer) v.getTag();
                // The conversation id is the stored User's id, and true also deletes its messages;
                // the list entry is removed only afterwards, because the lookup still needs it.
                EMClient.getInstance().chatManager().deleteConversation(list.get(pos).getUser().getId(), true);
                list.remove(pos);
                swipeLayout.close();
                notifyDataSetChanged();
            }
        });
        return vi;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Each fill rescales the view and builds a new ViewHolder instead of caching one on the
        // view, so the lookups are repeated on every fill.
        AutoUtils.auto(convertView);
        ViewHolder holder = new ViewHolder(convertView);
        ((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position))).setSwipeEnabled(position > 1);
        // The current position is stored on the menu so that the click handler, created once in
        // generateView, deletes the row this view now shows; swipe is enabled only above position
        // 1, so the two fixed rows cannot be deleted.
        convertView.findViewById(R.id.ll_menu).setTag(position);
        final ChatMessageBean bean = list.get(position);
        final EMConversation emConversation = bean.getEmConversation();
        final User user = bean.getUser();

        // The badge is hidden on every fill, and only the one matched user id below shows it
        // again, so a reused view does not carry it over to another row.
        holder.type.setVisibility(View.GONE);
        // Row 0 uses the Xt part of the notice bean and row 1 the Xx part; both branches follow
        // the same steps.
        if (position == 0) {
            holder.imageView.setImageResource(R.mipmap.message_system);
            holder.name.setText("系统消息");
            // The color is set explicitly because views are refilled across rows and chat rows may
            // switch it to R.color.header.
            holder.name.setTextColor(context.getResources().getColor(R.color.home_black_text));
            // When noticeBean exists but its part is null, the count, text and time keep whatever
            // this view showed before.
            if (noticeBean != null) {
                if (noticeBean.getXt() != null) {
                    if (noticeBean.getXt().getNo_read_count() > 0) {
                        holder.count.setVisibility(View.VISIBLE);
                        holder.count.setText("" + noticeBean.getXt().getNo_read_count());
                    } else {
                        holder.count.setVisibility(View.GONE);
                    }
                    if (!ValidationUtils.isEmpty(noticeBean.getXt().getContent())) {
                        holder.content.setText(noticeBean.getXt().getContent());
                    } else {
                        holder.content.setText("");
                    }
                    if (!ValidationUtils.isEmpty(noticeBean.getXt().getTime())) {
                        // Notice times use the same yyyy.MM.dd HH:mm pattern as chat rows.
                        String time = CommonFunction.getTime(noticeBean.getXt().getTime(), "yyyy.MM.dd HH:mm");
                        holder.time.setText(time);
                    } else {
                        holder.time.setText("");
                    }
                }
            } else {
                holder.count.setVisibility(View.GONE);
                holder.content.setText("");
                holder.time.setText("");
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIController.toOtherActivity(context, NotificationsActivity.class);
                }
            });
        } else if (position == 1) {
            holder.imageView.setImageResource(R.mipmap.message_notice);
            holder.name.setText("消息通知");
            holder.name.setTextColor(context.getResources().getColor(R.color.home_black_text));
            if (noticeBean != null) {
                if (noticeBean.getXx() != null) {
                    if (noticeBean.getXx().getNo_read_count() > 0) {
                        holder.count.setVisibility(View.VISIBLE);
                        holder.count.setText("" + noticeBean.getXx().getNo_read_count());
                    } else {
                        holder.count.setVisibility(View.GONE);
                    }
                    if (!ValidationUtils.isEmpty(noticeBean.getXx().getContent())) {
                        holder.content.setText(noticeBean.getXx().getContent());
                    } else {
                        holder.content.setText("");
                    }
                    if (!ValidationUtils.isEmpty(noticeBean.getXx().getTime())) {
                        String time = CommonFunction.getTime(noticeBean.getXx().getTime(), "yyyy.MM.dd HH:mm");
                        holder.time.setText(time);
                    } else {
                        holder.time.setText("");
                    }
                }
            } else {
                holder.count.setVisibility(View.GONE);
                holder.content.setText("");
                holder.time.setText("");
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIController.toOtherActivity(context, MyMessageNotificationActivity.class);
                }
            });
        } else {
            // Single chats open the chat screen with the user and 1; any other conversation type
            // opens group chat with the same User.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emConversation.getType() == EMConversation.EMConversationType.Chat) {
                        UIController.toChatActivity(context, user, 1);
                    } else {
                        UIController.toGroupChatActivity(context, user);
                    }
                }
            });

            holder.content.setEmojiconSize(YikuApplication.getTextSize(context, 30));
            holder.name.setText(user.getName());

            //未读消息
            int unount = emConversation.getUnreadMsgCount();
            // A count of zero or less hides the badge; its text is set either way.
            if (unount <= 0) {
                holder.count.setVisibility(View.GONE);
            } else {
                holder.count.setVisibility(View.VISIBLE);
            }
            holder.count.setText(unount + "");

            //消息内容和时间
            String content = "";
            String time = "";
            // Only text, image and voice messages set content here, so other types keep the empty
            // string; with no last message, both content and time stay empty.
            if (emConversation.getLastMessage() != null) {
                if (emConversation.getLastMessage().getType() == EMMessage.Type.TXT) {
                    EMTextMessageBody body = (EMTextMessageBody) emConversation.getLastMessage().getBody();
                    content = body.getMessage();
                } else if (emConversation.getLastMessage().getType() == EMMessage.Type.IMAGE) {
                    content = "[图片]";
                } else if (emConversation.getLastMessage().getType() == EMMessage.Type.VOICE) {
                    content = "[语音]";
                }
                // getMsgTime is in milliseconds and is divided by 1000, so getTime receives
                // seconds; for example, 1500000000000 becomes 1500000000.
                time = CommonFunction.getTime(emConversation.getLastMessage().getMsgTime() / 1000, "yyyy.MM.dd HH:mm");
            }
            // This plain text remains only if the emoji conversion below throws; otherwise it is
            // replaced by the message digest rendered with emoji spans.
            holder.content.setText(content);
            try {
                holder.content.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(emConversation.getLastMessage(), context)),
                        TextView.BufferType.NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.time.setText(time);
            //消息聊天对象的图像
            if (emConversation.getType() == EMConversation.EMConversationType.GroupChat) {
                // Group chats get the fixed group icon, one user id gets a fixed avatar and a
                // visible badge, and every other user's photo URL is loaded, with the default head
                // icon as a fallback.
                holder.imageView.setImageResource(R.mipmap.icon_group);
            } else if ("2383".equals(user.getId())) {
                holder.imageView.setImageResource(R.mipmap.icon_zhengyige);
                holder.type.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.home_black_text));
            } else {
                LoadImageView.showImage(context,
                        user.getPhoto_url(), holder.imageView, R.mipmap.icon_head);
                holder.name.setTextColor(context.getResources().getColor(R.color.header));
                holder.type.setVisibility(View.GONE);
            }
        }

        //设置点击背景色
        CommonFunction.setSelectorColor(context, convertView, R.color.white,
                R.color.gray_90);

    }

    /**
     * Holds the row's head image, badge, name, time, count and emoji-capable content views; it is
     * built on each fill rather than stored on the view.
     */
    class ViewHolder {
        private ImageView imageView, weiyuan, type;
        private TextView name, time, count;
        private EmojiconTextView content;

        public ViewHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.item_message_iv_head);
            weiyuan = (ImageView) v.findViewById(R.id.weiyuan);
            type = (ImageView) v.findViewById(R.id.type);
            name = (TextView) v.findViewById(R.id.item_message_tv_name);
            content = (EmojiconTextView) v.findViewById(R.id.item_message_tv_content);
            time = (TextView) v.findViewById(R.id.item_message_tv_time);
            count = (TextView) v.findViewById(R.id.item_message_tv_count);
        }
    }
}
