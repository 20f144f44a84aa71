/*
 * Shows keyword search results for one result type in a pull-to-refresh list, and feeds a list of
 * hot searches to the same adapter. onCreateView reads the first keyword from the arguments,
 * builds the adapter over two lists the fragment owns, sends the keyword and hot requests, and
 * then registers a broadcast receiver. Both requests answer through processingData or netWork,
 * which tell the replies apart by whether the request tag contains the keyword endpoint path. The
 * paging state in currentPage, total_page and refresh is shared by the refresh listener, the error
 * retry button and the receiver, so each of them resets or advances it before calling getData.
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
import com.torvero.yiku.adapter.search.SearchThreeAdapter;
import com.torvero.yiku.bean.DataBaseBean;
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

public class DataBaseFragment extends Fragment implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

    private View view;

    @Override
    public void onClick(View view) {

    }

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    @ViewInject(R.id.commom_pulltoloadview)
    private RecyclerView recyclerView;

    /**
     * Holds at most one bean: a page-1 reply replaces it, and later pages append their content
     * into that same bean, so the adapter sees a single growing entry.
     */
    private List<DataBaseBean> ziliaoList = new ArrayList<>();
    private SearchThreeAdapter mSearchThreeAdapter;
    private List<SearchBean> mHotList;
    /**
     * The page count from the last keyword reply; starting at 1 lets a next-page broadcast before
     * any reply still request page 1.
     */
    private int total_page = 1;
    /**
     * The next page to request, not the page last shown: each accepted reply increments it, so
     * after page 1 arrives it reads 2.
     */
    private int currentPage = 1;
    /**
     * While true, every accepted keyword reply is treated as page 1 and replaces the results; only
     * the next-page branch of the receiver sets it back to false.
     */
    private boolean refresh;
    /**
     * The keyword sent URL-encoded by getData; it comes from the arguments and is replaced by a
     * new-keyword broadcast.
     */
    private String key = "";
    private MyReceiver myBroadReceiver;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain refresh_view and commom_pulltoloadview for the injection below
        // to fill the annotated fields, and network_error and image for the result and error
        // paths.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.commom_pulltoloadview_layout, container, false);
        ViewUtils.inject(this, view);
        // Needs an arguments bundle; without one this line throws a NullPointerException.
        key = getArguments().getString("mobile_value");
        // initView runs before the receiver is registered, so the first keyword and hot requests
        // are sent before any broadcast can be handled.
        initView();
        initData();
        return view;
    }

    private void initData() {
        myBroadReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GovernmentFragment");
        // The receiver is registered on the activity each time the view is created and
        // unregistered in onDestroyView.
        getActivity().registerReceiver(myBroadReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // The null check and reset stop the same receiver from being unregistered twice, which
        // would throw IllegalArgumentException.
        if (myBroadReceiver != null) {
            getActivity().unregisterReceiver(myBroadReceiver);
            myBroadReceiver = null;
        }
        super.onDestroyView();
    }

    private void initView() {
        ziliaoList = new ArrayList<>();
        mHotList = new ArrayList<>();
        // The adapter keeps these two list references, so the rest of the class changes them in
        // place with clear, add and addAll and then calls notifyDataSetChanged, rather than
        // assigning new lists.
        mSearchThreeAdapter = new SearchThreeAdapter(getActivity(), ziliaoList, mHotList, key);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mSearchThreeAdapter);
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
            }
        });
    }

    @Override
    public void processingData(JSONObject jsonObject, String ETag, boolean isFormCahe) {
        if (ETag.contains("Search/searchKeywords")) {
            try {
                // The pull state is ended before parsing, so a JSONException below still leaves
                // the indicator stopped.
                mPullToLoadView.success();
                DataBaseBean dataBaseBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), DataBaseBean.class);
                // A missing total_page throws here, which skips the list update, loadData and
                // notify for this reply.
                total_page = jsonObject.getInt("total_page");
                if (dataBaseBean != null) {
                    // A bean whose toString is empty counts as no data, and currentPage does not
                    // advance.
                    if (!ValidationUtils.isEmpty(dataBaseBean.toString())) {
                        // Even when currentPage has already moved past 1, a pending refresh sends
                        // this reply into the replacing branch.
                        if (refresh) {
                            currentPage = 1;
                        }
                        if (currentPage == 1) {
                            ziliaoList.clear();
                            ziliaoList.add(dataBaseBean);
                            ziliaoList.get(0).setPage(currentPage);
                        } else {
                            // Later pages merge into the single bean at index 0: with currentPage
                            // 3, the page-3 content is appended to content that already holds
                            // pages 1 and 2, and its page becomes 3.
                            ziliaoList.get(0).setPage(currentPage);
                            ziliaoList.get(0).getContent().addAll(dataBaseBean.getContent());
                        }
                        // With total_page 2, the page-2 reply leaves currentPage at 3, so the
                        // receiver's check fails and it only ends the pull state.
                        currentPage++;
                    }
                }
                // The list size passed here is 0 or 1, so the shared network_error view reflects
                // whether any result exists; netWork passes -1 for the failure state.
                DialogUtils.loadData(view.findViewById(R.id.network_error), ziliaoList.size(), "政事", null);
                mSearchThreeAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The hot list is cleared only after parsing succeeds, so a JSONException keeps
                // the old entries; a null result empties the list but skips the notify.
                List<SearchBean> mHotBeans = ParseUtils.parseJsonArray(jsonObject.getString("data"), SearchBean.class);
                mHotList.clear();
                if (mHotBeans != null) {
                    mHotList.addAll(mHotBeans);
                    mSearchThreeAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void netWork(String ETag, String message, JSONObject jsonObject) {
        // A failure of either request ends the pull state and shows the message; the retry view is
        // set only when no results are held, so results already shown stay visible after a failed
        // page.
        mPullToLoadView.fail();
        DialogUtils.showLongToast(getActivity(), message);
        if (ziliaoList.size() == 0) {
            // The click listener spins the image view and restarts both requests from page 1.
            DialogUtils.loadData(view.findViewById(R.id.network_error), -1, "政事", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outer instance is named because the click parameter, also called view,
                    // hides the fragment's view field.
                    View image = DataBaseFragment.this.view.findViewById(R.id.image);
                    // The cast requires R.anim.rotating to be a rotate animation; any other
                    // animation type throws ClassCastException.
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
        // currentPage is read when the URL is built, so callers must set it first; the user id
        // comes from the stored login info.
        Internet.getInternetData(getActivity(), Internet.GET, "Search/searchKeywords" + "?keywords=" + Uri.encode(key)
                + "&type=3" + "&page=" + currentPage + "&user_id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"), null, this, this, true, true);
    }

    private void getHot() {
        Internet.getInternetData(getActivity(), Internet.GET, "Search/searchHot", null, this, this, true, false);
    }

    /**
     * The intent's contents are not read; the choice between next page and new keyword rests only
     * on the stored search_name value.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local hides the key field, so the field is written through
            // DataBaseFragment.this below.
            String key = CommonFunction.getLoginInfo(getActivity(), "search_name");

            // "search_name" equal to the action name means load the next page; otherwise it is a new keyword
            if ("GovernmentFragment".equals(key)) {
                // With total_page 3 and pages 1 and 2 loaded, currentPage is 3 and page 3 is
                // requested; after that reply it is 4, and later broadcasts only end the pull
                // state.
                if (currentPage <= total_page) {
                    refresh = false;
                    getData();
                } else {
                    mPullToLoadView.success();
                }
            } else {
                // A new keyword restarts from page 1 with refresh set, so its reply replaces the
                // shown results; the hot list is not reloaded on this path.
                DataBaseFragment.this.key = key;
                refresh = true;
                currentPage = 1;
                getData();
            }
        }
    }

}
