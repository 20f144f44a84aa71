/*
 * Shows a paged list of topics fetched by POST from "Search/searchTopics", with pull-to-refresh,
 * load-more and a keyword search whose result arrives through onActivityResult. Every request goes
 * through getTopic, which sends currentPage, and both replies come back to this fragment:
 * processingData on success and netWork on failure. currentPage holds the next page to request and
 * is advanced only after a reply is parsed, while total_page is overwritten by each reply.
 * isrefresh records whether load-more should keep the empty keyword or the stored search keyword.
 */
package com.torvero.yiku.fragment.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainTopicFragment extends Fragment implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {


    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    private View parent;
    NewsListAdapter hotTopicAdapter;
    /**
     * The same list instance is handed to NewsListAdapter, so it is cleared and appended in place
     * and then followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<ArticlesBean> mArticlesList; //热议话题列表
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    /**
     * Set only from a search result in onActivityResult; load-more sends it while isrefresh is
     * false.
     */
    private String mKeyWord = "";//搜索关键字
    @ViewInject(R.id.recommend)
    private TextView recommend;
    @ViewInject(R.id.hide_)
    private View view;




    private int total_page = 1; // 话题列表总页数
    /**
     * Page number sent by the next getTopic call; processingData increments it after each
     * successful reply.
     */
    private int currentPage = 1; // 话题列表当前页


    /**
     * True after a refresh or the first load, so load-more sends an empty keyword; false after a
     * search, so load-more sends mKeyWord.
     */
    private boolean isrefresh = true;// 加载更多还是搜索
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_topic_layout, container, false);
        // Fills the @ViewInject fields and binds @OnClick; this must run before initDatas, which
        // uses recyclerView and mPullToLoadView.
        ViewUtils.inject(this, parent);

        LoadImageView.initImageLoader(getActivity());

        initDatas();

        return parent;
    }


    private void initDatas() {
        mArticlesList = new ArrayList<>();
        hotTopicAdapter = new NewsListAdapter(getActivity(),mArticlesList,8);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(hotTopicAdapter);
        // Turns on the pull-up load-more gesture that triggers onLoadMore.
        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to page 1 makes processingData clear the list before adding the new
                // reply.
                currentPage = 1;
                recommend.setText("");
                recommend.setHint("搜索话题");
                // A refresh always drops the search keyword and the text shown in recommend;
                // isrefresh is set back to true so later load-more calls also use the empty
                // keyword.
                getTopic("");
                isrefresh = true;
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // currentPage is the next page to fetch, so after page 3 of 3 it is 4 and loading
                // stops with loadmoreFinish(PullToRefreshLayout.NO_MORE).
                if (currentPage <= total_page) {
                    if (isrefresh) {
                        getTopic("");
                    } else {
                        getTopic(mKeyWord);
                    }

                } else {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });
        // First load: page 1 with no keyword.
        getTopic("");
    }


    @Override
    public void processingData(JSONObject response, String requestUrl, boolean showmsg) {

        // Ends the pull indicator before parsing, so it stops even when parsing throws.
        mPullToLoadView.success();
        try {
            List<ArticlesBean> mArticlesListLoad = ParseUtils.parseJsonArray(response.getString("data"),
                    ArticlesBean.class);
            total_page = response.getInt("total_page");

            // Page 1 replaces the list. For example, after three pages have loaded, a refresh sets
            // currentPage to 1, the list is cleared and refilled with page 1, and currentPage
            // becomes 2.
            if (currentPage == 1) {
                mArticlesList.clear();
            }

            // Only reached when parsing succeeded, so after a failed or unparsable reply the page
            // is not advanced and the next load-more asks for the same page again.
            currentPage++;

            mArticlesList.addAll(mArticlesListLoad);
            hotTopicAdapter.notifyDataSetChanged();
            // Shows the empty state (-1) when nothing is listed and the normal state (1)
            // otherwise; its retry restarts from page 1 without a keyword.
            DialogUtils.loadData(parent.findViewById(R.id.network_error), mArticlesList.size() == 0 ? -1 : 1, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPage = 1;
                    getTopic("");
                }


            });

        } catch (Exception e) {
            // Any parse error is only logged; the list, currentPage and the adapter stay as they
            // were.
            e.printStackTrace();
        }

    }

    @Override
    public void netWork(String errorCode, String msg, JSONObject response) {
        DialogUtils.showLongToast(getActivity(), msg);
        mPullToLoadView.fail();
        // The error view is shown only when nothing is listed, so items already shown stay visible
        // after a failed load-more.
        if (mArticlesList.size() == 0) {
            DialogUtils.loadData(parent.findViewById(R.id.network_error), -1, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the rotating animation on the error image and retries without
                    // resetting currentPage, so the page that failed is requested again.
                    parent.findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating));
                    getTopic("");
                }


            });


        }
    }


    @OnClick({R.id.addtopic, R.id.item_home_search})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.addtopic:
                UIController.toPublishTopicActivity(getActivity(), "", "0");
                break;
            case R.id.item_home_search:
                UIController.toSearchKeyActivity(getActivity(), 1);
                break;
        }
    }


    /**
     * Builds the form from the given keyword, the current page and the stored "current_user_id",
     * so callers must set currentPage before calling; this fragment is passed as both the data and
     * the error callback.
     */
    private void getTopic(String keywords) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("keywords", keywords);
        builder.add("page", currentPage + "");
        builder.add("user_id", CommonFunction.getLoginInfo(getActivity(), "current_user_id"));
        Internet.getInternetData(getActivity(), Internet.POST, "Search/searchTopics", builder, this, this, true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored, so the current list and keyword stay in place.
        if (data == null)

            return;

        // The keyword comes from the "mobile_value" extra and is kept so that load-more continues
        // the same search.
        mKeyWord = (String) data.getExtras().getSerializable("mobile_value");
        recommend.setText(mKeyWord);
        currentPage = 1;
        // Switches load-more to the search keyword and restarts at page 1, which makes
        // processingData replace the list.
        isrefresh = false;
        getTopic(mKeyWord);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
