// Stand-in for zhy autolayout AutoUtils: auto(View) keeps the view's sizes as they are (no design-size scaling).
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    private AutoUtils() {
    }

    public static void auto(View view) {
    }
}
