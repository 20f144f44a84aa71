// Stand-in for Umeng social ShareAction: no share targets here; share() logs the share and keeps it in lastShare.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    /** The last share made, for a test or the host to look at. */
    public static volatile ShareAction lastShare;

    private SHARE_MEDIA platform;
    private ShareBoardlistener boardListener;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /** With no platform set the share board would open; there is none here, so nothing happens. */
    public void share() {
        if (platform == null) {
            return;
        }
        lastShare = this;
        // Only logged here; the Umeng class hands the content to the chosen platform's app or
        // page.
        Log.i("ShareAction", "分享到 " + platform + ": " + title + " / " + text + " / " + targetUrl + " / " + media);
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
