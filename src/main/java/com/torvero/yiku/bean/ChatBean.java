/*
 * Serializable holder for a chat message entry with content, fid, freindname, id and an int
 * look_status. Four of its field names match AddBean, but it is a separate type with no link to
 * AddBean.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**聊天消息
 */
public class ChatBean implements Serializable {
    private String content;
    private String fid;
    private String freindname;
    private String id;
    /**
     * An int, so an unset value reads 0 rather than null.
     */
    private int look_status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFreindname() {
        return freindname;
    }

    public void setFreindname(String freindname) {
        this.freindname = freindname;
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
