/*
 * Shows one system notification: its title, its push time and a list of content blocks. initViews
 * sets the header, wires the adapter to mDetailsContentList and makes pull-down call initDatas,
 * and onCreate then calls initDatas to send the first GET for the message id from the launching
 * Intent. processingData fills the title and time labels and replaces the content list, while
 * netWork toasts the error and offers a retry overlay only while the list is empty.
 */
package com.torvero.yiku.activity.circle;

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
import com.torvero.yiku.adapter.DetailsContentAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.DetailsContentBean;
import com.torvero.yiku.bean.SystemMessgeBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.message_tv_title)
    private TextView mTvTitle;
    @ViewInject(R.id.message_tv_time)
    private TextView mTvTime;
    @ViewInject(R.id.message_recyclerview)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    /**
     * Shared with the adapter; it is only cleared and refilled, never reassigned.
     */
    private List<DetailsContentBean> mDetailsContentList;
    private DetailsContentAdapter mDetailsContentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        LoadImageView.initImageLoader(getApplicationContext());
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mTvCenter.setText("系统通知详情");

        mDetailsContentList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDetailsContentAdapter = new DetailsContentAdapter(this, mDetailsContentList,18);
        mRecyclerView.setAdapter(mDetailsContentAdapter);

        // Pull-down reruns initDatas, so every refresh repeats the same request with the id read
        // from the Intent again.
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                initDatas();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    @Override
    protected void initDatas() {
        // getExtras() must be non-null, and the id is reread on each load instead of being stored.
        String message_id = getIntent().getExtras().getString("mobile_id");
        Internet.getInternetData(this, Internet.GET, "Message/getMessageInfo?message_id="
                + message_id + "&user_id=" + CommonFunction.getLoginInfo(this, "current_user_id"), null, this, this, true, true);
    }

    @Override
    public void processingData(JSONObject object, String urlString, boolean seesion) {
        try {
            // success() is called before any parsing, so the refresh indicator is released even if
            // reading data below throws.
            mPullToLoadView.success();
            SystemMessgeBean systemMessgeBean = ParseUtils.parseJsonObject(object.getString("data"), SystemMessgeBean.class);
            mTvTitle.setText(systemMessgeBean.getTitle());
            // Month and day use single letters, so they are not zero-padded, and HH gives a
            // 24-hour clock.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");
            try {
                // push_time is taken as seconds and multiplied by 1000 to get the milliseconds
                // format expects, so 1500 becomes 1500000. A null or non-numeric value throws
                // inside this inner try, and only the time label is skipped while the title and
                // content still load.
                mTvTime.setText(simpleDateFormat.format(Long.parseLong(systemMessgeBean.getPush_time()) * 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (systemMessgeBean != null) {
                // Old content is only replaced when the reply carries at least one block; an empty
                // or absent content list keeps the rows already shown.
                if (systemMessgeBean.getContent() != null && systemMessgeBean.getContent().size() > 0) {
                    mDetailsContentList.clear();
                    mDetailsContentList.addAll(systemMessgeBean.getContent());
                }
            }
            mDetailsContentAdapter.notifyDataSetChanged();
            // The overlay gets the current block count, and its click listener reruns the whole
            // load.
            DialogUtils.loadData(findViewById(R.id.network_error), mDetailsContentList.size(), "系统通知", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDatas();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.header_iv_left})
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void netWork(String netdata, String exceptionType, JSONObject result) {
        DialogUtils.showLongToast(this, exceptionType);
        mPullToLoadView.fail();
        // The retry overlay appears only when no content is shown, so a failed refresh leaves
        // earlier content visible.
        if (mDetailsContentList.size() == 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "系统通知", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animation starts before the request is sent again.
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                    initDatas();
                }
            });
        }
    }
}
