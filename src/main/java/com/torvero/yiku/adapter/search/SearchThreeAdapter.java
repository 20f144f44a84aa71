/*
 * Builds a one-row page of database search results. Only the first DataBaseBean is read: its
 * content and pre value feed an info list, and its related content fills a two-column
 * related-search grid. Unlike the other result adapters, it keeps no paging state: the more link
 * shows at a fixed count of three entries and opens a web page built from the bean's more_url
 * instead of broadcasting. The hot-search grid is bound even when the list is null or empty.
 */
package com.torvero.yiku.adapter.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
import com.torvero.yiku.adapter.Antistop.AntistopInfosAdapter;
import com.torvero.yiku.bean.DataBaseBean;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;

import java.util.List;

/**
 * 资料库搜索结果，热词
 *
 */
public class SearchThreeAdapter extends RecyclerView.Adapter<SearchThreeAdapter.ViewHolder> {
	
	private Context context;
	private List<DataBaseBean> list;
	private List<SearchBean> mHotList;
/**
 * Search keyword passed to the info and related-search adapters; the only constructor requires it.
 */
private String key="";
	public SearchThreeAdapter(Context context, List<DataBaseBean> list, List<SearchBean> mHotList,String key) {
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
		
		if (list != null && list.size() > 0) {
			// Final because the more-link listener reads more_url from this bean when tapped.
			final DataBaseBean  bean=list.get(0);
			if (bean.getContent()!= null) {
				
				int size=bean.getContent().size();
				
				AntistopInfosAdapter infoAdapter=new AntistopInfosAdapter(context, bean.getContent(), -1,key);
				// Passes the bean's pre value to the info adapter before it is attached to the
				// RecyclerView.
				infoAdapter.setPre(bean.getPre());
				viewHolder.mRecyclerViewitem.setLayoutManager(new FullyLinearLayoutManager(context));
				viewHolder.mRecyclerViewitem.setAdapter(infoAdapter);
				// Fixed threshold with no page factor: 3 entries show the link, 2 hide it and set
				// no text.
				if (size>=3) {
					viewHolder.mTvMore.setVisibility(View.VISIBLE);
					viewHolder.mTvMore.setText("查看更多");
				} else {
					viewHolder.mTvMore.setVisibility(View.GONE);
				}
			}
			// Attached whenever a bean exists, even if content was null and the link's visibility
			// was left unchanged.
			viewHolder.mTvMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UIController.toWebviewActivity(context, "资料库","http://"+ bean.getMore_url(), 2);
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
			// Built even for null or empty related content; the views hidden above keep it off
			// screen.
			RelativeSearchAdapter  searchAdapter=new RelativeSearchAdapter(context, bean.getRelateContent(), key);
			viewHolder.mRecyclerViewmore.setLayoutManager(new GridLayoutManager(context, 2));
			viewHolder.mRecyclerViewmore.setAdapter(searchAdapter);
		}
		//热门搜索
		AntistopFYAdapter hotAdapter=new AntistopFYAdapter(context, mHotList);
		// Bound outside the list check, so hot searches appear with no results.
		viewHolder.mRecyclerViewsearch.setLayoutManager(new GridLayoutManager(context, 2));
		viewHolder.mRecyclerViewsearch.setAdapter(hotAdapter);
	}

	@Override
	public int getItemCount() {
		// A single row holds the page; the entries are in the nested RecyclerViews.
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
			// Fills the @ViewInject fields; they stay null until this runs.
			ViewUtils.inject(this,view);
		}
	}
}
