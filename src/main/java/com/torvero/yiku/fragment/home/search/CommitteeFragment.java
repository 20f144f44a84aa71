/*
 * Shows committee member search results for a keyword, with pages fetched by GET from
 * "Search/searchKeywords" (type=1), a related-searches grid and a hot-searches grid from
 * "Search/searchHot". Both requests report to processingData, which tells them apart by the
 * request URL. Member results are paged through currentPage (the next page to fetch) and
 * total_page, and the "more" text stays visible while pages remain. A BroadcastReceiver registered
 * on the activity in onCreateView and unregistered in onDestroyView either loads the next page or
 * restarts the search with a new keyword, and its second action shows a dialog that leads to a
 * chat. The refresh flag carries a restart request from the receiver to the next reply.
 */
package com.torvero.yiku.fragment.home.search;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.Antistop.AntistopCommitteeAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopFYAdapter;
import com.torvero.yiku.adapter.search.RelativeSearchAdapter;
import com.torvero.yiku.bean.CommitteeBean;
import com.torvero.yiku.bean.ContentBean;
import com.torvero.yiku.bean.RelateContentBean;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索--委员
 */
public class CommitteeFragment extends Fragment implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {
    /**
     * Vertical list of matched committee members.
     */
    @ViewInject(R.id.antistop_recylerview_search_item)
    private RecyclerView mRecyclerViewitem;
    /**
     * Two-column grid of related searches, hidden when the reply has none.
     */
    @ViewInject(R.id.antistop_recylerview_search_more)
    private RecyclerView mRecyclerViewmore;
    /**
     * Two-column grid of hot searches.
     */
    @ViewInject(R.id.antistop_recylerview_search)
    private RecyclerView mRecyclerViewsearch;
    /**
     * Shared with mRelativeSearchAdapter and refilled in place, only when page 1 arrives.
     */
    private List<RelateContentBean> relateContent; //相关搜索列表
    private RelativeSearchAdapter mRelativeSearchAdapter; //更多适配器
    AntistopCommitteeAdapter mAntistopCommitteeAdapter;//搜索委员适配器
    @ViewInject(R.id.antistop_recylerview_more_item)
    private TextView mTvMore; //加载更多
    /**
     * Shared with mAntistopCommitteeAdapter; page 1 replaces its contents and later pages append
     * to it.
     */
    private List<ContentBean> mCommitteeList; //委员列表
    private List<SearchBean> mHotList; //搜索热门
    private AntistopFYAdapter mAntistopFYAdapter;

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;


    /**
     * Overwritten by each member reply; compared with currentPage to decide whether more pages
     * exist.
     */
    private int total_page = 1; // 委员列表总页数
    private int currentPage = 1; // 委员列表当前页

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in the view field because processingData and netWork look up the network_error view
        // inside it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_committee_layout, container, false);
        ViewUtils.inject(this, view);
        // initView must run first: it reads the keyword and sends the first requests, and initData
        // then registers the receiver.
        initView();//初始化
        initData();
        return view;
    }

    /**
     * Kept so that onDestroyView can unregister it; it is set to null afterwards so a second call
     * does nothing.
     */
    private MyReceiver myReceiver;

    private void initData() {
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CommitteeFragment");
        // The receiver is registered once, with a filter holding both actions.
        intentFilter.addAction("Committee");
        // Registered on the activity rather than on the fragment, so it must be unregistered in
        // onDestroyView or it would outlive the view.
        getActivity().registerReceiver(myReceiver, intentFilter);

    }

    @Override
    public void onDestroyView() {
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        super.onDestroyView();
    }

    @ViewInject(R.id.my_relativelayout)
    private LinearLayout relatelayout;
    /**
     * Current search keyword, first read from the arguments and replaced by the receiver when a
     * new search name arrives.
     */
    private String key = "";

    private void initView() {
        // The fragment must be created with arguments that contain "mobile_value"; otherwise
        // getArguments() returns null and this line throws.
        key = getArguments().getString("mobile_value");
        mCommitteeList = new ArrayList<>();
        relateContent = new ArrayList<>();
        mHotList = new ArrayList<>();
        // The adapter gets the keyword string at construction; later reassignments of key do not
        // reach this adapter or mAntistopCommitteeAdapter.
        mRelativeSearchAdapter = new RelativeSearchAdapter(getActivity(), relateContent, key);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 2);

        mRecyclerViewmore.setLayoutManager(gridLayoutManager2);
        mRecyclerViewmore.setAdapter(mRelativeSearchAdapter);
        //搜索委员
        mAntistopCommitteeAdapter = new AntistopCommitteeAdapter(getActivity(), mCommitteeList, -1,key);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerViewitem.setLayoutManager(layoutManager);
        mRecyclerViewitem.setAdapter(mAntistopCommitteeAdapter);

        //热门搜索
        mAntistopFYAdapter = new AntistopFYAdapter(getActivity(), mHotList);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getActivity(), 2);
        mRecyclerViewsearch.setLayoutManager(gridLayoutManager3);//加载布局
        mRecyclerViewsearch.setAdapter(mAntistopFYAdapter);
        // Tapping "more" requests the page in currentPage, which the last successful reply has
        // already advanced.
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // The two requests run independently, and each reply is routed by its URL in
        // processingData.
        getData();
        getHot();
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Page 1 makes the member reply replace the member and related lists; the hot list
                // is always replaced.
                currentPage = 1;
                getData();
                getHot();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests currentPage without comparing it to total_page; the end of the list is
                // shown only through mTvMore's visibility.
                getData();
            }
        });
    }

    @Override
    public void processingData(JSONObject response, String requestUrl, boolean showmsg) {
        // Any reply whose URL does not contain the member search path is treated as a hot-search
        // reply.
        if (requestUrl.contains("Search/searchKeywords")) {
            try {

                // The refresh indicator is finished before parsing, so it stops even if parsing
                // fails.
                mPullToLoadView.refreshFinish(PullToRefreshLayout.SUCCEED);
                CommitteeBean bean = ParseUtils.parseJsonObject(response.getString("data"),
                        CommitteeBean.class);
                total_page = response.getInt("total_page");
                // Stores the reply's "call_number" as a string under the same key in the saved
                // login info.
                CommonFunction.saveLoginInfo(getActivity(), "call_number", response.getInt("call_number") + "");
                // Uses state 0 when no data object came back and 1 otherwise, with no retry
                // listener.
                DialogUtils.loadData(view.findViewById(R.id.network_error), bean == null ? 0 : 1, "委员", null);
                int m_number = response.getInt("call_number");
                if (bean != null) {
                    // After the receiver has switched to a new keyword, this forces page 1 so the
                    // old results are replaced, and then clears the flag.
                    if (refresh) {
                        currentPage = 1;
                        refresh = false;
                    }

                    // Only page 1 updates the related searches and their visibility; later pages
                    // only append members.
                    if (currentPage == 1) {
                        //初始化数据
                        mCommitteeList.clear();
                        mCommitteeList.addAll(bean.getContent());
                        relateContent.clear();
                        relateContent.addAll(bean.getRelateContent());
                        if (relateContent.size() > 0) {
                            relatelayout.setVisibility(View.VISIBLE);
                            mRecyclerViewmore.setVisibility(View.VISIBLE);
                        } else {
                            relatelayout.setVisibility(View.GONE);
                            mRecyclerViewmore.setVisibility(View.GONE);
                        }
                    } else {
                        mCommitteeList.addAll(bean.getContent());
                    }
                    // Advanced only when the reply carried data, so an empty reply leaves the next
                    // request on the same page.
                    currentPage++;
                }

                // For example, with total_page 3, loading page 2 makes currentPage 3 and "more"
                // stays visible; loading page 3 makes it 4 and "more" is hidden.
                if (currentPage <= total_page) {
                    mTvMore.setVisibility(View.VISIBLE);
                } else {
                    mTvMore.setVisibility(View.GONE);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both adapters are notified even after a JSONException, so any lists already changed
            // are redrawn.
            mAntistopCommitteeAdapter.notifyDataSetChanged();
            mRelativeSearchAdapter.notifyDataSetChanged();
        } else {
            List<SearchBean> mNews = null;
            try {
                // The hot list is cleared before parsing, and its adapter is notified only when
                // parsing returns a list.
                mHotList.clear();
                mNews = ParseUtils.parseJsonArray(response.getString("data"),
                        SearchBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mNews != null) {
                mHotList.addAll(mNews);
                mAntistopFYAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Kept in a field so the dialog's own button can dismiss it.
     */
    private AlertDialog mAlertDialog;

    /**
     * Inner class, so it reads and changes the fragment's paging fields and keyword directly.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CommitteeFragment")) {
                // The saved "search_name" decides the action: the value "CommitteeFragment" means
                // continue the same search, and any other value is taken as a new keyword.
                String name = CommonFunction.getLoginInfo(getActivity(), "search_name");
                if ("CommitteeFragment".equals(name)) {
                    // Continuing loads the next page only while pages remain.
                    if (currentPage <= total_page) {
                        refresh = false;
                        getData();
                    }
                } else {
                    // A new keyword resets to page 1 and sets refresh so the reply replaces the
                    // current results.
                    key = name;
                    refresh = true;
                    currentPage = 1;
                    getData();
                }

            } else {
                // The second registered action, "Committee", shows a confirm dialog whose button
                // opens a chat with a fixed user and then closes the dialog.
                mAlertDialog = DialogUtils.confirm(getActivity(),
                        "政议哥已收到,正在全速联系该委员,请您耐心等候!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                User user = new User();
                                user.setId("2383");
                                user.setName("政议哥");

                                UIController.toChatActivity(getActivity(), user, 1);
                                mAlertDialog.dismiss();
                            }
                        }, "继续和政议哥聊天");
            }
        }
    }

    /**
     * Set by the receiver when a new keyword is searched; processingData clears it once it has
     * forced page 1.
     */
    private boolean refresh = false;

    @Override
    public void netWork(String errorCode, String msg, JSONObject response) {
        //关闭刷新
        mPullToLoadView.refreshFinish(PullToRefreshLayout.FAIL);
        // The message is always shown as a toast, while the error view appears only when no
        // members are listed.
        DialogUtils.showLongToast(getActivity(), msg);
        if (mCommitteeList.size() == 0) {
            DialogUtils.loadData(view.findViewById(R.id.network_error), -1, "委员", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry reloads both the members and the hot searches without resetting
                    // currentPage.
                    getData();
                    getHot();
                }
            });
        }

    }

    /**
     * 按关键字分页搜索委员
     */
    private void getData() {

        // Shown on every member request, including load-more and retries.
        DialogUtils.showLongToast(getActivity(), "如资料有误：请到友聊@政议哥");
        // The keyword is added to the query string URL-encoded.
        Internet.getInternetData(getActivity(), Internet.GET,
                "Search/searchKeywords?keywords=" + Uri.encode(key) + "&type=1&page=" + currentPage + "&user_id=" +
                        CommonFunction.getLoginInfo(getActivity(), "current_user_id"), null,
                this, this, true, true);
    }

    /**
     * Hot searches are not paged; each reply replaces mHotList.
     */
    private void getHot() {
        Internet.getInternetData(getActivity(), Internet.GET,
                "Search/searchHot", null,
                this, this, true, false);
    }


    /**
     * Root view inflated in onCreateView.
     */
    private View view;

    /**
     * This listener does nothing; the "more" text uses its own anonymous listener.
     */
    @Override
    public void onClick(View v) {

    }


}
