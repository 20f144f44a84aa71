/*
 * A ViewDragHelper slides the last child horizontally between offset 0 and minus mDragDistance.
 * onLayout pins the other children to the right edge and takes the widest as mDragDistance. The
 * offset is kept in mSurfaceOffset and reapplied after every layout, so an open row stays open.
 * onInterceptTouchEvent lets the drag helper decide; onTouchEvent feeds both the gesture detector
 * and the drag helper; taps go through performTap. Open and closed changes reach SwipeListeners
 * through setOpenState, once per actual change.
 */
package com.torvero.yiku.customview.delete;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-reveal row. The last child is the surface; the other children (the delete menu,
 * R.id.ll_menu) lie under it against the right edge. Dragging the surface to the left reveals
 * them; a tap on an open row closes it. A tap on a closed row is passed on as a click of this
 * view, of a clickable ancestor, or as an item click of the enclosing list. With swiping disabled,
 * or without a menu, it behaves as a plain FrameLayout.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Start events fire when a drag captures the surface; onOpen and onClose fire only when the
     * open state really flips.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        /** @param surface true when the surface (not the menu) was tapped */
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    /**
     * Copied before each notification, so a listener may add listeners during a callback. The same
     * listener added twice is called twice.
     */
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private DoubleClickListener mDoubleClickListener;
    private ViewDragHelper mDragHelper;
    private GestureDetector mGestureDetector;
    private boolean mSwipeEnabled = true;
    private boolean mOpen;
    /** Current horizontal offset of the surface, 0 (closed) down to -mDragDistance (open). */
    private int mSurfaceOffset;
    /**
     * Width of the widest visible menu child, set in onLayout; while it is 0, canSwipe is false
     * and the layout acts as a plain FrameLayout.
     */
    private int mDragDistance;
    /**
     * Down position, used to tell a sideways drag from a vertical scroll.
     */
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleClickListener != null) {
                    View surface = getSurfaceView();
                    // A double tap inside the surface's horizontal bounds counts as the surface;
                    // anywhere else counts as the menu.
                    boolean onSurface = surface != null && e.getX() >= surface.getLeft() && e.getX() < surface.getRight();
                    mDoubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                return true;
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) {
            mSwipeListeners.add(listener);
        }
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
        // Disabling snaps an open row shut without animation.
        if (!enabled) {
            close(false);
        }
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    /** Slides the surface back over the menu. */
    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        // Nothing to move, but the state is still synced, so a row marked open reports onClose.
        if (surface == null || mSurfaceOffset == 0) {
            setOpenState(false);
            return;
        }
        // Animates only when attached, laid out, and the helper actually starts a slide;
        // computeScroll then drives it, and the idle drag state sets the closed state.
        if (smooth && getWindowToken() != null && ViewCompat.isLaidOut(this)
                && mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        // Stops any running settle first, so the offset read next matches where the surface is.
        // Shifting by minus the offset, for example +120 for -120, puts it back at the left
        // padding.
        mDragHelper.abort();
        surface.offsetLeftAndRight(-mSurfaceOffset);
        mSurfaceOffset = 0;
        updateBottomVisibility();
        setOpenState(false);
    }

    private View getSurfaceView() {
        // The last child is drawn on top, which is why it serves as the surface.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super lays every child at its normal place; the menu children are then moved right and
        // the surface shifted by the saved offset.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int rightEdge = getWidth() - getPaddingRight();
        int distance = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Each menu child is top-aligned and ends at the right padding edge; with widths 80
            // and 120, the drag distance becomes 120.
            child.layout(rightEdge - w, getPaddingTop(), rightEdge, getPaddingTop() + h);
            distance = Math.max(distance, w);
        }
        mDragDistance = distance;
        // If the menu got narrower, the offset is clamped to the new range: -150 becomes -120 when
        // the distance drops to 120.
        if (mSurfaceOffset < -mDragDistance) {
            mSurfaceOffset = -mDragDistance;
        }
        // Needed because super.onLayout put the surface back at offset 0; without it, an open row
        // would look closed while mOpen stayed true.
        surface.offsetLeftAndRight(mSurfaceOffset);
        updateBottomVisibility();
    }

    /** The menu is hidden while closed, so a surface without a background never shows it. */
    private void updateBottomVisibility() {
        // GONE children are skipped so this never makes them visible; the surface, as the last
        // child, is excluded.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.setVisibility(mSurfaceOffset != 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void setOpenState(boolean open) {
        // Repeated calls with the same state notify no one.
        if (open == mOpen) {
            return;
        }
        mOpen = open;
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    private boolean canSwipe() {
        return mSwipeEnabled && mDragDistance > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well because a child may consume the down, and then onTouchEvent
            // never sees it.
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        if (mDragHelper.shouldInterceptTouchEvent(ev)) {
            return true;
        }
        // A touch on the surface of an open row is taken, so that tapping it closes the row.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mSurfaceOffset != 0) {
            View surface = getSurfaceView();
            // On an open row, a down on the surface is taken so the coming tap closes the row; a
            // down on the menu goes to the menu's buttons.
            return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        // Both detectors see every event; the gesture detector is what turns a tap into
        // performTap.
        mGestureDetector.onTouchEvent(ev);
        mDragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            // A sideways drag is one where dx is past the touch slop and larger than dy, for
            // example dx 20 and dy 5 with a slop of 16.
            if (dx > mDragHelper.getTouchSlop() && dx > dy) {
                // Keep the list from scrolling while the row is dragged sideways.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /** A tap that no child took: close an open row, otherwise pass it on as a click. */
    private void performTap() {
        // An open row treats any tap as a request to close.
        if (mSurfaceOffset != 0) {
            close();
            return;
        }
        if (hasOnClickListeners()) {
            performClick();
            return;
        }
        View row = this;
        ViewParent parent = getParent();
        // Walks up until a clickable ancestor or an AdapterView is found. row tracks the child
        // just below the current parent, so the list gets the position of its own item view, even
        // when this layout sits deeper inside that item. An invalid position gives no click.
        while (parent instanceof ViewGroup) {
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(row);
                if (position != AdapterView.INVALID_POSITION) {
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            View view = (View) parent;
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            row = view;
            parent = view.getParent();
        }
    }

    @Override
    public void computeScroll() {
        // Drives the slides started by close and onViewReleased, one frame at a time.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be dragged, and only while swiping is possible.
            return canSwipe() && child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mDragDistance;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With left padding 0 and a distance of 120, a left of -200 becomes -120 and a left of
            // 30 becomes 0.
            int min = getPaddingLeft() - mDragDistance;
            return Math.max(min, Math.min(left, getPaddingLeft()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The surface keeps its top, so dragging is horizontal only.
            return child.getTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A drag from closed reports onStartOpen; a drag from any open offset reports
            // onStartClose.
            for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
                if (mSurfaceOffset == 0) {
                    listener.onStartOpen(SwipeLayout.this);
                } else {
                    listener.onStartClose(SwipeLayout.this);
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The offset is relative to the left padding, matching what close and onLayout use.
            mSurfaceOffset = left - getPaddingLeft();
            updateBottomVisibility();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling faster than four times the helper's minimum velocity decides direction:
            // leftward opens, rightward closes. Otherwise the row opens past half the distance;
            // with 120, an offset of -70 opens and -50 closes.
            float minVelocity = mDragHelper.getMinVelocity() * 4;
            boolean open;
            if (xvel < -minVelocity) {
                open = true;
            } else if (xvel > minVelocity) {
                open = false;
            } else {
                open = mSurfaceOffset < -mDragDistance / 2;
            }
            int target = open ? getPaddingLeft() - mDragDistance : getPaddingLeft();
            // settle returns false when the surface is already at the target, so the state is set
            // here; otherwise the idle callback sets it after the slide.
            if (mDragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            } else {
                setOpenState(open);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Once movement stops, any nonzero offset counts as open.
            if (state == ViewDragHelper.STATE_IDLE) {
                setOpenState(mSurfaceOffset != 0);
            }
        }
    }
}
