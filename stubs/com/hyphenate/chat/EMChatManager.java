// Stand-in for Hyphenate (Easemob) chat SDK EMChatManager: conversations of the logged-in user kept in process; sending stores the message and succeeds.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Conversations by user, standing in for each user's local chat database. */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();

    EMChatManager() {
    }

    private Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> map = store.get(key);
        if (map == null) {
            map = new LinkedHashMap<>();
            store.put(key, map);
        }
        return map;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfAbsent) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfAbsent) {
            conversation = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /** Stores the message in the conversation with its receiver and reports success. */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), typeOf(message), true).appendMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
    }

    /**
     * Not called by the app: delivers an incoming message (see EMMessage.createReceiveMessage).
     * It is stored unread in the conversation of its sender (of its group for a group message),
     * then every message listener is told.
     */
    public void receiveMessage(EMMessage message) {
        String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        message.setUnread(true);
        getConversation(id, typeOf(message), true).appendMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        for (EMMessageListener listener : listeners) {
            List<EMMessage> messages = new ArrayList<>();
            messages.add(message);
            listener.onMessageReceived(messages);
        }
    }

    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public synchronized List<EMConversation> getConversationsByType(EMConversation.EMConversationType type) {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : conversations().values()) {
            if (conversation.getType() == type) {
                list.add(conversation);
            }
        }
        return list;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations().remove(id) != null;
    }
}
