/*
 * Holds one vote: its title, zhaiyao, author, start, end and push times, counters, flags and a
 * list of OptionsBean choices. Most values are strings, including the counters browsing_times,
 * collect_times, praise_times and recover_times. Only count, is_voted and vote_status are ints.
 * The class only stores and returns values; it neither totals the options nor checks the times.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;
import java.util.List;

/**投票
 */
public class VotesBean implements Serializable {
    private String browsing_times;
    private String collect_times;
    /**
     * count is separate from the options list, and nothing here keeps it equal to the sum of the
     * OptionsBean number values. For example, options with numbers 3 and 5 do not force count to
     * 8.
     */
    private int count;
    /**
     * start_time and end_time are strings, so checking whether a vote is open means the caller
     * must parse them.
     */
    private String end_time;
    /**
     * Both id and vote_id are stored, and the class does not relate the two.
     */
    private String id;
    /**
     * is_collect and is_praise are strings while is_voted is an int, so each flag must be compared
     * in its own type, with equals for the strings.
     */
    private String is_collect;
    private String is_praise;
    private int is_voted;
    /**
     * ishidden is another String flag.
     */
    private String ishidden;
    /**
     * Null until set; callers must treat a null list and an empty list as different states.
     */
    private List<OptionsBean> options;
    private String praise_times;
    private String push_time;
    private String recover_times;
    private String start_time;
    private String title;
    private String user_id;
    private String user_name;
    private String vote_id;
    /**
     * Defaults to 0, like the other int fields.
     */
    private int vote_status;
    private String zhaiyao;

    public String getBrowsing_times() {
        return browsing_times;
    }

    public void setBrowsing_times(String browsing_times) {
        this.browsing_times = browsing_times;
    }

    public String getCollect_times() {
        return collect_times;
    }

    public void setCollect_times(String collect_times) {
        this.collect_times = collect_times;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_voted() {
        return is_voted;
    }

    public void setIs_voted(int is_voted) {
        this.is_voted = is_voted;
    }

    public String getIshidden() {
        return ishidden;
    }

    public void setIshidden(String ishidden) {
        this.ishidden = ishidden;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public String getPraise_times() {
        return praise_times;
    }

    public void setPraise_times(String praise_times) {
        this.praise_times = praise_times;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getRecover_times() {
        return recover_times;
    }

    public void setRecover_times(String recover_times) {
        this.recover_times = recover_times;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getVote_id() {
        return vote_id;
    }

    public void setVote_id(String vote_id) {
        this.vote_id = vote_id;
    }

    public int getVote_status() {
        return vote_status;
    }

    public void setVote_status(int vote_status) {
        this.vote_status = vote_status;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }
}
