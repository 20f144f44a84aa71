/*
 * Stores a related-content link as four strings: article_id, cname, id and title. Both article_id
 * and id are kept separately, and nothing here relates them.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**相关内容
 */
public class RelateContentBean implements Serializable {
    private String article_id;
    private String cname;
    private String id;
    private String title;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
