/*
 * Serializable record of one comment, holding user fields, praise data, a reply list and a boolean
 * more flag. Its setters store values as given without checks.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**评论
 */
public class CommentBean implements Serializable {
    private String address;
    private String article_id;
    private String cname;
    private String comment_content;
    /**
     * Raw text, so sorting comments by time requires parsing this string.
     */
    private String comment_time;
    private String committeeaddress;
    private String id;
    /**
     * is_open and is_praise are ints that read 0 when never set, while praise_times is kept as
     * text.
     */
    private int is_open;
    private int is_praise;
    /**
     * A string rather than a boolean, so any test on it compares text.
     */
    private String iscommittee;
    /**
     * The only boolean field, defaulting to false. It is not transient, so it is written along
     * with the data when the bean is serialized.
     */
    private boolean more;//是否展开回复
    private String name;
    private String photo_url;
    /**
     * A count held as a string, so updating it locally means parsing it and writing it back as
     * text.
     */
    private String praise_times;
    /**
     * Null until set. Its elements are serialized with the comment, so ReplysBean must be
     * serializable.
     */
    private List<ReplysBean> replys;
    private String title;
    private String user_id;
    private String vote_id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getCommitteeaddress() {
        return committeeaddress;
    }

    public void setCommitteeaddress(String committeeaddress) {
        this.committeeaddress = committeeaddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public String getIscommittee() {
        return iscommittee;
    }

    public void setIscommittee(String iscommittee) {
        this.iscommittee = iscommittee;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPraise_times() {
        return praise_times;
    }

    public void setPraise_times(String praise_times) {
        this.praise_times = praise_times;
    }

    /**
     * Returns the stored list itself, so additions made through it change this comment's replies.
     */
    public List<ReplysBean> getReplys() {
        return replys;
    }

    /**
     * Stores the given list without a copy.
     */
    public void setReplys(List<ReplysBean> replys) {
        this.replys = replys;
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

    public String getVote_id() {
        return vote_id;
    }

    public void setVote_id(String vote_id) {
        this.vote_id = vote_id;
    }
}
