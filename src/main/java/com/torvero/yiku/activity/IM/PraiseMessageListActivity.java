/*
 * Shows the current user's praise notifications in a pull-to-refresh RecyclerView. The list is
 * fetched from the Message/praiseList endpoint when the screen is built, when the user pulls to
 * refresh, or when an application-wide "NewsFragment" broadcast arrives. All three paths go
 * through getMessage, and this activity is both the success and the error callback. processingData
 * rebuilds mList from the response as ReuseBean rows shown by CircleNewsListAdapter. netWork
 * reports a failure and offers a retry view when nothing has been loaded yet.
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
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseMessageListActivity extends BaseActivity implements NetWorkDataProcessingCallBack,NetWorkError ,View.OnClickListener{

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView mRecyclerView;
    CircleNewsListAdapter circleNewsListAdapter;
    /**
     * Backing list, shared by reference with CircleNewsListAdapter; it is cleared and refilled in
     * place so the adapter keeps seeing the same list object.
     */
    private List<ReuseBean> mList = new ArrayList<>();
    @ViewInject(R.id.header_tv_center)
    private  TextView mTvCenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The receiver is registered on the Application context rather than on the activity,
            // so onDestroy must unregister it explicitly; a failure here is only logged and the
            // screen still opens.
            myReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("NewsFragment");
            this.getApplication().registerReceiver(myReceiver, filter);
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_messagenotification_layout);
        ViewUtils.inject(this);
        initViews();
    }
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "NewsFragment" broadcast triggers a full reload of the praise list.
            getMessage();
        }
    }
    @Override
    protected void initViews() {
        mTvCenter.setText("点赞");
        circleNewsListAdapter = new CircleNewsListAdapter(this, mList);
            /*线性布局并是listview方向*/
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(circleNewsListAdapter);
        getMessage();
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getMessage();
            }

            // Paging is not supported; the whole list comes in one request.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }
    private void getMessage() {
        // Requests the list for the logged-in user's id; this activity receives both the parsed
        // data and any network error.
        Internet.getInternetData(this, Internet.GET, "Message/praiseList?id="+ CommonFunction.getLoginInfo(this,"current_user_id"), null, this, this, true, true);
    }
    @Override
    protected void initDatas() {

    }
    private MyReceiver myReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销在Application上注册的广播接收器，避免页面关闭后仍被回调
        if (myReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered, for example when
                // registration in onCreate failed; that case is only logged.
                this.getApplication().unregisterReceiver(myReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void processingData(JSONObject t, String message, boolean isCache) {
        try {
            MsgListNoticeBean data = ParseUtils.parseJsonObject(t.getString("data"), MsgListNoticeBean.class);

            // The previous rows are dropped first, so each response replaces the list instead of
            // appending to it.
            mList.clear();
            if(data!=null) {
                for (int i = 0; i < data.getPraise().size(); i++) {
                    ReuseBean reus = new ReuseBean();
                    // Only the first entry of the response is flagged to show the red marker.
                    if(i==0){
                        reus.setShowRed(true);
                    }
                    reus.setLook_status(data.getPraise().get(i).getLook_status());
                    reus.setInfoId(data.getPraise().get(i).getId());
                    reus.setId(data.getPraise().get(i).getContent_id());
                    String cname = data.getPraise().get(i).getCname();
                    // The category "新闻" is shown as "政事" only in the content text; setCname below
                    // still stores the original name.
                    if("新闻".equals(cname)){
                        cname = "政事";
                    }
                    // An entry with an article name reads as praise for a comment, e.g. cname "政事"
                    // gives "赞了你的政事评论"; otherwise the text is just "赞了你的政事".
                    if(!ValidationUtils.isEmpty(data.getPraise().get(i).getArticle_name())){
                        reus.setName(data.getPraise().get(i).getFname());
                        reus.setContent("赞了你的" + cname + "评论");
                    }
                    else {
                        reus.setName(data.getPraise().get(i).getFname());
                        reus.setContent("赞了你的" + cname);
                    }
                    reus.setCname(data.getPraise().get(i).getCname());
                    reus.setArticle_name(data.getPraise().get(i).getArticle_name());
                    reus.setType("3");
                    DialogUtils.showLog("news3",reus.getName());
                    mList.add(reus);
                }
            }
            circleNewsListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These calls sit outside the try block, so the refresh indicator stops even after a
        // JSONException.
        mPullToLoadView.success();
        // The count passed is the list size plus one, so it is at least 1 even for an empty
        // response; netWork passes -1 instead.
        DialogUtils.loadData(findViewById(R.id.network_error), mList.size()+1,"消息",null);
    }

    @Override
    public void netWork(String url, String message, JSONObject t) {
        DialogUtils.showLongToast(this, message);
        mPullToLoadView.fail();
        // The retry view is offered only when nothing has been loaded yet; when rows are already
        // shown, the user sees only the toast and the failed refresh state.
        if(mList.size()==0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1,"消息", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A retry click spins the image and repeats the same request.
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(PraiseMessageListActivity.this, R.anim.rotating));
                    getMessage();
                }
            });
        }
    }

    @Override
    @OnClick({R.id.header_iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
        }
    }
}
