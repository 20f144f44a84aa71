/*
 * Lists advisers page by page from the "Search/committeeHelp" endpoint in a RecyclerView backed by
 * mGuwenList. ViewUtils.inject fills the annotated views and binds the back button, then initDatas
 * builds the adapter, sets the pull listeners and sends the first request. Each request posts
 * currentpage and the stored login user id. Replies reach processingData, which updates the page
 * counters and the list, and failures reach netWork. currentpage moves forward only after a reply
 * is parsed.
 */
package com.torvero.yiku.activity;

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
import com.torvero.yiku.adapter.AdvisoryBodyAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.GuWenBean;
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
 * 顾问团页面
 */
public class AdvisoryGroupActivity extends BaseActivity implements View.OnClickListener, NetWorkError, NetWorkDataProcessingCallBack {
	private List<GuWenBean> mGuwenList;
	@ViewInject(R.id.advisory_group_rv)
	private RecyclerView recyclerView;
	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout mPullToLoadView;
	private AdvisoryBodyAdapter mAdvisoryBodyAdapter;
	/**
	 * currentpage is the next page to request, not the last one shown; totalpage starts at 1 so
	 * the first page can be asked for before the server's count is known.
	 */
	private int currentpage = 1, totalpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advisory_group);
		LoadImageView.initImageLoader(getApplicationContext());
		ViewUtils.inject(this);// 注入view和事件
		initDatas();
	}

	@Override
	@OnClick({ R.id.header_iv_left })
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
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
		mGuwenList = new ArrayList<GuWenBean>();
		mTvCenter.setText("议库顾问团");
		// The adapter holds this same list instance, so rows change only through clear/addAll
		// followed by notifyDataSetChanged; assigning a new list to mGuwenList would leave the
		// adapter showing the old one.
		mAdvisoryBodyAdapter = new AdvisoryBodyAdapter(AdvisoryGroupActivity.this, mGuwenList);
		recyclerView.setLayoutManager(new LinearLayoutManager(AdvisoryGroupActivity.this));
		mPullToLoadView.isLoadMore(true);
		recyclerView.setAdapter(mAdvisoryBodyAdapter);

		mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Resetting to 1 makes the next reply replace the list instead of appending to it.
				currentpage = 1;
				getData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// currentpage already points past the last loaded page, so with totalpage 3 pages
				// 1 to 3 load and the fourth pull gets loadmoreFinish(PullToRefreshLayout.NO_MORE).
				if (currentpage <= totalpage) {
					getData();
				} else {
					mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
				}
			}
		});
		getData();// 顾问团查询，传入page,user_id(若用户登陆）
	}

	private void getData() {
		FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
		formEncodingBuilder.add("page", "" + currentpage);
		formEncodingBuilder.add("user_id", CommonFunction.getLoginInfo(AdvisoryGroupActivity.this, "current_user_id"));
		Internet.getInternetData(this, Internet.POST, "Search/committeeHelp", formEncodingBuilder, this, this, true, false);
	}

	@Override
	public void processingData(JSONObject result, String url, boolean isCache) {
		switch (url) {
		case "Search/committeeHelp":
			try {
				mPullToLoadView.success();
				totalpage = result.getInt("total_page");
				// Also stores call_number in a static field of CommonFunction, where code outside
				// this screen can read it.
				CommonFunction.call_number = result.getInt("call_number");

				List<GuWenBean> _list = ParseUtils.parseJsonArray(result.getString("data"), GuWenBean.class);
				// Example: after a refresh currentpage is 1, so the list is cleared, filled with
				// page 1, and the counter becomes 2; the next load-more asks for page 2 and
				// appends.
				if (currentpage == 1) {
					mGuwenList.clear();
				}
				currentpage++;
				mGuwenList.addAll(_list);

				mAdvisoryBodyAdapter.notifyDataSetChanged();
				// Passes the row count; the retry listener requests currentpage as it stands,
				// without resetting it.
				DialogUtils.loadData(findViewById(R.id.network_error), mGuwenList.size(), "顾问团", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getData();
					}
				});
			} catch (JSONException e) {
				// A reply without total_page, call_number or data is only logged; success() has
				// already been called, so the pull indicator still ends as a success.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void netWork(String url, String msg, JSONObject errorData) {
		mPullToLoadView.fail();
		DialogUtils.showLongToast(AdvisoryGroupActivity.this, msg);
		// The error placeholder appears only when nothing has loaded yet; with rows on screen, a
		// failure only shows the toast and keeps the list.
		if (mGuwenList.size() == 0) {
			DialogUtils.loadData(findViewById(R.id.network_error), -1, "顾问团", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The retry spins R.id.image while the request is sent again.
					RotateAnimation rotatingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(AdvisoryGroupActivity.this, R.anim.rotating);
					findViewById(R.id.image).startAnimation(rotatingAnimation);
					getData();
				}
			});
		}
	}
}
