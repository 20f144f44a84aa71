/*
 * Builds a two-tab screen in which a radio group of tab buttons drives a ViewPager holding the
 * territory referral fragment on page 0 and the territory fragment on page 1. An indicator line
 * under the tabs slides to the selected tab. onCreate finds the views, then initDatas centres the
 * line, links the radio group to animation and attaches the pager adapter. Tab taps and pager
 * swipes meet in animation through the group listener, and a successful result for request 10001
 * reloads both fragments.
 */
package com.torvero.yiku.activity.territory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.torvero.yiku.R;
import com.torvero.yiku.activity.player.DensityUtil;
import com.torvero.yiku.adapter.territiry.MyFragmentStatePagerAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.MyImageView;
import com.torvero.yiku.fragment.home.territory.TerritoryFragment;
import com.torvero.yiku.fragment.home.territory.TerritoryReferralFrag;

import java.util.ArrayList;
import java.util.List;

public class TerritoryActivity extends BaseActivity implements View.OnClickListener {
    private MyImageView titleLeft;
    private ImageView titleRight, ivLines;
    private RadioButton rb1, rb2;
    private RadioGroup radioGroup;
    private ViewPager viewpage;
    private List<Fragment> fragments;
    private MyFragmentStatePagerAdapter mAdapter;
    /**
     * Pixel offset of the indicator line's resting place after the last slide, used as the
     * starting point of the next slide.
     */
    private int tageDistance = 0;
    private TerritoryFragment fragment1;
    private TerritoryReferralFrag fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_territory);
        ValidationUtils.setSystemBar(this, R.color.header);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        titleLeft = (MyImageView) findViewById(R.id.title_left);
        titleRight = (ImageView) findViewById(R.id.title_right);

        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ivLines = (ImageView) findViewById(R.id.iv_lines);
        viewpage = (ViewPager) findViewById(R.id.viewpage);

        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);


        // Gives the tab buttons ids equal to their positions, so the group's checkedId can index
        // both its children and the pager pages.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            ((RadioButton) radioGroup.getChildAt(i)).setId(i);
        }
        // The group listener is not yet installed at this point, so this initial check moves
        // neither the line nor the pager.
        rb1.setChecked(true);
    }

    @Override
    protected void initDatas() {
        setShowTitle();
        initData();
    }

    /**
     * Reaches only the referral fragment on page 0; before initData runs, the field is null and
     * nothing happens.
     */
    public void refreshData() {
        if (fragment2 != null) {
            fragment2.refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                UIController.toSearchKeyActivity(this, 0);
                break;
        }
    }


    private void setShowTitle() {
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Worked case: with a 1080 px width and dip2px results of 300 and 81, v is 390 and v1 is
        // 154.5, which the cast truncates to 154 for both margins.
        float v = (screenWidth - DensityUtil.dip2px(this, 100)) / 2;
        float v1 = (v - DensityUtil.dip2px(this, 27)) / 2;
        RelativeLayout.LayoutParams linesLayoutParams = (RelativeLayout.LayoutParams) ivLines.getLayoutParams();
        linesLayoutParams.rightMargin = linesLayoutParams.leftMargin = (int) v1;
        ivLines.setLayoutParams(linesLayoutParams);
        // checkedId matches the child index only because initViews renumbered the tabs.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                animation(checkedId);
            }
        });
    }

    /**
     * The referral fragment is added first, so it sits on page 0 under tab id 0, and the territory
     * fragment on page 1.
     */
    public void initData() {
        fragments = new ArrayList<>();
        fragment2 = new TerritoryReferralFrag();
        fragments.add(fragment2);
        fragment1 = new TerritoryFragment();
        fragments.add(fragment1);

        initViewpage();
    }

    public void initViewpage() {
        mAdapter = new MyFragmentStatePagerAdapter(this, fragments, getSupportFragmentManager());
        viewpage.setAdapter(mAdapter);
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tabs; the resulting check change calls animation, whose
                // setCurrentItem asks for the page already showing.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    if (i == position) {
                        ((RadioButton) radioGroup.getChildAt(i)).setChecked(true);
                    } else {
                        ((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mAdapter.refreshData(fragments);
    }

    public void animation(int what) {
        // Skips indexes with no tab, for example the -1 reported when the group has no checked
        // button.
        if (radioGroup.getChildAt(what) == null) {
            return;
        }
        // Example: tabs whose left edges are 0 and 540 make a switch to tab 1 slide the line from
        // 0 to 540 and record 540 as the next start.
        TranslateAnimation animation = new TranslateAnimation(tageDistance, ((RadioButton) radioGroup.getChildAt(what)).getLeft(), 0f, 0f);
        animation.setInterpolator(new LinearInterpolator());
        /**
         * 表示动画的时间
         */
        animation.setDuration(400);
        // Without fill-after the line would jump back to its layout position once the 400 ms slide
        // ends.
        animation.setFillAfter(true);
        ivLines.startAnimation(animation);
        viewpage.setCurrentItem(what);
        tageDistance = ((RadioButton) radioGroup.getChildAt(what)).getLeft();

        if (what > 1) {
            ((RadioButton) radioGroup.getChildAt(what)).getLeft();
        }
        ((RadioButton) radioGroup.getChildAt(1)).getLeft();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request 10001 with RESULT_OK triggers the reloads, and a null fragment is
            // skipped.
            if (requestCode == 10001) {
                if (fragment1 != null) {
                    fragment1.getData();
                }
                if (fragment2 != null) {
                    fragment2.getData();
                }
            }
        }
    }
}
