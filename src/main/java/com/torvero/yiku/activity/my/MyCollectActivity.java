/*
 * Shows the collection screen, reusing the reply screen's layout. It sets the header title and
 * wires a pull-to-load list backed by a CommonAdapter that starts with no data. The header back
 * arrow closes the screen.
 */
package com.torvero.yiku.activity.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.my.CommonAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.customview.recyclerview.PullCallback;
import com.torvero.yiku.customview.recyclerview.PullToLoadView;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONObject;

/**
 * desc:我的收藏
 */

public class MyCollectActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack,NetWorkError {
    @ViewInject(R.id.header_tv_center)private TextView mTvCenter;
    @ViewInject(R.id.reply_recyclerview)private PullToLoadView mPullToLoadView;
    private RecyclerView mRecyclerView;
    private CommonAdapter mCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reply);
        // Injection must run before initViews, which reads mPullToLoadView.
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mCommonAdapter = new CommonAdapter(this,null);

        mPullToLoadView.isLoadMoreEnabled(true);
        // The RecyclerView comes from inside PullToLoadView rather than from the layout directly,
        // so the layout manager and adapter are set on that inner view.
        mRecyclerView = mPullToLoadView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCommonAdapter);
        // Pulling to refresh completes at once. isLoading and hasLoadedAllItems both return false,
        // so the view never treats the list as busy or exhausted.
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
            }
            @Override
            public void onRefresh() {
                mPullToLoadView.setComplete();
            }
            @Override
            public boolean isLoading() {
                return false;
            }
            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        });
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("我的收藏");
    }

    @Override
    public void processingData(JSONObject responseObject, String tag, boolean isFromCache) {

    }

    @Override
    public void netWork(String tag, String msg, JSONObject rawData) {

    }

    @Override
    @OnClick({R.id.header_iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
