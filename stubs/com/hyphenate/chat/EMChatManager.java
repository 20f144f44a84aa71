// Stand-in for Hyphenate (Easemob) chat SDK EMChatManager: each user's conversations kept in process; sending stores the message and succeeds, a one-to-one message reaches its addressee, and a group message reaches every other user's conversation for that group (the app shows a user only the groups its server lists for them).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** Conversations by user, standing in for each user's local chat database. */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();

    /** Each group's messages as sent, standing in for the chat service's copy of the group. */
    private final Map<String, List<EMMessage>> groups = new HashMap<>();

    /** How many of each group's messages (group id → count) each user's store has been given. */
    private final Map<String, Map<String, Integer>> delivered = new HashMap<>();

    EMChatManager() {
    }

    /**
     * The current user's conversations, first given, received and unread, what others sent to a
     * group since the user's store was last read; the user's own messages are there already.
     */
    private Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> map = conversations(key);
        Map<String, Integer> given = delivered.get(key);
        if (given == null) {
            given = new HashMap<>();
            delivered.put(key, given);
        }
        for (Map.Entry<String, List<EMMessage>> group : groups.entrySet()) {
            List<EMMessage> sent = group.getValue();
            Integer seen = given.get(group.getKey());
            for (int i = seen == null ? 0 : seen; i < sent.size(); i++) {
                if (!key.equals(sent.get(i).getFrom())) {
                    conversation(map, group.getKey(), EMConversation.EMConversationType.GroupChat, true)
                            .appendMessage(sent.get(i).received());
                }
            }
            given.put(group.getKey(), sent.size());
        }
        return map;
    }

    private Map<String, EMConversation> conversations(String user) {
        String key = user == null ? "" : user;
        Map<String, EMConversation> map = store.get(key);
        if (map == null) {
            map = new LinkedHashMap<>();
            store.put(key, map);
        }
        return map;
    }

    /** Only one user is logged in here at a time: messages reach their addressee as they log in, so no listener is told. */
    public void addMessageListener(EMMessageListener listener) {
    }

    public void removeMessageListener(EMMessageListener listener) {
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfAbsent) {
        return conversation(conversations(), id, type, createIfAbsent);
    }

    private static EMConversation conversation(Map<String, EMConversation> conversations, String id,
                                               EMConversation.EMConversationType type, boolean createIfAbsent) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfAbsent) {
            conversation = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
            conversations.put(id, conversation);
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

    /**
     * Stores the message in the conversation with its receiver and reports success. A one-to-one
     * message also goes, received and unread, into the addressee's conversation with the sender; a
     * group message is kept with its group, for the other users' conversations to be given.
     */
    public void sendMessage(EMMessage message) {
        synchronized (this) {
            getConversation(message.getTo(), typeOf(message), true).appendMessage(message);
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                conversation(conversations(message.getTo()), message.getFrom(), typeOf(message), true)
                        .appendMessage(message.received());
            } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                List<EMMessage> sent = groups.get(message.getTo());
                if (sent == null) {
                    sent = new ArrayList<>();
                    groups.put(message.getTo(), sent);
                }
                sent.add(message);
            }
        }
        message.sent();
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
