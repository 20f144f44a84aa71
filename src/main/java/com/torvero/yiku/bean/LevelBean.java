/*
 * Serializable holder for four text fields. All of them, including the level and score, are
 * Strings, so comparing them as numbers needs parsing first.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**等级
 */
public class LevelBean implements Serializable{

    /**
     * level : 1
     * getscore : 0
     * remind : 继续努力
     * introduce : 独立，普通
     */

    private String level;
    /**
     * A null or non-numeric value makes integer parsing fail, so callers should check it before
     * use.
     */
    private String getscore;
    private String remind;
    private String introduce;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGetscore() {
        return getscore;
    }

    public void setGetscore(String getscore) {
        this.getscore = getscore;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
