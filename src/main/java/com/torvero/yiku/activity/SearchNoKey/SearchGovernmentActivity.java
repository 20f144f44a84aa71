/*
 * Searches political articles on a server and shows them page by page in a pull-to-refresh list.
 * initDatas wires the adapter to mArticlesList and sends the first request. getData posts the
 * keyword, page number and logged-in user id, and the network layer then calls processingData on
 * success or netWork on error. processingData stores total_page, clears the list on page 1,
 * appends the new items and advances currentPage, so the next load-more asks for the following
 * page. A refresh, or an activity result that carries data, resets currentPage to 1 before
 * fetching.
 */
package com.torvero.yiku.activity.SearchNoKey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.HomeItemAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchGovernmentActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    HomeItemAdapter mGovenmentAdapter;
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;

    private List<ArticlesBean> mArticlesList;

    /**
     * mKeyWord is never changed in this class, so every request sends it empty.
     */
    private String mKeyWord = "";
    /**
     * currentPage is the next page to request, not the last one shown, because processingData
     * increments it after each success. total_page starts at 1, so a load-more before any reply
     * still sends a request.
     */
    private int total_page = 1;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_government);
        ViewUtils.inject(this);
        LoadImageView.initImageLoader(getApplicationContext());
        ValidationUtils.setSystemBar(this, R.color.header);
        initDatas();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        mArticlesList = new ArrayList<>();
        // The adapter holds the same list object that processingData clears and fills, which is
        // why mArticlesList is never reassigned.
        mGovenmentAdapter = new HomeItemAdapter(this, mArticlesList, 3);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mGovenmentAdapter);

        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentPage = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // currentPage already points past the last loaded page. With total_page 3 and
                // pages 1 to 3 loaded, currentPage is 4, so the view gets NO_MORE instead of a
                // fourth request.
                if (currentPage <= total_page) {
                    getData();
                } else {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });
        getData();
    }

    @Override
    @OnClick({R.id.item_home_search, R.id.search_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_home_search:
                UIController.toSearchKeyActivity(this, 1);
                break;
            case R.id.search_return:
                finish();
                break;
        }
    }

    private void getData() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("keywords", mKeyWord);
        builder.add("page", currentPage + "");
        // The user id is read from the stored login info and sent with every search.
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        Internet.getInternetData(this, Internet.POST, "Search/searchPolitics", builder, this, this, true, false);
    }

    @Override
    public void netWork(String code, String msg, JSONObject obj) {
        DialogUtils.showLongToast(this, msg);
        mPullToLoadView.fail();
        // The error placeholder appears only when nothing has loaded yet. Its click handler spins
        // the image and retries the same page, because currentPage is not advanced on failure.
        if (mArticlesList.size() == 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "政事",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            View image = findViewById(R.id.image);
                            image.startAnimation((RotateAnimation) AnimationUtils.loadAnimation(SearchGovernmentActivity.this.getApplicationContext(), R.anim.rotating));
                            getData();
                        }
                    });
        }
    }

    @Override
    public void processingData(JSONObject ob, String code, boolean msg) {
        mPullToLoadView.success();
        try {
            List<ArticlesBean> list = ParseUtils.parseJsonArray(
                    ob.getString("data"), ArticlesBean.class);
            // The array is parsed and total_page read before anything is changed. If either fails,
            // the catch below leaves the list as it was, even though the pull view has already
            // been told success.
            total_page = ob.getInt("total_page");
            // Page 1 replaces the contents, which is how a refresh or an activity result discards
            // older pages.
            if (currentPage == 1) {
                mArticlesList.clear();
            }
            currentPage++;
            mArticlesList.addAll(list);

            mGovenmentAdapter.notifyDataSetChanged();
            DialogUtils.loadData(findViewById(R.id.network_error),
                    mArticlesList.size(), "政事", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent skips the reload. Any returned data, whatever the request or result code,
        // restarts the search from page 1.
        if (data == null) {
            return;
        }
        currentPage = 1;
        getData();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
