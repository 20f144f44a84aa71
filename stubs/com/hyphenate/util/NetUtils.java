// Stand-in for Hyphenate (Easemob) chat SDK NetUtils: the in-process chat needs no network, so it is always there.
package com.hyphenate.util;

import android.content.Context;

public class NetUtils {

    public static boolean hasNetwork(Context context) {
        return true;
    }
}
