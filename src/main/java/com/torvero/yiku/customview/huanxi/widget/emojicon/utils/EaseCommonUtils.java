/*
 * Reduces a chat message to one line of text: the body of a text message, or a bracketed label for
 * each media kind.
 */
package com.torvero.yiku.customview.huanxi.widget.emojicon.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 聊天消息的摘要文字（会话列表和聊天气泡用）。
 */
public class EaseCommonUtils {

    /**
     * 文字消息返回正文；图片、语音等返回 "[图片]"、"[语音]" 这样的占位文字。
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        // A null message gives an empty string, so callers can show the result without checking.
        if (message == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                // A TXT message whose body is not a text body gives empty text rather than a
                // failed cast.
                if (message.getBody() instanceof EMTextMessageBody) {
                    String text = ((EMTextMessageBody) message.getBody()).getMessage();
                    // A null body text also becomes an empty string.
                    return text == null ? "" : text;
                }
                return "";
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }
}
