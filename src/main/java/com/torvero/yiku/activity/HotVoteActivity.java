/*
 * Shows a paged list of hot votes with pull-to-refresh and load-more. currentPage holds the next
 * page to request, and total_page comes from each reply. Every successful reply appends to one
 * list shared with the adapter and also saves that list to ACache. When a request fails, the
 * cached list is shown instead. An empty-state view with a retry action appears when nothing is
 * left to show. The header's right button opens vote creation for logged-in users.
 */
package com.torvero.yiku.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.HotVoteAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotVoteActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

    /**
     * These xUtils-injected fields stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.header_tv_right)
    private TextView mTvRight;
    @ViewInject(R.id.hot_vote_prv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    private HotVoteAdapter hotVoteAdapter;
    /**
     * Disk cache that holds the last list stored by processingData. netWork falls back to it.
     */
    private ACache mACache;
    private List<ArticlesBean> mArticlesList;
    /**
     * The page number sent by the next getData. It starts at 1, refresh resets it to 1, and each
     * successful reply raises it by one.
     */
    private int currentPage = 1;
    /**
     * Last page count reported by the server. It starts at 1, so load-more can request page 1
     * before any reply has arrived.
     */
    private int total_page = 1;
    /**
     * The cache key for the article list, assigned in initDatas.
     */
    private String KEY = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_vote);
        LoadImageView.initImageLoader(this.getApplicationContext());
        // Must run before initDatas, which writes to the injected views.
        ViewUtils.inject(this);
        ValidationUtils.setSystemBar(this,R.color.header);
        initDatas();
    }

    @Override
    protected void initDatas() {
        KEY="HotVoteActivity";
        mACache = ACache.get(this);
        mTvCenter.setText("热门投票");
        mTvRight.setText("发起投票");
        mTvRight.setVisibility(View.VISIBLE);

        // This list object is never replaced, only cleared and refilled. notifyDataSetChanged
        // therefore redraws from the data the adapter was built with.
        mArticlesList = new ArrayList<>();
        hotVoteAdapter = new HotVoteAdapter(this, mArticlesList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(hotVoteAdapter);

        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh starts over at page 1. processingData clears the list when it sees page
                // 1, so old items are replaced rather than duplicated.
                currentPage = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Since currentPage is the next page, this keeps loading until it passes
                // total_page. For example, with total_page 3, after pages 1, 2 and 3 load,
                // currentPage is 4 and load-more reports NO_MORE.
                if (currentPage <= total_page) {
                    getData();
                } else {
                    // no more pages to load
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });
        getData();


    }

    @Override
    public void processingData(JSONObject jsonObject, String identifier, boolean isQiantai) {
            try {
                // total_page is read before parsing the items. If the key is missing, the whole
                // update is skipped through the catch.
                total_page = jsonObject.getInt("total_page");
                List<ArticlesBean> list = ParseUtils.parseJsonArray(jsonObject.getString("data"), ArticlesBean.class);
                // The list is cleared only when this reply is page 1, which covers both the first
                // load and a refresh. Later pages are appended.
                if (currentPage == 1)
                    mArticlesList.clear();
                // The page number advances before the items are added, so the next load-more asks
                // for the following page.
                currentPage++;
                mArticlesList.addAll(list);
                hotVoteAdapter.notifyDataSetChanged();
                // Passes the new list size so that the empty-state view can show or hide. Its
                // retry handler simply requests the current page again.
                DialogUtils.loadData(findViewById(R.id.network_error), mArticlesList.size(),
                        "投票", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a JSONException, so the cache then holds whatever the list already
            // contained. The cast works because mArticlesList is an ArrayList.
            mACache.put(KEY, (Serializable) mArticlesList);
            // Ends the pull-to-refresh or load-more state in both the success and the parse-error
            // case.
            mPullToLoadView.success();
    }

    @Override
    public void netWork(String identifier, String errorInfo, JSONObject jsonObject) {
        DialogUtils.showLongToast(this, errorInfo);
        mPullToLoadView.fail();
        mArticlesList.clear();

        List<ArticlesBean> artiList = (List<ArticlesBean>) mACache
                .getAsObject(KEY);

        if (artiList != null) {
            mArticlesList.addAll(artiList);
            hotVoteAdapter.notifyDataSetChanged();
        }
        if (mArticlesList.size() == 0) {
            // Shown only when neither the network nor the cache gave any items. The -1 is passed
            // in place of a list size.
            DialogUtils.loadData(findViewById(R.id.network_error), -1,
                    "投票", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry handler spins the R.id.image view with the rotating
                            // animation while the request runs again.
                            RotateAnimation rotate= (RotateAnimation)AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotating);
                            View image=findViewById(R.id.image);
                            image.startAnimation(rotate);
                            getData();
                        }
                    });
        }
    }

    private void getData() {
        // Requests the page held in currentPage, and this activity is passed for both callbacks.
        // Refresh, load-more and retries all go through here.
        Internet.getInternetData(this, Internet.GET, "Vote/getHotVote?page=" + currentPage,
                null, HotVoteActivity.this, HotVoteActivity.this, true, true);
    }


    /**
     * xUtils binds these ids to this method. Even so, the class also implements
     * View.OnClickListener.
     */
    @OnClick({R.id.header_iv_left, R.id.header_tv_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.header_tv_right:
                // Vote creation opens only when isLogin returns true. The two empty strings are
                // passed as they are.
                if (CommonFunction.isLogin(this))
                    UIController.toCallVoteActivity(this,"","");
                break;
        }
    }

    @Override
    protected void initViews() {

    }
}
