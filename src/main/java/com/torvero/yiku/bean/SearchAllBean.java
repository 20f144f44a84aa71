/*
 * Groups five search result sections in one object. Three are CollectationBean sections (huati,
 * tian, zhengshi), one is a CommitteeBean section (weiyuan) and one is a DataBaseBean section
 * (ziliao). Any section left unset reads as null, so callers must check each one before use.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**综合搜索
 */
public class SearchAllBean implements Serializable {
    private CollectationBean huati;
    private CollectationBean tian;
    private CommitteeBean weiyuan;
    private CollectationBean zhengshi;
    private DataBaseBean ziliao;

    public CollectationBean getHuati() {
        return huati;
    }

    public void setHuati(CollectationBean huati) {
        this.huati = huati;
    }

    public CollectationBean getTian() {
        return tian;
    }

    public void setTian(CollectationBean tian) {
        this.tian = tian;
    }

    public CommitteeBean getWeiyuan() {
        return weiyuan;
    }

    public void setWeiyuan(CommitteeBean weiyuan) {
        this.weiyuan = weiyuan;
    }

    public CollectationBean getZhengshi() {
        return zhengshi;
    }

    public void setZhengshi(CollectationBean zhengshi) {
        this.zhengshi = zhengshi;
    }

    public DataBaseBean getZiliao() {
        return ziliao;
    }

    public void setZiliao(DataBaseBean ziliao) {
        this.ziliao = ziliao;
    }
}
