/*
 * Shows the combined search results for one keyword, read from the "mobile_value" argument, in
 * five sections plus a two-column grid of hot searches. Each section is a RecyclerView whose
 * adapter is built over a list field. getData and getHot send requests that name this fragment as
 * both success and error callback. processingData then tells the two responses apart by URL and
 * either refills the section lists through setData or replaces the hot list. A broadcast receiver,
 * registered after the first request and unregistered in onDestroyView, can change the keyword and
 * search again or offer a chat dialog.
 */
package com.torvero.yiku.fragment.home.search;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.Antistop.AntistopCommitteeAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopFYAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopInfosAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopProposalAdapter;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.adapter.search.RelativeSearchAdapter;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.ContentBean;
import com.torvero.yiku.bean.RelateContentBean;
import com.torvero.yiku.bean.SearchAllBean;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZongHeFragment extends Fragment implements
		NetWorkDataProcessingCallBack, NetWorkError, OnClickListener {


	@Override
	public void onClick(View v) {

	}

	/**
	 * Inflated root, kept so processingData can find the network_error view after the request
	 * returns.
	 */
	private View view;
	@ViewInject(R.id.antistop_recylerview_search_more)
	private RecyclerView mRecyclerViewmore;
	@ViewInject(R.id.antistop_recylerview_search_item_1)
	private RecyclerView mRecyclerViewitem_1;
	@ViewInject(R.id.antistop_recylerview_search_item_2)
	private RecyclerView mRecyclerViewitem_2;
	@ViewInject(R.id.antistop_recylerview_search_item_3)
	private RecyclerView mRecyclerViewitem_3;
	@ViewInject(R.id.antistop_recylerview_search_item_4)
	private RecyclerView mRecyclerViewitem_4;
	@ViewInject(R.id.antistop_recylerview_search_item_5)
	private RecyclerView mRecyclerViewitem_5;
	@ViewInject(R.id.antistop_recylerview_search)
	private RecyclerView mRecyclerViewsearch;
	@ViewInject(R.id.antistop_linearlayout_1)
	private LinearLayout antistop_linearlayout_1;  //委员主题
	@ViewInject(R.id.antistop_linearlayout_2)
	private LinearLayout antistop_linearlayout_2;  //议案
	@ViewInject(R.id.antistop_linearlayout_3)
	 private LinearLayout antistop_linearlayout_3;  //资料库
	 @ViewInject(R.id.antistop_linearlayout_4)
	 private LinearLayout antistop_linearlayout_4;  //政协热点
	 @ViewInject(R.id.antistop_linearlayout_5)
	 private LinearLayout antistop_linearlayout_5; //委员正式
	 //更多
	@ViewInject(R.id.antistop_recylerview_more_item_1)
	private TextView mTvMore_1; //委员讨论
	@ViewInject(R.id.antistop_recylerview_more_item_2)
	private TextView mTvMore_2; //议案
	@ViewInject(R.id.antistop_recylerview_more_item_3)
	private TextView mTvMore_3;//资料库
	@ViewInject(R.id.antistop_recylerview_more_item_4)
	private TextView mTvMore_4;//政协热点
	@ViewInject(R.id.antistop_recylerview_more_item_5)
	private TextView mTvMore_5;//委员正式
	//加载更多监听器
	public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
		this.onMoreClickListener = onMoreClickListener;
	}

	private OnMoreClickListener onMoreClickListener;

	/**
	 * The type is the section number taken from the click handlers in initView: 1 for the first
	 * section, 2, 4 or 5 for the others.
	 */
	public interface OnMoreClickListener {
		void onMoreClick(String keyword, int type);
	}
	//搜索历史
		@ViewInject(R.id.my_relativelayout)
		private LinearLayout relatelayout;// 历史搜索
	private NewsListAdapter huatiAdapter, zhengshiAdapter;// 政协热点,正式
	private AntistopProposalAdapter tianAdapter;// 议案动态
// 委员讨论adapter
	AntistopCommitteeAdapter weiyuanAdapter;// 委员讨论
	private AntistopInfosAdapter infosAdapter;//资料库
	private RelativeSearchAdapter mRelativeSearchAdapter;// 历史搜索
	/**
	 * currentPage is sent as the page parameter; setData rebuilds the sections only while it is 1.
	 */
	private int total_page = 1, currentPage = 1;
	/**
	 * Search keyword; it is URL-encoded in getData and handed to each adapter when the adapters
	 * are built.
	 */
	private String key = "";
	/**
	 * Starts false; once the receiver sets it, every later setData call forces currentPage back to
	 * 1 before checking it.
	 */
	private boolean refresh = false;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout mPullToLoadView;
	private List<RelateContentBean> relateContent;
	/**
	 * setData clears and refills these same list objects instead of assigning new ones, then
	 * notifies the adapters built on them.
	 */
	private List<ContentBean> weiyuanList = new ArrayList<>();
	private List<ContentBean> ziliaoList = new ArrayList<>();
	private List<ArticlesBean> tianList = new ArrayList<>();
	private List<ArticlesBean> huatiList = new ArrayList<>();
	private List<ArticlesBean> zhengshiList = new ArrayList<>();
	//搜索热点
	private AntistopFYAdapter mAntistopFYAdapter;
	/**
	 * Created in initView and cleared and refilled in processingData for each hot-search response.
	 */
	private List<SearchBean> mHotList;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zonghe_layout,
				container, false);
		// Injection has to run before initView, because initView uses the annotated views and they
		// are unset until then.
		ViewUtils.inject(this, view);
		initView();
		// The receiver is registered only here, after initView has already sent the first getData
		// and getHot requests.
		initData();

		return view;
	}

	private void initData() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("CommitteeFragment");
		filter.addAction("Committee");
		getActivity().registerReceiver(receiver, filter);// 注册广播
	}

	/**
	 * For "CommitteeFragment" it reloads page 1 from the stored "search_name" value; for any other
	 * action, which by the filter can only be "Committee", it shows a confirm dialog.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("CommitteeFragment")) {
				String name = CommonFunction.getLoginInfo(getActivity(),
						"search_name");

				// If the stored name equals the literal "CommitteeFragment", the search repeats
				// with the current key. Otherwise that name becomes the new key before the request
				// is sent.
				if ("CommitteeFragment".equals(name)) {
					refresh = true;
					currentPage = 1;
					getData();
				} else {

					key = name;
					refresh = true;
					currentPage = 1;
					getData();
				}
			} else {
				mAlertDialog = DialogUtils
						.confirm(getActivity(),
								"政议哥已收到,正在全速联系该委员,请您耐心等候!",
								new OnClickListener() {

									// Builds a User with a fixed id and name, opens a chat with it
									// and then dismisses the dialog. This relies on mAlertDialog
									// having been assigned by the confirm call above.
									@Override
									public void onClick(View v) {
										User user=new User();
										user.setId("2383");
										user.setName("政议哥");
										UIController.toChatActivity(getActivity(),user,1);
										mAlertDialog.dismiss();
									}
								}, "继续和政议哥聊天");

			}
		}

	}

	private AlertDialog mAlertDialog;
	private MyReceiver receiver;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check and reset let this run more than once without unregistering twice.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void initView() {

		// getArguments must not be null here: the fragment needs a Bundle with this key, and a
		// missing key leaves key null.
		key = getArguments().getString("mobile_value");

		// 历史搜索
		relateContent = new ArrayList<>();
		mHotList = new ArrayList<>();
		mRelativeSearchAdapter = new RelativeSearchAdapter(getActivity(),
				relateContent, key);
		// The first grid is filled only from relateContent, which starts empty. Its parent layout
		// is hidden further down.
		mRecyclerViewmore
				.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		mRecyclerViewmore.setAdapter(mRelativeSearchAdapter);

		// 委员讨论initView
		weiyuanAdapter = new AntistopCommitteeAdapter(
				 getActivity(), weiyuanList, -1, key);
		mRecyclerViewitem_1.setLayoutManager(new LinearLayoutManager(
				getActivity()));
		mRecyclerViewitem_1.setAdapter(weiyuanAdapter);

		// 议案跟踪initView
		tianAdapter = new AntistopProposalAdapter(
			 getActivity(), tianList, -1, key);
		mRecyclerViewitem_2.setLayoutManager(new LinearLayoutManager(
				getActivity()));
		mRecyclerViewitem_2.setAdapter(tianAdapter);
		// 学习资料库
		infosAdapter = new AntistopInfosAdapter(
				 getActivity(), ziliaoList, -1, key);
		mRecyclerViewitem_3.setLayoutManager(new LinearLayoutManager(
				getActivity()));
		mRecyclerViewitem_3.setAdapter(infosAdapter);

		// 政协热点
		huatiAdapter = new NewsListAdapter<>(getActivity(), huatiList, 8,
				key);
		mRecyclerViewitem_4.setLayoutManager(new LinearLayoutManager(
				getActivity()));
		mRecyclerViewitem_4.setAdapter(huatiAdapter);

		// 委员正式
		zhengshiAdapter = new NewsListAdapter<>(getActivity(), zhengshiList, 3,
				key);
		mRecyclerViewitem_5.setLayoutManager(new LinearLayoutManager(
				getActivity()));
		mRecyclerViewitem_5.setAdapter(zhengshiAdapter);

		// 搜索热点
		mAntistopFYAdapter = new AntistopFYAdapter(getActivity(),
				mHotList);
		mRecyclerViewsearch
				.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		mRecyclerViewsearch.setAdapter(mAntistopFYAdapter);

		// This click handler is replaced by the second setOnClickListener call on mTvMore_1
		// further down.
		mTvMore_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});

		getData();

		getHot();

		mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToLoadView) {
				// Pulling to refresh reloads page 1 of the results and also fetches the hot list
				// again.
				currentPage = 1;
					getData();

				getHot();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToLoadView) {
				// currentPage is not changed before this request.
				getData();
		     }
		});

		relatelayout.setVisibility(View.GONE);// 历史搜索
		// 更多项目监听
		mTvMore_1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (onMoreClickListener != null) {
					onMoreClickListener.onMoreClick(key, 1);
				}
			}
		});
		mTvMore_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMoreClickListener != null) {
					onMoreClickListener.onMoreClick(key, 2);
				}
			}
		});

		mTvMore_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMoreClickListener != null) {
					onMoreClickListener.onMoreClick(key, 4);
				}
			}
		});
		mTvMore_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMoreClickListener != null) {
					onMoreClickListener.onMoreClick(key, 5);
				}
			}
		});
	}

	@Override
	public void processingData(JSONObject jsonObject, String url, boolean getAll) {

		// Responses are told apart by URL. Anything that is not a keyword search is parsed as the
		// hot-search array.
		if (url.contains("Search/searchKeywords")) {
			try {
				// The pull state is finished as a success before parsing, so a JSONException still
				// leaves the layout done with SUCCEED.
				mPullToLoadView.refreshFinish(PullToRefreshLayout.SUCCEED);
				SearchAllBean bean = ParseUtils.parseJsonObject(jsonObject.getString("data"), SearchAllBean.class);

				// Passes 1 when the "data" object parsed into a bean and 0 when it did not, so the
				// error view can show or hide.
				DialogUtils.loadData(view.findViewById(R.id.network_error),
						bean != null ?1:0,"综合",null);
				if (bean != null) {
					setData(bean);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			mRelativeSearchAdapter.notifyDataSetChanged();
		} else {
			try {
				// The old hot list is cleared first. If the parse returns null, the cleared list
				// is not announced to the adapter.
				mHotList.clear();
				List<SearchBean> hot = ParseUtils.parseJsonArray(jsonObject.getString("data"),SearchBean.class);
				if (hot != null) {
					mHotList.addAll(hot);
					mAntistopFYAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Only the first page is handled: with currentPage 1 all five lists are cleared and rebuilt,
	 * and for any other page the response is dropped.
	 */
	private void setData(SearchAllBean  bean) {
		if(refresh){
			currentPage=1;
		}
		if (currentPage == 1) {
			weiyuanList.clear();
			tianList.clear();
			ziliaoList.clear();
			huatiList.clear();
			zhengshiList.clear();

			// Each section follows the same rule. Null or empty content hides the whole section.
			// One or two items show it without the "more" link, and three or more show the link as
			// well. For example, 2 items give VISIBLE and GONE, and 5 items give VISIBLE and
			// VISIBLE.
			if(bean.getWeiyuan().getContent() !=null && bean.getWeiyuan().getContent().size()>0){
				weiyuanList.addAll(bean.getWeiyuan().getContent());
				if(bean.getWeiyuan().getContent().size()>=3){
					mTvMore_1.setVisibility(View.VISIBLE);
				}else {
					mTvMore_1.setVisibility(View.GONE);
				}
				antistop_linearlayout_1.setVisibility(View.VISIBLE);  //委员主题
			}else {
				antistop_linearlayout_1.setVisibility(View.GONE);
			}
			if(bean.getTian().getContent() !=null  && bean.getTian().getContent().size()>0){
				if(bean.getTian().getContent().size()>=3){
					mTvMore_2.setVisibility(View.VISIBLE);
				}else {
					mTvMore_2.setVisibility(View.GONE);
				}
				tianList.addAll(bean.getTian().getContent());
				antistop_linearlayout_2.setVisibility(View.VISIBLE);
			}else {
				antistop_linearlayout_2.setVisibility(View.GONE);
			}
			if(bean.getZiliao().getContent() !=null && bean.getZiliao().getContent().size()>0){
				if(bean.getZiliao().getContent().size()>=3){
					mTvMore_3.setVisibility(View.VISIBLE);
					mTvMore_3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (onMoreClickListener != null) {
								UIController.toWebviewActivity(getActivity(),"资料库","http://"+bean.getZiliao().getMore_url(),2);
							}
						}
					});

				}else {
					mTvMore_3.setVisibility(View.GONE);
				}
				// The prefix from the response is passed to the adapter before its list is filled.
				infosAdapter.setPre(bean.getZiliao().getPre());
				ziliaoList.addAll(bean.getZiliao().getContent());
				antistop_linearlayout_3.setVisibility(View.VISIBLE);
			}else {
				antistop_linearlayout_3.setVisibility(View.GONE);
			}
			if(bean.getHuati().getContent() !=null && bean.getHuati().getContent().size()>0){
				if(bean.getHuati().getContent().size()>=3){
					mTvMore_4.setVisibility(View.VISIBLE);
				}else {
					mTvMore_4.setVisibility(View.GONE);
				}
				huatiList.addAll(bean.getHuati().getContent());
				antistop_linearlayout_4.setVisibility(View.VISIBLE);
			}else {
				antistop_linearlayout_4.setVisibility(View.GONE);
			}
			if(bean.getZhengshi().getContent() !=null && bean.getZhengshi().getContent().size()>0){
				if(bean.getZhengshi().getContent().size()>=3){
					mTvMore_5.setVisibility(View.VISIBLE);
				}else {
					mTvMore_5.setVisibility(View.GONE);
				}
				zhengshiList.addAll(bean.getZhengshi().getContent());
				antistop_linearlayout_5.setVisibility(View.VISIBLE);
			}else {
				antistop_linearlayout_5.setVisibility(View.GONE);
			}
			// All five adapters are notified, including those whose sections were hidden, because
			// every list was cleared above.
			weiyuanAdapter.notifyDataSetChanged();
			tianAdapter.notifyDataSetChanged();
			infosAdapter.notifyDataSetChanged();
			huatiAdapter.notifyDataSetChanged();
			zhengshiAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void netWork(String url, String message,  JSONObject jsonObject) {//网络请求失败
		mPullToLoadView.refreshFinish(PullToRefreshLayout.FAIL);
		DialogUtils.showLongToast(getActivity(), message);

	}

	private void getData() {
		// A long toast is shown each time a keyword search is sent.
		DialogUtils.showLongToast(getActivity(), "如资料有误：请到友聊@政议哥");
		// With key "a b" on page 1, the path becomes
		// "Search/searchKeywords?keywords=a%20b&type=&page=1&user_id=" followed by the stored
		// current_user_id. The type parameter is always empty.
		Internet.getInternetData(getActivity(),Internet.GET,"Search/searchKeywords?keywords=" + Uri.encode(key)
						+ "&type=&page=" + currentPage + "&user_id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"),
				null, this, this, true, true);
	}

	/**
	 * The hot list has no parameters. Its response reaches processingData because its URL lacks
	 * "Search/searchKeywords".
	 */
	private void getHot() {
		Internet.getInternetData(getActivity(),
				Internet.GET, "Search/searchHot", null, this, this, true,
				false);
	}
}
