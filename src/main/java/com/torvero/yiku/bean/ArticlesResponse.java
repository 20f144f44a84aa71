/*
 * Serializable holder for one list of ArticlesBean items; the setter keeps the caller's list as
 * given.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**所有相关文章
 */
public class ArticlesResponse implements Serializable{
    private List<ArticlesBean> content;

    public List<ArticlesBean> getContent() {
        return content;
    }

    public void setContent(List<ArticlesBean> content) {
        this.content = content;
    }
}
