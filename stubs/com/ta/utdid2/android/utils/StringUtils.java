// Stand-in for Alibaba UTDID StringUtils: only isEmpty(String).
package com.ta.utdid2.android.utils;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
