/*
 * Fills the shared fragment_topic layout with three RecyclerViews: one vertical list driven by the
 * government adapter and two grids with two cells per row driven by the search-more and FY
 * adapters. The call order is onCreateView inflating the view, xUtils injecting the annotated
 * fields, and then initView pairing each list with a layout manager and a new adapter. initView
 * relies on injection having already run, because before that the fields hold nothing.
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
import com.torvero.yiku.adapter.Antistop.AntistopGovenmentAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopSearchMoreAdapter;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;

public class GovernmentFragment extends Fragment {

    /**
     * The adapter fields are assigned new objects each time the view is created, so each view gets
     * its own adapters.
     */
    AntistopFYAdapter antistopFYAdapter;
    AntistopGovenmentAdapter antistopGovenmentAdapter;
    AntistopSearchMoreAdapter antistopSearchMoreAdapter;
    /**
     * The annotation maps each field to a view id that ViewUtils.inject resolves inside the
     * inflated layout. The fields can only be used after that call.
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
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_topic, container, false);
        ViewUtils.inject(this,view);
        initView();
        return view;
    }

    private void initView() {
        // The adapters are constructed with the activity and null, and this method passes them no
        // further data.
        antistopFYAdapter = new AntistopFYAdapter(getActivity(), null);
        antistopSearchMoreAdapter = new AntistopSearchMoreAdapter(getActivity(), null);
        antistopGovenmentAdapter = new AntistopGovenmentAdapter(getActivity(), null);

        // The government list stacks rows vertically through a LinearLayoutManager. The more and
        // search lists use FullyGridLayoutManager with span count 2, which places two items side
        // by side.
        mRecyclerViewitem.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewitem.setAdapter(antistopGovenmentAdapter);
        mRecyclerViewmore.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewmore.setAdapter(antistopSearchMoreAdapter);
        mRecyclerViewsearch.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        mRecyclerViewsearch.setAdapter(antistopFYAdapter);
    }

}
