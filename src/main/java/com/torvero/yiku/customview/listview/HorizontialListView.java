/*
 * Lays adapter items out left to right, keeping attached only the ones that cover the view. Scroll
 * and fling gestures change only mNextX or the Scroller and then request a layout. Each onLayout
 * clamps mNextX to 0..mMaxX and takes dx = mCurrentX - mNextX. It then detaches the children that
 * dx pushes off either edge, queueing them for reuse, and adds adapter views at both ends until
 * the edges are covered. Finally it places every child from mDisplayOffset. mLeftViewIndex,
 * mRightViewIndex and mDisplayOffset describe the attached children together, so any change to one
 * must keep the others in step.
 */
package com.torvero.yiku.customview.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontal list: the adapter's items side by side, scrolled and flung sideways by touch, with
 * item clicks. Only the items on screen are attached; items scrolled out are reused.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** Adapter position of the item just left of the first attached child. */
    private int mLeftViewIndex = -1;
    /** Adapter position of the item just right of the last attached child. */
    private int mRightViewIndex = 0;
    /**
     * The scroll position applied in the last layout. mNextX is the position gestures ask for, and
     * the next layout moves the children from one to the other.
     */
    private int mCurrentX;
    private int mNextX;
    /**
     * Stays unbounded until the last adapter item has been added; fillListRight then fixes it.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * The left edge of the first attached child relative to the left padding. It is zero or
     * negative, dropping by each width added on the left and rising by each width removed there.
     */
    private int mDisplayOffset = 0;
    private Scroller mScroller;
    private GestureDetector mGesture;
    /**
     * Detached children, handed back to the adapter as convertView for whichever position is
     * filled next.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<>();
    /**
     * Set by onChanged and cleared by the next onLayout, which rebuilds the children while keeping
     * the scroll position.
     */
    private boolean mDataChanged = false;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, invalidation also returns the scroll position to 0.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontialListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping the fling on touch-down lets a tap halt a moving list. Returning true
                // makes the detector report the later scroll and fling events.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has negative velocity but must
                // raise x. onLayout clamps each frame's x to the range.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Claims mostly horizontal drags so a vertically scrolling parent does not take
                // the gesture.
                if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive value and moves the content forward.
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // Child i holds adapter position mLeftViewIndex + 1 + i. With
                        // mLeftViewIndex 3, child 2 is position 6.
                        int position = mLeftViewIndex + 1 + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns to the starting state: no children, scroll 0, unknown end. Used by setAdapter, by
     * invalidation and by onLayout after a data change.
     */
    private synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
        removeAllViewsInLayout();
        mRemovedViewQueue.clear();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter's changes from triggering layouts here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Views without params get wrap_content width and full height. This object is also what
     * addViewInLayout attaches.
     */
    private LayoutParams childParams(View child) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    /**
     * Fixed sizes are measured exactly, and a width that is not fixed is unbounded. A MATCH_PARENT
     * height fills the given inner height, and other heights are capped by it. With height 100 and
     * a wrap_content child, the spec is AT_MOST 100.
     */
    private void measureItem(View child, int height) {
        LayoutParams params = childParams(child);
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the width and a default height; the branch below replaces only the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the strip is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // Item 0 is measured with a recycled view and then queued back, so the first layout
            // can reuse it.
            View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
            int max = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.getSize(heightMeasureSpec) : 0;
            LayoutParams params = childParams(child);
            child.setLayoutParams(params);
            int heightSpec = max > 0 ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : heightSpec);
            mRemovedViewQueue.offer(child);
            // An item 80 tall with 10 padding top and bottom under AT_MOST 90 gives 100, capped to
            // 90.
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (max > 0) {
                height = Math.min(height, max);
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // The old position is kept across the reset so a data change does not jump back to the
            // start. mMaxX is found again when the last item is re-added.
            int oldCurrentX = mCurrentX;
            reset();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // While a fling runs, its current x replaces any gesture position.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Hitting either end stops a running fling there.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // The shift every child takes this pass; scrolling forward 30px gives dx -30.
        int dx = mCurrentX - mNextX;

        // Removal and filling test child edges as they would be after the shift, without moving
        // them. positionItems then applies dx once, through mDisplayOffset.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);

        mCurrentX = mNextX;
        // A fling advances one posted layout pass at a time until the Scroller finishes.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * New items go to the right of the last child's right edge and to the left of the first
     * child's left edge. With no children, both sides start from the padding plus the offset.
     */
    private void fillList(final int dx) {
        int edge = getPaddingLeft() + mDisplayOffset;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = getPaddingLeft() + mDisplayOffset;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    /**
     * preventRequestLayout is true because this runs inside onLayout, where another layout request
     * is not wanted.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = childParams(child);
        addViewInLayout(child, viewPos, params, true);
        measureItem(child, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private void fillListRight(int rightEdge, final int dx) {
        int width = getWidth() - getPaddingRight();
        // Width 500, last edge 450, dx -100: the shifted edge 350 is inside, so another item is
        // added.
        while (rightEdge + dx < width && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // With mCurrentX 0, the last item ending at 1200 and width 480, mMaxX becomes 720.
            // Math.max keeps a row narrower than the view at 0.
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // The last item is known now, so the scroll range can be fixed.
                mMaxX = Math.max(0, mCurrentX + rightEdge - width);
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // Stops at position -1. Each item added lowers mDisplayOffset by its width, so
        // positionItems starts the row that far further left.
        while (leftEdge + dx > getPaddingLeft() && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // Each child that ends at or left of the padding after the shift is queued. Its width
        // moves into mDisplayOffset so the remaining children keep their x.
        while (child != null && child.getRight() + dx <= getPaddingLeft()) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children starting at or past the right content edge after the shift are dropped.
        // mRightViewIndex steps back so fillListRight can add them again later.
        while (child != null && child.getLeft() + dx >= getWidth() - getPaddingRight()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Children are placed edge to edge at their measured sizes, starting from mDisplayOffset plus
     * the left padding, all at the top padding.
     */
    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            mDisplayOffset += dx;
            int left = mDisplayOffset + getPaddingLeft();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The detector still sees every event, including the down,
        // and the view reports the event handled if either handled it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
