/*
 * Stores one entry with an id, a name and a short_name, all strings; nothing ensures short_name is
 * set or shorter than name.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**界别/层级/分类
 */
public class SectorsBean implements Serializable {
    private String id;
    private String name;
    private String short_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}
