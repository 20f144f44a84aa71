/*
 * Serializable record of a chat contact, holding the fields shown in the friend list, the index
 * letter it sorts under and a selection state.
 */
package com.torvero.yiku.commonUtil.friends;

import java.io.Serializable;

/**
 * 好友（聊天联系人）
 */
public class User implements Serializable {

    private String id;
    private String name;
    private String photo_url;
    /** 显示与排序用的名字，未单独设置时用 name */
    private String userName;
    /** 拼音首字母，"@" 排最前，"#" 排最后 */
    private String sortLetters;
    /** 选择状态：0 未选，1 已选，2 已在群里/聊天图标 */
    private int type;

    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getUserName() {
        // Falls back to name when userName is null or empty, so both the list display and the
        // CollectionUtils keys use name unless a separate display name is set.
        return userName == null || userName.length() == 0 ? name : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
