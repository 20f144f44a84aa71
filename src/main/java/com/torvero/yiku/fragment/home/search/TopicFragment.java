/*
 * Searches topics for a keyword and shows them in a pull-to-refresh list, together with a list of
 * hot searches. onCreateView reads the keyword, initView builds the shared lists and adapter and
 * sends the first two requests, and initData registers a receiver for later search broadcasts.
 * Replies come back through processingData, which tells the topic and hot lists apart by request
 * tag, and failures come through netWork. The fields key, currentPage, total_page and refresh are
 * shared by all of these paths and decide which page is asked for and whether results replace or
 * extend the list.
 */
package com.torvero.yiku.fragment.home.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.search.SearchFourAdapter;
import com.torvero.yiku.bean.CollectationBean;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：搜索话题
 */
public class TopicFragment extends Fragment implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {
    @ViewInject(R.id.commom_pulltoloadview)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    private View view;
    private String key = "";//关键字
    private SearchFourAdapter mSearchFourAdapter;
    private List<CollectationBean> mCommitteeList;//话题list
    private List<SearchBean> mHotList;//热搜list
    private int total_page = 1;//总页数
    /**
     * The next page to request, not the page last shown: each successful topic reply increments
     * it, so after page 1 loads it holds 2.
     */
    private int currentPage = 1;//当前页
    /**
     * True for pull-down, retry and new-keyword loads, so that processingData restarts at page 1
     * and replaces the list instead of appending.
     */
    private boolean refresh;//是否为刷新
    private MyReceiver receiver;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_pulltoloadview_layout, container, false);
        ViewUtils.inject(this, view);
        // getArguments() must carry the keyword; injection on the previous line must happen before
        // initView, which uses the injected views.
        key = getArguments().getString("mobile_value");
        initView();
        initData();
        return view;
    }

    /***
     * 功能：注册搜索广播
     */

    private void initData() {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TopicFragment");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /***
     * 功能：初始化
     */
    private void initView() {
        mCommitteeList = new ArrayList<>();
        mHotList = new ArrayList<>();
        // The adapter gets the same list objects, so processingData must change them in place with
        // clear and addAll and never reassign them, or the adapter would keep showing stale data.
        mSearchFourAdapter = new SearchFourAdapter(getActivity(), mCommitteeList, mHotList, key);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mSearchFourAdapter);
        // Both requests are sent at once and their replies may arrive in either order, which is
        // why processingData dispatches on the tag.
        getData();
        getHot();
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refresh = true;
                currentPage = 1;
                getData();
                getHot();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Unlike the broadcast path, load-more does not compare currentPage with
                // total_page before requesting.
                refresh = false;
                getData();
            }
        });
    }


    @Override
    public void processingData(JSONObject jsonobject, String tag, boolean hasMore) {
        // Any tag without this path is treated as the hot-search reply.
        if (tag.contains("Search/searchKeywords")) {
            try {
                mPullToLoadView.success();
                CollectationBean object = ParseUtils.parseJsonObject(jsonobject.getString("data"), CollectationBean.class);
                total_page = jsonobject.getInt("total_page");
                DialogUtils.showLog("CollectationBean", (object == null) + "");
                // When the data field parses to null, currentPage does not advance and the list is
                // left as it was.
                if (object != null) {
                    if (refresh) {
                        currentPage = 1;
                    }
                    // The list holds at most one bean; later pages append their content to that
                    // bean. Example: page 1 brings 10 items, page 2 adds 10 more to the same bean,
                    // its page becomes 2 and currentPage becomes 3.
                    if (currentPage == 1) {
                        mCommitteeList.clear();
                        mCommitteeList.add(object);
                        mCommitteeList.get(0).setPage(currentPage);
                    } else {
                        mCommitteeList.get(0).getContent().addAll(object.getContent());
                        mCommitteeList.get(0).setPage(currentPage);
                    }
                    currentPage++;
                }
                DialogUtils.showLog("CollectationBean", mCommitteeList.size() + "");
                DialogUtils.loadData(view.findViewById(R.id.network_error), mCommitteeList.size(), "", null);
                mSearchFourAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mHotList.clear();
                List<SearchBean> object1 = ParseUtils.parseJsonArray(jsonobject.getString("data"), SearchBean.class);
                if (object1 != null) {
                    mHotList.addAll(object1);
                    mSearchFourAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void netWork(String errorno, String strmsg, JSONObject rawjson) {
        mPullToLoadView.fail();
        DialogUtils.showLongToast(getActivity(), strmsg);
        // The error view with a retry handler is shown only when no topic data has loaded yet;
        // otherwise only the toast appears and the loaded list stays.
        if (mCommitteeList.size() == 0) {
            DialogUtils.loadData(view.findViewById(R.id.network_error), -1, "话题", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rotation gives feedback while page 1 of both lists is requested again.
                    TopicFragment.this.view.findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating));
                    refresh = true;
                    currentPage = 1;
                    getData();
                    getHot();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView; setting the field to null stops a second
        // unregister call.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The stored search_name value selects the branch: the literal TopicFragment means
            // load the next page, anything else is taken as a new keyword.
            String action = CommonFunction.getLoginInfo(getActivity(), "search_name");
            if ("TopicFragment".equals(action)) {
                // Example: with total_page 3, after three pages currentPage is 4, so no request is
                // sent and success() only ends the loading state.
                if (currentPage <= total_page) {
                    refresh = false;
                    getData();
                } else {
                    mPullToLoadView.success();
                }
            } else {
                // A new keyword reloads only the topics; the hot list is not fetched again.
                key = action;
                refresh = true;
                currentPage = 1;
                getData();
            }
        }
    }

    /***
     * 功能：获取话题
     */
    private void getData() {
        // The keyword is URL-encoded, type is fixed at 4, and page comes from currentPage, so
        // callers must set currentPage before calling.
        Internet.getInternetData(getActivity(), Internet.GET, "Search/searchKeywords?keywords="
                + Uri.encode(key) + "&type=4&page=" + currentPage
                + "&user_id="
                + CommonFunction.getLoginInfo(getActivity(), "current_user_id"), null, this, this, true, true);
    }

    /***
     * 功能：获取热门
     */
    private void getHot() {
        // Takes no keyword or page, so the hot list does not depend on the search state.
        Internet.getInternetData(getActivity(), Internet.GET, "Search/searchHot", null, this, this, true, false);
    }
}
