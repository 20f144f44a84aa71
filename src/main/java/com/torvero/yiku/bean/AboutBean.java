/*
 * Serializable holder for three plain strings: address, introduce and phone. Its setters do no
 * checks, so each value stays null until set.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**关于我们
 */
public class AboutBean implements Serializable {
    private String address;
    private String introduce;
    private String phone;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
