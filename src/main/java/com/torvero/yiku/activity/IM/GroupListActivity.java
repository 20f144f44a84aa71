/*
 * Lists the groups the logged-in user belongs to in a RecyclerView, with pull-to-refresh and a
 * retry placeholder when loading fails. initDatas does all the setup and fires the first
 * getGroupList request. Replies arrive in processingData or netWork. The running instance is kept
 * in the static activity field, so that LookGroupActivity can finish this screen after the user
 * leaves a group.
 */
package com.torvero.yiku.activity.IM;

import android.app.Activity;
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
import com.torvero.yiku.adapter.im.GroupListAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.GroupListBean;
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

/**
*   Description: 群组
*/
public class GroupListActivity extends BaseActivity implements NetWorkDataProcessingCallBack,NetWorkError,View.OnClickListener{

	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;

	@ViewInject(R.id.group_pulltoloadview)
	private RecyclerView recyclerView;

	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout mPullToLoadView;

	private List<GroupListBean> mGroupList;
	private GroupListAdapter mGroupListAdapter;
	/**
	 * Set in onCreate. LookGroupActivity finishes the screen through this field and resets it to
	 * null.
	 */
	public static Activity  activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		// The image loader is set up with the application context before the adapter is created.
		LoadImageView.initImageLoader(getApplicationContext());
		ViewUtils.inject(this);
		activity  = GroupListActivity.this;
		// initViews is empty here; all view setup lives in initDatas, which must run after
		// injection.
		initDatas();
	}

	@Override
	protected void initViews() {

	}


	@Override
	protected void initDatas() {
		mTvCenter.setText("群组");
		mGroupList = new ArrayList<>();
		mGroupListAdapter = new GroupListAdapter(this,mGroupList);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(mGroupListAdapter);

		mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				getGroupList();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			}
		});
		getGroupList();
	}

	@Override
	public void processingData(JSONObject result, String method, boolean isShow) {
		try {
			// Marked successful before parsing, so the refresh header closes even if "data" is
			// missing.
			mPullToLoadView.success();
			List<GroupListBean> groupList = ParseUtils.parseJsonArray(result.getString("data"), GroupListBean.class);
			// Contents are replaced in place, so the adapter keeps reading the same list object.
			mGroupList.clear();
			mGroupList.addAll(groupList);
			mGroupListAdapter.notifyDataSetChanged();
			// Passes the real group count, so an empty result passes 0, while the error path
			// passes -1.
			DialogUtils.loadData(findViewById(R.id.network_error), mGroupList.size(), "群组", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void netWork(String code, String msg, JSONObject json) {
		mPullToLoadView.fail();
		DialogUtils.showLongToast(this,msg);
		// The retry placeholder is shown only when no groups are listed; otherwise only the toast
		// signals the failure.
		if (mGroupList.size() == 0)
		DialogUtils.loadData(findViewById(R.id.network_error), -1, "群组", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.image).startAnimation(
						(RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
				getGroupList();
			}
		});
	}

	/**
	 * header_iv_right is bound too, but it falls through to the default case and does nothing.
	 */
	@OnClick({R.id.header_iv_left,R.id.header_iv_right})
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.header_iv_left:
				finish();
				break;
			default:
				break;
		}
	}

	private void getGroupList() {
		// The current user id is sent as "userid" in a GET request.
		Internet.getInternetData(this,Internet.GET,"IM/getGroups?userid=" + CommonFunction.getLoginInfo(this,"current_user_id"),null,this,this,true,true);
	}
}
