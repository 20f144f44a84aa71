/*
 * Sets up the proposal collection screen: a header titled 征集提案 with a 提交 label on the right, a
 * proposal list and a comment list, each using a FullyLinearLayoutManager. The comment adapter
 * starts with an empty list and an item click handler that does nothing. Only the left header icon
 * is handled, and it closes the screen.
 */
package com.torvero.yiku.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.WantCollectionCommentAdapter;
import com.torvero.yiku.adapter.WantCollectionProposalAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;

import java.util.ArrayList;

public class WantcollectActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.header_tv_center)
    private  TextView mTvCenter;
    @ViewInject(R.id.header_tv_right)
    private  TextView mTvRight;
    @ViewInject(R.id.wan_rv_search)
    private RecyclerView recyclerView;
    @ViewInject(R.id.wan_rv_comment)
    private RecyclerView recyclerViewcomment;
    WantCollectionProposalAdapter wantCollectionProposalAdapter;
    WantCollectionCommentAdapter wantCollectionCommentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wantcollect);
        // The views have to be injected before initDatas touches the header and the lists.
        ViewUtils.inject(this);
        ValidationUtils.setSystemBar(this, R.color.header);
        initDatas();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("征集提案");
        mTvRight.setText("提交");
        // The right header view is made visible so its 提交 label shows.
        mTvRight.setVisibility(View.VISIBLE);
        wantCollectionProposalAdapter=new WantCollectionProposalAdapter(this);
        // The comment list starts empty, item clicks do nothing, and the last constructor argument
        // is null.
        wantCollectionCommentAdapter=new WantCollectionCommentAdapter(this, new ArrayList(), new RecyclerOnItemClick() {
            @Override
            public void setOnItemClick(View view, int position) {

            }
        },null);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(WantcollectActivity.this));
        recyclerViewcomment.setLayoutManager(new FullyLinearLayoutManager(WantcollectActivity.this));
        recyclerView.setAdapter(wantCollectionProposalAdapter);
        recyclerViewcomment.setAdapter(wantCollectionCommentAdapter);
    }

    /**
     * The annotation binds this method to the left header icon; any other view id falls through
     * the switch with no action.
     */
    @OnClick(R.id.header_iv_left)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_iv_left:
                finish();
                break;

        }
    }
}
