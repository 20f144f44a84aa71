/*
 * Holds at most one entry of each of the same four message kinds that MsgListNoticeBean keeps as
 * lists. Each field is null until set.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**各类消息的最新一条
 */
public class MsgNoticeBean implements Serializable {
    /**
     * Plain storage: the setters neither copy nor check their argument.
     */
    private AddBean add;
    private CommentsBean comments;
    private ContentsBean contents;
    private PraiseBean praise;

    public AddBean getAdd() {
        return add;
    }

    public void setAdd(AddBean add) {
        this.add = add;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public void setComments(CommentsBean comments) {
        this.comments = comments;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public PraiseBean getPraise() {
        return praise;
    }

    public void setPraise(PraiseBean praise) {
        this.praise = praise;
    }
}
