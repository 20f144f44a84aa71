/*
 * Serializable holder for a PictureBean list and an ArticlesBean list. The article list starts
 * empty and is never replaced, so getArticles never returns null.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PoliticBean implements Serializable{
    private List<PictureBean> images;
    private List<ArticlesBean> articles=new ArrayList<>();

    public List<PictureBean> getImages() {
        return images;
    }

    public void setImages(List<PictureBean> images) {
        this.images = images;
    }

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticlesBean> articles) {
        // Copies into the existing list, so a list obtained from getArticles earlier sees the new
        // contents. A null argument makes addAll throw NullPointerException.
        this.articles.clear();
        this.articles.addAll(articles);
    }
}
