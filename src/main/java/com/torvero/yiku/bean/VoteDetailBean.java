/*
 * Serializable holder for one VotesBean, a list of related ArticlesBean items and a CommentBean
 * list. Each field stays null until set, and the setters keep the caller's objects without copying
 * them.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 投票详情实体类
 */
public class VoteDetailBean implements Serializable{
    private VotesBean vote;//投票详情
    private List<ArticlesBean> relateVote;//相关投票
    private List<CommentBean> comments;//评论列表

    public VotesBean getVote() {
        return vote;
    }

    public void setVote(VotesBean vote) {
        this.vote = vote;
    }

    public List<ArticlesBean> getRelateVote() {
        return relateVote;
    }

    public void setRelateVote(List<ArticlesBean> relateVote) {
        this.relateVote = relateVote;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }
}
