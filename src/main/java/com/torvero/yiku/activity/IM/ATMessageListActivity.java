/*
 * Shows the signed-in user's "@" notices as a pull-to-refresh list. getMessage requests the notice
 * list for the current user id, and the response comes back through processingData on success or
 * netWork on failure. processingData empties the list shared with the adapter, rebuilds it from
 * the parsed contents, and then tells the adapter and the refresh layout that the load is done.
 * The list is fetched once from initViews and again on each pull-down refresh and each
 * "NewsFragment" broadcast, and every fetch replaces the whole list. onCreate registers the
 * receiver with the application context and onDestroy removes it.
 */
package com.torvero.yiku.activity.IM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.circle.CircleNewsListAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.MsgListNoticeBean;
import com.torvero.yiku.bean.ReuseBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ATMessageListActivity extends BaseActivity  implements NetWorkDataProcessingCallBack,NetWorkError,View.OnClickListener{

    @ViewInject(R.id.pullToLoadView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    private MyReceiver myReceiver;
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;

    CircleNewsListAdapter circleNewsListAdapter;
    /**
     * The adapter holds this same list object, so processingData clears and refills it in place
     * rather than replacing it; a new list would leave the adapter showing the old rows.
     */
    private List<ReuseBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The receiver is registered on the application context under the action
            // "NewsFragment", and onDestroy must unregister it from that same context. Any failure
            // here is only printed, so the screen still opens without live updates.
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("NewsFragment");
            getApplication().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_messagenotification_layout);
        // Injection has to follow setContentView so the annotated views exist, and it has to come
        // before initViews, which dereferences mTvCenter, mRecyclerView and mPullToLoadView.
        ViewUtils.inject(this);
        initViews();
    }

    @Override
    protected void initViews() {
        mTvCenter.setText("@我");
        circleNewsListAdapter = new CircleNewsListAdapter(ATMessageListActivity.this,mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ATMessageListActivity.this));
        mRecyclerView.setAdapter(circleNewsListAdapter);
        // The first load starts before the refresh listener is attached; its result still goes to
        // processingData and netWork.
        getMessage();
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshView) {
                getMessage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout loadMoreView) {
            }
        });
    }

    private void getMessage(){
        // Sends a GET for the current user's contact notices, using the stored login value
        // "current_user_id" as the id parameter. This activity is passed as both the data callback
        // and the error callback.
        Internet.getInternetData(ATMessageListActivity.this, Internet.GET, "Message/contactList?id="+CommonFunction.getLoginInfo(ATMessageListActivity.this,"current_user_id"), null, ATMessageListActivity.this,ATMessageListActivity.this,true, true);

    }

    @Override
    public void processingData(JSONObject result, String url, boolean isRefresh) {
        try {
            MsgListNoticeBean messageListBean = ParseUtils.parseJsonObject(result.getString("data"), MsgListNoticeBean.class);
            // The list is cleared before the null check, so a null parse result leaves an empty
            // list instead of stale rows.
            mList.clear();
            if(messageListBean != null){
                for (int i = 0; i < messageListBean.getContents().size(); i++) {
                    ReuseBean reuseBean = new ReuseBean();
                    // Only the first row, index 0, gets the red marker; every later row keeps the
                    // ReuseBean default.
                    if(i == 0){
                        reuseBean.setShowRed(true);
                    }
                    // infoId takes the notice's own id and id takes its content_id, so each row
                    // carries both the notice and the item it points to.
                    reuseBean.setInfoId(messageListBean.getContents().get(i).getId());
                    reuseBean.setLook_status(messageListBean.getContents().get(i).getLook_status());
                    reuseBean.setId(messageListBean.getContents().get(i).getContent_id());
                    reuseBean.setName(messageListBean.getContents().get(i).getFname());
                    reuseBean.setCname(messageListBean.getContents().get(i).getCname());
                    reuseBean.setContent("@你去参加他发布的"+messageListBean.getContents().get(i).getCname());
                    // Maps the server type onto the row type the adapter uses: a notice of type
                    // "1" becomes row type "7", and any other value, including null, becomes "1".
                    if("1".equals(messageListBean.getContents().get(i).getType())){
                        reuseBean.setType("7");
                    }else{
                        reuseBean.setType("1");
                    }
                    mList.add(reuseBean);
                }
            }
            // The adapter is refreshed only if parsing did not throw; on a JSONException the list
            // may already be cleared or partly filled.
            circleNewsListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so the refresh spinner always stops once a response
        // arrives.
        mPullToLoadView.success();
        // The count passed is mList.size()+1, so it is at least 1 even for an empty list; netWork
        // passes -1 instead.
        DialogUtils.loadData(findViewById(R.id.network_error), mList.size()+1, "消息",null);
    }

    @Override
    public void netWork(String errorCode, String errorMessage, JSONObject object) {
        DialogUtils.showLongToast(ATMessageListActivity.this, errorMessage);
        mPullToLoadView.fail();
        // The error view and its retry action appear only when nothing is on screen; if rows are
        // already shown, the user gets just the toast and the failed refresh.
        if (mList.size() == 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1,"消息",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animation = AnimationUtils.loadAnimation(ATMessageListActivity.this, R.anim.rotating);
                    // The cast assumes R.anim.rotating loads as a RotateAnimation; it spins
                    // R.id.image while getMessage retries.
                    RotateAnimation immediatelyAnim = (RotateAnimation) animation;
                    findViewById(R.id.image).startAnimation(immediatelyAnim);
                    getMessage();
                }
            });
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    @OnClick({R.id.header_iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        try {
            // Unregistering can throw if the receiver was never registered, for example when
            // registration failed in onCreate; the exception is printed and super.onDestroy still
            // runs.
            getApplication().unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Each broadcast, whatever its extras, triggers a full reload through getMessage.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMessage();
        }
    }
}
