/*
 * Serializable holder for an ArticlesBean list, a RelateContentBean list and a page number; both
 * lists stay null until set.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

public class CollectationBean implements Serializable{
    private List<ArticlesBean> content;
    private List<RelateContentBean> relateContent;
    /**
     * Starts at 0 until setPage is called.
     */
    private int page=0;

    public List<ArticlesBean> getContent() {
        return content;
    }

    public void setContent(List<ArticlesBean> content) {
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
}
