/*
 * Lists all topic portals page by page from Portal/getPortalList in a RecyclerView. Paging state
 * is shared between the pull-to-refresh listener and processingData: a refresh resets currentpage
 * to 1, and each successful response clears the list on page 1, appends the parsed array and
 * advances the page. Errors go to netWork, which offers a retry only while the list is still
 * empty.
 */
package com.torvero.yiku.activity.Label;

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
import com.torvero.yiku.adapter.SpecialAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.SpecialListBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialListActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout pullToLoadView;

    /**
     * The same instance is given to SpecialAdapter; it is only cleared and appended, so the
     * adapter keeps seeing it.
     */
    private List<SpecialListBean> mSpecialList;
    private SpecialAdapter mSpecialAdapter;
    /**
     * Next page to request; after the response for page n it holds n + 1.
     */
    private int currentpage = 1;
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    private int totalpage = 1;
    @ViewInject(R.id.header_tv_center)
    private TextView textViewcenter;
    @ViewInject(R.id.header_tv_right)
    private TextView textViewright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        LoadImageView.initImageLoader(getApplicationContext());
        // Injection must follow setContentView and precede initDatas, which touches the injected
        // views.
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
        textViewcenter.setText("专题列表");
        textViewright.setVisibility(View.GONE);
        mSpecialList = new ArrayList<SpecialListBean>();
        mSpecialAdapter = new SpecialAdapter(this, mSpecialList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mSpecialAdapter);
        pullToLoadView.isLoadMore(true);
        pullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The old items stay on screen until the page-1 response clears them.
                currentpage = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // With total_page 2 and both pages loaded, currentpage is 3 and the footer is
                // closed with state 2 instead of requesting again.
                if (currentpage <= totalpage)
                    getData();
                else
                    pullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        });
        getData();
    }

    @Override
    @OnClick(R.id.header_iv_left)
    public void onClick(View v) {
        // Only the back arrow is bound to this handler, so every click here closes the screen.
        finish();
    }


    private void getData() {
        Internet.getInternetData(this, Internet.GET, "Portal/getPortalList?page=" + currentpage, null, this, this, true, true);

    }

    @Override
    public void processingData(JSONObject jsonObject, String responseUrl, boolean isSuccess) {

        try {
            // total_page is refreshed from every response, so onLoadMore compares against the
            // latest count.
            totalpage = jsonObject.getInt("total_page");
            pullToLoadView.success();
            // data must be a JSON array here, unlike the single-portal screen, which parses an
            // object.
            List<SpecialListBean> specialListBeen = ParseUtils.parseJsonArray(jsonObject.getString("data"), SpecialListBean.class);
            // A refresh replaces the list, while load-more pages are added after the existing
            // items.
            if (currentpage == 1) {
                mSpecialList.clear();
            }
            mSpecialList.addAll(specialListBeen);
            currentpage++;
            mSpecialAdapter.notifyDataSetChanged();
            // The current size is passed so the network_error view matches what is listed.
            DialogUtils.loadData(findViewById(R.id.network_error), mSpecialList.size(), "专题", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String requestUrl, String error, JSONObject errorJson) {
        pullToLoadView.fail();
        DialogUtils.showLongToast(this, error);
        // With items already shown, only the toast and the failed footer appear; the retry view is
        // for an empty list.
        if (mSpecialList.size() == 0)
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "专题", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry repeats currentpage, which a failed request never advances.
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                    getData();
                }
            });
    }
}
