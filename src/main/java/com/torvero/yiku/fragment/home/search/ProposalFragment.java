/*
 * Displays paged keyword search results of one type in a pull-to-refresh list, with hot searches
 * passed to the same adapter. onCreateView reads the first keyword from the arguments, builds the
 * adapter over two owned lists, sends the keyword and hot requests, and then registers a receiver
 * that asks for the next page or switches keyword. processingData separates the two reply kinds by
 * the request tag, and netWork handles failures of either request. currentPage, total_page and
 * refresh are shared by the refresh listener, the retry click and the receiver, and each sets them
 * before getData runs.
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
import com.torvero.yiku.adapter.search.SearchTwoAdapter;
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

public class ProposalFragment extends Fragment implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

    private View view;

    @Override
    public void onClick(View view) {

    }

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    @ViewInject(R.id.commom_pulltoloadview)
    private RecyclerView recyclerView;

    /**
     * At most one bean sits here: page 1 replaces it, and each later page appends its content into
     * it.
     */
    private List<CollectationBean> mCommitteeList;
    private SearchTwoAdapter mSearchTwoAdapter;
    private List<SearchBean> mHotList;
    /**
     * The page count from the last reply; its starting value of 1 lets an early next-page
     * broadcast request page 1.
     */
    private int total_page = 1;
    /**
     * The next page to fetch; each accepted reply increments it, so after page 1 arrives it is 2.
     */
    private int currentPage = 1;
    /**
     * Only the receiver's next-page branch clears this; while it is set, every accepted reply is
     * treated as page 1.
     */
    private boolean refresh;
    /**
     * The keyword URL-encoded into the search URL; a new-keyword broadcast replaces it.
     */
    private String key = "";
    private MyReceiver myBroadReceiver;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The injection below needs refresh_view and commom_pulltoloadview in this layout;
        // network_error and image are looked up later.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_pulltoloadview_layout, container, false);
        ViewUtils.inject(this, view);
        // Throws a NullPointerException if the fragment has no arguments bundle.
        key = getArguments().getString("mobile_value");
        // Requests start in initView, before the receiver is registered.
        initView();
        initData();
        return view;
    }

    private void initData() {
        myBroadReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ProposalFragment");
        // The receiver is registered on the activity for every created view. It is unregistered
        // when the view is destroyed.
        getActivity().registerReceiver(myBroadReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after unregistering keeps a second call from unregistering again,
        // which would throw IllegalArgumentException.
        if (myBroadReceiver != null) {
            getActivity().unregisterReceiver(myBroadReceiver);
            myBroadReceiver = null;
        }
        super.onDestroyView();
    }

    private void initView() {
        mCommitteeList = new ArrayList<>();
        mHotList = new ArrayList<>();
        // The adapter keeps these list objects, so updates clear and fill them in place before
        // notifying.
        mSearchTwoAdapter = new SearchTwoAdapter(getActivity(), mCommitteeList, mHotList, key);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mSearchTwoAdapter);
        getData();
        getHot();
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down reloads page 1 and the hot list; onLoadMore is empty, because more
                // pages arrive only through the receiver.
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
        if (ETag.contains("Search/searchKeywords")) {
            try {
                // The pull state ends before parsing, so a parse error still stops the indicator.
                mPullToLoadView.success();
                CollectationBean collectationBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), CollectationBean.class);
                // A missing total_page throws here and skips the update, notify and loadData.
                total_page = jsonObject.getInt("total_page");
                // Any non-null bean is accepted here, with no emptiness check, and it advances
                // currentPage.
                if (collectationBean != null) {
                    if (refresh) {
                        currentPage = 1;
                    }
                    if (currentPage == 1) {
                        mCommitteeList.clear();
                        mCommitteeList.add(collectationBean);
                        mCommitteeList.get(0).setPage(currentPage);
                    } else {
                        // Later pages append their content into the single bean and then record
                        // the page: a page-3 reply extends pages 1 and 2, and the page becomes 3.
                        mCommitteeList.get(0).getContent().addAll(collectationBean.getContent());
                        mCommitteeList.get(0).setPage(currentPage);
                    }
                    // With total_page 2, this reaches 3 after page 2, and the receiver then stops
                    // fetching.
                    currentPage++;
                }
                mSearchTwoAdapter.notifyDataSetChanged();
                // The size is 0 or 1 here; netWork passes -1 for the failure state.
                DialogUtils.loadData(view.findViewById(R.id.network_error), mCommitteeList.size(), "提案", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The list is cleared before parsing, so a JSONException or null result leaves the
                // hot list empty, and notify runs only when parsing returns a list.
                mHotList.clear();
                List<SearchBean> mHotBeans = ParseUtils.parseJsonArray(jsonObject.getString("data"), SearchBean.class);
                if (mHotBeans != null) {
                    mHotList.addAll(mHotBeans);
                    mSearchTwoAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void netWork(String ETag, String message, JSONObject jsonObject) {
        // A failure of either request ends the pull state and shows the message; the retry view is
        // set only while no results are held.
        mPullToLoadView.fail();
        DialogUtils.showLongToast(getActivity(), message);
        if (mCommitteeList.size() == 0) {
            // The retry click spins the image view and reloads both lists from page 1.
            DialogUtils.loadData(view.findViewById(R.id.network_error), -1, "政事", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outer class is named because the click parameter called view hides the
                    // field.
                    View image = ProposalFragment.this.view.findViewById(R.id.image);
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
        // This toast appears on every getData call, including refreshes, retries and each
        // next-page request.
        DialogUtils.showLongToast(getActivity(),"如资料有误：请到友聊@客服小助手");
        // currentPage is read when the URL is built, so callers set it first; the user id comes
        // from the stored login info.
        Internet.getInternetData(getActivity(), Internet.GET, "Search/searchKeywords" + "?keywords=" + Uri.encode(key)
                + "&type=2" + "&page=" + currentPage + "&user_id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"), null, this, this, true, true);
    }

    private void getHot() {
        Internet.getInternetData(getActivity(), Internet.GET, "Search/searchHot", null, this, this, true, false);
    }

    /**
     * Only the stored search_name value is read; the intent's contents are not.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local hides the key field, which is written through ProposalFragment.this
            // below.
            String key = CommonFunction.getLoginInfo(getActivity(), "search_name");
            // "search_name" equal to the action name means load the next page; otherwise it is a new keyword
            if ("ProposalFragment".equals(key)) {
                // With total_page 3 and currentPage 3, page 3 is fetched; once currentPage reaches
                // 4, broadcasts only end the pull state.
                if (currentPage <= total_page) {
                    refresh = false;
                    getData();
                } else {
                    mPullToLoadView.success();
                }
            } else {
                // A new keyword restarts at page 1 with refresh set, so its reply replaces the
                // results; the hot list is not refetched.
                ProposalFragment.this.key = key;
                refresh = true;
                currentPage = 1;
                getData();
            }
        }
    }

}
