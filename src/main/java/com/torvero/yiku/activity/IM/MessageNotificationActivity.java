/*
 * Shows the logged-in user's notifications as one flat list. It fetches Message/friendList, stores
 * the unread count and broadcasts MainActivity.MESSAGE_RECEIVED_ACTION. It then turns seven groups
 * of the response into ReuseBean rows with type codes "1" to "6" and "8", and hands them to
 * CircleNewsListAdapter. The list is reloaded by pull-to-refresh, by any "NewsFragment" broadcast,
 * and by the retry tap on the error view. mList is shared with the adapter, so every reload clears
 * and refills that same list before notifyDataSetChanged. The receiver is registered on the
 * application context in onCreate and must be unregistered from it in onDestroy.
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
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.adapter.circle.CircleNewsListAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.AddBean;
import com.torvero.yiku.bean.ChatBean;
import com.torvero.yiku.bean.CommentsBean;
import com.torvero.yiku.bean.ContentsBean;
import com.torvero.yiku.bean.ExchangeBean;
import com.torvero.yiku.bean.PraiseBean;
import com.torvero.yiku.bean.ReplysBean;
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

/***============================================================================
 * <br/>Description: 消息通知列表
 * <br/>============================================================================
 * <br/>
 */
public class MessageNotificationActivity extends BaseActivity implements
		NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {
	
	/**
	 * These fields are filled by ViewUtils.inject in onCreate and stay null until then.
	 */
	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.pullToLoadView)
	private RecyclerView mRecyclerView;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout mPullToLoadView;

	/**
	 * The adapter holds this exact instance, so it must be changed in place; assigning a new list
	 * would leave the adapter showing the old rows.
	 */
	private List<ReuseBean> mList = new ArrayList<>();

	CircleNewsListAdapter circleNewsListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before super.onCreate and on the application context, so it
		// outlives nothing only because onDestroy unregisters it from the same context;
		// registration errors are only printed.
		try {
			myReceiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			// Any broadcast with this action reaches MyReceiver and triggers a full reload.
			intentFilter.addAction("NewsFragment");
			MessageNotificationActivity.this.getApplication().registerReceiver(myReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_messagenotification_layout);
		// The injection must run before initViews, which dereferences mTvCenter, mRecyclerView and
		// mPullToLoadView.
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void initViews() {
		mTvCenter.setText("消息通知");
		circleNewsListAdapter = new CircleNewsListAdapter(this, mList);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(circleNewsListAdapter);
		getMessage();
		mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				getMessage();
			}

			// Load-more does nothing; one request returns every group at once.
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			}
		});

	}

	@Override
	protected void initDatas() {

	}

	/**
	 * Results arrive in processingData on success or in netWork on error, because this activity is
	 * passed as both callbacks; the user id comes from the stored login info.
	 */
	private void getMessage() {
		Internet.getInternetData(this, Internet.GET,
				"Message/friendList?id=" + CommonFunction.getLoginInfo(this, "current_user_id"), null, this,
				MessageNotificationActivity.this, true, true);
	}

	@Override
	public void processingData(JSONObject object, String tag, boolean isCache) {
		try {
			// If data or no_read_count is missing, getJSONObject/getInt throws JSONException,
			// which skips the whole rebuild but still reaches success() and loadData below.
			CommonFunction.saveLoginInfo(this, "message_count", object.getJSONObject("data").getInt("no_read_count") + "");
			// The broadcast is sent after saving, so a receiver that reads message_count sees the
			// new value.
			sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION));
			ExchangeBean bean = ParseUtils.parseJsonObject(object.getString("data"),
					ExchangeBean.class);
			// Clearing happens only after parsing; a failure above keeps the previous rows on
			// screen.
			mList.clear();
			if (bean != null) {
				// Groups are appended in fixed order: contents, comments, praise, add, chat,
				// replys, invites.
				for (int i = 0; i < bean.getContents().size(); i++) {
					ReuseBean reuseBeans = new ReuseBean();
					// Only the first row of each group is flagged; with 2 comments and 1 praise,
					// comment row 0 and praise row 0 get showRed.
					if (i==0){
						reuseBeans.setShowRed(true);
					}
					// infoId holds the notification's own id, while id holds the id of the item it
					// points at (here content_id).
					reuseBeans.setInfoId(bean.getContents().get(i).getId());
					reuseBeans.setLook_status(bean.getContents().get(i).getLook_status());
					reuseBeans.setId(bean.getContents().get(i).getContent_id());
					reuseBeans.setName(bean.getContents().get(i).getFname());
					reuseBeans.setCname(bean.getContents().get(i).getCname());
					DialogUtils.showLog("news1",reuseBeans.getName());
					reuseBeans.setType("1");
					mList.add(reuseBeans);
				}
				for (int i = 0; i < bean.getComments().size(); i++) {
					ReuseBean reuseBeans = new ReuseBean();
					if (i==0){
						reuseBeans.setShowRed(true);
					}
					reuseBeans.setInfoId(bean.getComments().get(i).getId());
					reuseBeans.setLook_status(bean.getComments().get(i).getLook_status());
					reuseBeans.setId(bean.getComments().get(i).getArticle_id());
					// The display text is built here, e.g. name "A" and content "hi" give
					// "A评论：hi".
					reuseBeans.setName(bean.getComments().get(i).getName()
							+ "评论："
							+ bean.getComments().get(i).getComment_content());
					reuseBeans.setCname(bean.getComments().get(i).getCname());
					reuseBeans.setType("2");
					DialogUtils.showLog("news2",reuseBeans.getName());
					mList.add(reuseBeans);
				}
				for (int i = 0; i < bean.getPraise().size(); i++) {
					ReuseBean reuseBeans = new ReuseBean();
					if (i==0){
						reuseBeans.setShowRed(true);
					}

					reuseBeans.setLook_status(bean.getPraise().get(i)
							.getLook_status());
					reuseBeans.setInfoId(bean.getPraise().get(i).getId());
					reuseBeans.setId(bean.getPraise().get(i).getContent_id());
					String cname = bean.getPraise().get(i).getCname();
					// Only the displayed label maps "新闻" to "政事"; setCname below still stores the
					// raw value.
					if ("新闻".equals(cname)) {
						cname = "政事";
					}
					// A non-empty article_name adds "评论", e.g. fname "A", cname "新闻" gives
					// "A赞了你的政事评论"; otherwise "A赞了你的政事".
					if (!ValidationUtils.isEmpty(bean.getPraise().get(i)
							.getArticle_name()))
						reuseBeans.setName(bean.getPraise().get(i).getFname()
								+ "赞了你的"
								+ cname+ "评论");
					else
						reuseBeans.setName(bean.getPraise().get(i).getFname()
								+ "赞了你的"
								+ cname);
					reuseBeans.setCname(bean.getPraise().get(i).getCname());
					reuseBeans.setArticle_name(bean.getPraise().get(i)
							.getArticle_name());
					reuseBeans.setType("3");
					DialogUtils.showLog("news3",reuseBeans.getName());
					mList.add(reuseBeans);
				}
				for (int i = 0; i < bean.getAdd().size(); i++) {
					ReuseBean reuseBeans = new ReuseBean();
					if (i==0){
						reuseBeans.setShowRed(true);
					}
					reuseBeans.setLook_status(bean.getAdd().get(i).getLook_status());
					reuseBeans.setInfoId(bean.getAdd().get(i).getId());
					// For friend requests, id is the requester's fid, and no cname is set.
					reuseBeans.setId(bean.getAdd().get(i).getFid());
					reuseBeans.setName(bean.getAdd().get(i).getFreindname()
							+ "申请加你为好友");
					reuseBeans.setType("4");
					DialogUtils.showLog("news4",reuseBeans.getName());
					mList.add(reuseBeans);
				}
				for (int i = 0; i < bean.getChat().size(); i++) {
					ReuseBean reuseBeans = new ReuseBean();
					if (i==0){
						reuseBeans.setShowRed(true);
					}
					reuseBeans.setLook_status(bean.getChat().get(i).getLook_status());
					ChatBean chatBean = bean.getChat().get(i);
					// Chat rows use the chat id for both id and infoId; the sender's fid goes into
					// userId and the friend name into cname.
					reuseBeans.setId(chatBean.getId());
					reuseBeans.setInfoId(chatBean.getId());
					reuseBeans.setName(chatBean.getFreindname() + "向您说了"
							+ chatBean.getContent());
					reuseBeans.setUserId(chatBean.getFid());
					reuseBeans.setCname(chatBean.getFreindname());
					reuseBeans.setType("5");
					DialogUtils.showLog("news5",reuseBeans.getName());
					mList.add(reuseBeans);
				}
				for (int i = 0; i < bean.getReplys().size(); i++) {
					ReuseBean reuseBeans = new ReuseBean();
					if (i==0){
						reuseBeans.setShowRed(true);
					}
					reuseBeans.setLook_status(bean.getReplys().get(i).getLook_status());
					reuseBeans.setInfoId(bean.getReplys().get(i).getId());
					reuseBeans.setId(bean.getReplys().get(i).getArticle_id());
					reuseBeans.setName(bean.getReplys().get(i).getName()
							+ "回复："
							+ bean.getReplys().get(i).getContent());
					reuseBeans.setCname(bean.getReplys().get(i).getCname());
					// Reply rows also carry comment_id besides the article id.
					reuseBeans.setComment_id(bean.getReplys().get(i).getComment_id());
					reuseBeans.setType("6");
					DialogUtils.showLog("news5",reuseBeans.getName());
					mList.add(reuseBeans);
				}
				for (int i = 0; i < bean.getInvites().size(); i++) {
					ReuseBean reuseBeans = new ReuseBean();
					if (i==0){
						reuseBeans.setShowRed(true);
					}
					reuseBeans.setLook_status(bean.getInvites().get(i).getLook_status());
					reuseBeans.setInfoId(bean.getInvites().get(i).getId());
					reuseBeans.setId(bean.getInvites().get(i).getContent_id());
					reuseBeans.setName(bean.getInvites().get(i).getFname());
					reuseBeans.setCname(bean.getInvites().get(i).getCname());
					// Invites use type "8"; no group in this method produces "7".
					reuseBeans.setType("8");
					mList.add(reuseBeans);
				}
			}
			circleNewsListAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The refresh indicator is finished whether parsing succeeded or threw.
		mPullToLoadView.success();
		// The count passed is never below 1 here, even for an empty list, unlike the -1 passed
		// from netWork.
		DialogUtils.loadData(findViewById(R.id.network_error),mList.size()+1,"消息",null);
	}

	@Override
	public void netWork(String tag, String errorMessage, JSONObject object) {
		DialogUtils.showLongToast(this, errorMessage);
		mPullToLoadView.fail();
		// The error view with a retry handler appears only when no rows are shown; otherwise
		// existing rows stay and only the toast appears.
		if(mList.size()==0){
			DialogUtils.loadData(findViewById(R.id.network_error), -1,"消息",new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The retry tap spins R.id.image with R.anim.rotating, then issues the same
					// request again.
					findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(MessageNotificationActivity.this,R.anim.rotating));
					getMessage();
				}
			});
		}

	}

	/**
	 * This xUtils annotation is bound by ViewUtils.inject, so only the back button reaches this
	 * method.
	 */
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

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			MessageNotificationActivity.this.getMessage();
		}

	}

	private MyReceiver myReceiver;

	@Override
	protected void onDestroy() {
		try {
			// Unregistering a receiver that failed to register throws IllegalArgumentException,
			// which is caught here; it must run before super.onDestroy.
			MessageNotificationActivity.this.getApplication().unregisterReceiver(myReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
