/*
 * Holds one carousel entry's six fields as plain storage; nothing here enforces any link between
 * them.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**轮播图
 */
public class PictureBean implements Serializable {
    private String ad_picture;
    private String cname;
    /**
     * content_id is an id kept as a String, so comparisons must use equals, not ==.
     */
    private String content_id;
    private String title;
    /**
     * type is the only numeric field and reads as 0 when never set, so 0 cannot be told apart from
     * an unset value.
     */
    private int type;
    private String url;

    public String getAd_picture() {
        return ad_picture;
    }

    public void setAd_picture(String ad_picture) {
        this.ad_picture = ad_picture;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
