/*
 * Builds a one-row page of proposal search results. Only the first CollectationBean is read: its
 * content fills a proposal list, its page number decides whether the 查看更多 link shows, and its
 * related content fills a two-column related-search grid. Tapping the link saves ProposalFragment
 * under search_name, then broadcasts an intent with that action. The size and threshold are logged
 * on each bind that has content. The hot-search grid is bound even when the list is null or empty.
 */
package com.torvero.yiku.adapter.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.Antistop.AntistopFYAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopProposalAdapter;
import com.torvero.yiku.bean.CollectationBean;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;

import java.util.List;

/**
 * 提案搜索结果，热词
 *
 */
public class SearchTwoAdapter extends RecyclerView.Adapter<SearchTwoAdapter.ViewHolder> {
	
	private Context context;
	private List<CollectationBean> list;
	private List<SearchBean> mHotList;
private int limit=3;
/**
 * Results per page; the more link needs at least count times page entries.
 */
private int count=3;
/**
 * Copied from the first bean on each bind; read by the log line and the more-link test.
 */
private int page;

/**
 * Search keyword for the proposal and related-search adapters; empty when the three-argument
 * constructor is used.
 */
private String key="";
	/**
	 * Leaves key as "", which the child adapters then receive.
	 */
	public SearchTwoAdapter(Context context, List<CollectationBean> list, List<SearchBean> mHotList) {
		this.context = context;
		this.list = list;
		this.mHotList = mHotList;
	}

	public SearchTwoAdapter(Context context, List<CollectationBean> list, List<SearchBean> mHotList,String key) {
		this.context = context;
		this.list = list;
		this.key=key;
		this.mHotList = mHotList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_topic, viewGroup, false);
		view.setLayoutParams(params);
		AutoUtils.auto(view);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		
		// A null or empty list skips the result views and binds only the hot-search grid.
		if (list != null && list.size() > 0) {
			final CollectationBean  bean=list.get(0);
			if (bean.getContent()!= null) {
				
				int size=bean.getContent().size();
		
				// The proposal list receives -1 and the keyword, passed through unchanged.
				AntistopProposalAdapter proAdapter=new AntistopProposalAdapter(context, bean.getContent(), -1,key);
				viewHolder.mRecyclerViewitem.setLayoutManager(new LinearLayoutManager(context));
				viewHolder.mRecyclerViewitem.setAdapter(proAdapter);
				page=list.get(0).getPage();
				// Logs the size and the threshold under the tag "size"; 5 entries on page 2 print
				// "5====6".
				DialogUtils.showLog("size",size+"===="+count*page);
				// Same example: 5 is below 6, so the link is hidden; 6 or more would show it with
				// its text reset.
				if (size>=(count*page)) {
					viewHolder.mTvMore.setVisibility(View.VISIBLE);
					viewHolder.mTvMore.setText("查看更多");
				} else {
					viewHolder.mTvMore.setVisibility(View.GONE);
				}
			}
			// Attached whenever a bean exists, even if content was null and the link's visibility
			// was not set here.
			viewHolder.mTvMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent filter = new Intent("ProposalFragment");
					// Written before the broadcast, so search_name already holds ProposalFragment
					// when the intent is sent.
					CommonFunction.saveLoginInfo(context, "search_name", "ProposalFragment");
					context.sendBroadcast(filter);      				
				}
			});
			//相关搜索
			if (bean.getRelateContent() != null&&bean.getRelateContent().size()!=0) {
				viewHolder.relatelayout.setVisibility(View.VISIBLE);
				viewHolder.mRecyclerViewmore.setVisibility(View.VISIBLE);
			} else {
				viewHolder.relatelayout.setVisibility(View.GONE);
				viewHolder.mRecyclerViewmore.setVisibility(View.GONE);
			}
			// Created even for null or empty related content; the hidden views keep it from
			// showing.
			RelativeSearchAdapter  searchAdapter=new RelativeSearchAdapter(context, bean.getRelateContent(), key);
			viewHolder.mRecyclerViewmore.setLayoutManager(new GridLayoutManager(context, 2));
			viewHolder.mRecyclerViewmore.setAdapter(searchAdapter);
		}
		//热门搜索
		AntistopFYAdapter hotAdapter=new AntistopFYAdapter(context, mHotList);
		// Bound outside the list check, so hot searches show even without results.
		viewHolder.mRecyclerViewsearch.setLayoutManager(new GridLayoutManager(context, 2));
		viewHolder.mRecyclerViewsearch.setAdapter(hotAdapter);
	}

	@Override
	public int getItemCount() {
		// The whole page is one row; its entries are in the nested RecyclerViews.
		return 1;
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		// 主款
		@ViewInject(R.id.antistop_recylerview_search_item)
		private RecyclerView mRecyclerViewitem;
		//热门搜索
		@ViewInject(R.id.antistop_recylerview_search)
		private RecyclerView mRecyclerViewsearch;
		//相关搜索
		@ViewInject(R.id.antistop_recylerview_search_more)
		private RecyclerView mRecyclerViewmore;
		//查看更多
		@ViewInject(R.id.antistop_recylerview_more_item)
		private TextView mTvMore;
		//相关搜索
		@ViewInject(R.id.my_relativelayout)
		private  LinearLayout relatelayout;
		public ViewHolder(View view) {
			super(view);
			// Fills the annotated fields from this view; without it they stay null at bind time.
			ViewUtils.inject(this,view);
		}
	}
}
