/*
 * Stacks an AutoScrollViewPager filling the frame with a row of dots at the bottom. initUI
 * installs the adapter, rebuilds one dot per picture, and starts play only when there is more than
 * one picture. A page-change listener added once at construction keeps the highlighted dot on the
 * current page.
 */
package com.torvero.yiku.customview.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvero.yiku.R;
import com.torvero.yiku.adapter.MyAutoAdapter;
import com.torvero.yiku.bean.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture banner: an auto-playing pager of ad pictures (MyAutoAdapter, which also opens each
 * picture's target on tap) with a row of dots at the bottom.
 */
public class SlideShowView extends FrameLayout {

    private AutoScrollViewPager mPager;
    private LinearLayout mDots;

    public SlideShowView(Context context) {
        super(context);
        init(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPager = new AutoScrollViewPager(context);
        // Added before the dots so the dot row is drawn over the pictures.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        mDots.setGravity(Gravity.CENTER);
        int pad = dp(6);
        mDots.setPadding(pad, pad, pad, pad);
        addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Registered once here, so it stays valid across repeated initUI calls and adapter swaps.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /** Shows the given pictures; a null list shows nothing. */
    public void initUI(Context context, List<PictureBean> images) {
        List<PictureBean> list = images == null ? new ArrayList<PictureBean>() : images;
        mPager.setAdapter(new MyAutoAdapter(context, list));
        // Clears the old dots so calling initUI again does not pile up rows.
        mDots.removeAllViews();
        // A single picture gets no dots, and selectDot then loops over nothing.
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                mDots.addView(dot, lp);
            }
        }
        // If the pager is already on page 0, setCurrentItem may not report a selection, so the
        // first dot is marked directly on the next line.
        mPager.setCurrentItem(0);
        selectDot(0);
        // Three seconds between pictures, replacing the pager's 1500 ms default.
        mPager.setInterval(3000);
        if (list.size() > 1) {
            mPager.startAutoScroll();
        } else {
            mPager.stopAutoScroll();
        }
    }

    /**
     * Marks the dot at position with icon_cirle and every other dot with icon_dot; a position with
     * no dot leaves all dots unmarked.
     */
    private void selectDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? R.mipmap.icon_cirle : R.mipmap.icon_dot);
        }
    }

    /**
     * Converts dp to px, rounding to nearest: at density 1.5, 3 dp gives 4.5 + 0.5, which becomes
     * 5 px.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
