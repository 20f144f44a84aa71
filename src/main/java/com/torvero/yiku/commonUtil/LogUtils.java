/*
 * Routes debug messages to Android's log: every i and d overload writes through Log.e, using the
 * default "callback" tag or a caller-given one, and only while the shared debug flag is on.
 */
package com.torvero.yiku.commonUtil;

import android.util.Log;

public class LogUtils {

    private static String TAG = "callback";

    /**
     * Shared by all callers and on by default; setDebug switches every overload at once.
     */
    private static boolean debug = true;

    public static void i(String s) {
        if (debug) {
            Log.e(TAG, s);
        }
    }

    public static void i(String Tag, String s) {
        if (debug) {
            Log.e(Tag, s);
        }
    }

    public static void d(String s) {
        if (debug) {
            Log.e(TAG, s);
        }
    }

    public static void d(String Tag, String s) {
        if (debug) {
            Log.e(Tag, s);
        }
    }

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }
}
