/*
 * Displays text containing emoji as ordinary unicode characters; the emoji size is only a stored
 * number, seeded by each constructor from the text size in pixels (cast to int, so 42.5 becomes
 * 42) and changed only through setEmojiconSize.
 */
package com.torvero.yiku.customview.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示含表情文字的 TextView。表情是 unicode 字符，由系统字体绘制；表情大小只作记录。
 */
public class EmojiconTextView extends TextView {

    private int mEmojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
        mEmojiconSize = (int) getTextSize();
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmojiconSize = (int) getTextSize();
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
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
