/*
 * Shows a pull-to-refresh list of committee entries loaded page by page from the server, with a
 * search mode chosen by mLoadType. onCreateView injects the views, then initView requests the
 * first committee page and the sector list and wires the refresh callbacks; a broadcast receiver
 * is registered alongside. Every server response returns through processingData, which routes by
 * URL substring, and every failure through netWork. The paging fields are shared by all paths: a
 * refresh sets currentpage to 1, each successful page response increments it, and the list is
 * cleared only when a response arrives while currentpage is 1.
 */
package com.torvero.yiku.fragment.home.circle;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.Antistop.AntistopCommitteeAdapter;
import com.torvero.yiku.bean.ContentBean;
import com.torvero.yiku.bean.SectorsBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.commonUtil.iosselect.Select;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 */
public class DiscoverFragment extends Fragment implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    /**
     * Bound to mContentList; every change to that list is followed by notifyDataSetChanged.
     */
    private AntistopCommitteeAdapter mAntistopCommitteeAdapter;
    @ViewInject(R.id.address)
    private TextView mTvAddress;
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView mPullToLoadView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Passed to the adapter once and afterwards only cleared and appended in place, never
     * reassigned.
     */
    private List<ContentBean> mContentList;
    /**
     * Filled from the sectors response: "全部" at index 0, then one name per sector, so each name
     * sits one index after its SectorsBean in mSectorsList.
     */
    private ArrayList<String> mSectorNameList;
    private List<SectorsBean> mSectorsList;
    /**
     * Concatenated into the search URL by searchCommittee; an empty value sends an empty query
     * parameter.
     */
    private String sectors = "", province = "", city = "", area = "";
    /**
     * The value 2 makes refresh, load-more and the error-view retry call searchCommittee; any
     * other value calls getCommittee.
     */
    private int mLoadType = 1;
    private View view;
    /**
     * currentpage is the next page to request, and totalpage is the last "total_page" the server
     * reported.
     */
    private int currentpage = 1, totalpage = 1;
    private MyReceiver mReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_find_layout, container, false);
        // Injection must run before initView, which uses mPullToLoadView and mPullToRefreshLayout.
        ViewUtils.inject(this, view);
        initView();
        // A new receiver is registered each time the view is created, and it is unregistered
        // when the view is destroyed.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Committee");
        // Registered on the host activity, so onDestroyView unregisters it there.
        getActivity().registerReceiver(mReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset keep a second onDestroyView call from unregistering the
        // same receiver twice.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroyView();
    }

    private void initView() {
        mContentList = new ArrayList<>();
        mSectorNameList = new ArrayList<>();
        mSectorsList = new ArrayList<>();
        // currentpage is 1 here, so the response for this request clears the list before
        // appending.
        getCommittee();//获取公益主题
        getSectors();
        Select.searchCity(getActivity(), false, null);
        mAntistopCommitteeAdapter = new AntistopCommitteeAdapter(getActivity(), mContentList);
        mPullToLoadView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPullToLoadView.setAdapter(mAntistopCommitteeAdapter);

        mPullToRefreshLayout.isLoadMore(true);
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 makes the response handler clear the old rows instead of
                // appending to them.
                currentpage = 1;
                if (mLoadType == 2) {//公益搜索
                    searchCommittee();
                } else {
                    getCommittee();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                // Example: with totalpage 3, after pages 1, 2 and 3 succeed currentpage is 4, so 4
                // <= 3 fails and the layout reports NO_MORE.
                if (currentpage <= totalpage) {
                    if (mLoadType == 2) {//公益搜索
                        searchCommittee();
                    } else {
                        getCommittee();
                    }
                } else {
                    mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });
    }


    /*获取主题*/
    private void getSectors() {
        Internet.getInternetData(getActivity(), Internet.GET, "Userinfo/getSectors", null, this, this, true, false);
    }

    /*获取热线电话与公益主题*/
    private void getCommittee() {
        // The user id is read from the stored login info and the page from currentpage at the
        // moment of the call.
        Internet.getInternetData(getActivity(), Internet.GET, "Message/getCommittee?id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id") + "&page=" + currentpage, null, this, this, true, true);
    }

    /*搜索公益主题*/
    private void searchCommittee() {
        Internet.getInternetData(getActivity(), Internet.GET,
                "Message/searchCommittee?sectors=" + sectors + "&province=" + province + "&city=" + city + "&area=" +
                        area + "&page=" + currentpage + "&user_id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"),
                null, DiscoverFragment.this, DiscoverFragment.this, true, true);
    }

    @Override
    public void processingData(JSONObject jsonObject, String Url, boolean boo) {
        // The three branches are independent checks on the request URL, so each response is
        // handled by the branch whose path it contains.
        if (Url.contains("Userinfo/getSectors")) {//获取主题
            try {
                List<SectorsBean> sectorsBeanList = ParseUtils.parseJsonArray(jsonObject.getString("data").toString(), SectorsBean.class);
                mSectorsList.addAll(sectorsBeanList);
                mSectorNameList.add("全部");
                for (int i = 0; i < sectorsBeanList.size(); i++) {
                    mSectorNameList.add(mSectorsList.get(i).getName());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (Url.contains("Message/getCommittee")) {
            try {
                // Called before any JSON is read, so the refresh indicator stops even when a key
                // is missing and the try block exits early.
                mPullToRefreshLayout.success();
                String call = jsonObject.getString("data");
                totalpage = jsonObject.getInt("total_page");
                // "call_number" is stored as a string in the login info, in both the committee and
                // the search branch.
                CommonFunction.saveLoginInfo(getActivity(), "call_number", jsonObject.getInt("call_number") + "");
                List<ContentBean> contentBeanList = ParseUtils.parseJsonArray(call.toString(), ContentBean.class);
                // Example: on a refresh currentpage is 1, so the list is cleared, currentpage
                // becomes 2, and the new rows replace the old ones; a load-more response with
                // currentpage 2 appends instead.
                if (currentpage == 1) {
                    mContentList.clear();
                }
                currentpage++;
                mContentList.addAll(contentBeanList);
                mAntistopCommitteeAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            /*数据为空*/
            DialogUtils.loadData(view.findViewById(R.id.network_error), mContentList.size(), "委员", null);
        }

        if (Url.contains("Message/searchCommittee")) {
            try {
                mPullToRefreshLayout.success();
                totalpage = jsonObject.getInt("total_page");
                CommonFunction.saveLoginInfo(getActivity(), "call_number", jsonObject.getInt("call_number") + "");
                List<ContentBean> contentBeanList = ParseUtils.parseJsonArray(jsonObject.getString("data").toString(), ContentBean.class);
                Log.e("154548412151511", jsonObject.getString("data").toString());
                if (currentpage == 1) {
                    mContentList.clear();
                }
                currentpage++;
                mContentList.addAll(contentBeanList);
                mAntistopCommitteeAdapter.notifyDataSetChanged();
                // In the search branch this runs only when parsing succeeds, because it is inside
                // the try.
                DialogUtils.loadData(view.findViewById(R.id.network_error), mContentList.size(), "委员", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*网络请求失败时回调*/
    @Override
    public void netWork(String url, String string, JSONObject jsonObject) {
        mPullToRefreshLayout.fail();
        DialogUtils.showLongToast(getActivity(), string);
        // The retry view is shown only when nothing is listed; with rows on screen only the toast
        // appears. Passing -1 with a listener produces the retry view, and the retry calls the
        // request for the current mLoadType with currentpage unchanged, because a failure does not
        // advance it.
        if (mContentList.size() == 0) {
            DialogUtils.loadData(view.findViewById(R.id.network_error), -1, "委员", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadType == 2) {//公益搜索
                        searchCommittee();
                    } else {
                        getCommittee();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    class MyReceiver extends BroadcastReceiver {
        /**
         * Kept in a field so the button listener created in onReceive can dismiss the same dialog.
         */
        private AlertDialog mAlertDialog;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Committee")) {
                mAlertDialog = DialogUtils.confirm(getActivity(), "政议哥已收到,正在全速联系该委员,请您耐心等候!", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a User with a fixed id and name and opens the chat screen with
                        // it, then closes the dialog.
                        User mUser = new User();
                        mUser.setId("2383");
                        mUser.setName("政议哥");
                        UIController.toChatActivity(getActivity(), mUser, 1);
                        mAlertDialog.dismiss();
                    }
                }, "继续和政议哥聊天");
            }
        }
    }
}
