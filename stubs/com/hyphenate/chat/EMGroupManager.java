// Stand-in for Hyphenate (Easemob) chat SDK EMGroupManager: groups live on the app's own server, nothing to load here.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
