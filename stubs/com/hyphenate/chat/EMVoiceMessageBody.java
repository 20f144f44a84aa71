// Stand-in for Hyphenate (Easemob) chat SDK EMVoiceMessageBody: a voice message; with no server the remote url is the local path.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {

    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(String localUrl, int length) {
        this.localUrl = localUrl == null ? "" : localUrl;
        this.length = length;
    }

    /** The app reads the seconds after "length:" to the end and parses them as an int. */
    @Override
    public String toString() {
        return "voice:" + new File(localUrl).getName() + ",localurl:" + localUrl
                + ",remoteurl:" + localUrl + ",length:" + length;
    }
}
