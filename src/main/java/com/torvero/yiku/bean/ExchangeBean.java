/*
 * Gathers several lists of differently typed records plus one MessagesBean into a single mutable,
 * Java-serializable container. Java serialization walks every list and nested object, so each
 * element type and each runtime list implementation must itself be serializable.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**消息通知
 */
public class ExchangeBean implements Serializable {
    private List<AddBean> add;
    private List<ChatBean> chat;
    private List<CommentsBean> comments;
    /**
     * contents and invites share the ContentsBean type but are separate lists, each set and read
     * through its own accessors.
     */
    private List<ContentsBean> contents;
    private List<ContentsBean> invites;
    /**
     * A single object rather than a list, unlike the other members; it is null until setMessages
     * is called.
     */
    private MessagesBean messages;
    private List<PraiseBean> praise;
    private List<ReplysBean> replys;

    public List<AddBean> getAdd() {
        return add;
    }

    public void setAdd(List<AddBean> add) {
        this.add = add;
    }

    public List<ChatBean> getChat() {
        return chat;
    }

    public void setChat(List<ChatBean> chat) {
        this.chat = chat;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public List<ContentsBean> getInvites() {
        return invites;
    }

    public void setInvites(List<ContentsBean> invites) {
        this.invites = invites;
    }

    public MessagesBean getMessages() {
        return messages;
    }

    public void setMessages(MessagesBean messages) {
        this.messages = messages;
    }

    public List<PraiseBean> getPraise() {
        return praise;
    }

    public void setPraise(List<PraiseBean> praise) {
        this.praise = praise;
    }

    public List<ReplysBean> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplysBean> replys) {
        this.replys = replys;
    }

    /**
     * Static nested type, so it needs no outer ExchangeBean instance and serializes on its own; it
     * carries only a title string.
     */
    public static class MessagesBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
