/*
 * Groups a friends list of User objects, a list of GroupListBean groups and one separate User kept
 * in ZYG. The uppercase field name gives the accessors getZYG and setZYG, and each field is null
 * until set.
 */
package com.torvero.yiku.bean;

import com.torvero.yiku.commonUtil.friends.User;
import java.io.Serializable;
import java.util.List;

/**好友与群组
 */
public class UserFriendsBean implements Serializable {
    private List<User> friends;
    private List<GroupListBean> groups;
    private User ZYG;

    public List<User> getFriends() {
        return friends;
    }

    public void setFriends(List<User> friends) {
        this.friends = friends;
    }

    public List<GroupListBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupListBean> groups) {
        this.groups = groups;
    }

    public User getZYG() {
        return ZYG;
    }

    public void setZYG(User ZYG) {
        this.ZYG = ZYG;
    }
}
