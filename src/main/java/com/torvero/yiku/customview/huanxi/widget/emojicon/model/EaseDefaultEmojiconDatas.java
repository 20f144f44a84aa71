/*
 * Pairs each text code with the emoji built from the code point at the same index, and exposes the
 * pairs as one read-only map in table order.
 */
package com.torvero.yiku.customview.huanxi.widget.emojicon.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天消息里的文字表情代码和它们对应的 unicode 表情。
 */
public class EaseDefaultEmojiconDatas {

    private static final String[] CODES = {
            "[):]", "[:D]", "[;)]", "[:p]", "[:(]", "[:'(]", "[:@]", "[:o]",
            "[:$]", "[:|]", "[:*]", "[8)]", "[(y)]", "[(n)]", "[(l)]", "[(f)]"
    };

    /**
     * Parallel to CODES: entry i belongs to CODES[i], so both arrays must keep the same length and
     * order.
     */
    private static final int[] CODE_POINTS = {
            0x1F60A, 0x1F603, 0x1F609, 0x1F61B, 0x1F61E, 0x1F622, 0x1F620, 0x1F62E,
            0x1F633, 0x1F610, 0x1F618, 0x1F60E, 0x1F44D, 0x1F44E, 0x2764, 0x1F339
    };

    private static final Map<String, String> DATA;

    static {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < CODES.length; i++) {
            // toChars yields two chars for code points above 0xFFFF and one char otherwise.
            map.put(CODES[i], new String(Character.toChars(CODE_POINTS[i])));
        }
        // Every caller gets this same map and cannot change it.
        DATA = Collections.unmodifiableMap(map);
    }

    /**
     * 表情代码 → unicode 表情，按面板顺序。
     */
    public static Map<String, String> getData() {
        return DATA;
    }
}
