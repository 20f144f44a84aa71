/*
 * Holds eleven text fields for one entry as a mutable, Java-serializable value object. Every field
 * is a String, including ones that look like flags or counts, so any parsing or comparison is left
 * to the caller; each getter returns the stored reference as set, and null until its setter runs.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**委员/资料库条目
 */
public class ContentBean implements Serializable {
    private String area;
    private String city;
    private String download;
    private String file_name;
    private String id;
    /**
     * Stored as text rather than a boolean, so callers must compare its string value; null, empty
     * and any unexpected text are all kept exactly as given.
     */
    private String is_certified;
    private String name;
    private String photo_url;
    private String province;
    private String sname;
    /**
     * Kept separate from id; the two are set independently and nothing here ties them together.
     */
    private String user_id;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_certified() {
        return is_certified;
    }

    public void setIs_certified(String is_certified) {
        this.is_certified = is_certified;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
