/*
 * Stores a user's profile as twelve plain fields with getters and setters and no validation. Most
 * fields are strings, but birthday, is_change and isfriend are ints, so they read as 0 until set
 * while the strings read as null.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**个人资料
 */
public class PersonalDataBean implements Serializable {
    private String address;
    /**
     * Kept as an int, not a date type, so any conversion to a calendar date has to happen in the
     * caller.
     */
    private int birthday;
    private int is_change;
    /**
     * iscommittee is a String while isfriend is an int, so checks on the two need different
     * comparisons: equals for one, == for the other.
     */
    private String iscommittee;
    private int isfriend;
    private String level;
    private String name;
    private String phone;
    private String photo;
    /**
     * Spelled scoreLeve, and the accessors follow that spelling, so renaming the field also
     * renames the getter and setter.
     */
    private String scoreLeve;
    /**
     * A single String, not a list of SectorsBean entries.
     */
    private String sectors;
    private String sex;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public String getIscommittee() {
        return iscommittee;
    }

    public void setIscommittee(String iscommittee) {
        this.iscommittee = iscommittee;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getScoreLeve() {
        return scoreLeve;
    }

    public void setScoreLeve(String scoreLeve) {
        this.scoreLeve = scoreLeve;
    }

    public String getSectors() {
        return sectors;
    }

    public void setSectors(String sectors) {
        this.sectors = sectors;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
