/*
 * Does nothing on all four SwipeLayout callbacks, so a listener given to addSwipeListener can
 * override just the events it needs.
 */
package com.torvero.yiku.customview.delete;

/**
 * Empty {@link SwipeLayout.SwipeListener}; override only what is needed.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
