// Stand-in for Umeng social SnsPlatform: a platform entry on the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public final SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
    }

    @Override
    public String toString() {
        return "SnsPlatform{" + mPlatform + "}";
    }
}
