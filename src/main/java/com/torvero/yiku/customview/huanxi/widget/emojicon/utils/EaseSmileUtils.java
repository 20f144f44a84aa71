/*
 * For each code in the emoji table, in table order, replaces every occurrence in the text with its
 * emoji. The work is done in a SpannableStringBuilder, which is returned.
 */
package com.torvero.yiku.customview.huanxi.widget.emojicon.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.torvero.yiku.customview.huanxi.widget.emojicon.model.EaseDefaultEmojiconDatas;

import java.util.Map;

/**
 * 把消息里的文字表情代码（如 "[):]"）换成 unicode 表情。
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text yields an empty Spannable.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        for (Map.Entry<String, String> entry : EaseDefaultEmojiconDatas.getData().entrySet()) {
            String code = entry.getKey();
            int index = builder.toString().indexOf(code);
            while (index >= 0) {
                builder.replace(index, index + code.length(), entry.getValue());
                // The search resumes just past the inserted emoji. With a two-char emoji put in at
                // index 1, the next search starts at 3.
                index = builder.toString().indexOf(code, index + entry.getValue().length());
            }
        }
        return builder;
    }
}
