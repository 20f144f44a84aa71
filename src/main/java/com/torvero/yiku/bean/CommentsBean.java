/*
 * Carries one record of eight text fields and one integer status as a mutable, Java-serializable
 * value object. Every accessor reads or writes its field directly, with no checks, so a setter
 * accepts null or empty text and the getter later returns it unchanged.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**评论消息
 */
public class CommentsBean implements Serializable {
    private String article_id;
    private String cname;
    private String comment_content;
    private String comment_time;
    private String content;
    private String id;
    /**
     * Unlike the other fields, this is a primitive int, so it reads 0 until set and can never be
     * null; a caller cannot tell an unset status from an explicit 0.
     */
    private int look_status;
    private String name;
    private String type;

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

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
