/*
 * Serializable holder for a friend-request record: create_time, fid, freindname and id as strings
 * plus an int look_status, all stored as given without validation.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**好友申请消息
 */
public class AddBean implements Serializable {
    /**
     * Kept as raw text, so anything that compares or formats these times must parse the string
     * first.
     */
    private String create_time;
    private String fid;
    private String freindname;
    private String id;
    /**
     * Because look_status is an int, it reads 0 when never set, while the string fields read null.
     */
    private int look_status;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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
