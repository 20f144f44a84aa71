/*
 * Holds one row of a message list. It combines fields also found in the message beans
 * (article_name, cname, comment_id, content, id, look_status) with infoId, type, showRed and
 * userId. It is plain storage with no derived values.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**消息列表条目
 */
public class ReuseBean implements Serializable {
    private String article_name;
    private String cname;
    private String comment_id;
    private String content;
    private String id;
    private String infoId;
    /**
     * look_status is an int that reads as 0 when unset, and showRed is a separate boolean; the
     * class never derives one from the other.
     */
    private int look_status;
    private String name;
    /**
     * type is a String here, unlike the int type in PictureBean.
     */
    private String type;
    /**
     * As a boolean field, its getter follows the JavaBeans isX form: isShowRed, not getShowRed.
     */
    private boolean showRed;
    /**
     * userId and infoId use camelCase while the other fields use underscores; each accessor name
     * follows its own field's spelling.
     */
    private String userId;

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

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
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

    public boolean isShowRed() {
        return showRed;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
