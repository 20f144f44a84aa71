/*
 * Shows a paged, pull-to-refresh list of recommended articles for the logged-in user. onCreate
 * inflates the layout, injects views, sets the header title, then initDatas requests the first
 * page and wires the shared list, adapter and refresh listener. Each JSON response arrives in
 * processingData, which replaces or extends mArticlesList and advances currentpage. A failure
 * arrives in netWork, which shows a toast and, if the list is still empty, a retry view.
 * currentpage, totalPage and mArticlesList are the state that these callbacks share.
 */
package com.torvero.yiku.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.customview.view.MyButtton;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMayAttentionActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    /**
     * The adapter is given this same list, so it is only ever cleared or appended in place, never
     * reassigned after initDatas; notifyDataSetChanged then shows the change.
     */
    private List<ArticlesBean> mArticlesList;

    @ViewInject(R.id.head_view)
    RelativeLayout headView;
    @ViewInject(R.id.header_tv_center)
    TextView headerTvCenter;
    @ViewInject(R.id.pullToLoadView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refresh_view)
    PullToRefreshLayout mPullToLoadView;
    @ViewInject(R.id.pull_icon)
    ImageView pullIcon;
    @ViewInject(R.id.state_iv)
    ImageView stateIv;
    @ViewInject(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @ViewInject(R.id.state_tv)
    TextView stateTv;
    @ViewInject(R.id.loading_icon)
    ImageView loadingIcon;
    @ViewInject(R.id.loadstate_tv)
    TextView loadstateTv;
    @ViewInject(R.id.loadstate_iv)
    ImageView loadstateIv;
    @ViewInject(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @ViewInject(R.id.pullup_icon)
    ImageView pullupIcon;
    @ViewInject(R.id.text)
    TextView text;
    @ViewInject(R.id.call)
    MyButtton call;
    @ViewInject(R.id.image)
    ImageView image;
    @ViewInject(R.id.network_error)
    LinearLayout networkError;
    private NewsListAdapter commonAdapter;
    /**
     * The next page to request, not the last page loaded: it starts at 1, rises after each parsed
     * response and goes back to 1 on pull-to-refresh.
     */
    private int currentpage=1;
    /**
     * Page count from the latest response; it stays 1 until the first response is parsed.
     */
    private int totalPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_may_attention);
        ValidationUtils.setSystemBar(this,R.color.header);
        // Must come after setContentView so the annotated views can be found in the inflated
        // layout, and before initViews, which uses headerTvCenter.
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
       headerTvCenter.setText("推荐");
    }

    /**
     * ViewUtils.inject binds this annotation, so tapping the header's left icon closes the screen.
     */
    @OnClick({R.id.header_iv_left})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void initDatas() {
         getData();
        mArticlesList = new ArrayList<>();
        commonAdapter =new NewsListAdapter(this, mArticlesList, 7);
        // Turns on the pull-up gesture that ends in onLoadMore below.
        mPullToLoadView.isLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commonAdapter);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentpage=1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // With total_page 3, loading pages 1, 2 and 3 leaves currentpage at 4, so the next
                // pull-up skips the request and reports NO_MORE.
                if (currentpage<=totalPage){
                    getData();
                }else {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }

            }
        });
    }
    private void getData() {
        // The page number and stored user id are read when the request is sent, so a retry asks
        // for the same page that failed.
        Internet.getInternetData(this, Internet.GET, "Recommend/getContent?page="+currentpage+"&user_id="+ CommonFunction.getLoginInfo(this,"current_user_id"), null, this, this, true, true);
    }


    @Override
    public void processingData(JSONObject object, String url, boolean success) {
        if (url.contains("Recommend/getContent")) {
            try {
                // Ends the refresh or load-more indicator before parsing, so it stops even if
                // parsing then throws.
                mPullToLoadView.success();
                totalPage = object.getInt("total_page");
                List<ArticlesBean> list = ParseUtils.parseJsonArray(object.getJSONObject("data").getString("content"), ArticlesBean.class);
                // Page 1 is either the first load or a pull-to-refresh, so old items are dropped
                // instead of being duplicated.
                if (currentpage == 1) {
                    mArticlesList.clear();
                }
                // Advances even when the parsed list is null, so an empty page does not stall
                // paging.
                currentpage++;
                if (list != null) {
                    mArticlesList.addAll(list);
                }
                commonAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // On a parse error the list and currentpage keep their previous values.
                e.printStackTrace();
            }
        }


    }

    @Override
    public void netWork(String url, String message, JSONObject reason) {
        // Stops the refresh or load-more indicator for the failed request.
        mPullToLoadView.fail();
        DialogUtils.showLongToast(this, message);
        // Items already on screen stay visible after a failed load-more, and only a toast appears;
        // the error view with its retry button appears only when nothing has loaded.
        if (mArticlesList.size() == 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "推荐", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry spins the error image and requests the unchanged currentpage.
                    Animation operatingAnim = AnimationUtils.loadAnimation(MyMayAttentionActivity.this, R.anim.rotating);
                    RotateAnimation mRotateAnimation = (RotateAnimation) operatingAnim;
                    findViewById(R.id.image).startAnimation(mRotateAnimation);
                    getData();
                }
            });

        }

    }
}
