package com.torvero.yiku.customview.CommentView;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Collapsible text. Text longer than the set number of lines is cut to those lines and ends with
 * "...全文"; tapping it shows the whole text followed by "收起". The cut is computed with a
 * StaticLayout at the width given to {@link #initWidth(int)}, so call that before setting the text.
 */
public class ExpandTextView extends TextView {

    private static final String ELLIPSIS = "...";
    private static final String OPEN = "全文";
    private static final String CLOSE = "收起";
    private static final int LINK_COLOR = Color.parseColor("#4A6A9A");

    private int mInitWidth;
    /**
     * Three lines are shown while collapsed unless setMaxLines is called.
     */
    private int mMaxLines = 3;
    private CharSequence mOriginText = "";
    private boolean mExpanded;

    public ExpandTextView(Context context) {
        super(context);
        init();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /** Width in px the text is laid out in, e.g. the screen width. */
    public void initWidth(int width) {
        mInitWidth = width;
    }

    /** Number of lines shown while collapsed. The view itself never limits its lines. */
    @Override
    public void setMaxLines(int maxLines) {
        // super is not called, and the current text is not re-cut; the new count applies from the
        // next setCloseText or toggle.
        mMaxLines = maxLines;
    }

    /** Sets the text, collapsed. */
    public void setCloseText(CharSequence text) {
        mOriginText = text == null ? "" : text;
        mExpanded = false;
        render();
    }

    private void render() {
        // getWidth() is 0 before the first layout, so without initWidth the text is then shown
        // whole.
        int width = mInitWidth > 0 ? mInitWidth : getWidth();
        width -= getPaddingLeft() + getPaddingRight();
        // With no usable width or line count the text is shown uncut and with no toggle.
        if (width <= 0 || mMaxLines <= 0) {
            setText(mOriginText);
            return;
        }
        TextPaint paint = getPaint();
        StaticLayout layout = makeLayout(mOriginText, paint, width);
        // Text that fits gets no "收起" toggle, even when mExpanded is true.
        if (layout.getLineCount() <= mMaxLines) {
            setText(mOriginText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mExpanded) {
            builder.append(mOriginText);
            appendToggle(builder, "  " + CLOSE);
        } else {
            // Character offset just past the last allowed line; with 3 lines this is the end of
            // line index 2.
            int end = layout.getLineEnd(mMaxLines - 1);
            // Trailing newlines and spaces are dropped so they do not push "...全文" onto an extra
            // line.
            CharSequence cut = trimEnd(mOriginText.subSequence(0, end));
            String tail = ELLIPSIS + OPEN;
            // Drop characters until the cut text plus "...全文" fits in the allowed lines.
            while (cut.length() > 0 && makeLayout(new SpannableStringBuilder(cut).append(tail), paint, width).getLineCount() > mMaxLines) {
                cut = trimEnd(cut.subSequence(0, cut.length() - 1));
            }
            // Only "全文" is tappable; the ellipsis is plain text.
            builder.append(cut).append(ELLIPSIS);
            appendToggle(builder, OPEN);
        }
        setText(builder);
    }

    private void appendToggle(SpannableStringBuilder builder, String label) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Re-renders from mOriginText, so toggling never loses the text that was cut off.
                mExpanded = !mExpanded;
                render();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(LINK_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Strips only trailing '\n' and ' '; other whitespace stays. All-blank text gives an empty
     * result.
     */
    private static CharSequence trimEnd(CharSequence text) {
        int len = text.length();
        while (len > 0 && (text.charAt(len - 1) == '\n' || text.charAt(len - 1) == ' ')) {
            len--;
        }
        return text.subSequence(0, len);
    }

    @SuppressWarnings("deprecation")
    private StaticLayout makeLayout(CharSequence text, TextPaint paint, int width) {
        // Uses the view's own spacing and font padding so the counted lines match what the
        // TextView draws.
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
