/*
 * Builds a one-row page of topic search results. Only the first CollectationBean in the list is
 * read: its content fills a news list, its page number decides whether the 查看更多 link shows, and
 * its related content fills a two-column grid of related searches. Tapping the link saves the
 * fragment name under search_name and then broadcasts an intent whose action is that same name.
 * The hot-search grid is bound on each call, even when the result list is null or empty.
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
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.bean.CollectationBean;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;

import java.util.List;

/**
 * 专题搜索结果，热词
 *
 */
public class SearchFourAdapter extends RecyclerView.Adapter<SearchFourAdapter.ViewHolder> {
	
	private Context context;
	private List<CollectationBean> list;
	private List<SearchBean> mHotList;
private int limit=3;
/**
 * Results per page used in the more-link test: the link needs at least count times page entries,
 * so page 2 needs 6 or more.
 */
private int count=3;
/**
 * Copied from the first bean on each bind and read only by the more-link test.
 */
private int page;

/**
 * Search keyword handed on to the news and related-search adapters; it stays empty when the
 * three-argument constructor is used.
 */
private String key="";
	/**
	 * Leaves key as the empty string, so the child adapters receive "".
	 */
	public SearchFourAdapter(Context context, List<CollectationBean> list, List<SearchBean> mHotList) {
		this.context = context;
		this.list = list;
		this.mHotList = mHotList;
	}

	public SearchFourAdapter(Context context, List<CollectationBean> list, List<SearchBean> mHotList,String key) {
		this.context = context;
		this.list = list;
		this.key=key;
		this.mHotList = mHotList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
		// Inflates the shared result layout whose five child views ViewHolder binds by id.
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_topic, viewGroup, false);
		view.setLayoutParams(params);
		AutoUtils.auto(view);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		
		// With a null or empty list this whole block is skipped, and the views inside keep
		// whatever state the layout or an earlier bind left them in.
		if (list != null && list.size() > 0) {
			CollectationBean  bean=list.get(0);
			if (bean.getContent()!= null) {
				
				int size=bean.getContent().size();
				if (size>limit) {
					int limit=this.limit;
				}
				NewsListAdapter newsAdapter=new NewsListAdapter(context, bean.getContent(), 8,key);
				viewHolder.mRecyclerViewitem.setLayoutManager(new LinearLayoutManager(context));
				viewHolder.mRecyclerViewitem.setAdapter(newsAdapter);
				page=list.get(0).getPage();
				// Worked case: with count 3 and page 1, three or more entries show the link and
				// two or fewer hide it; a page of 0 makes the threshold 0, so any non-null content
				// shows it.
				if (size>=(count*page)) {
					viewHolder.mTvMore.setVisibility(View.VISIBLE);
					viewHolder.mTvMore.setText("查看更多");
				} else {
					viewHolder.mTvMore.setVisibility(View.GONE);
				}
			}
			// Attached whenever a bean exists, even when content was null and the link's
			// visibility was not set above.
			viewHolder.mTvMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent filter = new Intent("TopicFragment");
					// search_name is written before the broadcast goes out, so the name is already
					// saved when the TopicFragment intent is sent.
					CommonFunction.saveLoginInfo(context, "search_name", "TopicFragment");
					context.sendBroadcast(filter);   				
				}
			});
			//相关专题
			if (bean.getRelateContent() != null&&bean.getRelateContent().size()!=0) {
				viewHolder.relatelayout.setVisibility(View.VISIBLE);
				viewHolder.mRecyclerViewmore.setVisibility(View.VISIBLE);
			} else {
				viewHolder.relatelayout.setVisibility(View.GONE);
				viewHolder.mRecyclerViewmore.setVisibility(View.GONE);
			}
			// Built even when related content is null or empty; in that case the views hiding
			// above keep it off screen.
			RelativeSearchAdapter  searchAdapter=new RelativeSearchAdapter(context, bean.getRelateContent(),key);
			viewHolder.mRecyclerViewmore.setLayoutManager(new GridLayoutManager(context, 2));
			viewHolder.mRecyclerViewmore.setAdapter(searchAdapter);
		}
		//热门搜索
		AntistopFYAdapter hotAdapter=new AntistopFYAdapter(context, mHotList);
		// Bound outside the list check, so hot searches appear even when the search found nothing.
		viewHolder.mRecyclerViewsearch.setLayoutManager(new GridLayoutManager(context, 2));
		viewHolder.mRecyclerViewsearch.setAdapter(hotAdapter);
	}

	@Override
	public int getItemCount() {
		// The page is a single row; the entries themselves live in the nested RecyclerViews.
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
			// Fills the @ViewInject fields from this view; without it every field would stay null
			// when onBindViewHolder runs.
			ViewUtils.inject(this,view);
		}
	}
}
