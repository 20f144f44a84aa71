package com.torvero.yiku.customview.recyclerview;

/**
 * Click listener handed to the swipe drafts adapter (adapter.my.DraftsAdapter). The adapter only
 * stores it, so it declares no methods.
 */
public interface OnlhdSwipItemClickListener {
}
