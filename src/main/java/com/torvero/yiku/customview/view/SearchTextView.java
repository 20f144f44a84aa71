package com.torvero.yiku.customview.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for search results: every occurrence of the search keyword is shown in a given colour.
 */
public class SearchTextView extends TextView {

    public SearchTextView(Context context) {
        super(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with each occurrence of keyword coloured. A null text shows as empty; a null or
     * empty keyword leaves the text plain.
     */
    public void setSpecifiedTextsColor(String text, String keyword, int color) {
        if (text == null) {
            text = "";
        }
        // An empty keyword must return here. indexOf("", end) would return end each time, so the
        // loop below would never end.
        if (keyword == null || keyword.length() == 0) {
            setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // Matching is case-sensitive and exact.
        int start = text.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            // A new span is needed for each match, because setting the same span object again
            // would only move it.
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap. Example: keyword "aa"
            // in "aaa" colours only the first two chars.
            start = text.indexOf(keyword, end);
        }
        setText(span);
    }
}
