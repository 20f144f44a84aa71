/*
 * Holds seven text fields for one record as a mutable, Java-serializable value object; every
 * field, including the two status values, is a String with direct accessors.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**好友请求
 */
public class FriendBean implements Serializable {
    /**
     * add_status and del_status are text, not numbers or booleans, so callers compare string
     * values; null stays null.
     */
    private String add_status;
    private String content;
    private String del_status;
    private String fid;
    /**
     * The field and its accessors use the spelling freindname, so any lookup by name must use that
     * exact spelling.
     */
    private String freindname;
    private String id;
    private String photo_url;

    public String getAdd_status() {
        return add_status;
    }

    public void setAdd_status(String add_status) {
        this.add_status = add_status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDel_status() {
        return del_status;
    }

    public void setDel_status(String del_status) {
        this.del_status = del_status;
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

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}
