/*
 * Holds two LableBean lists, myLabel and propose. Unlike the other beans it is not Serializable,
 * so it cannot be put into an Intent as a Serializable extra.
 */
package com.torvero.yiku.bean;

import java.util.List;

/**我关注的标签
 */
public class MyattentionBean {
    private List<LableBean> myLabel;//已关注标签
    private List<LableBean> propose;

    public List<LableBean> getMyLabel() {
        return myLabel;
    }

    public void setMyLabel(List<LableBean> myLabel) {
        this.myLabel = myLabel;
    }

    public List<LableBean> getPropose() {
        return propose;
    }

    public void setPropose(List<LableBean> propose) {
        this.propose = propose;
    }
}
