/*
 * Serializable holder for an ArticlesBean list and one LabelInfoBean. Both stay null until set,
 * and the setters keep the caller's objects without copying.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 点击标签返回的
 */
public class ShowLabelBean implements Serializable{
   private List<ArticlesBean> content;
   private LabelInfoBean labelInfo;

    public List<ArticlesBean> getContent() {
        return content;
    }

    public void setContent(List<ArticlesBean> content) {
        this.content = content;
    }

    public LabelInfoBean getLabelInfo() {
        return labelInfo;
    }

    public void setLabelInfo(LabelInfoBean labelInfo) {
        this.labelInfo = labelInfo;
    }
}
