/*
 * Bundles seven lists of differently shaped records, plus a date string, a notice string and a
 * total page count, into one mutable, Java-serializable container. Each list element type is a
 * static nested class here, and ArticlesBean in turn nests UserDetailsBean, so serializing the
 * outer object walks down through every list to those innermost objects. All fields are filled and
 * read only through plain getters and setters, which store and return references without copying
 * or checking. Within this class the simple names ArticlesBean and PictureBean mean the nested
 * classes below, which shadow any same-named top-level type in this package.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**首页
 */
public class MainHomeBean implements Serializable {
    /**
     * Elements are the nested ArticlesBean, whose fields differ from those of the NewsBean
     * elements of news.
     */
    private List<ArticlesBean> articles;
    /**
     * date and notice are plain strings; no date format is parsed or checked here.
     */
    private String date;
    private List<MaybecareBean> maybecare;
    private List<NewsBean> news;
    private String notice;
    /**
     * picture and picture1 are separate lists with distinct element types: PictureBean carries
     * ad_picture and cate_article, which Picture1Bean lacks.
     */
    private List<PictureBean> picture;
    private List<Picture1Bean> picture1;
    private List<TodayZxBean> todayZx;
    /**
     * Primitive int, so it reads 0 when never set; a caller paging through results cannot tell an
     * unset total from a real total of 0.
     */
    private int total_page;
    private List<ZhengjianBean> zhengjian;

    /**
     * Returns the stored list itself, null until setArticles runs; the other list getters in this
     * class behave the same way.
     */
    public List<ArticlesBean> getArticles() {
        return articles;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show
     * through this object.
     */
    public void setArticles(List<ArticlesBean> articles) {
        this.articles = articles;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MaybecareBean> getMaybecare() {
        return maybecare;
    }

    public void setMaybecare(List<MaybecareBean> maybecare) {
        this.maybecare = maybecare;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<PictureBean> getPicture() {
        return picture;
    }

    public void setPicture(List<PictureBean> picture) {
        this.picture = picture;
    }

    public List<Picture1Bean> getPicture1() {
        return picture1;
    }

    public void setPicture1(List<Picture1Bean> picture1) {
        this.picture1 = picture1;
    }

    public List<TodayZxBean> getTodayZx() {
        return todayZx;
    }

    public void setTodayZx(List<TodayZxBean> todayZx) {
        this.todayZx = todayZx;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<ZhengjianBean> getZhengjian() {
        return zhengjian;
    }

    public void setZhengjian(List<ZhengjianBean> zhengjian) {
        this.zhengjian = zhengjian;
    }

    /**
     * Static nested record type used for the news list; it needs no outer instance and can be
     * serialized on its own, provided its picture list implementation is serializable.
     */
    public static class NewsBean implements Serializable {
        private String cname;
        private String id;
        /**
         * Primitive int flag defaulting to 0, the only non-text scalar in this class.
         */
        private int isweiyan;
        /**
         * label and label_id are kept side by side but set independently; nothing here checks that
         * they match.
         */
        private String label;
        private String label_id;
        private String level_label;
        private String photo_url;
        /**
         * Here picture is a list of strings, whereas MaybecareBean and ZhengjianBean hold a single
         * picture string under the same name.
         */
        private List<String> picture;
        /**
         * Stored as text; any numeric use requires parsing by the caller.
         */
        private String recover_times;
        private String title;
        private String type;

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

        public int getIsweiyan() {
            return isweiyan;
        }

        public void setIsweiyan(int isweiyan) {
            this.isweiyan = isweiyan;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel_id() {
            return label_id;
        }

        public void setLabel_id(String label_id) {
            this.label_id = label_id;
        }

        public String getLevel_label() {
            return level_label;
        }

        public void setLevel_label(String level_label) {
            this.level_label = level_label;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public List<String> getPicture() {
            return picture;
        }

        public void setPicture(List<String> picture) {
            this.picture = picture;
        }

        public String getRecover_times() {
            return recover_times;
        }

        public void setRecover_times(String recover_times) {
            this.recover_times = recover_times;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Static nested record type for the articles list; it carries one nested UserDetailsBean, so
     * serializing an ArticlesBean also serializes that object when it is set.
     */
    public static class ArticlesBean implements Serializable {
        private String cname;
        private String id;
        private List<String> picture;
        /**
         * Stored as text rather than an int, so callers parse it before doing arithmetic; a null
         * or non-numeric value makes Integer.parseInt throw NumberFormatException.
         */
        private String praise_times;
        private String title;
        /**
         * user_id and user_name sit on the article record itself, separate from the fields inside
         * userDetails.
         */
        private String user_id;
        private String user_name;
        /**
         * Null until setUserDetails runs, so callers reading area, city or photo_url through it
         * must check for null first.
         */
        private UserDetailsBean userDetails;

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

        public List<String> getPicture() {
            return picture;
        }

        public void setPicture(List<String> picture) {
            this.picture = picture;
        }

        public String getPraise_times() {
            return praise_times;
        }

        public void setPraise_times(String praise_times) {
            this.praise_times = praise_times;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public UserDetailsBean getUserDetails() {
            return userDetails;
        }

        public void setUserDetails(UserDetailsBean userDetails) {
            this.userDetails = userDetails;
        }

        /**
         * Static nested inside ArticlesBean, so from outside it is named
         * MainHomeBean.ArticlesBean.UserDetailsBean; it holds location text, a photo URL and one
         * integer flag.
         */
        public static class UserDetailsBean implements Serializable {
            private String area;
            private String city;
            /**
             * Primitive int defaulting to 0, while province, city and area are independent
             * strings; nothing here makes them consistent with each other or with this flag.
             */
            private int is_quanguo;
            private String photo_url;
            private String province;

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

            public int getIs_quanguo() {
                return is_quanguo;
            }

            public void setIs_quanguo(int is_quanguo) {
                this.is_quanguo = is_quanguo;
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
        }
    }

    /**
     * Static nested record type for the maybecare list; all six fields are strings, including
     * category and comment_num.
     */
    public static class MaybecareBean implements Serializable {
        private String category;
        /**
         * Text, not a number, so it must be parsed before being compared or added.
         */
        private String comment_num;
        private String id;
        private String label;
        /**
         * A single string here, unlike the list-valued picture field of NewsBean and ArticlesBean.
         */
        private String picture;
        private String title;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Static nested record type for the todayZx list, holding just an id and a zhaiyao string.
     */
    public static class TodayZxBean implements Serializable {
        private String id;
        private String zhaiyao;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZhaiyao() {
            return zhaiyao;
        }

        public void setZhaiyao(String zhaiyao) {
            this.zhaiyao = zhaiyao;
        }
    }

    /**
     * Static nested record type for the picture list; it has the five fields of Picture1Bean plus
     * ad_picture and cate_article.
     */
    public static class PictureBean implements Serializable {
        private String ad_picture;
        private String cate_article;
        private String cname;
        /**
         * content_id and url are separate fields set independently; nothing here requires either
         * to be present.
         */
        private String content_id;
        private String title;
        private String type;
        private String url;

        public String getAd_picture() {
            return ad_picture;
        }

        public void setAd_picture(String ad_picture) {
            this.ad_picture = ad_picture;
        }

        public String getCate_article() {
            return cate_article;
        }

        public void setCate_article(String cate_article) {
            this.cate_article = cate_article;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static nested record type for the picture1 list; it is not a subclass of PictureBean, so
     * instances of the two cannot be mixed in one typed list.
     */
    public static class Picture1Bean implements Serializable {
        private String cname;
        private String content_id;
        private String title;
        private String type;
        private String url;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static nested record type for the zhengjian list, holding an id, a single picture string and
     * a title.
     */
    public static class ZhengjianBean implements Serializable {
        private String id;
        private String picture;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
