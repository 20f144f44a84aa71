package com.torvero.yiku.commonUtil.commom;

import android.view.View;

/**
 * 评论列表点击回复时回传被回复的信息。
 */
public interface OnClickGetText {
    /**
     * @param text "评论位置&回复人id&回复人名字&内容"，用 "&" 连接
     */
    void getText(View view, String text);

    /**
     * 同上，各字段分开传递
     */
    void getRText(View view, int parentPosition, String replyerId, String rname, String content);
}
