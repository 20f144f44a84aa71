/*
 * Serializable holder for one ArticlesBean, a CommentBean list and two related ArticlesBean lists.
 * Every field stays null until its setter is called, and the setters keep the caller's objects
 * without copying.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**提案详情
 */
public class ProposalDetailBean implements Serializable{
    private ArticlesBean info;
    private List<CommentBean> comment;
    /**
     * The two related lists use the same element type and differ only by field.
     */
    private List<ArticlesBean>  relationPolitic;
    private List<ArticlesBean>  relationProposal;

    public ArticlesBean getInfo() {
        return info;
    }

    public void setInfo(ArticlesBean info) {
        this.info = info;
    }

    public List<ArticlesBean> getRelationProposal() {
        return relationProposal;
    }

    public void setRelationProposal(List<ArticlesBean> relationProposal) {
        this.relationProposal = relationProposal;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public List<ArticlesBean> getRelationPolitic() {
        return relationPolitic;
    }

    public void setRelationPolitic(List<ArticlesBean> relationPolitic) {
        this.relationPolitic = relationPolitic;
    }
}
