/*
 * Holds an id, a name and other text values together with an integer flag and a selection boolean
 * in a mutable, Java-serializable value object.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**标签/举报原因/分类
 */
public class LableBean implements Serializable {
    private String id;
    /**
     * Primitive int that defaults to 0; it is independent of the text field my.
     */
    private int isown;
    private String my;
    private String name;
    private String report_reason;
    /**
     * Unlike the other fields it starts false and changes only through setSelect.
     */
    private boolean select;//是否选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsown() {
        return isown;
    }

    public void setIsown(int isown) {
        this.isown = isown;
    }

    public String getMy() {
        return my;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReport_reason() {
        return report_reason;
    }

    public void setReport_reason(String report_reason) {
        this.report_reason = report_reason;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
