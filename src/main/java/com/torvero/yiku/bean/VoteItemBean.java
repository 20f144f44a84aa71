/*
 * Serializable holder for one vote option. It has a number, the option text and an is_vote flag,
 * plus the isSeleted and votePosition fields.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

//投票数目和条目
public class VoteItemBean implements Serializable {
    private String number;//('标号0,1,2...') 数目
    private String option;
    private int is_vote;//他是否投过票（0/1）

    public int getIs_vote() {
        return is_vote;
    }

    public void setIs_vote(int is_vote) {
        this.is_vote = is_vote;
    }

    /**
     * A boolean that defaults to false; isSeleted and setSeleted below make up its getter and
     * setter pair.
     */
    private boolean isSeleted;

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    /**
     * An int that defaults to 0 until setVotePosition is called.
     */
    private int votePosition;

    public int getVotePosition() {
        return votePosition;
    }

    public void setVotePosition(int votePosition) {
        this.votePosition = votePosition;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
