/*
 * Carries a single id string and nothing else; it is null until set.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**发起投票结果
 */
public class VoteResultBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
