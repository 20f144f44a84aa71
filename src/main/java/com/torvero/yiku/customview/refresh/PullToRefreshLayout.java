/*
 * Stacks content children vertically and keeps a header row just above and a footer row just below
 * the visible area. Pulling translates every child by mOffset, so one of those rows slides in.
 * onInterceptTouchEvent and onTouchEvent start a pull only after the touch slop and only when the
 * scrolling target from getTarget is at that end. setOffset turns the offset into release states,
 * and release() either starts a refresh or load, parking the row in view, or animates back to 0. A
 * finish call shows a result text for RESULT_SHOW_TIME ms before mBackToStart resets and slides
 * back.
 */
package com.torvero.yiku.customview.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Container with pull-down-to-refresh and pull-up-to-load-more around a plain list. The children
 * from the layout are stacked top to bottom (usually one RecyclerView or ListView); a header above
 * them and a footer below them are added in code. Pulling down at the top of the list calls
 * {@link OnRefreshListener#onRefresh}, pulling up at its end (when {@link #isLoadMore(boolean)} is
 * on) calls {@link OnRefreshListener#onLoadMore}. The caller ends either with
 * {@link #refreshFinish(int)} / {@link #loadmoreFinish(int)}, or {@link #success()} /
 * {@link #fail()} for whichever is running.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Called from release() once a pull passes its threshold. The layout stays refreshing or
     * loading until a finish method is called.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * For refreshFinish, any value other than SUCCEED counts as failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /** loadmoreFinish only: there is nothing more to load. */
    public static final int NO_MORE = 2;

    /**
     * A pull starts only from STATE_INIT. STATE_DONE keeps the result text until mBackToStart
     * resets to STATE_INIT.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_RELEASE_TO_LOAD = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_DONE = 5;

    private static final float DRAG_RATE = 2f;
    /**
     * Milliseconds the result text stays before the rows slide back.
     */
    private static final long RESULT_SHOW_TIME = 600;

    private OnRefreshListener mListener;
    private boolean mLoadMoreEnabled;
    private int mState = STATE_INIT;
    /** Vertical offset of the content: positive pulls the header in, negative the footer. */
    private float mOffset;

    private LinearLayout mHeaderView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private LinearLayout mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    /**
     * 60 dp and 50 dp in pixels. They are both the release thresholds and the offsets held while
     * refreshing or loading.
     */
    private int mHeaderHeight;
    private int mFooterHeight;

    /**
     * mDownY is the base for the slop check; mLastY gives the delta of each drag step.
     */
    private float mDownY;
    private float mLastY;
    /**
     * True once a pull is recognised. setOffset changes release states only while it is true, so
     * animations never do.
     */
    private boolean mDragging;
    /** Direction of the running pull: true down (refresh), false up (load more). */
    private boolean mPullDown;
    private int mTouchSlop;
    /**
     * At most one offset animation runs; it is cancelled before a new one starts and on detach.
     */
    private ValueAnimator mAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (50 * density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderText = new TextView(context);
        addRow(mHeaderView, mHeaderProgress, mHeaderText, density);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterText = new TextView(context);
        addRow(mFooterView, mFooterProgress, mFooterText, density);

        // Header parameters are converted to MarginLayoutParams by addView, because
        // checkLayoutParams rejects the plain type.
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        // Sets the idle texts for both rows.
        updateViews();
    }

    /**
     * The spinner starts hidden, and the text is padded away from it.
     */
    private static void addRow(LinearLayout row, ProgressBar progress, TextView text, float density) {
        progress.setVisibility(GONE);
        row.addView(progress);
        text.setTextSize(13);
        text.setTextColor(0xff999999);
        text.setPadding((int) (8 * density), 0, 0, 0);
        row.addView(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer goes back to the end, after the children from the layout.
        removeView(mFooterView);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Turns pull-up-to-load-more on or off (a setter despite its name). Off by default. */
    public void isLoadMore(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /** Ends a refresh: 0 succeeded, 1 failed. */
    public void refreshFinish(int result) {
        // Only a running refresh shows a result. In any other state except DONE, with no finger
        // pull under way, it goes straight back to start without a text.
        if (mState == STATE_REFRESHING) {
            mState = STATE_DONE;
            mHeaderProgress.setVisibility(GONE);
            mHeaderText.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
            // The result stays for RESULT_SHOW_TIME ms before mBackToStart resets.
            postDelayed(mBackToStart, RESULT_SHOW_TIME);
        } else if (mState != STATE_DONE && !mDragging) {
            backToStart();
        }
    }

    /** Ends a load-more: 0 succeeded, 1 failed, 2 nothing more to load. */
    public void loadmoreFinish(int result) {
        if (mState == STATE_LOADING) {
            mState = STATE_DONE;
            mFooterProgress.setVisibility(GONE);
            // SUCCEED shows success, FAIL shows failure, and any other value shows the
            // nothing-more text.
            mFooterText.setText(result == SUCCEED ? "加载成功" : result == FAIL ? "加载失败" : "没有更多数据了");
            postDelayed(mBackToStart, RESULT_SHOW_TIME);
        } else if (mState != STATE_DONE && !mDragging) {
            backToStart();
        }
    }

    /** Ends whatever is running as succeeded. */
    public void success() {
        finish(SUCCEED);
    }

    /** Ends whatever is running as failed. */
    public void fail() {
        finish(FAIL);
    }

    /**
     * Routes by state: loading goes to loadmoreFinish, and anything else, idle included, goes to
     * refreshFinish.
     */
    private void finish(int result) {
        if (mState == STATE_LOADING) {
            loadmoreFinish(result);
        } else {
            refreshFinish(result);
        }
    }

    private final Runnable mBackToStart = new Runnable() {
        @Override
        public void run() {
            backToStart();
        }
    };

    private void backToStart() {
        // Drops a pending delayed reset so an early call does not slide back twice. STATE_INIT is
        // set before animating, so both rows show their idle texts while sliding away; mDragging
        // is false, so setOffset keeps the state at INIT.
        removeCallbacks(mBackToStart);
        mState = STATE_INIT;
        animateOffsetTo(0);
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec's size. Header and footer get exact fixed heights and add nothing to
        // used. Each content child adds its height plus margins, which also limits the next child:
        // with no padding, a 300 px child with 10 px top and bottom margins leaves 320 px used.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int used = getPaddingTop() + getPaddingBottom();
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView || child == mFooterView) {
                // Header and footer span the width inside the horizontal padding.
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child == mHeaderView ? mHeaderHeight : mFooterHeight, MeasureSpec.EXACTLY));
                continue;
            }
            // Content children stack like a vertical LinearLayout without weights.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        // The content sum is fitted to the specs, so an exact parent size wins over it.
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(used, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Content children stack down from the top padding. The header ends at the top padding and
        // the footer starts at the bottom padding, so both are outside the content at offset 0. A
        // 180 px header spans -180 to 0, and offset 180 moves it to 0..180.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child == mHeaderView || child == mFooterView) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childTop = top + lp.topMargin;
            child.layout(left + lp.leftMargin, childTop, left + lp.leftMargin + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            top = childTop + child.getMeasuredHeight() + lp.bottomMargin;
        }
        mHeaderView.layout(left, getPaddingTop() - mHeaderHeight, left + mHeaderView.getMeasuredWidth(), getPaddingTop());
        int bottom = getHeight() - getPaddingBottom();
        mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterHeight);
        // Reapplied after layout so every child, including any added since the last offset change,
        // has the same translation.
        applyOffset();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast children's params to MarginLayoutParams, so every creation
        // path returns that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other types makes addView convert them through generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    /**
     * Header, footer and content all move together, so the visible row follows the content edge.
     */
    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
        // Only a finger pull moves between the "pull" and "release" states.
        if (mDragging && (mState == STATE_INIT || mState == STATE_RELEASE_TO_REFRESH || mState == STATE_RELEASE_TO_LOAD)) {
            // With a 180 px header and 150 px footer, offset 200 gives release-to-refresh, -160
            // gives release-to-load and 100 gives INIT.
            if (mOffset >= mHeaderHeight) {
                mState = STATE_RELEASE_TO_REFRESH;
            } else if (-mOffset >= mFooterHeight) {
                mState = STATE_RELEASE_TO_LOAD;
            } else {
                mState = STATE_INIT;
            }
        }
        updateViews();
    }

    /**
     * INIT resets both rows, and each other state touches only its own row. DONE matches no case,
     * so the result text from a finish method stays.
     */
    private void updateViews() {
        switch (mState) {
            case STATE_INIT:
                mHeaderProgress.setVisibility(GONE);
                mHeaderText.setText("下拉刷新");
                mFooterProgress.setVisibility(GONE);
                mFooterText.setText("上拉加载更多");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mHeaderText.setText("释放立即刷新");
                break;
            case STATE_RELEASE_TO_LOAD:
                mFooterText.setText("释放立即加载");
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(VISIBLE);
                mHeaderText.setText("正在刷新...");
                break;
            case STATE_LOADING:
                mFooterProgress.setVisibility(VISIBLE);
                mFooterText.setText("正在加载...");
                break;
        }
    }

    private void animateOffsetTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Already at the target, no animator is made, but setOffset still runs once so the state
        // and texts are updated.
        if (mOffset == target) {
            setOffset(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        final float end = target;
        // Setting the exact target at the end covers a last update that stops short. cancel() also
        // calls onAnimationEnd, so a cancelled animation sets its own target.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setOffset(end);
            }
        });
        mAnimator.start();
    }

    // ---- touch ----

    /** The scrolling view the pull depends on: the first list-like descendant, else the first child. */
    private View findTarget(View view) {
        // Depth-first search: a list or scroll view type ends it, a ViewGroup is searched child by
        // child, and anything else gives null.
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView
                || view instanceof android.support.v7.widget.RecyclerView
                || view instanceof android.support.v4.widget.NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View getTarget() {
        // Header, footer and children that are not visible are skipped; the first content child
        // holding a target wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child == mFooterView || child.getVisibility() != VISIBLE) {
                continue;
            }
            View target = findTarget(child);
            if (target != null) {
                return target;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        // A pull needs a listener and STATE_INIT. With no target found, pulling is allowed;
        // otherwise the target must be unable to scroll further toward the top (direction -1).
        if (mListener == null || mState != STATE_INIT) {
            return false;
        }
        View target = getTarget();
        return target == null || !ViewCompat.canScrollVertically(target, -1);
    }

    private boolean canPullUp() {
        // Also needs load-more enabled; direction 1 asks whether the target can scroll further
        // toward its end.
        if (mListener == null || !mLoadMoreEnabled || mState != STATE_INIT) {
            return false;
        }
        View target = getTarget();
        return target == null || !ViewCompat.canScrollVertically(target, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep the gesture until a move passes the touch slop in a direction that can
        // pull. With a 24 px slop, 30 px down at the list top starts a down pull, and returning
        // true sends later events to onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp()))) {
                    mDragging = true;
                    mPullDown = dy > 0;
                    // The drag restarts from here, so the slop distance is not added to the
                    // offset.
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                // Reached when no child took the down event. Returning whether a pull is possible
                // keeps the later events coming only in that case.
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (!mDragging) {
                    float dy = y - mDownY;
                    if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                        mDragging = true;
                        mPullDown = dy > 0;
                        mLastY = y;
                    }
                    // Moves inside the slop are swallowed without moving anything.
                    return true;
                }
                // Offset 40 and a 30 px move give 40 + 15 = 55.
                float offset = mOffset + (y - mLastY) / DRAG_RATE;
                mLastY = y;
                // A pull that started downwards never turns into a pull-up, and the other way round.
                offset = mPullDown ? Math.max(0, offset) : Math.min(0, offset);
                setOffset(offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a recognised pull is released; a tap or short move does nothing.
                if (mDragging) {
                    release();
                    mDragging = false;
                }
                return true;
        }
        return true;
    }

    private void release() {
        // The release state left by setOffset during the drag decides the outcome. State and texts
        // change before the listener runs, and the offset parks at the row height so the row stays
        // fully shown.
        if (mState == STATE_RELEASE_TO_REFRESH) {
            mState = STATE_REFRESHING;
            updateViews();
            animateOffsetTo(mHeaderHeight);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (mState == STATE_RELEASE_TO_LOAD) {
            mState = STATE_LOADING;
            updateViews();
            animateOffsetTo(-mFooterHeight);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            // Below both thresholds it slides back without a callback.
            animateOffsetTo(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removed the pending reset, so a result still showing gets it
        // scheduled again.
        if (mState == STATE_DONE) {
            postDelayed(mBackToStart, RESULT_SHOW_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending reset and stops any animation so neither runs while detached.
        removeCallbacks(mBackToStart);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
