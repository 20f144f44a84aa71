package com.torvero.yiku.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain ImageView used for header icons and the floating voice button.
 */
public class MyImageView extends ImageView {

    /**
     * Each constructor only forwards to ImageView, so the view can be built in code or inflated.
     */
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
