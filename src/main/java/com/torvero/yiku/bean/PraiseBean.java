/*
 * Stores one praise notification: an article name, the cname and fname strings, a content id, a
 * creation time, the notice id and a look_status flag. It has no behavior beyond getters and
 * setters.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**点赞消息
 */
public class PraiseBean implements Serializable {
    private String article_name;
    private String cname;
    private String content_id;
    /**
     * create_time is a String, so sorting by it is text ordering unless the caller parses it
     * first.
     */
    private String create_time;
    private String fname;
    private String id;
    /**
     * look_status is an int that defaults to 0; its values are not restricted here.
     */
    private int look_status;

    public String getArticle_name() {
        return article_name;
    }

    public void setArticle_name(String article_name) {
        this.article_name = article_name;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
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
}
