/*
 * Lists comments and replies addressed to the signed-in user in a pull-to-refresh view. getMessage
 * requests the comment list for the current user id, processingData turns each entry into a
 * ReuseBean row in the list shared with the adapter, and netWork reports failures. The data is
 * reloaded from initViews, on each pull-down refresh and on each "NewsFragment" broadcast, and
 * every load replaces the list rather than appending to it. The broadcast receiver is registered
 * with the application context in onCreate and unregistered in onDestroy.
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

public class CommentMessageListActivity extends BaseActivity  implements NetWorkDataProcessingCallBack,NetWorkError,View.OnClickListener{

    @ViewInject(R.id.pullToLoadView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    private MyReceiver myReceiver;
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;

    CircleNewsListAdapter circleNewsListAdapter;
    /**
     * The adapter keeps a reference to this list, so every update clears and refills it in place
     * and then calls notifyDataSetChanged.
     */
    private List<ReuseBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Registered with the application context before super.onCreate, so a broadcast can
            // arrive as soon as registration succeeds; a failure is only printed, and the screen
            // then gets no broadcast reloads.
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("NewsFragment");
            getApplication().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_messagenotification_layout);
        // Views must be injected after setContentView and before initViews, because initViews uses
        // the injected fields at once.
        ViewUtils.inject(this);

        initViews();
    }

    @Override
    protected void initViews() {
        mTvCenter.setText("评论");
        circleNewsListAdapter = new CircleNewsListAdapter(CommentMessageListActivity.this,mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CommentMessageListActivity.this));
        mRecyclerView.setAdapter(circleNewsListAdapter);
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
        // Sends a GET for the comment list of the user whose stored "current_user_id" is added as
        // the id parameter; both success and error callbacks come back to this activity.
        Internet.getInternetData(CommentMessageListActivity.this, Internet.GET, "Message/commentList?id="+CommonFunction.getLoginInfo(CommentMessageListActivity.this,"current_user_id"), null, CommentMessageListActivity.this,CommentMessageListActivity.this,true, true);

    }

    @Override
    public void processingData(JSONObject result, String url, boolean isRefresh) {
        try {
            MsgListNoticeBean messageListBean = ParseUtils.parseJsonObject(result.getString("data"), MsgListNoticeBean.class);
            // Clearing happens before the null check, so a null parse result shows an empty list.
            mList.clear();
            if(messageListBean != null){
                for (int i = 0; i < messageListBean.getComments().size(); i++) {
                    ReuseBean reuseBean = new ReuseBean();
                    // The red marker is set only on the first row of each load.
                    if(i == 0){
                        reuseBean.setShowRed(true);
                    }
                    // The category name "新闻" is swapped for "政事" only in the text built below;
                    // setCname later still stores the raw name from the server.
                    String cname = messageListBean.getComments().get(i).getCname();
                    if("新闻".equals(cname)){
                        cname = "政事";
                    }
                    reuseBean.setInfoId(messageListBean.getComments().get(i).getId());
                    reuseBean.setLook_status(messageListBean.getComments().get(i).getLook_status());
                    // The row id is the article_id, which links the row to the commented article,
                    // while infoId holds the comment record's own id.
                    reuseBean.setId(messageListBean.getComments().get(i).getArticle_id());
                    // A type of "3" becomes row type "2" with the text "评论了你的" followed by the
                    // category. Any other type becomes row type "6" with "回复：" followed by the
                    // comment text. For example, type "3" with the category "新闻" gives the text
                    // "评论了你的政事".
                    if("3".equals(messageListBean.getComments().get(i).getType())){
                        reuseBean.setName(messageListBean.getComments().get(i).getName());
                        reuseBean.setContent("评论了你的"+cname);
                        reuseBean.setType("2");
                    }else{
                        reuseBean.setName(messageListBean.getComments().get(i).getName());
                        reuseBean.setContent("回复："+messageListBean.getComments().get(i).getContent());
                        reuseBean.setType("6");
                    }
                    reuseBean.setCname(messageListBean.getComments().get(i).getCname());
                    mList.add(reuseBean);
                }
            }
            // Skipped when parsing throws, so after a JSONException the adapter is not told about
            // a list that may be cleared or partly built.
            circleNewsListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so the refresh indicator is finished even when the response could not
        // be parsed.
        mPullToLoadView.success();
        // Passes mList.size()+1, which is never below 1; for example, three comments pass 4. The
        // failure path passes -1 together with a retry listener.
        DialogUtils.loadData(findViewById(R.id.network_error), mList.size()+1, "消息",null);
    }

    @Override
    public void netWork(String errorCode, String errorMessage, JSONObject object) {
        DialogUtils.showLongToast(CommentMessageListActivity.this, errorMessage);
        mPullToLoadView.fail();
        // The error view with its retry action is shown only when the list is empty; otherwise the
        // rows already shown stay and only the toast appears.
        if (mList.size() == 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1,"消息",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animation = AnimationUtils.loadAnimation(CommentMessageListActivity.this, R.anim.rotating);
                    // Relies on R.anim.rotating being a rotate animation; R.id.image spins and
                    // getMessage runs again.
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
            // Any exception from unregistering, for example when registration failed earlier, is
            // printed so that super.onDestroy still runs.
            getApplication().unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Every broadcast the receiver gets reloads the full comment list.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMessage();
        }
    }
}
