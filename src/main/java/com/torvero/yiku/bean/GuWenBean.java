/*
 * Holds three text fields and one integer flag in a mutable, Java-serializable value object with
 * direct accessors.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**顾问
 */
public class GuWenBean implements Serializable {
    private String introduce;
    /**
     * A primitive int rather than a boolean, so it reads 0 until set and can hold any integer
     * value.
     */
    private int isfriend;
    private String name;
    private String user_id;

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
