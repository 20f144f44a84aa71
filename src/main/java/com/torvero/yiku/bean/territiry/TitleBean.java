/*
 * Stores a title and a check flag. The no-argument constructor leaves title null and check false,
 * and the two-argument one sets both at once.
 */
package com.torvero.yiku.bean.territiry;

import java.io.Serializable;

/**标题栏
 */
public class TitleBean implements Serializable {
    private String title;
    private boolean check;

    public TitleBean() {
    }

    public TitleBean(String title, boolean check) {
        this.title = title;
        this.check = check;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
