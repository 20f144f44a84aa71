/*
 * Holds two strings, groupid and groupname, in a mutable, Java-serializable value object with
 * plain getters and setters.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**群组
 */
public class GroupListBean implements Serializable {
    private String groupid;
    private String groupname;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
