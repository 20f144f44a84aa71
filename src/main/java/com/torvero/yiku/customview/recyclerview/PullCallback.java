package com.torvero.yiku.customview.recyclerview;

/**
 * Callbacks of {@link PullToLoadView}.
 */
public interface PullCallback {

    /** The list was scrolled near its end and more items may be loaded. */
    void onLoadMore();

    /** The list was pulled down to refresh. */
    void onRefresh();

    /** While true no load-more is asked for. */
    boolean isLoading();

    /** When true no load-more is asked for. */
    boolean hasLoadedAllItems();
}
