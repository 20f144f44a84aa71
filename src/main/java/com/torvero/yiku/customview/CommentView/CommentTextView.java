/*
 * Builds one reply line as a SpannableStringBuilder of up to three parts: the replier name, an
 * optional joiner plus the replied-to name, and the reply content. Each part carries its own
 * ClickableSpan, and each span forwards its tap to the matching TextBlankClickListener method. The
 * link movement method set at construction is what lets these spans receive touches.
 */
package com.torvero.yiku.customview.CommentView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torvero.yiku.bean.ReplysBean;

/**
 * One reply line under a comment: "rname 回复 uname: content", or "rname: content" when there is
 * no replied-to name. The two names and the content are separately tappable.
 */
public class CommentTextView extends TextView {

    /**
     * Shared by both name spans through NameSpan; the content keeps the view's own text color.
     */
    private static final int NAME_COLOR = Color.parseColor("#4A6A9A");

    /**
     * Read at tap time, not when the spans are built, so setListener may be called before or after
     * setReply; while it is null, taps do nothing.
     */
    private TextBlankClickListener mListener;

    public CommentTextView(Context context) {
        super(context);
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without LinkMovementMethod the ClickableSpans are drawn but never get onClick. The
        // transparent highlight removes the tint a pressed span would otherwise show.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setListener(TextBlankClickListener listener) {
        mListener = listener;
    }

    /**
     * @param bean  the reply; its content is shown after the names
     * @param rname the replier's name
     * @param uname the replied-to name, or null to leave out "回复 uname"
     */
    public void setReply(ReplysBean bean, String rname, String uname) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The replier name span reports taps as onReNameClick.
        appendSpan(builder, rname == null ? "" : rname, new NameSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener != null) {
                    mListener.onReNameClick(widget);
                }
            }
        });
        // When uname is null, the line goes straight from the replier name to ": content".
        if (uname != null) {
            builder.append(" 回复 ");
            appendSpan(builder, uname, new NameSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.onNameClick(widget);
                    }
                }
            });
        }
        // A null bean or null content is shown as an empty reply rather than the text "null".
        String content = bean == null || bean.getContent() == null ? "" : bean.getContent();
        // The ": " prefix sits inside the content span, so this span is never zero-length even for
        // empty content, and a tap on the colon counts as a content tap.
        appendSpan(builder, ": " + content, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener != null) {
                    mListener.onContentClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        setText(builder);
    }

    /**
     * The span covers exactly the text just appended; for example, after "Tom 回复 " (length 7),
     * appending "Ann" spans 7 to 10. EXCLUSIVE_EXCLUSIVE keeps later appends from growing it.
     */
    private static void appendSpan(SpannableStringBuilder builder, String text, ClickableSpan span) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Name styling without underline; each use supplies its own onClick.
     */
    private abstract static class NameSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(NAME_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
