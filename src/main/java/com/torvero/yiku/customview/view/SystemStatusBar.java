package com.torvero.yiku.customview.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * Empty view as tall as the system status bar; it fills the space under the translucent status
 * bar and takes the page's background.
 */
public class SystemStatusBar extends View {

    public SystemStatusBar(Context context) {
        super(context);
    }

    public SystemStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The framework status bar dimen is looked up by name. An id of 0 means it was not found, and
     * then the height is 0 rather than an exception.
     */
    private int getStatusBarHeight() {
        // Before KitKat the status bar cannot be translucent, so no space is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so the view is always exactly the status bar height. Only
        // the width follows the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getStatusBarHeight());
    }
}
