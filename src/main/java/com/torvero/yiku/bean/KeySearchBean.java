/*
 * Holds two lists of SearchBean, history and hot, in a mutable, Java-serializable container whose
 * getters return the stored lists themselves.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**搜索历史与热门搜索
 */
public class KeySearchBean implements Serializable {
    private List<SearchBean> history;
    private List<SearchBean> hot;

    public List<SearchBean> getHistory() {
        return history;
    }

    public void setHistory(List<SearchBean> history) {
        this.history = history;
    }

    public List<SearchBean> getHot() {
        return hot;
    }

    public void setHot(List<SearchBean> hot) {
        this.hot = hot;
    }
}
