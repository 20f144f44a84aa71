// Stand-in for xUtils 2 BitmapUtils: only the constructor the app calls (images load through Glide).
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    private final Context context;
    private final String diskCachePath;

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCachePath = diskCachePath;
    }
}
