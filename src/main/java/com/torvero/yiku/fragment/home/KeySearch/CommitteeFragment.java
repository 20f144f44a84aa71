/*
 * Builds a screen of three stacked lists from the shared fragment_topic layout: a single-column
 * list fed by the committee adapter and two two-column grids fed by the search-more and FY
 * adapters. onCreateView inflates the layout, has xUtils fill the annotated RecyclerView fields,
 * and then initView gives each list a layout manager and a new adapter. Injection has to come
 * before initView, because the fields are not set until it runs.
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
import com.torvero.yiku.adapter.Antistop.AntistopCommitteeAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopFYAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopSearchMoreAdapter;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;

public class CommitteeFragment extends Fragment {

    /**
     * These adapters are replaced with new instances each time onCreateView runs, so they belong
     * to the most recently created view.
     */
    AntistopCommitteeAdapter antistopCommitteeAdapter;
    AntistopFYAdapter antistopFYAdapter;
    AntistopSearchMoreAdapter antistopSearchMoreAdapter;
    /**
     * ViewUtils.inject sets these fields by looking up each id in the inflated view, so they can
     * only be used after that call.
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
        // With attachToRoot false the layout comes back unattached, because the fragment framework
        // adds the returned view to container itself.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_topic, container, false);
        ViewUtils.inject(this,view);
        initView();
        return view;
    }

    private void initView() {
        // Each adapter gets the activity and null as its constructor arguments, and this method
        // passes them nothing else.
        antistopFYAdapter = new AntistopFYAdapter(getActivity(), null);
        antistopSearchMoreAdapter = new AntistopSearchMoreAdapter(getActivity(), null);
        antistopCommitteeAdapter = new AntistopCommitteeAdapter(getActivity(), null);

        mRecyclerViewitem.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewitem.setAdapter(antistopCommitteeAdapter);
        // A span count of 2 puts the more and search lists into two cells per row, while the item
        // list above uses a default vertical LinearLayoutManager.
        mRecyclerViewmore.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2));
        mRecyclerViewmore.setAdapter(antistopSearchMoreAdapter);
        mRecyclerViewsearch.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2));
        mRecyclerViewsearch.setAdapter(antistopFYAdapter);
    }

}
