/*
 * Sets up the answers search screen: it inflates the layout, injects three RecyclerViews and
 * attaches an adapter to each. The answer list uses a vertical linear layout, and the "more" and
 * hot-search lists use two-column grids. Every adapter is created with null as its data, and
 * nothing here loads or changes any data.
 */
package com.torvero.yiku.fragment.home.search;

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

/**
 * 搜索--答答
 */
public class DadaFragment extends Fragment {
    @ViewInject(R.id.antistop_recylerview_search_item)
    private RecyclerView mRecyclerViewitem;
    @ViewInject(R.id.antistop_recylerview_search_more)
    private RecyclerView mRecyclerViewmore;
    @ViewInject(R.id.antistop_recylerview_search)
    private RecyclerView mRecyclerViewsearch;
    AntistopDadaAdapter antistopDadaAdapter;
    AntistopSearchMoreAdapter antistopSearchMoreAdapter;
    AntistopFYAdapter antistopFYAdapter;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept only in this local variable, so the fragment holds no reference to
        // it after returning.
        View  view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic, container, false);
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        // All three adapters receive null instead of a data list, so nothing they show comes from
        // this fragment.
        antistopFYAdapter = new AntistopFYAdapter(getActivity(),null);
        antistopSearchMoreAdapter = new AntistopSearchMoreAdapter(getActivity(),null);
        antistopDadaAdapter = new AntistopDadaAdapter(getActivity(),null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewitem.setLayoutManager(layoutManager);
        mRecyclerViewitem.setAdapter(antistopDadaAdapter);

        // Both grids use FullyGridLayoutManager with two columns.
        mRecyclerViewmore.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewmore.setAdapter(antistopSearchMoreAdapter);
        mRecyclerViewsearch.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewsearch.setAdapter(antistopFYAdapter);
    }
}
