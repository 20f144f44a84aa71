/*
 * Holds one content block as two integer codes and three text fields in a mutable,
 * Java-serializable value object with direct accessors.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**详情内容块
 */
public class DetailsContentBean implements Serializable {
    /**
     * cat and category are separate primitive ints that default to 0 and are set independently;
     * nothing here keeps them in step.
     */
    private int cat;
    private int category;
    private String content;
    private String preview_picture;
    private String type;

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreview_picture() {
        return preview_picture;
    }

    public void setPreview_picture(String preview_picture) {
        this.preview_picture = preview_picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
