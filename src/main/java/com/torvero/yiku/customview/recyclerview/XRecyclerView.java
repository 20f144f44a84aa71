/*
 * Adds pull-down refresh, extra header views and a load-more footer to RecyclerView by wrapping
 * the caller's adapter in WrapAdapter. WrapAdapter shifts every inner position by headersCount()
 * and keeps a block of view types near Integer.MIN_VALUE for its own rows. onTouchEvent grows the
 * refresh row's height while the list is at its top, and a finger lift past mRefreshHeight starts
 * a refresh. onScrollStateChanged asks for more data when scrolling settles near the end.
 * mRefreshState and mLoadingData block repeat requests until refreshComplete or loadMoreComplete
 * resets them. mDataObserver forwards inner change events with the same position shift.
 */
package com.torvero.yiku.customview.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-down-to-refresh, header views and load-more at the end. The adapter given
 * to {@link #setAdapter} is wrapped: position 0 is the refresh header (no height while idle), then
 * the views from {@link #addHeaderView}, then the adapter's items, then the load-more footer.
 * Requests go to the {@link LoadingListener}; the caller ends them with {@link #refreshComplete()}
 * and {@link #loadMoreComplete()}.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Fired from onTouchEvent on release (refresh) and from onScrollStateChanged (load more).
     * Neither fires again until the matching complete method, or disabling load-more, clears the
     * blocking state.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The wrapper's own view types sit at the bottom of the int range so inner adapter types
     * outside it pass through unchanged. Header views take TYPE_HEADER_BASE + index, so with
     * MAX_HEADERS 1000 the block runs from Integer.MIN_VALUE to Integer.MIN_VALUE + 1001.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;
    private static final int MAX_HEADERS = 1000;
    /**
     * Finger travel is divided by this, so a 100 px drag grows the refresh row by 50 px.
     */
    private static final float DRAG_RATE = 2f;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    private final List<View> mHeaderViews = new ArrayList<>();
    private LinearLayout mRefreshHeader;
    private TextView mRefreshText;
    private ProgressBar mRefreshProgress;
    /**
     * Full refresh row height, 60 dp in pixels (180 px at density 3). Reaching it while dragging
     * means release-to-refresh, and the row is held at this height while refreshing.
     */
    private int mRefreshHeight;
    private int mRefreshState = STATE_NORMAL;

    private LinearLayout mFootView;
    /**
     * Inner row of the footer and the only part that is shown or hidden; the footer item itself
     * always stays last in the wrapped list.
     */
    private View mFootContent;

    private WrapAdapter mWrapAdapter;
    private Adapter mInnerAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    /**
     * True from a load-more request until loadMoreComplete or disabling load-more, and blocks
     * further requests meanwhile.
     */
    private boolean mLoadingData;
    /**
     * -1 marks that no finger position is tracked; it is set back on any action other than down or
     * move.
     */
    private float mLastY = -1;

    /**
     * Adds headersCount() so inner position 0 lands after the refresh row and header views. With
     * two header views, an insert at inner position 0 is reported at wrapped position 3.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + headersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + headersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + headersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + headersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + headersCount(), toPosition + headersCount());
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds both special rows in code. The refresh row has bottom gravity and starts at height 0,
     * so its fixed-height content is revealed from the bottom as the row grows.
     */
    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * density);

        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.BOTTOM);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        mRefreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mRefreshProgress.setVisibility(GONE);
        content.addView(mRefreshProgress);
        mRefreshText = new TextView(context);
        mRefreshText.setTextSize(13);
        mRefreshText.setTextColor(0xff999999);
        mRefreshText.setPadding((int) (8 * density), 0, 0, 0);
        content.addView(mRefreshText);
        // The content keeps the full height while the outer row starts at height 0;
        // setRefreshHeight later changes only the outer height.
        mRefreshHeader.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRefreshHeight));
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mFootView = new LinearLayout(context);
        mFootView.setGravity(Gravity.CENTER);
        LinearLayout foot = new LinearLayout(context);
        foot.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        foot.setPadding(0, pad, 0, pad);
        foot.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView footText = new TextView(context);
        footText.setText("正在加载...");
        footText.setTextSize(13);
        footText.setTextColor(0xff999999);
        footText.setPadding((int) (8 * density), 0, 0, 0);
        foot.addView(footText);
        // The footer content stays hidden until onScrollStateChanged starts a load.
        foot.setVisibility(GONE);
        mFootContent = foot;
        mFootView.addView(foot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height is 0 here, so updateRefreshHeader resolves the state to normal and sets the idle
        // text.
        updateRefreshHeader();
    }

    /** Kept for callers choosing a spinner style; the built-in spinner is always used. */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Disabling collapses the row unless a refresh is running, which keeps the row until
     * refreshComplete. onTouchEvent ignores drags while disabled.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (!enabled && mRefreshState != STATE_REFRESHING) {
            setRefreshHeight(0);
        }
    }

    /**
     * Disabling also clears mLoadingData and hides the footer, so a pending load no longer shows.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingData = false;
            mFootContent.setVisibility(GONE);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Each header view needs its own type in the reserved block, so views past MAX_HEADERS are
     * dropped. Adding one after setAdapter refreshes the whole list, since every inner position
     * shifts by one.
     */
    public void addHeaderView(View view) {
        if (mHeaderViews.size() >= MAX_HEADERS) {
            return;
        }
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The state is set before collapsing because updateRefreshHeader recomputes it from the height
     * only when not refreshing.
     */
    public void refreshComplete() {
        mRefreshState = STATE_NORMAL;
        setRefreshHeight(0);
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        mFootContent.setVisibility(GONE);
    }

    /**
     * Refresh row plus header views; this is the offset between wrapped and inner positions.
     */
    private int headersCount() {
        return 1 + mHeaderViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the old inner adapter first so its events no longer reach the new
        // wrapper. A null adapter clears both adapters.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    // ---- pull to refresh ----

    private int getRefreshHeight() {
        // The visible height of the refresh row is kept in its layout params, so it is read back
        // from there.
        return mRefreshHeader.getLayoutParams().height;
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        // Clamped at 0, so an upward drag can shrink the row but never make it negative. Every
        // change reruns updateRefreshHeader, which derives the state.
        lp.height = Math.max(0, height);
        mRefreshHeader.setLayoutParams(lp);
        updateRefreshHeader();
    }

    private void updateRefreshHeader() {
        if (mRefreshState == STATE_REFRESHING) {
            mRefreshProgress.setVisibility(VISIBLE);
            mRefreshText.setText("正在刷新...");
        } else {
            mRefreshProgress.setVisibility(GONE);
            // Outside refreshing, the state follows the height alone. With mRefreshHeight 180,
            // height 200 gives release-to-refresh and height 120 gives normal.
            mRefreshState = getRefreshHeight() >= mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL;
            mRefreshText.setText(mRefreshState == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        }
    }

    private boolean isOnTop() {
        // The refresh row is wrapped position 0, so it has a parent only while laid out. A top at
        // or above the top padding, within 1 px, means the list sits at its start.
        return mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= getPaddingTop() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no recorded down event, the first move starts from its own Y and so gives a delta
        // of 0.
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
                // A pull starts only at the top and only while not refreshing. An upward move is
                // still applied while the row is open (height above 0), so it first shrinks the
                // row.
                if (mPullRefreshEnabled && mRefreshState != STATE_REFRESHING && isOnTop()
                        && (deltaY > 0 || getRefreshHeight() > 0)) {
                    // Height 40 plus a 30 px move gives 40 + 15 = 55.
                    setRefreshHeight((int) (getRefreshHeight() + deltaY / DRAG_RATE));
                    if (getRefreshHeight() > 0) {
                        // While the row is open, the move is not passed to RecyclerView, so the
                        // list does not scroll under the pull.
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (mRefreshState != STATE_REFRESHING && getRefreshHeight() > 0) {
                    // Only a finger lift in the release state with refresh enabled starts a
                    // refresh. A cancel, a short pull or a disabled refresh collapses the row.
                    if (mPullRefreshEnabled && mRefreshState == STATE_RELEASE_TO_REFRESH
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        // The state is set first so updateRefreshHeader shows the spinner instead
                        // of recomputing the state; the row then snaps to full height.
                        mRefreshState = STATE_REFRESHING;
                        setRefreshHeight(mRefreshHeight);
                        if (mLoadingListener != null) {
                            mLoadingListener.onRefresh();
                        }
                    } else {
                        setRefreshHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    // ---- load more ----

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Loading is checked only when scrolling settles, and never while a load or refresh runs
        // or without a listener.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mLoadingData || !mLoadingMoreEnabled
                || mRefreshState == STATE_REFRESHING) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // With no attached children there are no visible positions to compare.
        if (manager == null || manager.getChildCount() == 0) {
            return;
        }
        int last = -1;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest counts.
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        // Only lists longer than the screen load more, once the last row is in view.
        if (last >= manager.getItemCount() - 2 && manager.getItemCount() > manager.getChildCount()) {
            mLoadingData = true;
            mFootContent.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * True for the refresh, footer and header types. Holders of these types are kept from the
     * inner adapter's callbacks below.
     */
    private static boolean isReservedType(int type) {
        return type >= Integer.MIN_VALUE && type < TYPE_HEADER_BASE + MAX_HEADERS;
    }

    /**
     * Holder for the wrapper's own rows, which are never bound.
     */
    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Set on the RecyclerView in place of the caller's adapter. It answers for the refresh row,
     * header views and footer itself, and passes calls for inner items through with the position
     * shifted by headersCount().
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Follows the inner adapter's stable-id setting; the wrapper's own rows report NO_ID.
            setHasStableIds(adapter.hasStableIds());
        }

        /**
         * With one header view (headersCount 2) and 5 items, positions 2 to 6 are content.
         * Positions 0 and 1 and the footer at 7 are not.
         */
        private boolean isContent(int position) {
            int adjusted = position - headersCount();
            return adjusted >= 0 && adjusted < mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // Always one footer row, so an empty inner adapter still gives the refresh row and the
            // footer.
            return headersCount() + mAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headersCount()) {
                // The header at list index position - 1 gets TYPE_HEADER_BASE + index, which
                // onCreateViewHolder turns back into the index.
                return TYPE_HEADER_BASE + position - 1;
            }
            if (isContent(position)) {
                return mAdapter.getItemViewType(position - headersCount());
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            return isContent(position) ? mAdapter.getItemId(position - headersCount()) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                // The single refresh row built in init is itself the item view.
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFootView;
            } else if (isReservedType(viewType)) {
                // The type minus the base gives the index into mHeaderViews.
                view = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            } else {
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            return new SimpleViewHolder(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only inner items are bound, with their inner position.
            if (isContent(position)) {
                mAdapter.onBindViewHolder(holder, position - headersCount());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isContent(position)) {
                mAdapter.onBindViewHolder(holder, position - headersCount(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            // On a grid, the wrapper's rows take the full span count. Inner items use the span
            // lookup present at attach time, asked with their inner position.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (!isContent(position)) {
                            return grid.getSpanCount();
                        }
                        return inner == null ? 1 : inner.getSpanSize(position - headersCount());
                    }
                });
            }
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Under a staggered grid the wrapper's rows are made full span, and their attach is
            // not reported to the inner adapter.
            if (isReservedType(holder.getItemViewType())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            // The wrapper's own rows are kept from the inner adapter's detach callback.
            if (!isReservedType(holder.getItemViewType())) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            // The wrapper's own rows are kept from the inner adapter's recycle callback.
            if (!isReservedType(holder.getItemViewType())) {
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onFailedToRecycleView(ViewHolder holder) {
            // For the wrapper's own rows this reports false rather than asking the inner adapter.
            if (!isReservedType(holder.getItemViewType())) {
                return mAdapter.onFailedToRecycleView(holder);
            }
            return false;
        }
    }
}
