/*
 * Serializable holder for a ContentBean list, a RelateContentBean list and two int counters. The
 * setters store the caller's lists without copying them.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

public class CommitteeBean implements Serializable{
    private List<ContentBean> content;
    private List<RelateContentBean> relateContent;
    /**
     * page and call_count are ints and default to 0 when never set.
     */
    private int page;
    private int call_count;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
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

    public int getCall_count() {
        return call_count;
    }

    public void setCall_count(int call_count) {
        this.call_count = call_count;
    }
}
