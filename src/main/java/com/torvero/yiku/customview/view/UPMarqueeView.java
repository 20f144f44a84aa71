package com.torvero.yiku.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertical marquee (今日政协 on the home page): a ViewFlipper whose items slide up every three
 * seconds, the new one coming in from below.
 */
public class UPMarqueeView extends ViewFlipper {

    /**
     * Both values are in milliseconds. The 500 ms slide fits well inside the 3000 ms each item
     * stays.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public UPMarqueeView(Context context) {
        super(context);
        init();
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        // The incoming item starts one full own height below (fromY 1f) and slides to 0, while the
        // outgoing one moves from 0 to -1f. Together they scroll upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the flipping items with the given views, in order.
     */
    public void setViews(List<View> views) {
        // The old items are removed before the null check, so passing null clears the marquee.
        removeAllViews();
        if (views == null) {
            return;
        }
        for (View view : views) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise.
            // Views reused from another container are detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }
}
