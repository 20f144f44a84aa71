// Stand-in for Hyphenate (Easemob) chat SDK EMMessage: a chat message held in process; toString keeps the text the app parses.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Direct {SEND, RECEIVE}

    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    private static final AtomicLong SEQ = new AtomicLong();

    private final String msgId;
    private final long msgTime;
    private final Type type;
    private final Direct direct;
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private boolean unread;
    private EMCallBack callback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
        this.msgId = msgTime + "-" + SEQ.incrementAndGet();
    }

    private static EMMessage createSend(Type type, String to, EMMessageBody body) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        String user = EMClient.getInstance().getCurrentUser();
        message.from = user == null ? "" : user;
        message.to = to;
        message.body = body;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSend(Type.TXT, to, new EMTextMessageBody(content));
    }

    public static EMMessage createImageSendMessage(String path, boolean sendOriginal, String to) {
        return createSend(Type.IMAGE, to, new EMImageMessageBody(path));
    }

    public static EMMessage createVoiceSendMessage(String path, int seconds, String to) {
        return createSend(Type.VOICE, to, new EMVoiceMessageBody(path, seconds));
    }

    /** The copy of a sent message that its addressee receives, unread. */
    EMMessage received() {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.from = from;
        message.to = to;
        message.chatType = chatType;
        message.body = body;
        message.unread = true;
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    /** The peer: the receiver of a sent message, the sender of a received one. */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isUnread() {
        return unread;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** As in the SDK, the callback hears only the results that come after it is attached. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    /** Reports a finished send to the callback attached by then. */
    void sent() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Ends with the body text: ",localurl:X,remoteurl:Y,thumbnial:Z" or ",localurl:X,remoteurl:Y,length:N". */
    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body;
    }
}
