/*
 * Shows a paged list of collected proposals in one of two modes, chosen by the intent extra
 * "flag". With "2" it lists one person's proposals from "Userinfo/getProposalAll" by "mobile_id"
 * and hides the add action. With any other value it lists all proposals from "Proposal/getLists"
 * and shows "我要征集". Both modes share mArticlesList, the page counters and one processingData,
 * which ignores the method name, so every successful reply is handled the same way. onCreate
 * injects the views, runs initDatas (first request, adapter, pull listeners), then initViews,
 * which wires the add action.
 */
package com.torvero.yiku.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 征集提案
 */
public class CollectionActivity extends BaseActivity implements
		View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

	@ViewInject(R.id.col_rv)
	private RecyclerView mRecyclerView;

	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout mPullToLoadView;
	private NewsListAdapter collectionAdapter;
	private List<ArticlesBean> mArticlesList;
	@ViewInject(R.id.header_tv_right)
	private TextView mTvRight;
	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;
	private String mKeyWord = "";

	/** 总页数 */
	private int total_page = 1;
	/** 当前页数 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		LoadImageView.initImageLoader(getApplicationContext());
		ViewUtils.inject(this);// 注入view和事件
		initDatas();
		initViews();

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
		mTvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 添加征集提案
				// A user who is not logged in gets no response here. A logged-in user opens the
				// proposal editor with "" and "0" only when the stored is_committee value equals
				// "是"; anyone else gets a toast instead.
				if (CommonFunction.isLogin(CollectionActivity.this) == false) {
					return;
				}
				// 判断是否为委员
				if ("是".equals(CommonFunction.getLoginInfo(
						CollectionActivity.this, "is_committee"))) {
					if (CommonFunction.isLogin(CollectionActivity.this)) {
						UIController.toCollectProposalActivity(
								CollectionActivity.this, "", "0");
					}
				} else {
					DialogUtils.showLongToast(CollectionActivity.this,
							"这里仅对委员开放，请认证；网友请戳\u00a0热门征集");
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		mArticlesList = new ArrayList<>();
		// Requires the launching intent to carry extras containing "flag"; getExtras() returns
		// null when there are none, and a missing flag makes the equals call below throw.
		final String flag = getIntent().getExtras().getString("flag");
		if (flag.equals("2")) {
			mTvCenter.setText("Ta的征集提案");
			mTvRight.setVisibility(View.GONE);
			getProposalAll();// 查询Ta的征集提案
		} else {
			getData();// 查询征集提案列表
			mTvCenter.setText("征集提案");
			mTvRight.setText("我要征集");
			mTvRight.setVisibility(View.VISIBLE);
		}
		collectionAdapter = new NewsListAdapter(this, mArticlesList, 6);
		mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
		mRecyclerView.setAdapter(collectionAdapter);

		mPullToLoadView.isLoadMore(true);// 可以上拉加载
		mPullToLoadView
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// Back to page 1 so the reply replaces the list for whichever mode is
						// active.
						currentPage = 1;
						if (flag.equals("2")) {
							getProposalAll();
						} else {
							getData();
						}
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// Example: with total_page 2, pulls load pages 1 and 2, and the third pull
						// only reports NO_MORE without sending a request.
						if (currentPage <= total_page) {
							if (flag.equals("2")) {
								getProposalAll();
							} else {
								getData();
							}
						} else {
							mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
						}
					}
				});

	}

	/**
	 * 查询Ta的征集提案
	 */
	private void getProposalAll() {
		// Read from the extras on every call and joined into the query with the current page; for
		// example, page 3 gives "...&page=3".
		String id = getIntent().getExtras().getString("mobile_id");
		Internet.getInternetData(this, Internet.GET,
				"Userinfo/getProposalAll?id=" + id + "&page=" + currentPage,
				null, this, this, true, true);
	}

	/**
	 * 查询征集提案列表
	 */
	private void getData() {
		Internet.getInternetData(this, Internet.GET,
				"Proposal/getLists?page=" + currentPage, null, this, this,
				true, true);
	}

	@Override
	public void processingData(JSONObject resultJson, String method,
			boolean isFromCache) {
		try {
			// Read before success(), so a reply without total_page is only logged and the pull
			// indicator is not marked as a success.
			total_page = resultJson.getInt("total_page");
			mPullToLoadView.success();
			List<ArticlesBean> tempList = ParseUtils.parseJsonArray(
					resultJson.getString("data"), ArticlesBean.class);
			// Page 1 replaces the list and later pages append to it, so a refresh discards the old
			// rows only once the new data has parsed.
			if (currentPage == 1) {
				mArticlesList.clear();
			}
			currentPage++;
			mArticlesList.addAll(tempList);
			collectionAdapter.notifyDataSetChanged();
			DialogUtils.loadData(findViewById(R.id.network_error),
					mArticlesList.size(), "征集提案", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retry runs the query that matches the screen's flag.
							currentPage = 1;
							if ("2".equals(getIntent().getExtras().getString("flag"))) {
								getProposalAll();
							} else {
								getData();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void netWork(String url, String msg, JSONObject errorData) {
		mPullToLoadView.fail();
		DialogUtils.showLongToast(this, msg);
		// The error placeholder is shown only while the list is empty; otherwise the toast alone
		// reports the failure.
		if (mArticlesList.size() == 0) {
			DialogUtils.loadData(findViewById(R.id.network_error), -1, "征集提案",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Resets to page 1 and reloads the list that matches the flag.
							currentPage = 1;
							if ("2".equals(getIntent().getExtras().getString("flag"))) {
								getProposalAll();
							} else {
								getData();
							}
							// The spinner starts after the new request has been sent, as feedback
							// while it runs.
							RotateAnimation rotatingAnimation = (RotateAnimation) AnimationUtils
									.loadAnimation(CollectionActivity.this,
											R.anim.rotating);
							findViewById(R.id.image).startAnimation(
									rotatingAnimation);
						}
					});
		}
	}

}
