/*
 * Lists a user's topics, given by the "mobile_id" intent extra, page by page in a RecyclerView
 * with pull-to-refresh and load-more. currentpage and totalpage are shared across the listener,
 * the request and the response handler. A refresh resets currentpage to 1, and each successful
 * response takes totalpage from the server, clears the list on page 1, appends the rows and
 * advances currentpage. Failures show a toast, end the pull gesture, and show a retry view only
 * when nothing is listed.
 */
package com.torvero.yiku.activity.my;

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
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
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

/**
 * 他的话题
 *
 */
public class HeTopicActivity extends BaseActivity implements NetWorkDataProcessingCallBack,
        NetWorkError, View.OnClickListener {


    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;

    /**
     * The adapter holds this same list, so it is only cleared and appended in place and never
     * replaced; notifyDataSetChanged then shows the changes.
     */
    private List<ArticlesBean> mArticlesList;

    NewsListAdapter hotTopicAdapter;
    /**
     * currentpage is the next page to request, not the last one loaded.
     */
    private int currentpage = 1;
    private int totalpage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_topic);
        ViewUtils.inject(this);
        LoadImageView.initImageLoader(getApplicationContext());
        ValidationUtils.setSystemBar(this, R.color.header);
        // initViews must run first, because initDatas gives the adapter the list that initViews
        // creates.
        initViews();
        initDatas();

    }

    @Override
    protected void initViews() {
        mTvCenter.setText("Ta的话题");
        mArticlesList = new ArrayList<>();
    }

    @Override
    protected void initDatas() {

        hotTopicAdapter = new NewsListAdapter<>(this, mArticlesList, 8);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(hotTopicAdapter);

        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Setting page 1 makes processingData clear the old rows before adding the fresh
                // ones.
                currentpage = 1;
                getTopicAll();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // More pages are requested while currentpage <= totalpage. For example, after
                // loading page 3 of 3, currentpage is 4 and the load ends with loadmoreFinish(PullToRefreshLayout.NO_MORE).
                if (currentpage <= totalpage) {
                    getTopicAll();
                } else {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });
        getTopicAll();
    }

    private void getTopicAll() {
        // The id is read from the intent on every request, so refresh, load-more and retry all
        // query the same user.
        String id = getIntent().getExtras().getString("mobile_id");
        Internet.getInternetData(this, Internet.GET, "Userinfo/getTopicAll" + "?id=" + id
                + "&page=" + currentpage, null, this, this, true, true);
    }

    @Override
    public void processingData(JSONObject response, String url, boolean type) {
        try {
            // totalpage is refreshed by every response, which keeps the load-more limit current.
            totalpage = response.getInt("total_page");
            List<ArticlesBean> list = ParseUtils.parseJsonArray(response.getString("data"), ArticlesBean.class);
            if (currentpage == 1) {
                mArticlesList.clear();
            }
            mArticlesList.addAll(list);
            // Advancing only after a successful append means a failed request retries the same
            // page; for example, after page 1 arrives, currentpage becomes 2.
            currentpage++;
            hotTopicAdapter.notifyDataSetChanged();
            mPullToLoadView.success();
            // The row count decides how the error or empty view is shown, and its retry click
            // starts a rotating animation and requests the current page again.
            DialogUtils.loadData(findViewById(R.id.network_error), mArticlesList.size(), "话题", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                    getTopicAll();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String tag, String msg, JSONObject json) {
        DialogUtils.showLongToast(this, msg);
        mPullToLoadView.fail();
        // When rows are already listed, the error view is left alone and the toast alone reports
        // the failure; otherwise -1 is passed in place of a count.
        if (mArticlesList.size() == 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "话题", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTopicAll();
                }
            });
        }
    }

    /**
     * xUtils binds this to a single view given by numeric id, and clicking it closes the screen.
     */
    @OnClick(2131231111)
    public void onClick(View v) {
        finish();
    }

}
