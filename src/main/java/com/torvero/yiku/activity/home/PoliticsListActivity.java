/*
 * Shows a paged, pull-to-refresh list of politics articles. onCreate inflates the layout, injects
 * views, then initViews sets up the back button and title, and initDatas requests the first page
 * and connects mArticlesList to the adapter and refresh listener. Every successful response goes
 * to processingData, which unwraps a PoliticBean, clears or extends the list and advances
 * currentpage. Failures go to netWork, which shows a toast and, while nothing is loaded, a retry
 * view. currentpage, totalPage and mArticlesList are shared by all three paths.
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
import com.torvero.yiku.bean.PoliticBean;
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

public class PoliticsListActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    /**
     * Shared with mHomeItemAdapter and changed only in place, so notifyDataSetChanged is enough to
     * refresh the view.
     */
    private List<ArticlesBean> mArticlesList;
    @ViewInject(R.id.head_view)
    private RelativeLayout headView;
    /**
     * Has no injection annotation, so initViews looks it up by hand.
     */
    private ImageView headerIvLeft;
    @ViewInject(R.id.header_tv_center)
    private TextView headerTvCenter;


    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    @ViewInject(R.id.pull_icon)
    private ImageView pullIcon;
    @ViewInject(R.id.state_iv)
    private ImageView stateIv;
    @ViewInject(R.id.refreshing_icon)
    private ImageView refreshingIcon;
    @ViewInject(R.id.state_tv)
    private TextView stateTv;
    @ViewInject(R.id.loading_icon)
    private ImageView loadingIcon;
    @ViewInject(R.id.loadstate_tv)
    private TextView loadstateTv;
    @ViewInject(R.id.loadstate_iv)
    private ImageView loadstateIv;
    @ViewInject(R.id.loadmore_view)
    private RelativeLayout loadmoreView;
    @ViewInject(R.id.pullup_icon)
    private ImageView pullupIcon;
    @ViewInject(R.id.text)
    private TextView text;
    @ViewInject(R.id.call)
    private MyButtton call;
    @ViewInject(R.id.image)
    private ImageView image;
    @ViewInject(R.id.network_error)
    private LinearLayout networkError;
    private NewsListAdapter mHomeItemAdapter;
    /**
     * The next page to request: 1 at start and after refresh, then incremented after each parsed
     * response.
     */
    private int currentpage = 1;
    /**
     * Taken from the latest response's total_page; it is 1 until then.
     */
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politicslist_home);
        ValidationUtils.setSystemBar(this,R.color.header);
        // Must run after setContentView and before initViews, which uses the injected
        // headerTvCenter.
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @OnClick({R.id.header_iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        headerIvLeft = (ImageView)findViewById(R.id.header_iv_left);
        // A View keeps a single OnClickListener, so this replaces any listener attached to the
        // same view during injection; either path finishes the activity.
        headerIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTvCenter.setText("政见");
    }

    @Override
    protected void initDatas() {
        getData();
        mArticlesList = new ArrayList<>();
        mHomeItemAdapter = new NewsListAdapter(this, mArticlesList, 2);
        // Enables the pull-up gesture handled by onLoadMore.
        mPullToLoadView.isLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mHomeItemAdapter);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentpage = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // With total_page 2, after pages 1 and 2 currentpage is 3, so pull-up reports
                // NO_MORE without a request.
                if (currentpage <= totalPage) {
                    getData();
                } else {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }

            }
        });
    }

    private void getData() {
        // Only the page number varies; a retry resends the same currentpage because it advances
        // only on success.
        Internet.getInternetData(this, Internet.GET, "Politic/getImages?page=" + currentpage, null, this, this, true, true);
    }


    @Override
    public void processingData(JSONObject object, String url, boolean success) {
        // Unlike the URL check in the recommended screen, every successful response here is
        // treated as a politics page.
        try {

            // Stops the indicator before parsing, so it ends even if parsing throws.
            mPullToLoadView.success();
            totalPage = object.getInt("total_page");

            // The data field is read as one object, and its articles are this page's items.
            PoliticBean p = ParseUtils.parseJsonObject(object.getString("data"), PoliticBean.class);


            // Page 1 means first load or refresh, so the old items are cleared before the new ones
            // are added; later pages only append.
            if (currentpage == 1) {
                mArticlesList.clear();
                mArticlesList.addAll(p.getArticles());
            }else {
                mArticlesList.addAll(p.getArticles());
            }

            // Moves to the next page only after a response parses, which keeps the load-more check
            // against totalPage accurate.
            currentpage++;
            mHomeItemAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A parse error leaves the list and currentpage unchanged.
            e.printStackTrace();
        }


    }

    @Override
    public void netWork(String url, String message, JSONObject reason) {
        mPullToLoadView.fail();
        DialogUtils.showLongToast(this, message);
        // With items already shown, a failed load-more keeps them and only toasts; the error view
        // with its retry button appears only on an empty list.
        if (mArticlesList.size()== 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "政见", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry spins the error image while the same page is requested again.
                    Animation operatingAnim = AnimationUtils.loadAnimation(PoliticsListActivity.this, R.anim.rotating);
                    RotateAnimation mRotateAnimation = (RotateAnimation) operatingAnim;
                    findViewById(R.id.image).startAnimation(mRotateAnimation);
                    getData();
                }
            });

        }

    }
}
