/*
 * Lists keyword search results of one type in a pull-to-refresh view, with a hot-search list
 * passed to the same adapter. onCreateView takes the first keyword from the arguments, wires the
 * adapter to two owned lists, sends the keyword and hot requests, and registers a receiver for
 * further pages or new keywords. Replies come back through processingData, and failures through
 * netWork; the request tag decides whether a reply holds results or hot searches. currentPage,
 * total_page and refresh hold the paging state, and the refresh listener, the retry click and the
 * receiver each set them before calling getData.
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
import com.torvero.yiku.adapter.search.SearchFiveAdapter;
import com.torvero.yiku.bean.CollectationBean;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GovernmentFragment extends Fragment implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

    private View view;

    @Override
    public void onClick(View view) {

    }

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    @ViewInject(R.id.commom_pulltoloadview)
    private RecyclerView recyclerView;

    /**
     * Never holds more than one bean: page 1 replaces it, and each later page's content is
     * appended into that bean.
     */
    private List<CollectationBean> mCommitteeList;
    private SearchFiveAdapter mSearchFiveAdapter;
    private List<SearchBean> mHotList;
    /**
     * The page count last reported by the server; its initial 1 lets the first next-page broadcast
     * go through.
     */
    private int total_page = 1;
    /**
     * Points at the next page to fetch; processingData increments it after each accepted reply, so
     * after page 1 it is 2.
     */
    private int currentPage = 1;
    /**
     * Set by refresh, retry and new-keyword paths, and cleared only by the receiver's next-page
     * branch; while set, each accepted reply replaces the results as page 1.
     */
    private boolean refresh;
    /**
     * The keyword put URL-encoded into the search URL; a new-keyword broadcast overwrites it.
     */
    private String key = "";
    private MyReceiver myBroadReceiver;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // refresh_view and commom_pulltoloadview must exist in this layout for the injection
        // below, and network_error and image are looked up later on the result and error paths.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_pulltoloadview_layout, container, false);
        ViewUtils.inject(this, view);
        // With no arguments bundle this throws a NullPointerException.
        key = getArguments().getString("mobile_value");
        // The first requests go out from initView, before the receiver exists.
        initView();
        initData();
        return view;
    }

    private void initData() {
        myBroadReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GovernmentFragment");
        // A new receiver is registered on the activity every time onCreateView runs. It is
        // unregistered in onDestroyView.
        getActivity().registerReceiver(myBroadReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // Resetting to null after unregistering keeps a repeated onDestroyView from unregistering
        // it again, which would throw IllegalArgumentException.
        if (myBroadReceiver != null) {
            getActivity().unregisterReceiver(myBroadReceiver);
            myBroadReceiver = null;
        }
        super.onDestroyView();
    }

    private void initView() {
        mCommitteeList = new ArrayList<>();
        mHotList = new ArrayList<>();
        // The adapter holds these list objects, so later updates mutate them in place and then
        // notify.
        mSearchFiveAdapter = new SearchFiveAdapter(getActivity(), mCommitteeList, mHotList, key);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mSearchFiveAdapter);
        getData();
        getHot();
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down resets to page 1 and reloads results and hot searches; onLoadMore does
                // nothing, because next pages come only through the receiver.
                refresh = true;
                currentPage = 1;
                getData();
                getHot();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    @Override
    public void processingData(JSONObject jsonObject, String ETag, boolean isFormCahe) {
        // A tag containing the keyword endpoint marks a results reply; any other successful reply
        // is parsed as the hot list.
        if (ETag.contains("Search/searchKeywords")) {
            try {
                // Ending the pull state first means a parse failure below still stops the
                // indicator.
                mPullToLoadView.success();
                CollectationBean collectationBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), CollectationBean.class);
                // If total_page is missing, the JSONException skips the list update, loadData and
                // notify.
                total_page = jsonObject.getInt("total_page");
                if (collectationBean != null) {
                    // An empty toString is treated as no data, and the page counter stays where it
                    // is.
                    if (!ValidationUtils.isEmpty(collectationBean.toString())) {
                        // A pending refresh forces the replacing branch even if currentPage has
                        // moved past 1.
                        if (refresh) {
                            currentPage = 1;
                        }
                        if (currentPage == 1) {
                            mCommitteeList.clear();
                            mCommitteeList.add(collectationBean);
                            mCommitteeList.get(0).setPage(currentPage);
                        } else {
                            // Later pages are merged into the bean at index 0: a page-4 reply
                            // appends to the content of pages 1 to 3, and its page is set to 4.
                            mCommitteeList.get(0).setPage(currentPage);
                            mCommitteeList.get(0).getContent().addAll(collectationBean.getContent());
                        }
                        // With total_page 2, after page 2 this becomes 3, and the receiver then
                        // stops requesting.
                        currentPage++;
                    }
                }
                // The size passed is 0 or 1, so network_error shows whether results exist; netWork
                // passes -1 for failure.
                DialogUtils.loadData(view.findViewById(R.id.network_error), mCommitteeList.size(), "政事", null);
                mSearchFiveAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Clearing after a successful parse keeps the previous hot entries on a
                // JSONException; a null parse result leaves the list empty with no notify.
                List<SearchBean> mHotBeans = ParseUtils.parseJsonArray(jsonObject.getString("data"), SearchBean.class);
                mHotList.clear();
                if (mHotBeans != null) {
                    mHotList.addAll(mHotBeans);
                    mSearchFiveAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void netWork(String ETag, String message, JSONObject jsonObject) {
        // Either request failing ends the pull state and shows the message; the retry view appears
        // only when no results are held.
        mPullToLoadView.fail();
        DialogUtils.showLongToast(getActivity(), message);
        if (mCommitteeList.size() == 0) {
            // The retry click spins the image view and reloads both lists from page 1.
            DialogUtils.loadData(view.findViewById(R.id.network_error), -1, "政事", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Qualified with the outer class because the click parameter named view hides
                    // the field.
                    View image = GovernmentFragment.this.view.findViewById(R.id.image);
                    // Throws ClassCastException unless R.anim.rotating is a rotate animation.
                    RotateAnimation anim = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
                    image.startAnimation(anim);
                    refresh = true;
                    currentPage = 1;
                    getData();
                    getHot();
                }
            });
        }
    }

    private void getData() {
        // The page number is taken from currentPage when the URL is built, so it must be set
        // beforehand; the user id comes from the stored login info.
        Internet.getInternetData(getActivity(), Internet.GET, "Search/searchKeywords" + "?keywords=" + Uri.encode(key)
                + "&type=5" + "&page=" + currentPage + "&user_id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"), null, this, this, true, true);
    }

    private void getHot() {
        Internet.getInternetData(getActivity(), Internet.GET, "Search/searchHot", null, this, this, true, false);
    }

    /**
     * The decision ignores the intent's contents and reads only the stored search_name.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the key field; the field is set through GovernmentFragment.this on the
            // new-keyword path.
            String key = CommonFunction.getLoginInfo(getActivity(), "search_name");

            // "search_name" equal to the action name means load the next page; otherwise it is a new keyword
            if ("GovernmentFragment".equals(key)) {
                // With total_page 3 and currentPage 3, page 3 is fetched; once currentPage reaches
                // 4, broadcasts only end the pull state.
                if (currentPage <= total_page) {
                    refresh = false;
                    getData();
                } else {
                    mPullToLoadView.success();
                }
            } else {
                // A new keyword restarts at page 1 with refresh set, so the reply replaces the
                // results; hot searches are not refetched here.
                GovernmentFragment.this.key = key;
                refresh = true;
                currentPage = 1;
                getData();
            }
        }
    }

}
