/*
 * Serializable holder for a keyword string and a long tag, which defaults to 0. Its fields are
 * package-private, so code in the same package can reach them directly.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**搜索
 */
public class SearchBean implements Serializable{
    String keywords;
    /**
     * 标记当前选中搜索类型
     */
    long tag = 0;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }
}
