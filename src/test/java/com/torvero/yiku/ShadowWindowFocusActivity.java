package com.torvero.yiku;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The tests' host part (registered in robolectric.properties): Activity.getCurrentFocus answers the
 * window's focused view at every moment, as on a device (Robolectric's own answers only what it is told).
 */
@Implements(Activity.class)
public class ShadowWindowFocusActivity extends ShadowActivity {
    @Implementation
    @Override
    protected View getCurrentFocus() {
        Window window = realActivity.getWindow();
        // Before the activity has a window there is no focus to report, so this returns null;
        // after that it asks the window, so a view that took focus by itself is seen without any
        // test saying so.
        return window == null ? null : window.getCurrentFocus();
    }
}
