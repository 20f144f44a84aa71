/*
 * Shows three lists from the fragment_topic layout: a vertical list backed by the Dada adapter and
 * two grids with two columns backed by the search-more and FY adapters. onCreateView inflates the
 * view and runs xUtils injection on it, and only then does initView attach layout managers and
 * freshly built adapters to the injected RecyclerViews. The injection step must stay first,
 * because the RecyclerView fields are unset until it runs.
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
import com.torvero.yiku.adapter.Antistop.AntistopDadaAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopFYAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopSearchMoreAdapter;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;

public class DadaFragment extends Fragment {

    /**
     * A new set of adapters is created on every onCreateView, so these fields always refer to the
     * adapters of the current view.
     */
    AntistopDadaAdapter antistopDadaAdapter;
    AntistopFYAdapter antistopFYAdapter;
    AntistopSearchMoreAdapter antistopSearchMoreAdapter;
    /**
     * xUtils fills these from the inflated view by resource id during ViewUtils.inject, and the
     * three ids have to be present in fragment_topic.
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
        // The inflated view is not attached to container here, because the fragment framework
        // attaches whatever onCreateView returns.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_topic, container, false);
        ViewUtils.inject(this,view);
        initView();
        return view;
    }

    private void initView() {
        // Every adapter is built with null as its second argument, and no data is given to them in
        // this class.
        antistopFYAdapter = new AntistopFYAdapter(getActivity(), null);
        antistopSearchMoreAdapter = new AntistopSearchMoreAdapter(getActivity(), null);
        antistopDadaAdapter = new AntistopDadaAdapter(getActivity(), null);

        // Layout managers take getContext() while the adapters take getActivity(). The item list
        // scrolls vertically, and the two grids below lay out two cells per row.
        mRecyclerViewitem.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewitem.setAdapter(antistopDadaAdapter);
        mRecyclerViewmore.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewmore.setAdapter(antistopSearchMoreAdapter);
        mRecyclerViewsearch.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewsearch.setAdapter(antistopFYAdapter);
    }

}
