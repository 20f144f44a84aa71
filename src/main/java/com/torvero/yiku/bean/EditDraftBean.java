/*
 * Holds the editable fields of one record: text, three separate option strings, a list of picture
 * strings, start and end times kept as text, and one nested NewProVoteBean. It is a mutable,
 * Java-serializable value object; accessors pass values through without validation, and the list
 * and nested-object getters return the stored references themselves.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**编辑草稿
 */
public class EditDraftBean implements Serializable {
    private String content;
    /**
     * Start and end times are plain strings, so no format or ordering between them is enforced
     * here.
     */
    private String end_time;
    private String ishidden;
    private String label;
    /**
     * Three fixed option slots rather than a list; an unused slot simply stays null.
     */
    private String option1;
    private String option2;
    private String option3;
    private List<String> picture;
    private String procategory;
    private String start_time;
    private String title;
    /**
     * Serializing this object also serializes the nested NewProVoteBean, so that type must be
     * serializable too or writing fails with NotSerializableException.
     */
    private NewProVoteBean top_vote;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIshidden() {
        return ishidden;
    }

    public void setIshidden(String ishidden) {
        this.ishidden = ishidden;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public String getProcategory() {
        return procategory;
    }

    public void setProcategory(String procategory) {
        this.procategory = procategory;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NewProVoteBean getTop_vote() {
        return top_vote;
    }

    public void setTop_vote(NewProVoteBean top_vote) {
        this.top_vote = top_vote;
    }
}
