/*
 * Shows paged topic search results from "Search/searchTopics", with a keyword that comes back from
 * the search screen through onActivityResult. currentPage always names the next page to request:
 * page 1 replaces mArticlesList, a later page is appended, and each parsed response increments the
 * counter. Pull-to-refresh resets to page 1, while load-more stops once currentPage passes
 * total_page. When no topics are loaded, an empty result shows a view that opens topic publishing,
 * and a failure shows a retry view.
 */
package com.torvero.yiku.activity.SearchNoKey;

import android.content.Intent;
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
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.Nokeysearchadapter.HotTopicAdapter;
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

public class SearchTopicActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    /**
     * Shared with hotTopicAdapter, which reads this same list; it is changed in place and then
     * notified.
     */
    private List<ArticlesBean> mArticlesList;
    @ViewInject(R.id.recommend)
    private TextView recommend;
    private String mKeyWord = "";
    private int total_page = 1;
    private int currentPage = 1;


    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.hide_)
    private View view;
    HotTopicAdapter hotTopicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        ViewUtils.inject(this);
        LoadImageView.initImageLoader(getApplicationContext());
        ValidationUtils.setSystemBar(this,R.color.header);
        // A failure during setup is printed and the activity stays open with whatever was set up
        // before the exception.
        try {
            initDatas();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void initViews() {
    }
    @Override
    protected void initDatas() {
        mArticlesList = new ArrayList<>();
        hotTopicAdapter = new HotTopicAdapter(this,mArticlesList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(hotTopicAdapter);
        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pulling to refresh resets currentPage, so page 1 is reloaded and replaces the list.
                currentPage = 1;
                getTopic();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // currentPage has already moved past the last loaded page, so this test means
                // pages remain; otherwise loading ends with NO_MORE.
                if (currentPage <= total_page) {
                    getTopic();
                } else {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);

                }
            }
        });
        getTopic();
    }

    @Override
    public void processingData(JSONObject result, String apiName, boolean isCache) {
        // Called before parsing so the refresh or load-more indicator stops even when the data is
        // malformed.
        mPullToLoadView.success();
        try {
            List<ArticlesBean> mList = ParseUtils.parseJsonArray(result.getString("data"), ArticlesBean.class);
            total_page = result.getInt("total_page");
            if (currentPage ==1){
                mArticlesList.clear();
            }
            currentPage++;
            mArticlesList.addAll(mList);
            hotTopicAdapter.notifyDataSetChanged();

            // An empty result passes -2 and a non-empty one passes 1; the view's click opens topic
            // publishing with "" and "0".
            DialogUtils.loadData(findViewById(R.id.network_error), mArticlesList.size() == 0 ? -2 : 1, "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIController.toPublishTopicActivity(SearchTopicActivity.this, "","0");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void netWork(String apiName,String message, JSONObject result) {
        DialogUtils.showLongToast(this,message);
        mPullToLoadView.fail();
        // The retry view is offered only when nothing is listed; it spins the icon and requests
        // the same currentPage again.
        if (mArticlesList.size() == 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                    getTopic();
                }
            });

        }
    }

    @OnClick({R.id.search_return, R.id.item_home_search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_return:
                finish();
                break;

            case R.id.item_home_search: //搜索
                // Opens keyword search with type 1; the chosen keyword returns through
                // onActivityResult.
                UIController.toSearchKeyActivity(this, 1);
                break;
            default:
                break;
        }
    }


    /**
     * Posts the keyword, page and user id; the reply reaches processingData or netWork.
     */
    private void getTopic() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("keywords", mKeyWord);
        builder.add("page", currentPage + "");
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        Internet.getInternetData(this, Internet.POST, "Search/searchTopics", builder, this, this, true, false);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data nothing changes; otherwise the "mobile_value" extra replaces the
        // keyword, is shown in recommend, and page 1 is reloaded before super runs.
        if (data == null) return;
        //搜索
        mKeyWord = (String) data.getExtras().getSerializable("mobile_value");
        recommend.setText(mKeyWord);
        currentPage = 1;
        getTopic();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
