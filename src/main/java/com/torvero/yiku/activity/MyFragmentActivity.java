/*
 * A FragmentActivity base class that registers itself with YikuApplication and swaps three plain
 * layout tags for their AutoLayout versions while the layout is inflated. The swap happens in
 * onCreateView, which the inflater calls for each tag it creates.
 */
package com.torvero.yiku.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.commonUtil.commom.LoadImageView;

/**
 * 自己封装的Activity，以便于YikuApplication的Activity管理和AutoLayout的自动布局
 */
public class MyFragmentActivity extends FragmentActivity {
    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // This runs on every onCreateView call, once per inflated view, so registration and
        // image-loader setup repeat many times for one screen.
        YikuApplication.getInstance().addActivity(this);
        LoadImageView.initImageLoader(getApplicationContext());
        ViewGroup view = null;
        // Only exact short tag names match. For example, "FrameLayout" becomes an AutoFrameLayout,
        // while a fully qualified or custom tag goes to super. The three checks cannot overlap
        // because each compares against a different constant.
        if (name.equals(LAYOUT_FRAMELAYOUT)) {
            view = new AutoFrameLayout(context, attrs);
        }

        if (name.equals(LAYOUT_LINEARLAYOUT)) {
            view = new AutoLinearLayout(context, attrs);
        }

        if (name.equals(LAYOUT_RELATIVELAYOUT)) {
            view = new AutoRelativeLayout(context, attrs);
        }

        if (view != null) {
            return view;
        }

        return super.onCreateView(name, context, attrs);
    }
}
