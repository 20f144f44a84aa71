/*
 * Holds five text fields for one record as a mutable, Java-serializable value object with direct
 * accessors and no validation.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**标签信息
 */
public class LabelInfoBean implements Serializable {
    private String ad_picture;
    /**
     * count is stored as text, so callers must parse it before arithmetic; a null or non-numeric
     * value makes such parsing fail, for example Integer.parseInt throwing NumberFormatException.
     */
    private String count;
    private String create_time;
    private String user_id;
    private String user_name;

    public String getAd_picture() {
        return ad_picture;
    }

    public void setAd_picture(String ad_picture) {
        this.ad_picture = ad_picture;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
