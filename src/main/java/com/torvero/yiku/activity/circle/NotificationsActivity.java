/*
 * Lists system messages for the logged-in user with pull-down refresh. mArticlesList is created
 * with the field and shared with the adapter built in initViews, which also sends the first
 * request through getMessageAll; initDatas only sets the title. processingData swaps the list
 * contents and updates the status overlay, while netWork ends the refresh as failed and, if
 * nothing is shown yet, installs a retry overlay.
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
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.im.SystemMessageAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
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

public class NotificationsActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.notification_pulltolaodview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout pullToLoadView;
    private SystemMessageAdapter mCircleNewsAdapter;
    /**
     * Created at declaration, so it already exists when initViews hands it to the adapter; replies
     * clear and refill it in place.
     */
    private List<ArticlesBean> mArticlesList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        LoadImageView.initImageLoader(getApplicationContext());
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mCircleNewsAdapter = new SystemMessageAdapter(this,mArticlesList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mCircleNewsAdapter);
        // The first load goes out before the refresh listener is registered, and pull-down later
        // repeats the same call.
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
        mTvCenter.setText("系统消息");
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

    //系统消息
    private void getMessageAll() {
        // The user id is sent as the form field uid in a POST body rather than in the query
        // string.
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("uid", CommonFunction.getLoginInfo(this, "current_user_id"));
        Internet.getInternetData(this,Internet.POST,"Message/getMessageAll",params,this,this,true,false);

    }

    @Override
    public void processingData(JSONObject object, String urlString, boolean seesion) {
        try {
            // If data is missing, JSONException is only logged, and the list, the adapter and the
            // refresh indicator are left untouched.
            List<ArticlesBean> list = ParseUtils.parseJsonArray(object.getString("data"), ArticlesBean.class);
            mArticlesList.clear();
            mArticlesList.addAll(list);
            mCircleNewsAdapter.notifyDataSetChanged();
            // The refresh is marked successful only after the adapter has been told about the new
            // rows.
            pullToLoadView.success();
            // The overlay gets the new count, and its click listener sends the request again.
            DialogUtils.loadData(findViewById(R.id.network_error), mArticlesList.size(), "系统通知", new View.OnClickListener() {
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
        // The failure is reported to the refresh layout first, then the error type is shown as a
        // toast.
        pullToLoadView.fail();
        DialogUtils.showLongToast(this, exceptionType);
        // Rows already shown are kept on failure; the retry overlay is installed only when the
        // list is empty.
        if (mArticlesList.size() == 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "系统通知", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                    getMessageAll();
                }
            });
        }
    }
}
