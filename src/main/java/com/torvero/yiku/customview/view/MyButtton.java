package com.torvero.yiku.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain Button used in title bars and forms; it adds nothing to Button.
 */
public class MyButtton extends Button {

    /**
     * Each constructor only forwards to Button, so the view can be built in code or inflated from
     * XML.
     */
    public MyButtton(Context context) {
        super(context);
    }

    public MyButtton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyButtton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
