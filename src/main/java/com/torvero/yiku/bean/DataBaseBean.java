/*
 * Groups two lists of nested records with two text values and an integer page number in a mutable,
 * Java-serializable value object.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**资料库搜索结果
 */
public class DataBaseBean implements Serializable {
    /**
     * The getter hands back the stored list itself, so changes a caller makes to it change this
     * object; it is null until set.
     */
    private List<ContentBean> content;
    private String more_url;
    private String pre;
    private List<RelateContentBean> relateContent;
    private int page;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public String getMore_url() {
        return more_url;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public List<RelateContentBean> getRelateContent() {
        return relateContent;
    }

    public void setRelateContent(List<RelateContentBean> relateContent) {
        this.relateContent = relateContent;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
