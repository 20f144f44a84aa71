/*
 * Holds a titled message with a push_time string and a body made of a list of DetailsContentBean
 * pieces rather than one string. A caller walks the list to build the body, and the list is null
 * until set.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**系统消息详情
 */
public class SystemMessgeBean implements Serializable {
    private List<DetailsContentBean> content;
    private String push_time;
    private String title;

    public List<DetailsContentBean> getContent() {
        return content;
    }

    public void setContent(List<DetailsContentBean> content) {
        this.content = content;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
