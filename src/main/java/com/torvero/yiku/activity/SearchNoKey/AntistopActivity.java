/*
 * Shows search results for one keyword in six pager pages, each a fragment that gets the keyword
 * under mobile_value in its arguments. The tab strip is built in code from TITLES; tapping a
 * label, swiping, or a 更多 link on the 综合 page all change the page, and onPageSelected then
 * recolors the labels. A broadcast whose action is AntistopActivity replaces the shown keyword
 * with the stored search_name. The back icon and the keyword box both close the screen.
 */
package com.torvero.yiku.activity.SearchNoKey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.fragment.home.search.CommitteeFragment;
import com.torvero.yiku.fragment.home.search.DataBaseFragment;
import com.torvero.yiku.fragment.home.search.GovernmentFragment;
import com.torvero.yiku.fragment.home.search.ProposalFragment;
import com.torvero.yiku.fragment.home.search.TopicFragment;
import com.torvero.yiku.fragment.home.search.ZongHeFragment;

/**
 * 关键词搜索结果: 综合、委员、提案、话题、政事、资料库
 */
public class AntistopActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * This order fixes both label position and page index; mFragments in initDatas follows the
     * same order.
     */
    private static final String[] TITLES = {"综合", "委员", "提案", "话题", "政事", "资料库"};
    /** 综合's 更多 links name a search type (1 委员, 2 提案, 3 资料库, 4 话题, 5 政事); the tab each one turns to */
    private static final int[] TYPE_TABS = {0, 1, 2, 5, 3, 4};

    @ViewInject(R.id.antistop_tv_search)
    private TextView mTvSearch;
    @ViewInject(R.id.antistop_ll_tabs)
    private LinearLayout mLlTabs;
    @ViewInject(R.id.antistop_vp)
    private ViewPager mViewPager;

    private String mKeyword;
    private Fragment[] mFragments;
    private MyReceiver mReceiver = new MyReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antistop);
        ViewUtils.inject(this);
        // initDatas runs first because initViews needs mKeyword and mFragments, which it creates.
        initDatas();
        initViews();
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // Without extras or the key the keyword defaults to an empty string rather than null.
        mKeyword = bundle == null ? "" : bundle.getString("mobile_value", "");
        mFragments = new Fragment[]{new ZongHeFragment(), new CommitteeFragment(), new ProposalFragment(),
                new TopicFragment(), new GovernmentFragment(), new DataBaseFragment()};
        // Each fragment gets its own Bundle; arguments must be set before the pager adds the
        // fragment.
        for (Fragment fragment : mFragments) {
            Bundle args = new Bundle();
            args.putString("mobile_value", mKeyword);
            fragment.setArguments(args);
        }
        ((ZongHeFragment) mFragments[0]).setOnMoreClickListener(new ZongHeFragment.OnMoreClickListener() {
            @Override
            public void onMoreClick(String keyword, int type) {
                // type indexes TYPE_TABS directly and must lie in 0..5; e.g. type 3 turns to page
                // 5.
                mViewPager.setCurrentItem(TYPE_TABS[type]);
            }
        });
        // Senders must use the action string AntistopActivity; unregistered in onDestroy.
        registerReceiver(mReceiver, new IntentFilter("AntistopActivity"));
    }

    @Override
    protected void initViews() {
        mTvSearch.setText(mKeyword);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives the six labels equal shares of the strip; the child
            // index equals the page index used by onPageSelected.
            mLlTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // A limit of six keeps all pages alive at once, so no page's fragment view is torn down
        // when the user moves away from it.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances; FragmentPagerAdapter calls this only when it has
                // no fragment stored for that position.
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        mViewPager.addOnPageChangeListener(this);
        // Adding the listener does not fire for the initial page, so page 0 is colored by hand.
        onPageSelected(0);
    }

    @OnClick({R.id.header_iv_left, R.id.antistop_tv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
            case R.id.antistop_tv_search:
                // Both the back icon and the keyword box finish the screen, returning to whatever
                // started it.
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Colors by child index, so mLlTabs must hold only the six labels.
        for (int i = 0; i < mLlTabs.getChildCount(); i++) {
            ((TextView) mLlTabs.getChildAt(i)).setTextColor(ContextCompat.getColor(this, i == position ? R.color.header : R.color.gray_60));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /** 相关搜索换了关键词 */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the new keyword from stored login info rather than from the intent, so the
            // sender must store search_name first; mKeyword and the header text are updated.
            mKeyword = CommonFunction.getLoginInfo(context, "search_name");
            mTvSearch.setText(mKeyword);
        }
    }
}
