/*
 * Converts names to pinyin initials for the friend index. The singleton computes the GB2312 code
 * of each segment's first character once. getSelling keeps ASCII characters as they are, and for
 * any other character initial finds which segment its GB2312 code falls in.
 */
package com.torvero.yiku.commonUtil.friends;

import java.nio.charset.Charset;

/**
 * 汉字转拼音（好友列表字母索引用）。
 * 只取每个汉字拼音的首字母：GB2312 一级汉字按拼音排序，各字母的第一个字把编码分成区段，
 * 查区段即得首字母。非汉字原样保留；二级汉字与 GB2312 以外的字也原样保留（排在 "#"）。
 */
public class CharacterParser {

    /** 每个声母区段的第一个字，依次对应 LETTERS（没有 i、u、v 开头的拼音） */
    private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    /** GB2312 一级汉字最后一个字“座”之后的编码 */
    private static final int LEVEL1_END = 0xD7FA;

    private static CharacterParser instance;
    private final Charset gb2312;
    /**
     * One code per FIRST_CHARS entry, in ascending order, which the backward scan in initial
     * relies on.
     */
    private final int[] starts = new int[FIRST_CHARS.length()];

    private CharacterParser() {
        Charset cs;
        try {
            cs = Charset.forName("GB2312");
        } catch (Exception e) {
            cs = null;
        }
        gb2312 = cs;
        for (int i = 0; i < starts.length; i++) {
            starts[i] = code(FIRST_CHARS.charAt(i));
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) instance = new CharacterParser();
        return instance;
    }

    /**
     * 汉字换成拼音首字母（小写），其它字符不变，如 "张三" -> "zs"，"3a" -> "3a"。
     * 空字符串或 null 返回 "#"，保证调用方取第一个字符不会越界。
     */
    public String getSelling(String chs) {
        if (chs == null || chs.length() == 0) return "#";
        StringBuilder sb = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            sb.append(c < 0x80 ? c : initial(c));
        }
        return sb.toString();
    }

    private char initial(char c) {
        int code = code(c);
        // Characters outside GB2312 give -1 and fall below starts[0]. Codes from LEVEL1_END up lie
        // past the sorted first-level block. Both kinds are returned unchanged.
        if (code < starts[0] || code >= LEVEL1_END) return c;
        // Scanning from the last segment down, the first start not above code marks the segment
        // that holds it, and its index picks the letter in LETTERS.
        for (int i = starts.length - 1; i >= 0; i--) {
            if (code >= starts[i]) return LETTERS.charAt(i);
        }
        return c;
    }

    /** 字符的 GB2312 双字节编码，不在 GB2312 中时为 -1 */
    private int code(char c) {
        if (gb2312 == null) return -1;
        byte[] b = String.valueOf(c).getBytes(gb2312);
        if (b.length != 2) return -1;
        // Joins the two bytes high byte first, masking each with 0xff so the negative byte values
        // do not sign-extend.
        return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
    }
}
