/*
 * Shows a screen with a return button and a pull-to-load list whose adapter is built with no data.
 * onCreate inflates the layout, injects the annotated views and then sets up the list. Refresh and
 * load-more gestures only close the loading indicator, so no items are fetched or added.
 */
package com.torvero.yiku.activity.SearchNoKey;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.Nokeysearchadapter.HotDadaAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.customview.recyclerview.PullCallback;
import com.torvero.yiku.customview.recyclerview.PullToLoadView;

public class SearchDadaActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.hide_)
    private View view;

    @ViewInject(R.id.item_home_search)
    private LinearLayout linearLayout;
    @ViewInject(R.id.pullToLoadView)
    private PullToLoadView pullToLoadView;
    HotDadaAdapter hotDadaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dada);
        // Injection must run before initDatas, which uses pullToLoadView and would throw a
        // NullPointerException if the field were still unset.
        ViewUtils.inject(this);
        initDatas();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        hotDadaAdapter = new HotDadaAdapter(this, null);
        pullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        pullToLoadView.getRecyclerView().setAdapter(hotDadaAdapter);
        // Each gesture ends at once with setComplete, and isLoading and hasLoadedAllItems both
        // report false to the view.
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setComplete();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setComplete();
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        });
    }

    /**
     * The xUtils annotation binds this handler to the return button, and finishing the activity
     * goes back to the previous screen.
     */
    @OnClick({R.id.search_return})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_return:
                finish();
                break;
        }

    }
}
