/*
 * A text input for emoji, where emoji are plain unicode characters in the text and nothing is
 * drawn specially; each constructor seeds the recorded emoji size from the text size in pixels,
 * and setEmojiconSize and getEmojiconSize only write and read that number.
 */
package com.torvero.yiku.customview.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情的 EditText。表情是 unicode 字符，由系统字体绘制；表情大小只作记录。
 */
public class EmojiconEditText extends EditText {

    private int mEmojiconSize;

    public EmojiconEditText(Context context) {
        super(context);
        mEmojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mEmojiconSize = (int) getTextSize();
    }

    /**
     * 设置表情大小（px）。
     */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
    }

    public int getEmojiconSize() {
        return mEmojiconSize;
    }
}
