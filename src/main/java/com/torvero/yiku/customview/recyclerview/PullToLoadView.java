/*
 * Builds its view tree in code: a SwipeRefreshLayout holding a vertical RecyclerView, with a
 * spinner over the bottom edge. A pull goes straight to the callback, and setComplete later stops
 * the swipe spinner. Each downward scroll checks the last visible position. When it is near the
 * end and nothing is refreshing or loading, mLoadingMore is set, the spinner is shown and
 * onLoadMore is called. No further call is made until setComplete or isLoadMoreEnabled(false)
 * clears the flag.
 */
package com.torvero.yiku.customview.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * RecyclerView inside a SwipeRefreshLayout, with a small spinner at the bottom while more items
 * load. Pulling down calls {@link PullCallback#onRefresh()}; scrolling near the end calls
 * {@link PullCallback#onLoadMore()} unless the callback is loading or has loaded everything.
 * {@link #setComplete()} ends both.
 */
public class PullToLoadView extends FrameLayout {

    /** Load-more starts when this many items or fewer are left below the last visible one. */
    private static final int LOAD_MORE_THRESHOLD = 1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private PullCallback mPullCallback;
    private boolean mLoadMoreEnabled = true;
    /**
     * The view's own guard, set before onLoadMore. It keeps later scroll events from asking again
     * before the callback reports loading.
     */
    private boolean mLoadingMore;

    public PullToLoadView(Context context) {
        super(context);
        init(context);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(mProgressBar, lp);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullCallback != null) {
                    mPullCallback.onRefresh();
                } else {
                    // Without a callback the swipe spinner is stopped at once instead of spinning
                    // on.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolls toward the end are checked; upward scrolls and dy 0 passes are not.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnabled || mLoadingMore || mPullCallback == null || mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (mPullCallback.isLoading() || mPullCallback.hasLoadedAllItems()) {
            return;
        }
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        int last = -1;
        // GridLayoutManager extends LinearLayoutManager, so grids take this path too.
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // A staggered grid gives one last position per span, and the largest one counts.
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            for (int p : positions) {
                last = Math.max(last, p);
            }
        }
        int total = manager.getItemCount();
        // With 20 items and a threshold of 1, loading starts once position 18 is visible. An empty
        // list never loads, and other layout managers leave last at -1, so they never load.
        if (total > 0 && last >= total - 1 - LOAD_MORE_THRESHOLD) {
            mLoadingMore = true;
            mProgressBar.setVisibility(VISIBLE);
            mPullCallback.onLoadMore();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setPullCallback(PullCallback pullCallback) {
        mPullCallback = pullCallback;
    }

    /** Turns load-more on or off (a setter despite its name). */
    public void isLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            // Clearing the flag here means re-enabling does not wait for setComplete.
            mLoadingMore = false;
            mProgressBar.setVisibility(GONE);
        }
    }

    /** Ends a running refresh and load-more. */
    public void setComplete() {
        // Clears both the swipe spinner and the load-more guard, so the next downward scroll can
        // ask again.
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
        mProgressBar.setVisibility(GONE);
    }
}
