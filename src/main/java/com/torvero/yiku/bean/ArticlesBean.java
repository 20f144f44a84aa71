/*
 * A single Serializable record for several kinds of entries. It holds many independent fields with
 * plain getters and setters, and no logic links one field to another. Most values, counts and
 * flags included, are strings, while isdelete, isweiyan, recommend, status and type are ints that
 * read 0 when never set. Lists are stored and returned by reference, and serializing the bean
 * writes them too, so their elements must be serializable as well.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**文章/提案/话题/投票/新闻条目
 */
public class ArticlesBean implements Serializable {
    private String address;
    private String address_label;
    private String area;
    private String article_id;
    private String certified_status;
    private String cname;
    private String community;
    private String content;
    /**
     * content1 to content5 are five separate strings beside content. Nothing in this class joins
     * them, orders them or falls back from one to another.
     */
    private String content1;
    private String content2;
    private String content3;
    private String content4;
    private String content5;
    /**
     * end_time, like start_time and push_time, is raw text, so any date comparison must parse it
     * first.
     */
    private String end_time;
    private String from;
    private String id;
    /**
     * is_collect and is_praise are strings here, while CommentBean stores is_praise as an int, so
     * code that reads both beans must convert one side.
     */
    private String is_collect;
    private String is_praise;
    /**
     * An int that reads 0 when never set. Compare ishidden below, which is a string.
     */
    private int isdelete;
    private String ishidden;
    private int isweiyan;
    /**
     * label and label_id are separate strings, and setting one does not update the other.
     */
    private String label;
    private String label_id;
    private String level_label;
    private String listimg;
    private String name;
    private String photo_url;
    /**
     * picture holds plain strings while pictures holds PicturesBean objects. The two lists are
     * independent and either may be null.
     */
    private List<String> picture;
    private List<PicturesBean> pictures;
    /**
     * praise_times and recover_times hold counts as text, so changing one means parsing it and
     * writing it back as a string.
     */
    private String praise_times;
    private String push_time;
    private int recommend;
    private String recover_times;
    private String shape;
    private String start_time;
    /**
     * status, like recommend and type, is a plain int with no range check; any value passed to its
     * setter is kept.
     */
    private int status;
    private String tian_level;
    private String title;
    /**
     * Stays null until set, so callers that iterate it must check for null first.
     */
    private List<NewProVoteBean> top_vote;
    private int type;
    private String user_id;
    private String user_name;
    private String vote_id;
    private String vote_label;
    private String zerenedit;
    private String zhaiyao;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_label() {
        return address_label;
    }

    public void setAddress_label(String address_label) {
        this.address_label = address_label;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCertified_status() {
        return certified_status;
    }

    public void setCertified_status(String certified_status) {
        this.certified_status = certified_status;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getContent3() {
        return content3;
    }

    public void setContent3(String content3) {
        this.content3 = content3;
    }

    public String getContent4() {
        return content4;
    }

    public void setContent4(String content4) {
        this.content4 = content4;
    }

    public String getContent5() {
        return content5;
    }

    public void setContent5(String content5) {
        this.content5 = content5;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public String getIshidden() {
        return ishidden;
    }

    public void setIshidden(String ishidden) {
        this.ishidden = ishidden;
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

    public String getListimg() {
        return listimg;
    }

    public void setListimg(String listimg) {
        this.listimg = listimg;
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

    /**
     * Returns the stored list itself, so changes made through the result alter this bean.
     */
    public List<String> getPicture() {
        return picture;
    }

    /**
     * Keeps the caller's list without copying it, so later changes to that list show up here too.
     */
    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    /**
     * Same as getPicture: returns the live list or null.
     */
    public List<PicturesBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<PicturesBean> pictures) {
        this.pictures = pictures;
    }

    public String getPraise_times() {
        return praise_times;
    }

    public void setPraise_times(String praise_times) {
        this.praise_times = praise_times;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getRecover_times() {
        return recover_times;
    }

    public void setRecover_times(String recover_times) {
        this.recover_times = recover_times;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTian_level() {
        return tian_level;
    }

    public void setTian_level(String tian_level) {
        this.tian_level = tian_level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live top_vote list, or null if it was never set.
     */
    public List<NewProVoteBean> getTop_vote() {
        return top_vote;
    }

    /**
     * Stores the reference as given. The NewProVoteBean elements are written when this bean is
     * serialized.
     */
    public void setTop_vote(List<NewProVoteBean> top_vote) {
        this.top_vote = top_vote;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getVote_id() {
        return vote_id;
    }

    public void setVote_id(String vote_id) {
        this.vote_id = vote_id;
    }

    public String getVote_label() {
        return vote_label;
    }

    public void setVote_label(String vote_label) {
        this.vote_label = vote_label;
    }

    public String getZerenedit() {
        return zerenedit;
    }

    public void setZerenedit(String zerenedit) {
        this.zerenedit = zerenedit;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }
}
