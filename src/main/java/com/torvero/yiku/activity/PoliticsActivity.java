/*
 * Sets up the proposal-collection screen. It has a title, a right-hand header icon and two stacked
 * RecyclerViews inside a ScrollView: related positions and proposal comments. Both lists use
 * FullyLinearLayoutManager and get their adapters in initDatas, which onCreate calls after xUtils
 * injection. No data is loaded, so the comment list starts from an empty list.
 */
package com.torvero.yiku.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.PoliticsCorrelationAdapter;
import com.torvero.yiku.adapter.WantCollectionCommentAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;

import java.util.ArrayList;

public class PoliticsActivity extends BaseActivity {

    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.header_iv_right)
    private ImageView mIvRight;
    @ViewInject(R.id.wan_rv_search)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.wan_rv_comment)
    private RecyclerView mRecyclerView2;
    @ViewInject(R.id.wan_tv_nosearch)
    private TextView nosearch;
    @ViewInject(R.id.politics_sv)
    private ScrollView msv;
    PoliticsCorrelationAdapter politicsCorrelationAdapter;
    //提案
    WantCollectionCommentAdapter wantcollectCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Must run before initDatas, because every view that initDatas touches is an injected
        // field.
        ViewUtils.inject(this);
        ValidationUtils.setSystemBar(this,R.color.header);
        initDatas();

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        //相关政见
        nosearch.setText("相关政见");
        // Scrolls the outer ScrollView back to the top after setup.
        msv.smoothScrollTo(0,0);
        mTvCenter.setText("征集提案");
        mIvRight.setImageResource(R.mipmap.ic_launcher);
        mIvRight.setVisibility(View.VISIBLE);
        politicsCorrelationAdapter = new PoliticsCorrelationAdapter(PoliticsActivity.this);
        // The comment adapter gets an empty list, an item-click handler with an empty body, and
        // null as its last argument.
        wantcollectCommentAdapter = new WantCollectionCommentAdapter(PoliticsActivity.this, new ArrayList<>(), new RecyclerOnItemClick() {
            @Override
            public void setOnItemClick(View v, int position) {
            }
        }, null);
        // Both lists sit inside the ScrollView, and each is given a FullyLinearLayoutManager.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(PoliticsActivity.this));
        mRecyclerView2.setLayoutManager(new FullyLinearLayoutManager(PoliticsActivity.this));
        mRecyclerView.setAdapter(politicsCorrelationAdapter);
        mRecyclerView2.setAdapter(wantcollectCommentAdapter);
    }
}
