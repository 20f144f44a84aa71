/*
 * Lists the signed-in user's comments from Userinfo/getComment page by page, with pull-to-refresh
 * and load-more. The activity handles both outcomes of its own requests. processingData stores
 * total_page, replaces the list on page 1 or appends later pages, then advances currentPage, which
 * names the next page to fetch. netWork only reports the error and shows the retry view while
 * nothing has been loaded, so pages already shown stay.
 */
package com.torvero.yiku.activity.my;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.my.MyReplyAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.CommentBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReplyActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.reply_recyclerview)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    private MyReplyAdapter mMyReplyAdapter;
    /**
     * Created in initDatas and shared with MyReplyAdapter; the callbacks change it in place and
     * then notify the adapter.
     */
    private List<CommentBean> myReplyList;
    private int currentPage =1;
    private int totalPage =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reply);

        ViewUtils.inject(this);
        // initDatas must run before initViews because it creates myReplyList, which the adapter is
        // built with; the reverse order would hand the adapter null.
        initDatas();
        initViews();
        getReply();
    }

    @Override
    protected void initViews() {
        mMyReplyAdapter = new MyReplyAdapter(this, myReplyList);
        mPullToLoadView.isLoadMore(true);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mMyReplyAdapter);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 makes processingData clear the list instead of appending the
                // first page again.
                currentPage = 1;
                getReply();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // currentPage is the next page, so with totalPage 2 it loads pages 1 and 2. At 3
                // the footer ends with NO_MORE and no request is sent.
                if(currentPage<=totalPage)
                    getReply();
                else
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        });
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("我的回复");
        myReplyList = new ArrayList<>();
    }

    @Override
    public void processingData(JSONObject js, String url, boolean isNetWork) {
        try {
            mPullToLoadView.success();
            // Reading total_page first means a response without it throws JSONException before the
            // list or currentPage change.
            totalPage = js.getInt("total_page");
            List<CommentBean> temList = ParseUtils.parseJsonArray(js.getJSONArray("data").toString(), CommentBean.class);
            // Only page 1 replaces earlier results; every later page is appended.
            if(currentPage==1)
                myReplyList.clear();
            myReplyList.addAll(temList);
            currentPage++;
            mMyReplyAdapter.notifyDataSetChanged();
            // Passes the item count with the label "回复"; the listener retries getReply for the
            // current page.
            DialogUtils.loadData(findViewById(R.id.network_error), myReplyList.size(), "回复", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getReply();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String when, String error, JSONObject js) {
        mPullToLoadView.fail();
        DialogUtils.showLongToast(this, error);
        // Replies already loaded stay on screen after a failure; the -1 error view appears only
        // while the list is empty.
        if(myReplyList.size()==0)
        DialogUtils.loadData(findViewById(R.id.network_error), -1, "回复", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReply();
            }
        });
    }

    @OnClick(R.id.header_iv_left)
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * 我的回复
     */
    private void getReply() {
        // The page parameter is currentPage, so after each success this fetches the following page
        // for the stored user id.
        Internet.getInternetData(this, Internet.GET,"Userinfo/getComment?id="+CommonFunction.getLoginInfo(this,"current_user_id")+"&page="+currentPage, null, this, this, true, true);
    }

}
