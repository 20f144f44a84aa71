/*
 * Wraps one emoji string. fromCodePoint turns a code point into its one or two UTF-16 chars, and
 * fromCodePoints maps a list to an array in the same order. Equality, hash and toString all go
 * through the string, so two instances with the same text are interchangeable.
 */
package com.torvero.yiku.customview.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/**
 * 一个表情：保存其 unicode 字符串，点击后原样插入输入框。
 */
public class Emojicon implements Serializable {

    /**
     * 默认表情面板里的表情（unicode 码点）。
     */
    public static final Emojicon[] DATA = fromCodePoints(
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606,
            0x1F609, 0x1F60A, 0x1F60B, 0x1F60D, 0x1F60E, 0x1F618, 0x1F61C,
            0x1F614, 0x1F61E, 0x1F622, 0x1F62D, 0x1F620, 0x1F621, 0x1F631,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F339, 0x2764);

    private String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon[] fromCodePoints(int... codePoints) {
        Emojicon[] emojicons = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            // Code points above U+FFFF give a surrogate pair, so getEmoji().length() is 2 for them
            // and 1 for the others.
            emojicons[i] = fromCodePoint(codePoints[i]);
        }
        return emojicons;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }

    @Override
    public String toString() {
        return emoji;
    }
}
