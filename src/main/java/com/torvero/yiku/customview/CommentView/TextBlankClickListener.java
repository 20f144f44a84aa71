package com.torvero.yiku.customview.CommentView;

import android.view.View;

/**
 * Taps on the parts of a reply line shown by {@link CommentTextView}.
 */
public interface TextBlankClickListener {

    /** The reply text itself. */
    void onContentClick(View view);

    /** The name of the person who replied. */
    void onReNameClick(View view);

    /** The name of the person replied to. */
    void onNameClick(View view);
}
