/*
 * Builds a two-level shape: a portal header plus a list of CateBean categories, each holding its
 * own list of ArticlesBean entries. None of the three classes does anything beyond storing and
 * returning values, and every field reads as null until set.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**专题
 */
public class NewSpecialBean implements Serializable {
    private List<CateBean> articles;
    private PortalBean portal;

    public List<CateBean> getArticles() {
        return articles;
    }

    public void setArticles(List<CateBean> articles) {
        this.articles = articles;
    }

    public PortalBean getPortal() {
        return portal;
    }

    public void setPortal(PortalBean portal) {
        this.portal = portal;
    }

    /**
     * Declared static, so it can be created without an outer NewSpecialBean instance; it pairs one
     * cate string with its neirong list.
     */
    public static class CateBean implements Serializable {
        private String cate;
        private List<ArticlesBean> neirong;

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public List<ArticlesBean> getNeirong() {
            return neirong;
        }

        public void setNeirong(List<ArticlesBean> neirong) {
            this.neirong = neirong;
        }
    }

    /**
     * Header data made of two strings, introduce and picture; neither is checked or formatted
     * here.
     */
    public static class PortalBean implements Serializable {
        private String introduce;
        private String picture;

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
