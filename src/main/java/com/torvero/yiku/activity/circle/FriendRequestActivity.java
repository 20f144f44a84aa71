/*
 * Shows the logged-in user's friend requests in a pull-to-refresh list. onCreate injects the
 * views, then initViews builds the adapter over the shared mFriendBeen list, sends the first
 * request and hooks pull-down to the same friendAdd call, and initDatas sets the header title.
 * Each reply arrives in processingData, which replaces the list contents and updates the status
 * overlay, or in netWork, which shows the error and offers a retry overlay only while the list is
 * still empty.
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
import com.torvero.yiku.adapter.circle.FriendsRequestAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.FriendBean;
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

public class FriendRequestActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.notification_pulltolaodview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    private List<FriendBean> mFriendBeen;
    private FriendsRequestAdapter mFriendsRequestAdapter;
    /**
     * Filled from the launching Intent's mobile_id extra in initViews and handed to the adapter
     * with the list.
     */
    private String mFid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        LoadImageView.initImageLoader(getApplicationContext());
        // Injection has to run before initViews, because initViews uses recyclerView and
        // mPullToLoadView, which stay null until the @ViewInject fields are filled.
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // getExtras() is dereferenced directly, so this activity must be started with an Intent
        // that carries extras.
        mFid = getIntent().getExtras().getString("mobile_id");
        // The adapter keeps this same list instance, so replies mutate it in place with clear then
        // addAll rather than assigning a new list, followed by a notify.
        mFriendBeen = new ArrayList<>();
        mFriendsRequestAdapter = new FriendsRequestAdapter(this, mFriendBeen,mFid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mFriendsRequestAdapter);
        friendAdd();

        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                friendAdd();
            }

            // Load-more does nothing here; each request returns the whole set, and processingData
            // replaces the list with it.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("好友请求");
    }

    //好友请求列表
    private void friendAdd() {
        // The query is built by appending the logged-in user's id from stored login info, and this
        // activity is passed as both the success and the error callback.
        Internet.getInternetData(this, Internet.GET, "Message/pointAdd?user_id=" +
                CommonFunction.getLoginInfo(this, "current_user_id"), null, this, this, true, true);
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

    @Override
    public void processingData(JSONObject object, String urlString, boolean seesion) {
        try {
            // A reply without a data key throws JSONException, which is only logged; the old rows
            // stay and success() is never reached, so the refresh indicator is not released.
            List<FriendBean> friendBeen = ParseUtils.parseJsonArray(object.getString("data").toString(), FriendBean.class);
            mFriendBeen.clear();
            mFriendBeen.addAll(friendBeen);
            mFriendsRequestAdapter.notifyDataSetChanged();
            mPullToLoadView.success();
            // The overlay is given the new list size, so an empty reply goes through the same call
            // as a filled one.
            DialogUtils.loadData(findViewById(R.id.network_error), mFriendBeen.size(), "好友请求", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String netdata, String exceptionType, JSONObject result) {
        DialogUtils.showLongToast(this, exceptionType);
        mPullToLoadView.fail();
        // On failure rows already shown are kept, and the retry overlay is only installed when
        // nothing has loaded yet.
        if (mFriendBeen.size() == 0) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "好友请求", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reissues the request and spins the overlay's image view with the
                    // rotating animation.
                    friendAdd();
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                }
            });
        }
    }
}
