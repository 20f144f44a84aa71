/*
 * Holds four lists of notice entries, one per message kind (add, comments, contents, praise).
 * Values are set and read back through plain accessors with no other logic, and each list stays
 * null until its setter is called.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**消息通知列表
 */
public class MsgListNoticeBean implements Serializable {
    /**
     * Being Serializable lets an instance go to ACache.put, but the write succeeds only if each
     * list and its elements are serializable too.
     */
    private List<AddBean> add;
    private List<CommentsBean> comments;
    private List<ContentsBean> contents;
    private List<PraiseBean> praise;

    public List<AddBean> getAdd() {
        return add;
    }

    public void setAdd(List<AddBean> add) {
        this.add = add;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public List<PraiseBean> getPraise() {
        return praise;
    }

    public void setPraise(List<PraiseBean> praise) {
        this.praise = praise;
    }
}
