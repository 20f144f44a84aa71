/*
 * Drives the refresh header and load-more footer from touch events, scroll-state changes and a few
 * flags. Moves at the top of the list grow or shrink the header box by the drag divided by
 * OFFSET_RADIO. On lift, a header at least mHeaderHeight tall starts a refresh; a shorter one
 * collapses. mRefreshing and mLoading block repeat requests, mRefreshing also blocks load-more,
 * and both stay set until the caller's stop methods clear them. updateHeader and updateFooter
 * redraw the texts from these flags.
 */
package com.torvero.yiku.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down-to-refresh and load-more at the end. The refresh header is always row 0
 * (it has no height while idle), so item positions in listeners are one more than the adapter's.
 * Load-more is asked for when the list is scrolled to its end or the footer is tapped; the caller
 * ends either with {@link #stopRefresh()}, {@link #stopLoadMore()} or {@link #stopAll()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Pulls shorter than this (dp) do not refresh. */
    private static final int HEADER_HEIGHT_DP = 60;
    /**
     * Pulling 180px grows the header by 100px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;
    /**
     * The caller's listener. This view registers itself with super and forwards each callback here
     * after its own checks.
     */
    private OnScrollListener mScrollListener;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    /**
     * The pull needed to refresh, and the height held while refreshing: 60dp, which is 180px at
     * density 3.
     */
    private int mHeaderHeight;

    private LinearLayout mFooterView;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * -1 marks that no gesture is being tracked; it is reset when each gesture ends.
     */
    private float mLastY = -1;
    /**
     * Appended to the idle hint. It is stamped when a refresh ends or set through setRefreshTime.
     */
    private String mRefreshTime;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // This calls super's setter because the override below only stores the caller's listener.
        super.setOnScrollListener(this);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * density);

        // Header: an outer box whose height follows the pull, holding a fixed-height content row.
        mHeaderView = new LinearLayout(context);
        // Bottom gravity keeps the fixed-height row at the bottom of the box, so the row slides
        // into view as the pull grows.
        mHeaderView.setGravity(Gravity.BOTTOM);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(GONE);
        content.addView(mHeaderProgress);
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(0xff999999);
        mHeaderText.setTextSize(13);
        mHeaderText.setPadding((int) (8 * density), 0, 0, 0);
        content.addView(mHeaderText);
        mHeaderContent = content;
        mHeaderView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // ListView measures a header row with no bound, so the box sits in a wrap_content holder
        // that honours its height (0 while idle)
        LinearLayout holder = new LinearLayout(context);
        // These params are the ones getHeaderHeight reads and setHeaderHeight changes.
        holder.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Passing false makes the header row unselectable, so taps on it do not count as item
        // clicks.
        addHeaderView(holder, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(GONE);
        mFooterView.addView(mFooterProgress);
        mFooterText = new TextView(context);
        mFooterText.setTextColor(0xff999999);
        mFooterText.setTextSize(13);
        mFooterText.setPadding((int) (8 * density), 0, 0, 0);
        mFooterView.addView(mFooterText);
        // A footer tap goes through the same checks as load-more by scrolling.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Sets the first hint text and shows the footer, since load-more starts enabled.
        updateHeader(0);
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any header views the caller added.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * @param listener receives refresh and load-more requests
     * @param mode     1 turns on both pull-refresh and load-more; other values keep the current
     *                 switches
     */
    public void setXListViewListener(IXListViewListener listener, int mode) {
        mListener = listener;
        if (mode == 1) {
            setPullRefreshEnable(true);
            setPullLoadEnable(true);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning refresh off also collapses the header, even when no refresh is running.
        if (!enable) {
            stopRefresh();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // A running load is dropped without telling the listener, and the footer is then
            // hidden.
            mLoading = false;
        }
        updateFooter();
    }

    public void stopRefresh() {
        // The time is stamped only when a refresh was running, so collapsing an idle header keeps
        // the old time. HH:mm gives a 24-hour time such as 14:05.
        if (mRefreshing) {
            mRefreshing = false;
            mRefreshTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        }
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        updateFooter();
    }

    public void stopAll() {
        stopRefresh();
        stopLoadMore();
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
        // Redraws the hint at the current height so the new time shows at once.
        updateHeader(getHeaderHeight());
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is stored rather than passed to super, so this view stays the one super
        // calls.
        mScrollListener = l;
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams() == null ? 0 : mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Negative heights from upward drags are clamped to 0, which collapses the header.
        if (height < 0) {
            height = 0;
        }
        android.view.ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
        updateHeader(height);
    }

    private void updateHeader(int height) {
        if (mRefreshing) {
            mHeaderProgress.setVisibility(VISIBLE);
            mHeaderText.setText("正在刷新...");
        } else {
            mHeaderProgress.setVisibility(GONE);
            // The hint switches at the same threshold that onTouchEvent checks on lift.
            String text = height >= mHeaderHeight ? "松开刷新数据" : "下拉刷新";
            if (mRefreshTime != null) {
                text += "  上次更新 " + mRefreshTime;
            }
            mHeaderText.setText(text);
        }
    }

    private void updateFooter() {
        // When load-more is off, both visibility and padding are cleared; the enabled branch
        // restores the padding.
        if (!mEnablePullLoad) {
            mFooterView.setVisibility(GONE);
            mFooterView.setPadding(0, 0, 0, 0);
            mFooterProgress.setVisibility(GONE);
            mFooterText.setVisibility(GONE);
            return;
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterView.setVisibility(VISIBLE);
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterText.setVisibility(VISIBLE);
        mFooterProgress.setVisibility(mLoading ? VISIBLE : GONE);
        mFooterText.setText(mLoading ? "正在加载..." : "查看更多");
    }

    private void startRefresh() {
        // Ignores repeat requests. The header is held open at mHeaderHeight until stopRefresh.
        if (mRefreshing || !mEnablePullRefresh) {
            return;
        }
        mRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Load-more waits while a refresh runs and needs an adapter.
        if (mLoading || mRefreshing || !mEnablePullLoad || getAdapter() == null) {
            return;
        }
        mLoading = true;
        updateFooter();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If a move arrives with no tracked start, its own y becomes the start, so the first delta
        // is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header changes only at the list top with refresh allowed. Once it has
                // height, upward drags shrink it: at 90, dragging up 36px gives 90 - 20 = 70.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0) && isAtTop()) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    // Keeps row 0 at the top while the header resizes. Returning true keeps the
                    // ListView from also scrolling this move.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the tracking.
                mLastY = -1;
                if (!mRefreshing && getHeaderHeight() > 0) {
                    if (mEnablePullRefresh && getHeaderHeight() >= mHeaderHeight
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** True when the list shows its very top (the header row at the top edge). */
    private boolean isAtTop() {
        // An empty list counts as being at the top.
        if (getChildCount() == 0) {
            return true;
        }
        // The first child's top at or below the padding means nothing is scrolled off above.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mLoading && getAdapter() != null) {
            int total = getAdapter().getCount();
            // Only lists that overflow the screen load more by scrolling; short lists use the
            // footer tap.
            boolean overflow = getFirstVisiblePosition() > 0 || getChildCount() < total;
            // Load-more starts when scrolling comes to rest with the last row in view.
            if (overflow && getLastVisiblePosition() >= total - 1) {
                startLoadMore();
            }
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
