/*
 * Serializable holder for four String fields: an id, a content text, a file URL and a push time.
 * All of them stay null until set, and none is parsed or checked here.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

public class VersionBean  implements Serializable{
    private  String version_id;
    private  String version_content;
    /**
     * Kept as given; nothing here checks that it is a valid URL.
     */
    private  String file_url;
    private  String push_time;

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getVersion_content() {
        return version_content;
    }

    public void setVersion_content(String version_content) {
        this.version_content = version_content;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }
}
