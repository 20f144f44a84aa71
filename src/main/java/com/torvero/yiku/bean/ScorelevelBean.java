/*
 * Pairs a LevelBean rule with a score held as a String, so any numeric comparison needs parsing by
 * the caller.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**我的等级
 */
public class ScorelevelBean implements Serializable {
    private LevelBean rule;
    private String score;

    public LevelBean getRule() {
        return rule;
    }

    public void setRule(LevelBean rule) {
        this.rule = rule;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
