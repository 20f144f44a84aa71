package com.torvero.yiku.customview.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan centred vertically on the text line. height is the height of the box the image sits
 * in; the line grows to it when the text is smaller. The drawable's bounds are read at each
 * measure and draw, so they may be set after the span is created.
 */
public class VerticalImageSpan extends ImageSpan {

    private int mHeight;

    public VerticalImageSpan(Drawable drawable, int height) {
        super(drawable);
        mHeight = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // The box never shrinks below the drawable's own height, so a drawable taller than
            // height still gets its full room.
            int box = Math.max(mHeight, rect.height());
            int textHeight = pfm.descent - pfm.ascent;
            if (box > textHeight) {
                // Grow the line evenly above and below the text so the image box fits.
                int centerY = pfm.ascent + textHeight / 2;
                fm.ascent = centerY - box / 2;
                fm.descent = fm.ascent + box;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            } else {
                // When the text is at least as tall as the box, the line keeps the paint's own
                // metrics.
                fm.ascent = pfm.ascent;
                fm.descent = pfm.descent;
                fm.top = pfm.top;
                fm.bottom = pfm.bottom;
            }
        }
        // The advance width is the bounds' right edge, so a positive left bound adds space before
        // the image.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // The translation is undone by restore, so text drawn later on the line is not shifted.
        canvas.save();
        // Put the middle of the drawable on the middle of the line, whatever its bounds' origin.
        float transY = (top + bottom) / 2f - (rect.top + rect.bottom) / 2f;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
