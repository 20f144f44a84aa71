/*
 * Shows a paged list of the signed-in user's articles in one of three modes chosen by the int
 * extra "mobile_body": 1 requests Userinfo/getPublish, 2 Userinfo/getCollect and 3
 * Userinfo/getRecent. onCreate builds the list and pull-to-refresh, then initDatas sets the title
 * and calls getData, which picks the cache key and the endpoint for mType. The activity handles
 * both outcomes of its own requests. processingData parses a page, replaces or extends the list
 * and caches it under KEY, while netWork falls back to that cached list. currentPage (next page to
 * request) and total_page (page count from the server) are shared by refresh, load-more and both
 * callbacks.
 */
package com.torvero.yiku.activity.my;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPublishActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.reply_recyclerview)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    private NewsListAdapter<ArticlesBean> mCommonAdapter;
    private List<ArticlesBean> mArticlesList;
    /**
     * Object cache holding the last merged list under KEY, so netWork can show it when a request
     * fails.
     */
    private ACache mACache;
    private int mType = 1;//1我的发布  2 我的收藏 3 我的足迹
    /**
     * Rebuilt by getData before every request as a mode prefix plus the current user name, e.g.
     * "MyPublish" + name; it stays empty until the first getData call.
     */
    private String KEY = "";
    private int total_page=1;
    /**
     * Next page to request, not the last one shown: it starts at 1, refresh resets it to 1 and
     * each successful parse adds 1. With total_page 3, it is 4 once pages 1, 2 and 3 have arrived,
     * so load-more stops.
     */
    private int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reply);
        ViewUtils.inject(this);
        LoadImageView.initImageLoader(getApplicationContext());
        // getExtras() must not be null here, so the launching Intent has to carry extras. A
        // missing "mobile_body" gives 0, which matches no case, leaving the title empty and
        // sending no request.
        mType = getIntent().getExtras().getInt("mobile_body");
        // initViews must run first, because initDatas calls getData, whose callbacks write into
        // mArticlesList and notify mCommonAdapter, both created there.
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mACache = ACache.get(this);
        mArticlesList = new ArrayList<>();
        int type = 10;

        //发布列表用类型10，其余用7
        if (mType != 1) {
            type = 7;
        }
        mCommonAdapter = new NewsListAdapter<>(this, mArticlesList, type);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mCommonAdapter);
        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Restarting at page 1 makes processingData clear the list before adding the fresh
                // first page instead of appending it.
                currentPage = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load more while the next page is within total_page. Once it passes,
                // loadmoreFinish(PullToRefreshLayout.NO_MORE) closes the footer without a request.
                if (currentPage <= total_page)
                    getData();
                else
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        });
    }

    /**
     * KEY must be set before each request because both callbacks use it as the cache key.
     */
    private void getData() {
        // Any mType other than 1, 2 or 3 falls through with KEY unchanged and no request sent.
        switch (mType) {
            case 1:
                KEY = "MyPublish" + CommonFunction.getLoginInfo(this, "current_user_name");
                getPublish();
                break;
            case 2:
                KEY = "MyCollect" + CommonFunction.getLoginInfo(this, "current_user_name");
                getCollect();
                break;
            case 3:
                KEY = "MyBrowse" + CommonFunction.getLoginInfo(this, "current_user_name");
                getBrowse();
                break;
        }
    }

    @Override
    protected void initDatas() {
        String title = "";
        switch (mType) {
            case 1:
                title = "我的发布";
                break;
            case 2:
                title = "我的收藏";
                break;
            case 3:
                title = "我的足迹";
                break;
        }
        mTvCenter.setText(title);
        getData();
    }

    @Override
    public void processingData(JSONObject js, String url, boolean isNetWork) {
        // The refresh or load-more indicator is closed before parsing, so it finishes even if
        // parsing throws below.
        mPullToLoadView.success();
        try {
            DialogUtils.showLog("total_page", "" + total_page);
            String value;
            // getPublish responses nest the array string under data.content, while the collect and
            // recent endpoints put it directly in data.
            if (url.contains("Userinfo/getPublish")) {
                JSONObject data = js.getJSONObject("data");
                value = data.getString("content");
            } else {
                value = js.getString("data");
            }
            List<ArticlesBean> temList = ParseUtils.parseJsonArray(value, ArticlesBean.class);
            for (int i = 0; i < temList.size(); i++) {
                // Each parsed item gets article_id copied into id, and an item with an empty
                // picture is set to type 1 before it reaches the list.
                temList.get(i).setId(temList.get(i).getArticle_id());
                if (ValidationUtils.isEmpty(temList.get(i).getPicture()))
                    temList.get(i).setType(1);
            }
            // total_page is read after the array is parsed, so a response without it throws here
            // and leaves the list and currentPage unchanged.
            total_page = js.getInt("total_page");
            // Only the first page replaces the list; later pages are appended to it.
            if(currentPage ==1 )
                mArticlesList.clear();
            currentPage++;
            mArticlesList.addAll(temList);
            // Removes items with an empty cname from the whole merged list, not only the new page;
            // i-- re-checks the element that shifted into the removed slot. E.g. for cnames [a,
            // "", "", b], removing index 1 moves the second empty one to index 1, which is checked
            // again and removed.
            for (int i = 0; i < mArticlesList.size(); i++) {
                if (ValidationUtils.isEmpty(mArticlesList.get(i).getCname())) {
                    mArticlesList.remove(i);
                    i--;
                }
            }
            // All pages loaded so far are cached, so a later failure restores everything rather
            // than page one alone. The cast holds because mArticlesList is the ArrayList made in
            // initViews.
            mACache.put(KEY, (Serializable) mArticlesList);
            mCommonAdapter.notifyDataSetChanged();
            String msg = "";
            if (mType == 1)
                msg = "发布";
            else if (mType == 2)
                msg = "收藏";
            else
                msg = "我的足迹";
            // Passes the item count and the mode label; the listener re-runs getData for the
            // current currentPage.
            DialogUtils.loadData(findViewById(R.id.network_error), mArticlesList.size(), msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String when, String error, JSONObject js) {
        // On failure the list is replaced by whatever was last cached under KEY for this mode and
        // user; with nothing cached it stays empty.
        mPullToLoadView.fail();
        DialogUtils.showLongToast(this, error);
        mArticlesList.clear();
        List<ArticlesBean> temList = (List<ArticlesBean>) mACache.getAsObject(KEY);
        if (temList != null)
            mArticlesList.addAll(temList);
        String msg = "";
        if (mType == 1)
            msg = "发布";
        else if (mType == 2)
            msg = "收藏";
        else
            msg = "我的足迹";
        // The -1 error view appears only when neither the network nor the cache gave any items.
        // Its retry spins R.id.image with R.anim.rotating while the request is sent again.
        if(mArticlesList.size()==0)
        DialogUtils.loadData(findViewById(R.id.network_error), -1, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View viewById = findViewById(R.id.image);
                RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating);
                viewById.startAnimation(animation);
                getData();
            }
        });
    }

    @Override
    @OnClick({R.id.header_iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
        }
    }

    /**
     * 我的发布
     */
    private void getPublish() {
        // currentPage is sent as page, so the value raised by the last success selects the next
        // page; the user id comes from the stored login info.
        Internet.getInternetData(this, Internet.GET,"Userinfo/getPublish?id="+CommonFunction.getLoginInfo(this,"current_user_id")+"&page="+currentPage,
                null, this, this, true, true);
    }


    /**
     * 我的收藏
     */
    private void getCollect() {
        Internet.getInternetData(this, Internet.GET,"Userinfo/getCollect?id="+CommonFunction.getLoginInfo(this,"current_user_id")+"&page="+currentPage,
                null, this, this, true, true);
    }
    private void getBrowse() {
        Internet.getInternetData(this, Internet.GET,"Userinfo/getRecent?id="+CommonFunction.getLoginInfo(this,"current_user_id")+"&page="+currentPage,
                null, this, this, true, true);
    }
}
