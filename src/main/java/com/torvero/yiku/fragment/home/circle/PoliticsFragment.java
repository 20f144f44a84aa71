/*
 * Pages through "Politic/getImages" results into a single PoliticBean, shown by
 * CirclePoliticalViewAdapter inside a PullToLoadView. currentpage is the next page to request and
 * totalpage is the server's total_page. A refresh resets currentpage to 1, and each reply that
 * parses advances it by one. Page 1 replaces the list with the new bean, while later pages append
 * their articles into the bean at index 0.
 */
package com.torvero.yiku.fragment.home.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.circle.CirclePoliticalViewAdapter;
import com.torvero.yiku.bean.PoliticBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.recyclerview.PullCallback;
import com.torvero.yiku.customview.recyclerview.PullToLoadView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliticsFragment extends Fragment implements NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.pullToLoadView)
    private PullToLoadView pullToLoadView;
    /**
     * Holds zero or one element: page 1 replaces it with a single bean, and later pages add only
     * to that bean's article list.
     */
    private List<PoliticBean> mPoliticList;//存放列表项的集合


    private CirclePoliticalViewAdapter mCirclePoliticalViewAdapter;//圈子适配器

    //加载更多时。接口请求使用
    private int currentpage = 1;
    /**
     * Starting at 1 lets the first load-more pass the currentpage <= totalpage check before any
     * reply has arrived.
     */
    private int totalpage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_politics, container, false);
        ViewUtils.inject(this, view);
        //初始化数据
        initDatas();
        getData(); // 获取数据
        return view;
    }


    /**
     * 初始化数据
     */
    private void initDatas() {
        mPoliticList = new ArrayList<>();
        mCirclePoliticalViewAdapter = new CirclePoliticalViewAdapter(getActivity(), mPoliticList);
        pullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.getRecyclerView().setAdapter(mCirclePoliticalViewAdapter);
        //加载更多或者刷新时要做的事情
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // For example, with total_page 3, the replies for pages 1, 2 and 3 leave
                // currentpage at 4, so the next pull only calls setComplete.
                if (currentpage <= totalpage) {
                    getData();//开始加载
                } else {
                    pullToLoadView.setComplete();//加载完毕
                }
            }

            @Override
            public void onRefresh() {
                // The old rows stay until the page-1 reply arrives, because clearing happens in
                // processingData.
                currentpage = 1;
                getData();
            }

            @Override
            public boolean isLoading() {
                // Both flags always return false, so paging stops only through the currentpage
                // check in onLoadMore.
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        });
    }

    //要获取接口里面的数据
    private void getData() {
        Internet.getInternetData(getActivity(), Internet.GET, "Politic/getImages?page=" + currentpage, null, this, this, true, true);
    }

    @Override
    public void processingData(JSONObject jsonObject, String str, boolean loadMore) {
        try {
            // Completion is signalled before parsing, so the indicator stops even if parsing
            // throws.
            pullToLoadView.setComplete();
            PoliticBean politicBean = null;
            politicBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), PoliticBean.class);
            // If any step up to here throws, currentpage is not advanced and the next pull asks
            // for the same page.
            totalpage = jsonObject.getInt("total_page");

            if (currentpage == 1) {//刷新时的数据
                mPoliticList.clear();
                mPoliticList.add(politicBean);
            } else {//加载更多时的数据
                // Appends into the existing bean's article list rather than adding a new list
                // element.
                mPoliticList.get(0).getArticles().addAll(politicBean.getArticles());
            }

            currentpage++;
            mCirclePoliticalViewAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String str, String msg, JSONObject error) {
        // On failure only a toast is shown; currentpage is left unchanged, so the next pull
        // retries the same page.
        DialogUtils.showLongToast(getActivity(), msg);
    }

}
