/*
 * Pairs a Hyphenate EMConversation with a User as one conversation-list entry, and stores both by
 * reference.
 */
package com.torvero.yiku.bean;

import com.hyphenate.chat.EMConversation;
import com.torvero.yiku.commonUtil.friends.User;
import java.io.Serializable;

/**会话列表条目
 */
public class ChatMessageBean implements Serializable {
    /**
     * Serializing this bean writes both fields, so it succeeds only if their runtime classes are
     * serializable.
     */
    private EMConversation emConversation;
    private User user;

    public EMConversation getEmConversation() {
        return emConversation;
    }

    public void setEmConversation(EMConversation emConversation) {
        this.emConversation = emConversation;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
