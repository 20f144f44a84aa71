/*
 * Holds eight fields, among them phone, password and photo_url, as a mutable, Java-serializable
 * value object with direct accessors.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**登录
 */
public class LoginBean implements Serializable {
    /**
     * id and user_id are distinct fields set separately; nothing here keeps them equal.
     */
    private String id;
    private String is_committee;
    /**
     * islabel is a primitive int defaulting to 0, while is_committee is text, so the two flags are
     * read differently.
     */
    private int islabel;
    private String name;
    /**
     * The password is kept as a plain String field and, since the field is not transient, is
     * written out with the rest of the object whenever it is Java-serialized.
     */
    private String password;
    private String phone;
    private String photo_url;
    private String user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_committee() {
        return is_committee;
    }

    public void setIs_committee(String is_committee) {
        this.is_committee = is_committee;
    }

    public int getIslabel() {
        return islabel;
    }

    public void setIslabel(int islabel) {
        this.islabel = islabel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
