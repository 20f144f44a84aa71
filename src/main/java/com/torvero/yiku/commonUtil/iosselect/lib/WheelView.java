/*
 * A custom View that draws the toString text of the adapter's items as a vertical wheel, with the
 * row at the centre taken as the selection. Touch goes through a GestureDetector: drags change
 * scrollPos directly, while flings and taps start the OverScroller, and computeScroll copies the
 * scroller position back on each frame. When motion ends (finger lifted with the scroller idle, or
 * the scroller finishing), settle snaps scrollPos to the nearest multiple of itemHeight. report
 * then calls the listener only if the index differs from lastReported. In cyclic mode positions
 * are unbounded and indices wrap through normalize; otherwise both are clamped to the adapter's
 * range.
 */
package com.torvero.yiku.commonUtil.iosselect.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.torvero.yiku.commonUtil.iosselect.adapter.WheelAdapter;

/**
 * 仿 iOS 的滚轮：显示适配器各项的 toString()，中间一行为当前项；可拖动、甩动、点击上下项，
 * 松手后停在最近的一项。
 */
public class WheelView extends View {

    /**
     * Receives the normalized index after a settle lands on a different item; jumps made by
     * setCurrentItem never reach it.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /** 可见行数（奇数） */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private boolean cyclic = false;
    private OnItemSelectedListener listener;

    /** 当前滚动位置（px）：第 i 项位于 i * itemHeight 处 */
    private int scrollPos;
    /**
     * Pixel distance between rows, set once in the constructor to 2.4 times the text size; every
     * position and index conversion divides or multiplies by it.
     */
    private int itemHeight;
    /**
     * Index last delivered to the listener or set by setCurrentItem. Its starting value of -1
     * matches no real index, so the first settle reports unless setCurrentItem ran first.
     */
    private int lastReported = -1;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#a8a8a8"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#2a2a2a"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        // Divider width follows screen density but is never thinner than 1 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        // For example, 18sp at density 3 gives textSize 54 px and itemHeight 129 px.
        itemHeight = (int) (textSize * 2.4f);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap so the finger catches the wheel. Asking the parent
                // not to intercept keeps scrolling containers from taking the vertical drag.
                scroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The detector only keeps delivering the rest of the gesture when onDown returns
                // true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so dragging upward increases
                // scrollPos and moves toward later items.
                scrollPos = clampPos(scrollPos + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // In cyclic mode the fling is bounded only by half the int extremes. Otherwise it
                // runs from the first item to the last item's position.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, (getCount() - 1) * itemHeight);
                // Velocity is negated so that an upward swipe (negative velocityY) increases
                // scrollPos, as onScroll does.
                scroller.fling(0, scrollPos, 0, (int) -velocityY, 0, 0, min, max);
                // Starts the frame loop that drives computeScroll.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap offset from the centre, in whole rows. For example, itemHeight 129, height
                // 903 and a tap at y 700 give (700 - 451.5) / 129 ≈ 1.93, which rounds to 2, so
                // the target is two items below the current one.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                smoothScrollTo(clampPos((Math.round(scrollPos / (float) itemHeight) + rows) * itemHeight));
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the current index against the new item count, which clamps or wraps it. This
        // also resets lastReported, so swapping data does not fire the listener.
        setCurrentItem(getCurrentItem());
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Only redraws; scrollPos is not clamped or wrapped here.
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 当前项下标；没有数据时为 0。
     */
    public int getCurrentItem() {
        // Rounds to the nearest row: scrollPos 200 with itemHeight 129 gives 1.55, so index 2,
        // then wraps or clamps it to the count.
        return normalize(Math.round(scrollPos / (float) itemHeight));
    }

    /**
     * 直接跳到某项（不回调监听器）。
     */
    public void setCurrentItem(int index) {
        // Stops any animation so computeScroll cannot overwrite the jump.
        scroller.forceFinished(true);
        int current = normalize(index);
        scrollPos = current * itemHeight;
        // Recording the index here is what keeps a later settle on this item from calling the
        // listener.
        lastReported = current;
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            // Wraps negatives as well. For example, count 12 and index -1 give ((-1 % 12) + 12) %
            // 12 = 11.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private int clampPos(int pos) {
        if (cyclic) {
            return pos;
        }
        // The inner max keeps the upper bound at 0 when there are no items, so the position stays
        // at 0.
        return Math.max(0, Math.min(Math.max(0, (getCount() - 1) * itemHeight), pos));
    }

    private void smoothScrollTo(int target) {
        scroller.forceFinished(true);
        // No animation is needed, so computeScroll will not call settle; the report has to happen
        // here.
        if (target == scrollPos) {
            report();
            return;
        }
        // Runs a 200 ms snap. When it ends, computeScroll calls settle again, finds the target
        // equal to scrollPos, and reports.
        scroller.startScroll(0, scrollPos, 0, target - scrollPos, 200);
        postInvalidateOnAnimation();
    }

    /** 停在最近的一项上 */
    private void settle() {
        smoothScrollTo(clampPos(Math.round(scrollPos / (float) itemHeight) * itemHeight));
    }

    private void report() {
        int current = getCurrentItem();
        if (current != lastReported) {
            lastReported = current;
            if (listener != null) {
                listener.onItemSelected(current);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The gesture detector runs first, so a fling has already started the scroller by this
        // point. In that case settling is left to computeScroll; a plain drag release snaps now.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is false when no animation is running, so idle frames change
        // nothing.
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            // On the last frame, settle either starts a short snap (after a fling) or reports
            // (after a snap).
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // About five text widths plus padding; resolveSize gives way to the parent's constraints.
        int width = resolveSize((int) (centerPaint.getTextSize() * 5) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        // Height for seven rows plus padding.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two dividers frame the centre row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Row nearest the centre. In cyclic mode it can be negative or past the end and is only
        // mapped through normalize for the item lookup.
        int current = Math.round(scrollPos / (float) itemHeight);
        // half is 4, one row more than the 3 visible on each side, so rows sliding in at the edges
        // are already drawn during a scroll.
        int half = VISIBLE_ITEMS / 2 + 1;
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = current - half; i <= current + half; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            Object item = adapter.getItem(cyclic ? normalize(i) : i);
            // For example, with scrollPos exactly at current, row current + 1 lands one itemHeight
            // below the centre.
            float y = centerY + i * itemHeight - scrollPos;
            float distance = Math.abs(y - centerY);
            TextPaint paint = distance < itemHeight / 2f ? centerPaint : textPaint;
            // Alpha fades linearly with distance and bottoms out at 20%. At 2 rows away, 1 - 2 /
            // 3.5 ≈ 0.43, which gives alpha 109.
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f))));
            // Both paints are shared across rows, so alpha must be set on every pass.
            paint.setAlpha(alpha);
            // Text wider than the padded width is cut with an ellipsis at the end.
            CharSequence text = TextUtils.ellipsize(item == null ? "" : item.toString(), paint, maxWidth,
                    TextUtils.TruncateAt.END);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(text, 0, text.length(), centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }
}
