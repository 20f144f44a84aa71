// Stand-in for Hyphenate (Easemob) chat SDK EMImageMessageBody: an image message; with no server the remote and thumbnail urls are the local path.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl == null ? "" : localUrl;
    }

    /** ChatActivity/GroupChatActivity cut the urls out of this text; it must end with thumbnial:. */
    @Override
    public String toString() {
        return "image:" + new File(localUrl).getName() + ",localurl:" + localUrl
                + ",remoteurl:" + localUrl + ",thumbnial:" + localUrl;
    }
}
