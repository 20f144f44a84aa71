// Stand-in for XBanner: a FrameLayout with a ViewPager of ImageViews (one per model) and page dots; no auto-scroll.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    private final List<ImageView> mPages = new ArrayList<>();
    private ViewPager mViewPager;
    private LinearLayout mPointLayout;
    private boolean mPointsVisible = true;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        // XBanner reads its own XML attributes in its constructors, such as indicator and
        // auto-play settings. This stub passes attrs only to FrameLayout and reads none of them.
        super(context, attrs);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Rebuilds the pager with one ImageView per model; tips are not shown. */
    public void setData(List<?> models, List<String> tips) {
        removeAllViews();
        mPages.clear();
        int count = models == null ? 0 : models.size();
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, position);
                    }
                }
            });
            mPages.add(page);
        }
        mViewPager = new ViewPager(getContext());
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPointLayout = new LinearLayout(getContext());
        mPointLayout.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            point.setBackground(new ShapeDrawable(new OvalShape()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            mPointLayout.addView(point, lp);
        }
        LayoutParams plp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        plp.bottomMargin = dp(8);
        addView(mPointLayout, plp);
        mPointLayout.setVisibility(mPointsVisible && count > 1 ? VISIBLE : GONE);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
        selectPoint(0);
        loadPages();
    }

    public void setPointsIsVisible(boolean visible) {
        mPointsVisible = visible;
        if (mPointLayout != null) {
            mPointLayout.setVisibility(visible && mPages.size() > 1 ? VISIBLE : GONE);
        }
    }

    /** The adapter fills every page's ImageView, now and after each setData. */
    public void setmAdapter(XBannerAdapter adapter) {
        mAdapter = adapter;
        loadPages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void loadPages() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mPages.size(); i++) {
            mAdapter.loadBanner(this, mPages.get(i), i);
        }
    }

    private void selectPoint(int position) {
        for (int i = 0; i < mPointLayout.getChildCount(); i++) {
            ShapeDrawable dot = (ShapeDrawable) mPointLayout.getChildAt(i).getBackground();
            dot.getPaint().setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dot.invalidateSelf();
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
