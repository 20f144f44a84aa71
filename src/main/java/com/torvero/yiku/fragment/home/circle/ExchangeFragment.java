/*
 * Hosts two child fragments, a news view and DiscoverFragment, in one container and switches
 * between them with two header buttons. Each child is created and added on its first selection
 * only; later switches hide every added child and show the chosen one in a single transaction, so
 * a hidden child keeps its state. lastChecked records the shown tab, and tapping the tab already
 * shown returns early without committing anything. initView runs after view injection because
 * initFragment restyles the injected buttons.
 */
package com.torvero.yiku.fragment.home.circle;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONObject;

public class ExchangeFragment extends Fragment implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    /**
     * 当前选中的标签，-1 表示尚未选中
     */
    private int lastChecked = -1;
    /**
     * Null until its tab is first chosen; once set, it has been added to the container.
     */
    private NewsFragment newsFragment;
    private DiscoverFragment discoverFragment;

    /**
     * Tab indices passed to initFragment and stored in lastChecked.
     */
    private static final int ONE_DEFALUT_CHECKED = 0;
    private static final int DISCOVER_CHECKED = 1;

    @ViewInject(R.id.news)
    private Button news;
    @ViewInject(R.id.discover)
    private Button discover;
    private FragmentManager fragmentManager;
    /**
     * Replaced with a new transaction at the start of every initFragment call.
     */
    private FragmentTransaction fragmentTransaction;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_exchange, container, false);
        ViewUtils.inject(this, view);
        // Exceptions from initView are caught and printed, so the inflated view is still returned.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView() {
        // The child fragment manager makes both inner fragments children of this one.
        fragmentManager = getChildFragmentManager();
        initFragment(ONE_DEFALUT_CHECKED);
    }

    /**
     * 切换显示的Fragment
     *
     * @param index  要选中的标签
     */
    private void initFragment(int index) {
        // The transaction begins before the early return, so an already selected tab leaves it
        // uncommitted.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (index) {
            case ONE_DEFALUT_CHECKED:
                if (lastChecked == ONE_DEFALUT_CHECKED) {
                    return;
                }
                // The selected button gets the header background and white text, and the other
                // button gets the white background and gray text.
                news.setBackgroundResource(R.mipmap.icon_header_left);
                discover.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray2));
                news.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                discover.setBackgroundResource(R.mipmap.icon_white_right);
                lastChecked = ONE_DEFALUT_CHECKED;
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    fragmentTransaction.add(R.id.fragmentlayout, newsFragment);
                }
                // hideFragments also hides the fragment being selected; the show that follows in
                // the same transaction makes it visible again.
                hideFragments(fragmentTransaction);
                fragmentTransaction.show(newsFragment);
                fragmentTransaction.commit();
                break;
            case DISCOVER_CHECKED:
                if (lastChecked == DISCOVER_CHECKED) {
                    return;
                }
                discover.setBackgroundResource(R.mipmap.icon_header_right);
                news.setBackgroundResource(R.mipmap.icon_white_left);
                news.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray2));
                discover.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                lastChecked = DISCOVER_CHECKED;
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    fragmentTransaction.add(R.id.fragmentlayout, discoverFragment);
                }
                hideFragments(fragmentTransaction);
                fragmentTransaction.show(discoverFragment);
                fragmentTransaction.commit();
                break;
        }

    }

    /**
     * 隐藏所有已添加的Fragment
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (newsFragment != null) {
            fragmentTransaction.hide(newsFragment);
        }
        if (discoverFragment != null) {
            fragmentTransaction.hide(discoverFragment);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.discover, R.id.news})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news:
                initFragment(ONE_DEFALUT_CHECKED);
                break;
            case R.id.discover:
                initFragment(DISCOVER_CHECKED);
                break;
        }
    }


    /**
     * Both network callbacks are empty, so a response or error passed to this fragment has no
     * effect.
     */
    @Override
    public void processingData(JSONObject jsonObject, String Url, boolean boo) {

    }

    @Override
    public void netWork(String url, String string, JSONObject jsonObject) {
    }
}
