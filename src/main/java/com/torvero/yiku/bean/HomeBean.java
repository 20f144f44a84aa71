/*
 * Bundles five lists of records into one mutable, Java-serializable container, with getters
 * returning each stored list itself and setters storing the passed list without copying.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**首页
 */
public class HomeBean implements Serializable {
    /**
     * articles and news share the element type ArticlesBean; within this class that simple name
     * resolves to a type at package level, not to the class nested in MainHomeBean.
     */
    private List<ArticlesBean> articles;
    private List<LableBean> label;
    private List<ArticlesBean> news;
    private List<PictureBean> picture;
    private List<VotesBean> votes;

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticlesBean> articles) {
        this.articles = articles;
    }

    public List<LableBean> getLabel() {
        return label;
    }

    public void setLabel(List<LableBean> label) {
        this.label = label;
    }

    public List<ArticlesBean> getNews() {
        return news;
    }

    public void setNews(List<ArticlesBean> news) {
        this.news = news;
    }

    public List<PictureBean> getPicture() {
        return picture;
    }

    public void setPicture(List<PictureBean> picture) {
        this.picture = picture;
    }

    public List<VotesBean> getVotes() {
        return votes;
    }

    public void setVotes(List<VotesBean> votes) {
        this.votes = votes;
    }
}
