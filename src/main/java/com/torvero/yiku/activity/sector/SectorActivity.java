/*
 * Hosts a two-tab screen: a radio group of tab buttons above a ViewPager, with the referral
 * fragment on page 0, the sector fragment on page 1, and an indicator line under the tabs.
 * onCreate finds the views, then initDatas sizes the line, ties tab changes to animation and fills
 * the pager. Tapping a tab slides the line and turns the pager, while swiping the pager re-checks
 * the matching tab, which runs that same path. A successful result for request 10001 makes both
 * fragments reload.
 */
package com.torvero.yiku.activity.sector;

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
import com.torvero.yiku.commonUtil.LogUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.MyImageView;
import com.torvero.yiku.fragment.home.sector.SectorFragment;
import com.torvero.yiku.fragment.home.sector.SectorReferralFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块
 */
public class SectorActivity extends BaseActivity implements View.OnClickListener {
    private MyImageView titleLeft;
    private ImageView titleRight, ivLines;
    private RadioButton rb1, rb2;
    private RadioGroup radioGroup;
    private ViewPager viewpage;
    private List<Fragment> fragments;
    private MyFragmentStatePagerAdapter mAdapter;
    /**
     * Left offset in pixels where the indicator line last came to rest; each animation starts
     * here, ends at the chosen tab's left edge, then stores that edge.
     */
    private int tageDistance = 0;

    private SectorFragment fragment1;
    private SectorReferralFrag fragment2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sector);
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


        // Renumbers the tab buttons to ids 0, 1, ... so the checkedId the group reports is also
        // the child index and the pager page that animation uses.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            ((RadioButton) radioGroup.getChildAt(i)).setId(i);
        }
        // This check happens before setShowTitle installs the group listener, so the first tab
        // starts selected without running an animation.
        rb1.setChecked(true);
    }
    /**
     * Forwards only to the referral fragment on page 0, and does nothing until initData has
     * created it.
     */
    public void refreshData(){
        if (fragment2!=null){
            fragment2.refreshData();
        }
    }

    @Override
    protected void initDatas() {
        setShowTitle();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                UIController.toSearchKeyActivity(SectorActivity.this, 0);
                break;
        }
    }


    private void setShowTitle() {
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Example: on a 1080 px screen where dip2px yields 300 and 81, v = (1080 - 300) / 2 = 390
        // and v1 = (390 - 81) / 2 = 154.5, so both margins become 154.
        float v = (screenWidth - DensityUtil.dip2px(this, 100)) / 2;
        float v1 = (v - DensityUtil.dip2px(this, 27)) / 2;
        RelativeLayout.LayoutParams linesLayoutParams = (RelativeLayout.LayoutParams) ivLines.getLayoutParams();
        linesLayoutParams.rightMargin = linesLayoutParams.leftMargin = (int) v1;
        ivLines.setLayoutParams(linesLayoutParams);
        // Because the tab ids were renumbered in initViews, checkedId doubles as the tab index
        // here.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.d("---------OnCheckedChangeListener---------");
                animation(checkedId);
            }
        });
    }

    /**
     * Page order follows list order, so the referral fragment is page 0 and the sector fragment
     * page 1, matching tab ids 0 and 1.
     */
    public void initData() {
        fragments = new ArrayList<>();
        fragment2 = new SectorReferralFrag();
        fragments.add(fragment2);
        fragment1 = new SectorFragment();
        fragments.add(fragment1);

        initViewpage();
    }

    public void initViewpage() {
        mAdapter = new MyFragmentStatePagerAdapter(SectorActivity.this, fragments, getSupportFragmentManager());
        viewpage.setAdapter(mAdapter);
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with a swipe; checking a tab fires the group listener,
                // whose setCurrentItem call targets the page already shown.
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
        // Returns early when no tab has that index, such as the -1 a radio group reports when
        // nothing is checked.
        if (radioGroup.getChildAt(what) == null) {
            return;
        }
        // Example: with tabs at left 0 and 540, moving from tab 0 to tab 1 slides the line from 0
        // to 540 and stores 540, so going back slides it from 540 to 0.
        TranslateAnimation animation = new TranslateAnimation(tageDistance, ((RadioButton) radioGroup.getChildAt(what)).getLeft(), 0f, 0f);
        animation.setInterpolator(new LinearInterpolator());
        /**
         * 表示动画的时间
         */
        animation.setDuration(400);
        // Fill-after keeps the line drawn at the end position, because the animation moves only
        // the drawing and not the layout.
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
            // Any other request code or a non-OK result leaves both fragments as they are, and
            // each reload is skipped while its fragment is still null.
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
