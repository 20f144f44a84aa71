/*
 * Advances pages by posting one Runnable on a main-thread Handler; each run moves one page and
 * reposts itself while mAutoScroll is set. A touch down pauses play, and up or cancel resumes it
 * only if the touch was what paused it. Detaching drops the pending post but keeps mAutoScroll, so
 * reattaching resumes play. Set the adapter, then call startAutoScroll.
 */
package com.torvero.yiku.customview.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * ViewPager that turns to the next page every interval and wraps from the last page to the
 * first. Auto play pauses while the user touches it. A nested parent set with
 * {@link #setNestedpParent(ViewGroup)} is kept from stealing horizontal drags.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between page turns until setInterval changes it.
     */
    public static final int DEFAULT_INTERVAL = 1500;
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long mInterval = DEFAULT_INTERVAL;
    private int mSlideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean mAutoScroll;
    /**
     * Marks that a touch, not the caller, paused play, so lifting the finger restarts play only in
     * that case and never after an explicit stopAutoScroll.
     */
    private boolean mStoppedByTouch;
    private ViewGroup mNestedParent;
    /**
     * Tied to the main looper so the page turns run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Moves one page, then reposts itself; schedule rechecks mAutoScroll, which ends the chain
     * after a stop.
     */
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    /** Time between pages in ms; applies from the next page on. */
    public void setInterval(long interval) {
        mInterval = interval;
        if (mAutoScroll) {
            // Drops the pending turn and waits the new interval from now.
            schedule();
        }
    }

    /** What a hand swipe past either end does: 0 nothing, 1 wrap around, 2 let the parent scroll. */
    public void setSlideBorderMode(int slideBorderMode) {
        mSlideBorderMode = slideBorderMode;
    }

    /** A scrolling parent that should not intercept this pager's drags. */
    public void setNestedpParent(ViewGroup parent) {
        mNestedParent = parent;
    }

    private void schedule() {
        // Removing first keeps at most one pending turn, so repeated start calls never speed up
        // play.
        mHandler.removeCallbacks(mScrollTask);
        if (mAutoScroll) {
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page there is nothing to turn, but the task still reposts
        // and checks again next interval.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Wraps without animation: with 3 pages at index 2, next is 3, which is not below 3, so it
        // jumps to 0; otherwise it animates to next.
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (mAutoScroll) {
                mStoppedByTouch = true;
                stopAutoScroll();
            }
            if (mNestedParent != null) {
                // Holds the outer scroller off for the whole gesture; it is released on up or
                // cancel.
                mNestedParent.requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mStoppedByTouch) {
                mStoppedByTouch = false;
                startAutoScroll();
            }
            if (mNestedParent != null) {
                mNestedParent.requestDisallowInterceptTouchEvent(false);
            }
        }
        // On each move, the direct parent may intercept only at the first or last page. With 4
        // pages, index 1 disallows interception, while index 0 or 3 allows it, whichever way the
        // finger moves.
        if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getParent() != null && getAdapter() != null
                && action == MotionEvent.ACTION_MOVE) {
            int current = getCurrentItem();
            boolean atBorder = current == 0 || current == getAdapter().getCount() - 1;
            getParent().requestDisallowInterceptTouchEvent(!atBorder);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts the turn that onDetachedFromWindow removed, if play is still on.
        if (mAutoScroll) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending post is dropped; mAutoScroll stays set for the next attach.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
