/*
 * Hosts four tab fragments in one container, creating each on first display and afterwards only
 * hiding and showing it so its state survives tab switches. The starting tab comes from the
 * intent's requestCode extra, and an intent delivered to the running activity reselects the tab
 * the same way. Tabs 2 and 3 fall back to home unless the stored is_login flag is "yes". A
 * broadcast receiver refreshes the notice and chat badges from stored counts, and activity and
 * permission results are passed on to the topic or my tab.
 */
package com.torvero.yiku.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.MobileConstans.MobileConstants;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.fragment.home.main.MainChatFragment;
import com.torvero.yiku.fragment.home.main.MainHomeFragment;
import com.torvero.yiku.fragment.home.main.MainMyFragment;
import com.torvero.yiku.fragment.home.main.MainTopicFragment;

/**
 * 主界面: 首页、话题、友聊、我的 四个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String MESSAGE_RECEIVED_ACTION = "com.torvero.yiku.MESSAGE_RECEIVED_ACTION";
    public static final String CHAT_RECEIVED_ACTION = "android.intent.action.MY_BROADCAST1";
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so a
     * newer MainActivity stored meanwhile is kept.
     */
    public static Activity activity;

    @ViewInject(R.id.main_tab_home)
    private TextView mTabHome;
    @ViewInject(R.id.main_tab_topic)
    private TextView mTabTopic;
    @ViewInject(R.id.main_tab_chat)
    private TextView mTabChat;
    @ViewInject(R.id.main_tab_my)
    private TextView mTabMy;
    @ViewInject(R.id.main_tv_notice_count)
    private TextView mTvNoticeCount;
    @ViewInject(R.id.main_tv_chat_count)
    private TextView mTvChatCount;

    /**
     * Indexed 0 home, 1 topic, 2 chat, 3 my; an entry stays null until that tab is first shown.
     */
    private Fragment[] mFragments = new Fragment[4];
    /**
     * -1 means no tab has been shown yet, so the first showTab hides nothing.
     */
    private int mCurrent = -1;
    private BadgeReceiver mReceiver = new BadgeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection must run before initViews, which reads the injected badge TextViews.
        ViewUtils.inject(this);
        activity = this;
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        IntentFilter filter = new IntentFilter(MESSAGE_RECEIVED_ACTION);
        filter.addAction(CHAT_RECEIVED_ACTION);
        // Paired with unregisterReceiver in onDestroy; both actions reach the same receiver, which
        // only refreshes the badges.
        registerReceiver(mReceiver, filter);
        showBadges();
    }

    @Override
    protected void initDatas() {
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the launch intent.
        setIntent(intent);
        selectTab(intent);
    }

    /** 登录等界面以 requestCode 指定要显示的标签页, 退出登录后没有 extras */
    private void selectTab(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Absent extras and a missing key both yield tab 0; an out-of-range value such as 7 or -1
        // is also turned into 0 below.
        int tab = bundle == null ? 0 : bundle.getInt("requestCode", 0);
        showTab(tab >= 0 && tab < 4 ? tab : 0);
    }

    @OnClick({R.id.main_tab_home, R.id.main_tab_topic, R.id.main_tab_chat, R.id.main_tab_my})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                showTab(0);
                break;
            case R.id.main_tab_topic:
                showTab(1);
                break;
            case R.id.main_tab_chat:
                // Tabs 2 and 3 switch only when CommonFunction.isLogin returns true; otherwise the
                // click changes no tab here.
                if (CommonFunction.isLogin(this)) showTab(2);
                break;
            case R.id.main_tab_my:
                if (CommonFunction.isLogin(this)) showTab(3);
                break;
        }
    }

    private void showTab(int index) {
        // Login is checked again against the stored flag so an intent cannot open a login-only tab
        // either; e.g. requestCode 3 with is_login not "yes" shows home.
        if (index >= 2 && !"yes".equals(CommonFunction.getLoginInfo(this, "is_login"))) index = 0;
        // Reselecting the visible tab makes no transaction.
        if (index == mCurrent) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) transaction.hide(mFragments[mCurrent]);
        if (mFragments[index] == null) {
            // Created lazily and added once; later selections only show it, keeping its views and
            // state.
            mFragments[index] = index == 0 ? new MainHomeFragment() : index == 1 ? new MainTopicFragment()
                    : index == 2 ? new MainChatFragment() : new MainMyFragment();
            transaction.add(R.id.main_fl_content, mFragments[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        // Lets the switch go through even after the activity state was saved, e.g. when
        // onNewIntent arrives while the activity is stopped.
        transaction.commitAllowingStateLoss();
        mCurrent = index;
        TextView[] tabs = {mTabHome, mTabTopic, mTabChat, mTabMy};
        for (int i = 0; i < tabs.length; i++) {
            // Highlights only the selected label; the array order matches the fragment indexes.
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.header : R.color.gray_60));
        }
    }

    /** 未读通知和友聊消息的角标 */
    private void showBadges() {
        showCount(mTvNoticeCount, CommonFunction.getLoginInfo(this, "message_count"));
        showCount(mTvChatCount, CommonFunction.getLoginInfo(this, MobileConstants.YOU_LIAO_COUNT));
    }

    private void showCount(TextView view, String count) {
        int n = 0;
        try {
            // Integer.parseInt throws on null or text such as 3a, leaving n at 0; a stored "5"
            // shows 5.
            n = Integer.parseInt(count);
        } catch (Exception e) {
            // 没有记录时不显示
        }
        view.setText(n + "");
        // Zero or negative counts hide the badge; any positive count is shown as is.
        view.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 标签页通过 getActivity() 启动界面, 结果交给发起的那一页
        if (requestCode == 222 && mFragments[1] != null) {
            // Code 222 goes only to the topic tab and only once that tab has been created;
            // otherwise the result stops at the base class call.
            mFragments[1].onActivityResult(requestCode, resultCode, data);
        } else if ((requestCode == 111 || (requestCode >= 1000 && requestCode <= 1002)) && mFragments[3] != null) {
            // The my tab receives 111 and 1000 through 1002; any other code is not passed on.
            mFragments[3].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result goes to the my tab if it exists; an empty grant array, as
        // Android delivers for an interrupted request, is not passed on.
        if (mFragments[3] != null && grantResults.length > 0) {
            mFragments[3].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initViews; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(mReceiver);
        if (activity == this) activity = null;
        super.onDestroy();
    }

    /**
     * Ignores the intent's content and re-reads both counts from stored login info, so a sender
     * must store the new count before broadcasting or the old one is shown.
     */
    class BadgeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBadges();
        }
    }
}
