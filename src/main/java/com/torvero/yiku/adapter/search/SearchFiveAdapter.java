/*
 * Builds a one-row search results page; getItemCount is fixed at 1, and that row holds three
 * nested lists. When list is non-empty, only its first CollectationBean is used: its content goes
 * to a NewsListAdapter with the keyword, its related content to a RelativeSearchAdapter in a
 * two-column grid, and its page number decides whether a "more" text is shown. The hot-search list
 * mHotList is shown through AntistopFYAdapter in another two-column grid even when list is null or
 * empty. Tapping "more" saves a search_name value and then sends a broadcast with action
 * "GovernmentFragment" for a registered receiver to handle.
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
import com.torvero.yiku.commonUtil.commom.DialogUtils;

import java.util.List;

public class SearchFiveAdapter extends RecyclerView.Adapter<SearchFiveAdapter.ViewHolder> {

    private Context context;
    private List<CollectationBean> list;
    private List<SearchBean> mHotList;
    private int limit = 3;
    /**
     * Items per page in the "more" test: the text shows once the content size reaches count times
     * page.
     */
    private int count = 3;
    private String keyword = "";
    /**
     * Overwritten on each bind from the first bean, so it only holds the latest page seen.
     */
    private int page;

    public SearchFiveAdapter(Context context, List<CollectationBean> list, List<SearchBean> mHotList) {
        this.context = context;
        this.list = list;
        this.mHotList = mHotList;
    }

    public SearchFiveAdapter(Context context, List<CollectationBean> list, List<SearchBean> mHotList, String keyword) {
        this.context = context;
        this.list = list;
        this.keyword = keyword;
        this.mHotList = mHotList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.fragment_topic, parent, false);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(mView);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (list != null && list.size() > 0) {
            CollectationBean bean = list.get(0);
            if (bean.getContent() != null) {
                int size = bean.getContent().size();
                int destSize = limit > size ? size : limit;
                NewsListAdapter antistopFYAdapter = new NewsListAdapter<>(context, bean.getContent(), 3, keyword);
                holder.mRecyclerViewitem.setLayoutManager(new LinearLayoutManager(context));
                holder.mRecyclerViewitem.setAdapter(antistopFYAdapter);
                page = list.get(0).getPage();
                DialogUtils.showLog("size", size + "====" + (count * page));
                // With count 3 and page 2 the threshold is 6, so 6 or more content items show
                // "more" and 5 hide it. A page of 0 makes the threshold 0, so even empty content
                // shows it.
                if (size >= count * page) {
                    holder.mTvMore.setVisibility(View.VISIBLE);
                    holder.mTvMore.setText("查看更多");
                } else
                    holder.mTvMore.setVisibility(View.GONE);
            }
            // The listener is set even when the content is null, in which case the visibility of
            // mTvMore is not changed on this bind.
            holder.mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // search_name is saved before the broadcast is sent, so the saved value is in
                    // place when the broadcast goes out.
                    Intent intent = new Intent("GovernmentFragment");
                    CommonFunction.saveLoginInfo(context, "search_name", "GovernmentFragment");
                    context.sendBroadcast(intent);
                }
            });
            // The section and its grid are hidden when related content is null or empty. The
            // adapter is still built below with that list, and RelativeSearchAdapter counts a null
            // list as zero items.
            if (bean.getRelateContent() == null || bean.getRelateContent().size() == 0) {
                holder.relatelayout.setVisibility(View.GONE);
                holder.mRecyclerViewmore.setVisibility(View.GONE);
            } else {
                holder.relatelayout.setVisibility(View.VISIBLE);
                holder.mRecyclerViewmore.setVisibility(View.VISIBLE);
            }

            RelativeSearchAdapter amtistopReSearchAdapter = new RelativeSearchAdapter(context, bean.getRelateContent(), keyword);
            holder.mRecyclerViewmore.setLayoutManager(new GridLayoutManager(context, 2));
            holder.mRecyclerViewmore.setAdapter(amtistopReSearchAdapter);
        }
        // Set up outside the list check, so hot searches appear even with no results.
        AntistopFYAdapter antistopFYAdapter = new AntistopFYAdapter(context, mHotList);
        holder.mRecyclerViewsearch.setLayoutManager(new GridLayoutManager(context, 2));
        holder.mRecyclerViewsearch.setAdapter(antistopFYAdapter);

    }

    @Override
    public int getItemCount() {
        return 1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.antistop_recylerview_more_item)
        private TextView mTvMore;
        @ViewInject(R.id.antistop_recylerview_search_item)
        private RecyclerView mRecyclerViewitem;
        @ViewInject(R.id.antistop_recylerview_search)
        private RecyclerView mRecyclerViewsearch;
        @ViewInject(R.id.antistop_recylerview_search_more)
        private RecyclerView mRecyclerViewmore;
        @ViewInject(R.id.my_relativelayout)
        private LinearLayout relatelayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

}
