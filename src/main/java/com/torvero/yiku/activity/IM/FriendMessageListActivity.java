/*
 * Shows the logged-in user's friend-request notices in a RecyclerView. The adapter reads from
 * mList, which this class holds. Every load goes through getMessage, whose GET request answers in
 * processingData on success or netWork on failure. getMessage runs on first setup, on
 * pull-to-refresh, on a retry tap, and whenever a broadcast with action "NewsFragment" reaches the
 * receiver. That receiver is registered on the Application context in onCreate and removed in
 * onDestroy.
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
import com.torvero.yiku.bean.AddBean;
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

/**
 * 好友申请通知
 */

public class FriendMessageListActivity extends BaseActivity implements NetWorkDataProcessingCallBack,NetWorkError,View.OnClickListener{

	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;

	@ViewInject(R.id.pullToLoadView)
	private RecyclerView mRecyclerView;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout mPullToLoadView;
	/**
	 * Built over mList, so clearing and refilling mList and then calling notifyDataSetChanged is
	 * enough to update the view.
	 */
	CircleNewsListAdapter circleNewsListAdapter;//adapter
	private List<ReuseBean> mList = new ArrayList<>();
	/**
	 * Created in onCreate; onDestroy checks it for null before unregistering.
	 */
	private MyReceiver myReceiver;//广播监听

	@Override
	protected void onCreate(Bundle arg0) {
		// Registration happens before super.onCreate. A failure here is only printed, and the
		// screen still opens without broadcast-driven reloads.
		try {
			myReceiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("NewsFragment");
			// Registered on the Application rather than the Activity, so onDestroy must unregister
			// on the same Application object.
			this.getApplication().registerReceiver(myReceiver, intentFilter); // 注册广播
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(arg0);
		setContentView(R.layout.fragment_messagenotification_layout);
		// Views must be injected before initViews, because initViews uses mTvCenter, mRecyclerView
		// and mPullToLoadView at once.
		ViewUtils.inject(this);

		initViews();
	}

	@Override
	protected void initViews() {
		mTvCenter.setText("好友通知");
		circleNewsListAdapter = new CircleNewsListAdapter(this,mList);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(circleNewsListAdapter);
		// The first fetch starts here, before the refresh listener is attached; a pull-to-refresh
		// later repeats the same request.
		getMessage();

		mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				getMessage();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			}
		});

	}
	private void getMessage() {
		// The current user id from the stored login info is appended to the query string as "id".
		Internet.getInternetData(this,Internet.GET,"Message/friendNoticeList?id="+ CommonFunction.getLoginInfo(this,"current_user_id"),null,this,this,true,true);
	}

	@Override
	public void processingData(JSONObject result, String method, boolean isShow) {
		try {
			// The "data" field is parsed into one bean whose add list holds the requests. A
			// missing "data" key throws JSONException, and the list is then left unchanged.
			MsgListNoticeBean order = ParseUtils.parseJsonObject(result.getString("data"),MsgListNoticeBean.class);
			// The list is cleared before the null check, so a null parse result empties the
			// screen.
			mList.clear();
			if (order!=null){
				for (int i = 0; i <order.getAdd().size() ; i++) {
					ReuseBean reuseBean = new ReuseBean();
					// Only the first entry, index 0, gets the red marker; every other entry keeps
					// the bean's default.
					if(i==0)
					{
						reuseBean.setShowRed(true);
					}
					// Each AddBean is mapped field by field: id becomes infoId, fid becomes id,
					// freindname becomes name.
					reuseBean.setLook_status(((AddBean) order.getAdd().get(i)).getLook_status());
					reuseBean.setInfoId(((AddBean) order.getAdd().get(i)).getId());
					reuseBean.setId(((AddBean) order.getAdd().get(i)).getFid());
					reuseBean.setName(((AddBean) order.getAdd().get(i)).getFreindname());
					reuseBean.setContent("申请加你为好友");
					// Every entry gets the same fixed content text and type "4", whatever the
					// server sent.
					reuseBean.setType("4");
					DialogUtils.showLog("news4",reuseBean.getName());
					mList.add(reuseBean);

				}
			}
			circleNewsListAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached even after a JSONException, so the pull-to-refresh header always closes as
		// successful on this path.
		mPullToLoadView.success();
		// Passes the item count plus one, so an empty result still passes 1, never the -1 the
		// error path uses.
		DialogUtils.loadData(findViewById(R.id.network_error), mList.size()+1, "消息", null);
	}

	@Override
	public void netWork(String code, String msg, JSONObject json) {
		DialogUtils.showLongToast(this, msg);
		mPullToLoadView.fail();
		// The retry placeholder is shown only when nothing is listed; after a failed refresh,
		// items already on screen stay and only the toast appears.
		if (mList.size() == 0)
			DialogUtils.loadData(findViewById(R.id.network_error), -1, "消息", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				// Starts the rotating animation on the placeholder's image, then repeats the same
				// request.
				findViewById(R.id.image).startAnimation(
						(RotateAnimation) AnimationUtils.loadAnimation(FriendMessageListActivity.this, R.anim.rotating));
				getMessage();
				}
			});
	}

	@OnClick(R.id.header_iv_left)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_iv_left:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Reloads on every broadcast matching the "NewsFragment" filter; the intent's contents are
	 * ignored.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getMessage();
		}
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null only if construction failed in onCreate. Unregister errors are caught so that
		// destruction still completes.
		if (myReceiver != null) {
			try {
				this.getApplication().unregisterReceiver(myReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
