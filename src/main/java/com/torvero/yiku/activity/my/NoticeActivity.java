/*
 * Shows the logged-in user's notifications in a pull-to-refresh list. A single request,
 * "Message/friendList" with the stored "current_user_id", is sent when the views are set up, on
 * pull-to-refresh, when a "NewsFragment" broadcast arrives, and from the error view's retry tap.
 * processingData saves the unread count, then refills mList from seven groups in the response,
 * each tagged with a type code, and tells the adapter that shares that list. netWork reports the
 * failure and offers a retry view only while the list is empty. The receiver registered in
 * onCreate is released in onDestroy.
 */
package com.torvero.yiku.activity.my;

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
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.circle.NotificationsActivity;
import com.torvero.yiku.adapter.circle.CircleNewsListAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ChatBean;
import com.torvero.yiku.bean.ExchangeBean;
import com.torvero.yiku.bean.ReuseBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own success and error callback, which is why getMessage passes
 * NoticeActivity.this twice to Internet.getInternetData.
 */
public class NoticeActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout mPullToLoadView;
	@ViewInject(R.id.pullToLoadView)
	private RecyclerView mRecyclerView;
	@ViewInject(R.id.viewpager_message_tv_version)
	private TextView updata;

	/**
	 * Holds a reference to mList itself, so the list is cleared and refilled in place and never
	 * reassigned; a new list would leave the adapter showing stale rows.
	 */
	CircleNewsListAdapter circleNewsListAdapter;

	private List<ReuseBean> mList = new ArrayList<ReuseBean>();
	private MyReceiver myReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The receiver is registered on the Application context, so it outlives the view unless
		// onDestroy unregisters it; a registration failure is only logged and the screen still
		// loads.
		try {
			myReceiver = new MyReceiver();
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("NewsFragment");
			getApplication().registerReceiver(myReceiver, myIntentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_news_layout);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void initViews() {
		mTvCenter.setText("通知");
		circleNewsListAdapter = new CircleNewsListAdapter(this, mList);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(circleNewsListAdapter);
		// The first load starts before the refresh listener is attached; onLoadMore is left empty,
		// so pulling up fetches nothing extra.
		getMessage();
		mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				getMessage();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout child) {
			}
		});
	}

	private void getMessage() {
		Internet.getInternetData(NoticeActivity.this, Internet.GET, "Message/friendList?id=" + CommonFunction.getLoginInfo(NoticeActivity.this, "current_user_id"), null, NoticeActivity.this, NoticeActivity.this, true, true);
	}

	@Override
	public void processingData(JSONObject result, String tag, boolean flag) {
		try {
			// getInt throws JSONException if "data" or "no_read_count" is missing; the catch then
			// skips the whole rebuild, but success() below still runs.
			CommonFunction.saveLoginInfo(NoticeActivity.this, "message_count", result.getJSONObject("data").getInt("no_read_count") + "");
			sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION));
			ExchangeBean exchangeBean = ParseUtils.parseJsonObject(result.getString("data"), ExchangeBean.class);
			// Cleared before the parse result is checked, so a null ExchangeBean leaves an empty
			// list and the adapter is still notified.
			mList.clear();
			if (exchangeBean != null) {
				// Every group follows the same pattern: only its first entry gets showRed, and a
				// type code records the group (1 contents, 2 comments, 3 praise, 4 add, 5 chat, 6
				// replys, 8 invites). For example, 2 contents plus 1 comment give three rows, with
				// showRed on rows 0 and 2.
				for (int i = 0; i < exchangeBean.getContents().size(); i++) {
					ReuseBean reuseBean = new ReuseBean();
					if (i == 0)
						reuseBean.setShowRed(true);
					reuseBean.setInfoId(exchangeBean.getContents().get(i).getId());
					reuseBean.setLook_status(exchangeBean.getContents().get(i).getLook_status());
					reuseBean.setId(exchangeBean.getContents().get(i).getContent_id());
					reuseBean.setName(exchangeBean.getContents().get(i).getFname());
					reuseBean.setCname(exchangeBean.getContents().get(i).getCname());
					DialogUtils.showLog("news1", reuseBean.getName());
					reuseBean.setType("1");
					mList.add(reuseBean);
				}
				for (int i = 0; i < exchangeBean.getComments().size(); i++) {
					ReuseBean reuseBean = new ReuseBean();
					if (i == 0)
						reuseBean.setShowRed(true);
					reuseBean.setInfoId(exchangeBean.getComments().get(i).getId());
					reuseBean.setLook_status(exchangeBean.getComments().get(i).getLook_status());
					reuseBean.setId(exchangeBean.getComments().get(i).getArticle_id());
					reuseBean.setName(exchangeBean.getComments().get(i).getName() + "评论：" + exchangeBean.getComments().get(i).getComment_content());
					reuseBean.setCname(exchangeBean.getComments().get(i).getCname());
					reuseBean.setType("2");
					DialogUtils.showLog("news2", reuseBean.getName());
					mList.add(reuseBean);
				}
				for (int i = 0; i < exchangeBean.getPraise().size(); i++) {
					ReuseBean reuseBean = new ReuseBean();
					if (i == 0)
						reuseBean.setShowRed(true);
					reuseBean.setLook_status(exchangeBean.getPraise().get(i).getLook_status());
					reuseBean.setInfoId(exchangeBean.getPraise().get(i).getId());
					reuseBean.setId(exchangeBean.getPraise().get(i).getContent_id());
					// "新闻" is shown as "政事" only inside the displayed name; setCname below still
					// stores the original value.
					String cname = exchangeBean.getPraise().get(i).getCname();
					if ("新闻".equals(cname))
						cname = "政事";
					// A non-empty article name adds "评论" to the sentence. For example, fname "A"
					// and cname "新闻" produce "A赞了你的政事评论" instead of "A赞了你的政事".
					if (!ValidationUtils.isEmpty(exchangeBean.getPraise().get(i).getArticle_name())) {
						reuseBean.setName(exchangeBean.getPraise().get(i).getFname() + "赞了你的" + cname + "评论");
					} else {
						reuseBean.setName(exchangeBean.getPraise().get(i).getFname() + "赞了你的" + cname);
					}
					reuseBean.setCname(exchangeBean.getPraise().get(i).getCname());
					reuseBean.setArticle_name(exchangeBean.getPraise().get(i).getArticle_name());
					reuseBean.setType("3");
					DialogUtils.showLog("news3", reuseBean.getName());
					mList.add(reuseBean);
				}
				for (int i = 0; i < exchangeBean.getAdd().size(); i++) {
					ReuseBean reuseBean = new ReuseBean();
					if (i == 0)
						reuseBean.setShowRed(true);
					reuseBean.setLook_status(exchangeBean.getAdd().get(i).getLook_status());
					reuseBean.setInfoId(exchangeBean.getAdd().get(i).getId());
					reuseBean.setId(exchangeBean.getAdd().get(i).getFid());
					reuseBean.setName(exchangeBean.getAdd().get(i).getFreindname() + "申请加你为好友");
					reuseBean.setType("4");
					DialogUtils.showLog("news4", reuseBean.getName());
					mList.add(reuseBean);
				}
				for (int i = 0; i < exchangeBean.getChat().size(); i++) {
					ReuseBean reuseBean = new ReuseBean();
					if (i == 0)
						reuseBean.setShowRed(true);
					reuseBean.setLook_status(exchangeBean.getChat().get(i).getLook_status());
					ChatBean chatBean = exchangeBean.getChat().get(i);
					// Chat rows use the chat id for both id and infoId, and carry the friend's fid
					// as userId, which no other group sets.
					reuseBean.setId(chatBean.getId());
					reuseBean.setInfoId(chatBean.getId());
					reuseBean.setName(chatBean.getFreindname() + "向您说了" + chatBean.getContent());
					reuseBean.setUserId(chatBean.getFid());
					reuseBean.setCname(chatBean.getFreindname());
					reuseBean.setType("5");
					DialogUtils.showLog("news5", reuseBean.getName());
					mList.add(reuseBean);
				}
				for (int i = 0; i < exchangeBean.getReplys().size(); i++) {
					ReuseBean reuseBean = new ReuseBean();
					if (i == 0)
						reuseBean.setShowRed(true);
					reuseBean.setLook_status(exchangeBean.getReplys().get(i).getLook_status());
					reuseBean.setInfoId(exchangeBean.getReplys().get(i).getId());
					reuseBean.setId(exchangeBean.getReplys().get(i).getArticle_id());
					reuseBean.setName(exchangeBean.getReplys().get(i).getName() + "回复：" + exchangeBean.getReplys().get(i).getContent());
					reuseBean.setCname(exchangeBean.getReplys().get(i).getCname());
					// Reply rows are the only ones that carry a comment_id alongside the article
					// id.
					reuseBean.setComment_id(exchangeBean.getReplys().get(i).getComment_id());
					reuseBean.setType("6");
					DialogUtils.showLog("news5", reuseBean.getName());
					mList.add(reuseBean);
				}
				for (int i = 0; i < exchangeBean.getInvites().size(); i++) {
					ReuseBean reuseBean = new ReuseBean();
					if (i == 0)
						reuseBean.setShowRed(true);
					reuseBean.setLook_status(exchangeBean.getInvites().get(i).getLook_status());
					reuseBean.setInfoId(exchangeBean.getInvites().get(i).getId());
					reuseBean.setId(exchangeBean.getInvites().get(i).getContent_id());
					reuseBean.setName(exchangeBean.getInvites().get(i).getFname());
					reuseBean.setCname(exchangeBean.getInvites().get(i).getCname());
					reuseBean.setType("8");
					mList.add(reuseBean);
				}
				// The messages title fills the version text, whose row opens NotificationsActivity
				// in onClick.
				updata.setText(exchangeBean.getMessages().getTitle());
			}
			circleNewsListAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whether or not parsing succeeded, so the refresh indicator always finishes.
		mPullToLoadView.success();
		// Passes the size plus one, so the value is at least 1 even when no rows were built,
		// unlike the -1 that netWork passes.
		DialogUtils.loadData(findViewById(R.id.network_error), mList.size() + 1, "消息", null);
	}

	@Override
	public void netWork(String errorCode, String errorMsg, JSONObject jsonObject) {
		DialogUtils.showLongToast(NoticeActivity.this, errorMsg);
		mPullToLoadView.fail();
		// When rows are already shown, a failure only toasts and ends the refresh, and the
		// existing list stays visible.
		if (mList.size() == 0)
			DialogUtils.loadData(findViewById(R.id.network_error), -1, "消息", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Spins R.id.image with the rotating animation as feedback, then repeats the
					// same request.
					Animation animation = AnimationUtils.loadAnimation(NoticeActivity.this, R.anim.rotating);
					findViewById(R.id.image).startAnimation((RotateAnimation) animation);
					getMessage();
				}
			});
	}

	@Override
	@OnClick({ R.id.header_iv_left, R.id.viewpager_message_ll_version })
	public void onClick(View v) {
		// The back arrow closes the screen, and the version row opens the notifications screen.
		switch (v.getId()) {
			case R.id.header_iv_left:
				finish();
				break;
			case R.id.viewpager_message_ll_version:
				UIController.toOtherActivity(this, NotificationsActivity.class);
				break;
		}
	}

	/**
	 * Left empty because all loading starts from initViews.
	 */
	@Override
	protected void initDatas() {

	}

	@Override
	protected void onDestroy() {

		try {
			// Wrapped in try because unregistering a receiver that never registered throws
			// IllegalArgumentException, which would otherwise break onDestroy.
			getApplication().unregisterReceiver(myReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	// Reloads the notice list when a "NewsFragment" broadcast arrives
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getMessage();
		}

	}
}
