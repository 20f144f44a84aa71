/*
 * Holds constants shared by share calls and the WeChat entry screen: the key and value that mark a
 * WeChat launch as a share, plus the default image, link, title and text. config() does nothing.
 */
package com.torvero.yiku.commonUtil.commom;

import com.torvero.yiku.R;

/**
 * 友盟分享的公共配置：默认分享内容、分享图片，以及区分"分享"与"微信登录"回调的标记。
 */
public class ShareUtils {

    /** 保存在登录信息里的键：最近一次调起微信的用途 */
    public static final String SHARE_TYPE = "share_type";
    /** SHARE_TYPE 的值：分享（WXEntryActivity 见到它就直接关闭，不当作登录处理） */
    public static final String SHARE = "share";
    /** 分享附带的图片 */
    public static final int IMAGE_RES = R.mipmap.ic_launcher;
    /** 默认分享链接、标题（也用作短信分享的开头）和内容 */
    public static final String URL = "http://share.example/";
    public static final String TITLE = "议库";
    public static final String CONTENT = "议库：政协委员与公众共同参政议政的平台";

    /**
     * 在 Application.onCreate 中调用，登记各分享平台的 appId/appKey。
     * 离线版的友盟替身不需要平台密钥，这里无事可做。
     */
    public static void config() {
    }
}
