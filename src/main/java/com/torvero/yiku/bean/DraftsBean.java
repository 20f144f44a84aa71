/*
 * Holds one record of four text fields plus a selection flag as a mutable, Java-serializable value
 * object.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**草稿
 */
public class DraftsBean implements Serializable {
    private String cname;
    private String create_time;
    private String id;
    /**
     * A primitive boolean rather than text: it starts false for every new instance and changes
     * only through setSelected, read back through isSelected.
     */
    private boolean selected;
    private String title;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
