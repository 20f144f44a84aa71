/*
 * Shows a paged, pull-to-refresh list of articles for the current user, loaded from
 * Recommend/getLevelContent. Pulling down resets to page 1 and clears the list. Pulling up fetches
 * the next page only while currentPage has not passed total_page. Each successful reply appends
 * its articles and advances currentPage. A failed request shows a retry placeholder, but only when
 * nothing has been loaded yet.
 */
package com.torvero.yiku.fragment.home.sector;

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
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.ArticlesResponse;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SectorReferralFrag extends Fragment implements NetWorkDataProcessingCallBack ,NetWorkError{
    private View view;
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    private List<ArticlesBean> mArticlesList;
    private NewsListAdapter mGovenmentAdapter;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    /**
     * Starts at 1 so the first load-more check passes before any reply has set the real page
     * count.
     */
    private int total_page = 1;
    //当前请求页
    private int currentPage = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.ftag_territory_refrerra,container,false);
        ViewUtils.inject(this,view);
        initDatas();
        return view;
    }
    /**
     * Called after ViewUtils.inject, because the annotated RecyclerView and refresh layout are
     * null until injection has run.
     */
    protected void initDatas() {
        mArticlesList = new ArrayList<>();
        mGovenmentAdapter = new NewsListAdapter(getActivity(),mArticlesList,7);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mGovenmentAdapter);

        // 开启上拉加载
        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resets the paging and empties the list before requesting, so the reply for page
                // 1 replaces the old items instead of being appended to them.
                currentPage = 1;
                mArticlesList.clear();
                mGovenmentAdapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // For example, with total_page 3, pages 1 to 3 each advance currentPage, leaving
                // it at 4; the next pull-up then reports NO_MORE instead of sending a request.
                if(currentPage<=total_page){
                    getData();
                }else{
                    // 已无更多数据
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });

        getData();
    }

    @Override
    public void processingData(JSONObject data, String url, boolean isSuccess) {
        // Success is reported to the pull layout before parsing, so it is reported even if parsing
        // later throws.
        mPullToLoadView.success();
                try {
                    ArticlesResponse response = ParseUtils.parseJsonObject(data.getString("data"), ArticlesResponse.class);
                    // The page count is read from the top-level object, not from inside "data".
                    total_page = data.getInt("total_page");
                    if (response != null) {
                        if (response.getContent() != null && response.getContent().size() > 0) {
                            // The page advances only when the reply holds articles, so an empty
                            // page is requested again on the next pull-up.
                            currentPage++;
                            if (response.getContent() != null && response.getContent().size() > 0) {
                                mArticlesList.addAll(response.getContent());
                            }
                            mGovenmentAdapter.notifyDataSetChanged();
                        }

                    }
                    // Passes the current article count, so an empty result is shown through the
                    // same placeholder view that the error path uses with -1.
                    DialogUtils.loadData(view.findViewById(R.id.network_error),mArticlesList.size(),"政事",null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
    }

    @Override
    public void netWork(String url, String errorInfo, JSONObject errorData) {
        DialogUtils.showLongToast(getActivity(),errorInfo);
        mPullToLoadView.fail();
        // The error placeholder is shown only when the list is empty; if articles are already on
        // screen, they stay and only the toast appears.
        if (mArticlesList.size() == 0) {
            DialogUtils.loadData(view.findViewById(R.id.network_error),-1,"政事",new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Starts the rotating animation on the placeholder image, then retries the
                    // request for the same currentPage.
                    view.findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotating));
                    getData();
                }
            });
        }
    }

    public void getData() {
        Internet.getInternetData(getActivity(),Internet.GET,"Recommend/getLevelContent?user_id="
                +CommonFunction.getLoginInfo(getActivity(),"current_user_id")+"&page="+currentPage,null,this,this,true, false);
    }

    /**
     * Does the same as a pull-down refresh without the gesture, and requests page 1 directly. The
     * next successful reply then moves currentPage to 2.
     */
    public void refreshData(){
        currentPage = 1;
        mArticlesList.clear();
        mGovenmentAdapter.notifyDataSetChanged();
        Internet.getInternetData(getActivity(),Internet.GET,"Recommend/getLevelContent?user_id="
                +CommonFunction.getLoginInfo(getActivity(),"current_user_id")+"&page=1",null,this,this,true, false);
    }
}
