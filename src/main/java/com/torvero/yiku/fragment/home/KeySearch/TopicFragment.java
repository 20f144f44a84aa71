/*
 * Lays out three RecyclerViews from the fragment_topic layout: a vertical list showing the topic
 * adapter and two grids with two columns showing the search-more and FY adapters. onCreateView
 * inflates the layout and passes it to xUtils, which binds the annotated fields, and initView then
 * gives each list its layout manager and a newly built adapter. initView depends on that binding,
 * so it has to be called after ViewUtils.inject.
 */
package com.torvero.yiku.fragment.home.KeySearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.Antistop.AntistopFYAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopSearchMoreAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopTopicAdapter;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;

public class TopicFragment extends Fragment {

    /**
     * These fields get fresh adapter instances every time onCreateView runs, so they reflect only
     * the current view.
     */
    AntistopFYAdapter antistopFYAdapter;
    AntistopTopicAdapter antistopTopicAdapter;
    AntistopSearchMoreAdapter antistopSearchMoreAdapter;
    /**
     * Each field is bound to the view with the matching id when ViewUtils.inject runs on the
     * inflated layout, and it is unset before then.
     */
    @ViewInject(R.id.antistop_recylerview_search)
    private RecyclerView mRecyclerViewsearch;
    @ViewInject(R.id.antistop_recylerview_search_more)
    private RecyclerView mRecyclerViewmore;
    @ViewInject(R.id.antistop_recylerview_search_item)
    private RecyclerView mRecyclerViewitem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated unattached, because the fragment framework adds the returned view
        // to container.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_topic, container, false);
        ViewUtils.inject(this,view);
        initView();
        return view;
    }

    private void initView() {
        // All three adapters receive the activity and null, and this class gives them no other
        // data.
        antistopFYAdapter = new AntistopFYAdapter(getActivity(), null);
        antistopSearchMoreAdapter = new AntistopSearchMoreAdapter(getActivity(), null);
        antistopTopicAdapter = new AntistopTopicAdapter(getActivity(), null);

        // The topic list scrolls vertically in one column. The more and search lists below use
        // FullyGridLayoutManager with two spans, so they show two items per row.
        mRecyclerViewitem.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewitem.setAdapter(antistopTopicAdapter);
        mRecyclerViewmore.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewmore.setAdapter(antistopSearchMoreAdapter);
        mRecyclerViewsearch.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewsearch.setAdapter(antistopFYAdapter);
    }

}
