// Stand-in for SuperRecycleView SuperRecyclerView: a RecyclerView with pull-down refresh and load-more callbacks (no header animation).
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SuperRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mLoadingListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshEnabled = true;
    private int mRefreshProgressStyle;
    /** Set when a callback has fired; cleared by completeRefresh() or a data change. */
    private boolean mLoading;
    private float mDownY = -1;
    private boolean mPulling;
    private RecyclerView.Adapter mObservedAdapter;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mLoading = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mLoading = false;
        }
    };

    public SuperRecyclerView(Context context) {
        super(context);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        // This stub only stores the style and never reads it, since it draws no refresh header. In
        // the library the style picks the progress indicator shown in the pull-down header.
        mRefreshProgressStyle = style;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** Ends a refresh or a load-more, so the next pull or scroll to the end fires again. */
    public void completeRefresh() {
        mLoading = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnabled || mLoading || mLoadingListener == null || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count > 0 && lastVisiblePosition() >= count - 1) {
            mLoading = true;
            mLoadingListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return -1;
    }

    /** A downward drag while the list is at its top fires onRefresh when the finger is lifted. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY >= 0 && !canScrollVertically(-1)
                        && ev.getRawY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
                    mPulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPulling && mRefreshEnabled && !mLoading && mLoadingListener != null) {
                    mLoading = true;
                    mLoadingListener.onRefresh();
                }
                mPulling = false;
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
