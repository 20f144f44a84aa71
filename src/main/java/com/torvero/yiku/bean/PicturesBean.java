/*
 * Wraps a single picture string so that pictures can be handled as a list of beans.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**图片
 */
public class PicturesBean implements Serializable {
    private String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
