/*
 * Holds one reply as thirteen fields. These cover ids for the reply, its article, comment, replier
 * and user, plus the text, time, address, a look_status flag and several name strings. Every field
 * is a String except look_status, and there is no logic beyond getters and setters.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**回复
 */
public class ReplysBean implements Serializable {
    private String address;
    private String article_id;
    private String cname;
    /**
     * comment_id links the reply to a comment while id identifies the reply itself; both are
     * strings and neither is checked for null.
     */
    private String comment_id;
    private String content;
    private String id;
    /**
     * Reads as 0 until set.
     */
    private int look_status;
    private String name;
    /**
     * replyer_id and user_id are stored independently, and nothing here keeps them consistent with
     * the rname and uname strings.
     */
    private String replyer_id;
    private String rname;
    /**
     * time is kept as text; any parsing or formatting is left to the caller.
     */
    private String time;
    private String uname;
    private String user_id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLook_status() {
        return look_status;
    }

    public void setLook_status(int look_status) {
        this.look_status = look_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplyer_id() {
        return replyer_id;
    }

    public void setReplyer_id(String replyer_id) {
        this.replyer_id = replyer_id;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
