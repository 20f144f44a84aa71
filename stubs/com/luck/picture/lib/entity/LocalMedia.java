// Stand-in for PictureSelector LocalMedia: a picked file's path; the stand-in never compresses.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        // Always null here; the library fills it after compressing.
        return null;
    }

    public boolean isCompressed() {
        return false;
    }
}
