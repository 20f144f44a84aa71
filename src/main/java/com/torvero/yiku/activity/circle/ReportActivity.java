/*
 * Shows the result of one report as a single text block of its content and reason. initViews sends
 * the first GET through getMessageAll and makes pull-down repeat it; initDatas sets the header
 * title. The report id is reread from the Intent's mobile_id extra on each call. processingData
 * writes both fields into the report_tv label, and netWork installs the retry overlay on every
 * failure, since there is no list whose size could be checked.
 */
package com.torvero.yiku.activity.circle;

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
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout pullToLoadView;
    /**
     * Holds the report_tv label that receives the content and the reason.
     */
    @ViewInject(R.id.report_tv)
    private TextView getmTvCenter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_layout);
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // The request goes out before the refresh listener is set and before initDatas sets the
        // title.
        getMessageAll();
        pullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getMessageAll();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("举报结果详情");
    }

    @OnClick({R.id.header_iv_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;

            default:
                break;
        }
    }

    //举报结果详情
    private void getMessageAll() {
        // getExtras() must be non-null; the id is read again on every load and refresh.
        String mobile_id = getIntent().getExtras().getString("mobile_id");
        Internet.getInternetData(this, Internet.GET, "Report/getReportInfo?id=" + mobile_id, null, this, this, true, true);

    }

    @Override
    public void processingData(JSONObject object, String urlString, boolean seesion) {
        try {
            // Both content and reason must be present under data. If either is missing,
            // JSONException is logged and success() is never called, so the refresh indicator is
            // not released.
            String content = object.getJSONObject("data").getString("content");
            String reason = object.getJSONObject("data").getString("reason");
            pullToLoadView.success();
            // The reason follows the content after a blank line, behind a fixed label.
            getmTvCenter.setText(content+"\n\n原因："+reason);
            // A fixed count of 1 is passed because one report is shown, not a list.
            DialogUtils.loadData(findViewById(R.id.network_error), 1, "举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMessageAll();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String netdata, String exceptionType, JSONObject result) {
        pullToLoadView.fail();
        DialogUtils.showLongToast(this, exceptionType);
        // Unlike the list screens, the retry overlay is installed on every failure, even when text
        // is already shown.
        DialogUtils.loadData(findViewById(R.id.network_error), -1, "举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                getMessageAll();
                }
            });
    }
}
