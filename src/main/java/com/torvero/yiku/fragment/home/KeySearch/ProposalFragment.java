/*
 * Arranges three lists inside fragment_topic: a vertical list for the proposal adapter and two
 * grids with two columns for the search-more and FY adapters. onCreateView inflates the layout,
 * lets xUtils bind the RecyclerView fields, and then calls initView to attach layout managers and
 * new adapters. Because initView reads the injected fields, it must run after ViewUtils.inject.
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
import com.torvero.yiku.adapter.Antistop.AntistopProposalAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopSearchMoreAdapter;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;

public class ProposalFragment extends Fragment {

    /**
     * All three adapters are created again on each onCreateView, so these fields track only the
     * latest view.
     */
    AntistopProposalAdapter antistopProposalAdapter;
    AntistopFYAdapter antistopFYAdapter;
    AntistopSearchMoreAdapter antistopSearchMoreAdapter;
    /**
     * ViewUtils.inject assigns these fields by id from the inflated view, and they cannot be used
     * before that call.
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
        // The view is inflated without attaching to container, because the fragment framework
        // attaches the returned view.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_topic, container, false);
        ViewUtils.inject(this,view);
        initView();
        return view;
    }

    private void initView() {
        // The FY and search-more adapters get only the activity and null here, with no other data.
        antistopFYAdapter = new AntistopFYAdapter(getActivity(), null);
        antistopSearchMoreAdapter = new AntistopSearchMoreAdapter(getActivity(), null);
        // Unlike the other two adapters, this constructor takes two further arguments, here 0 and
        // an empty string, after the null second argument.
        antistopProposalAdapter = new AntistopProposalAdapter(getActivity(), null,0,"");

        // The proposal list is a vertical linear list, and the two lists below are grids with a
        // span count of 2, so they show two items per row.
        mRecyclerViewitem.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewitem.setAdapter(antistopProposalAdapter);
        mRecyclerViewmore.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewmore.setAdapter(antistopSearchMoreAdapter);
        mRecyclerViewsearch.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewsearch.setAdapter(antistopFYAdapter);
    }

}
