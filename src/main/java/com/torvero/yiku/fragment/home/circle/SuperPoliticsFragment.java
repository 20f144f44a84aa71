/*
 * Shows a paged feed of political-view articles under a picture banner, and switches the same list
 * to keyword search results. onCreateView builds the list and its adapter, wires the header and
 * search box, then fetches page one. Every request goes through getData, and replies come back to
 * processingData or, on failure, to netWork. Shared fields tie these paths together: mSearchType
 * picks the feed or search endpoint, currentpage holds the next page to fetch and totalpage the
 * last page reported, so refresh, load-more, search and retry all reuse one request path. Feed
 * replies also rebuild the picture pager, its dot row and the XBanner carousel.
 */
package com.torvero.yiku.fragment.home.circle;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.stx.xhb.xbanner.XBanner;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.MyAutoAdapter;
import com.torvero.yiku.adapter.SuperHomeAdapter;
import com.torvero.yiku.adapter.circle.CirclePoliticalViewAdapter;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.PictureBean;
import com.torvero.yiku.bean.PoliticBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.banner.AutoScrollViewPager;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政见fragemnt
 */
public class SuperPoliticsFragment extends Fragment implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

    /* 上拉刷新下拉加载 */
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    /**
     * RecyclerView showing mArticlesList; its own refresh and load-more are switched off, and
     * mPullToLoadView drives both instead.
     */
    @ViewInject(R.id.pullToLoadView)
    private SuperRecyclerView pullToLoadView;
    @ViewInject(R.id.banner_1)
    private XBanner mXBanner;
    /**
     * Rebuilt on every feed reply; it reads mImageList by position when a banner page is shown.
     */
    private XBanner.XBannerAdapter mAdapter;
    /**
     * Pictures from the latest feed reply, shared by the XBanner loader and click listener, the
     * pager adapter and the dot loops; the same list object is cleared and refilled on each reply.
     */
    private List<PictureBean> mImageList;
    private SuperHomeAdapter mSuperHomeAdapter;
    /**
     * Backs mSuperHomeAdapter: a page-1 reply replaces its contents, later pages append, and item
     * clicks index into it by position.
     */
    private List<ArticlesBean> mArticlesList;
    private List<PoliticBean> mPoliticList;
    private CirclePoliticalViewAdapter mCirclePoliticalViewAdapter;

    /**
     * Root layout, kept so replies and the retry listener can find the error layout inside it.
     */
    private View view;
    /**
     * Next page to request, not the last one loaded: refresh, the search button and Enter reset it
     * to 1, and every parsed reply increments it.
     */
    private int currentpage = 1;
    private AutoScrollViewPager mAutoScrollViewPager;
    private LinearLayout llSearch, viewGroup;
    private EditText mEtSearch;
    /**
     * One dot per banner picture, rebuilt by addTips with pictureSize entries.
     */
    private ImageView[] tips;
    private int pictureSize;
    /**
     * Set false while a drag is in progress and true once the pager starts settling; read when the
     * pager goes idle to decide whether to wrap around.
     */
    private boolean isAutoPlay;
    private int totalpage = 1;
    /**
     * Progress dialog created only by the search button; dismissed by a search reply or by
     * netWork.
     */
    private Dialog dialog;
    /**
     * 1 requests the banner/article feed, 2 requests keyword search. The clear icon sets 1, the
     * search button and Enter set 2, and refresh and load-more keep whichever is set.
     */
    private int mSearchType=1;
    /**
     * Counts feed replies that carried a banner, so the XBanner child removal is skipped for the
     * first one.
     */
    private int first=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_politics, container, false);
        // Fills the @ViewInject fields from the inflated layout; this must run before initDatas,
        // which uses pullToLoadView and mPullToLoadView.
        ViewUtils.inject(this, view);
        // Runs before initHeader because initHeader attaches its item-click listener to
        // mSuperHomeAdapter, which is created here.
        initDatas();
        initHeader();
        getData();
        return view;
    }
    private void initFooter() {

        // The list's parent is passed only so layout params can be generated; with attach false,
        // the view is not added to it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.remind_network_error_layout,
                (ViewGroup) pullToLoadView.getParent(), false);
        view.findViewById(R.id.network_error).setVisibility(View.VISIBLE);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView text = (TextView) view.findViewById(R.id.text);
        image.setImageResource(R.mipmap.icon_no_data);
        text.setText("没有找到相关政见");
        text.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        // Fixed height of 1000 px so the empty-state message fills the list area.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1000));
        // Inserted as the adapter's footer; removeAllFooterView in processingData takes it out
        // once a reply brings items.
        mSuperHomeAdapter.addFooterView(view, 0);
    }
    /**
     * 初始化Header
     */
    private void initHeader() {
        mAutoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.fm_home_vp);
        viewGroup = (LinearLayout) view.findViewById(R.id.viewGroup_dot);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        llSearch = (LinearLayout) view.findViewById(R.id.item_home_search2);
        llSearch.setOnClickListener(this);
        mAutoScrollViewPager.setNestedpParent((ViewGroup) mAutoScrollViewPager.getParent());
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right-hand clear icon; with no icon, touches are ignored here.
                Drawable drawableRight = mEtSearch.getCompoundDrawables()[2];
                if (drawableRight == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // 点击右侧清除图标时清空搜索内容
                if (event.getX() > mEtSearch.getWidth()
                        - mEtSearch.getPaddingRight()
                        - drawableRight.getIntrinsicWidth()) {
                    // The hit area is measured from the right edge inward: with a width of 600,
                    // right padding of 20 and a 40 px icon, only x above 540 clears. Clearing
                    // switches back to feed mode but sends no request, and currentpage is left as
                    // it was.
                    mEtSearch.setText("");
                    mSearchType=1;
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter triggers, so one press sends one request; unlike the
                // search button, this path shows no dialog and leaves llSearch enabled. Returning
                // false passes the key on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //执行搜索方法
                    currentpage = 1;
                    mSearchType=2;
                    getData();
                }
                return false;
            }
        });


        try {
            mSuperHomeAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int potion) {

                    ArticlesBean entity = mArticlesList.get(potion);
                    // When the article's id is empty, article_id is used instead; content type 2
                    // is the same value the banner's "政见" case passes.
                    UIController.toPoliticsDetailActivity(getActivity(), ValidationUtils.isEmpty(entity.getId()) ? entity.getArticle_id() : entity.getId(),2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化数据
    private void initDatas() {

        /** 初始化RecycleView */
        mArticlesList = new ArrayList<>();
        mImageList=new ArrayList<>();
        pullToLoadView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSuperHomeAdapter = new SuperHomeAdapter(getActivity(), mArticlesList);
        pullToLoadView.setAdapter(mSuperHomeAdapter);
        pullToLoadView.setRefreshEnabled(false);
        pullToLoadView.setLoadMoreEnabled(false);
        // Passes 22 as the refresh progress style.
        pullToLoadView.setRefreshProgressStyle(22);// 设置下拉效果
        //自动加载
        mPullToLoadView.isLoadMore(true);
        // 添加上拉加载，下拉刷新监听器
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                // Refresh reloads page 1 in whichever mode is set, and the page-1 reply then
                // clears the list before filling it.
                currentpage = 1;
                getData();


            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                // currentpage has already been incremented past the last loaded page, so with
                // totalpage 3 the loads fetch pages 2 and 3, and at currentpage 4 the footer is
                // told there is nothing more. totalpage comes from the last reply, the banner/list
                // one or the search one.
                if (currentpage <= totalpage) {
                    getData();
                } else {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });

    }

    /**
     * 获取数据
     */
    private void getData() {
        if(mSearchType==1){
            // Feed request; this fragment is passed as both the data callback and the error
            // callback, so replies arrive in processingData or netWork.
            Internet.getInternetData(getActivity(), Internet.GET, "Politic/getImages?page="+currentpage, null, this, this, true, true);
        }else{
            // The keyword goes into the query string encoded. The user id is added only when a
            // login id is stored.
            String url = "Politic/searchPolitic?keywords="+ Uri.encode(mEtSearch.getText().toString());

            String cuId = CommonFunction.getLoginInfo(getActivity(), "current_user_id");
            if (!ValidationUtils.isEmpty(cuId)) {
                url += "&user_id=" + cuId;
            }
            url+="&page="+currentpage;
            Internet.getInternetData(getActivity(), Internet.GET, url, null, this, this, true, true);
        }
    }

    @Override
    public void processingData(JSONObject jsonObject, String url, boolean isSucess) {
        // Replies are routed by request URL: anything containing the search path is a search
        // reply, and everything else is handled as a feed reply.
        if (url.contains("Politic/searchPolitic?keywords=")){
            try {
                // The dialog and the disabled button come from the search button, but they are
                // undone for every search reply, including replies to Enter.
                if (dialog != null) {
                    dialog.dismiss();
                }
                llSearch.setEnabled(true);
                mPullToLoadView.success();
                // If "data" or "total_page" is absent, a JSONException is caught below and the
                // list and currentpage stay as they were, although the refresh view has already
                // been marked successful.
                List<ArticlesBean> artList = ParseUtils.parseJsonArray(jsonObject.getString("data"), ArticlesBean.class);
                totalpage = jsonObject.getInt("total_page");
                // Worked example with three pages: reply 1 clears and fills the list, replies 2
                // and 3 append, and currentpage ends at 4, so the next load-more reports no more.
                if (currentpage == 1) {
                    mArticlesList.clear();
                    mArticlesList.addAll(artList);
                } else {
                    mArticlesList.addAll(artList);
                }
                currentpage++;
                // An empty result after any page adds the "no data" footer; otherwise any footer
                // is removed.
                if (mArticlesList.size() == 0) {
                    initFooter();
                } else {
                    mSuperHomeAdapter.removeAllFooterView();
                }
                DialogUtils.showLog("mArticlesList.addAll(artList)", mArticlesList.size() + "");
                mSuperHomeAdapter.notifyDataSetChanged();

                // The list size plus one is passed, so this argument is at least 1 after a reply,
                // in contrast to the -1 that netWork passes.
                DialogUtils.loadData(view.findViewById(R.id.network_error), mArticlesList.size()+1, "政见",null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                mPullToLoadView.success();
                // A feed reply's "data" is one object holding both banner images and articles.
                PoliticBean politicBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), PoliticBean.class);
                totalpage = jsonObject.getInt("total_page");
                if (politicBean != null) {
                    mImageList.clear();
                    mImageList.addAll(politicBean.getImages());
                    // Must be set before initViewPager, because addTips sizes the dot array from
                    // pictureSize.
                    pictureSize=mImageList.size();
                    initViewPager();
                    if(first!=0){
                        // From the second feed reply on, child 0 of the XBanner is removed and its
                        // points are shown before new data is set.
                        mXBanner.removeViewAt(0);
                        mXBanner.setPointsIsVisible(true);
                    }
                    first++;
                    mXBanner.setData(mImageList, null);
                    mAdapter= new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, View view, int position) {
                            ImageView img = (ImageView) view;
                            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Images load with center crop and R.mipmap.background as the
                            // placeholder.
                            LoadImageView.showImage(getActivity(), mImageList.get(position).getAd_picture(), img, R.mipmap.background);
                        }
                    };
                    mXBanner.setmAdapter(mAdapter);
                    mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, int position) {
                            // Position indexes mImageList, which holds the pictures given to
                            // setData.
                            PictureBean pictureBean=mImageList.get(position);
                            // A type of 2 opens in-app content chosen by the category name, and
                            // names that are not listed, or none, do nothing. Any other type opens the URL
                            // in a web view.
                            if(pictureBean.getType()==2){
                                // A null category name becomes "", because a switch on a null
                                // String throws NullPointerException.
                                switch (pictureBean.getCname() == null ? "" : pictureBean.getCname()) {
                                    case "政见":
                                        // The three detail cases share one activity and differ
                                        // only in the content type passed: 2, 3 or 1.
                                        UIController.toPoliticsDetailActivity(getActivity(),pictureBean.getContent_id(),2);
                                        break;
                                    case "新闻":
                                        UIController.toPoliticsDetailActivity(getActivity(),pictureBean.getContent_id(),3);
                                        break;
                                    case "话题":
                                        UIController.toPoliticsDetailActivity(getActivity(),pictureBean.getContent_id(),1);
                                        break;
                                    case "专题":
                                        // Specials also receive the picture's title.
                                        UIController.toSpecialActivity(getActivity(),pictureBean.getContent_id(),pictureBean.getTitle());
                                        break;
                                    case "提案":
                                        UIController.toProposalParticularsActivity(getActivity(), pictureBean.getContent_id());
                                        break;
                                    case "征集提案":
                                        UIController.toProposalDetailActivity(getActivity(), pictureBean.getContent_id());
                                        break;
                                    case "投票":
                                        /** 跳转投票详情 */
                                        UIController.toVotefordetailsActivity(getActivity(), pictureBean.getContent_id());
                                        break;
                                }
                            }else{
                                // The web view gets the picture's title and URL.
                                UIController.toWebviewActivity(getActivity(),pictureBean.getTitle(),pictureBean.getUrl());
                            }
                        }
                    });
                }

                // If "data" parses to null, the page counts as empty.
                if (currentpage == 1) {
                    mArticlesList.clear();
                }
                if (politicBean != null) {
                    mArticlesList.addAll(politicBean.getArticles());
                }
                // Incremented even when "data" parsed to null, so the page still counts as
                // consumed.
                currentpage++;
                if (mArticlesList.size() == 0) {
                    initFooter();
                } else {
                    mSuperHomeAdapter.removeAllFooterView();
                }
                DialogUtils.showLog("mArticlesList.addAll(artList)", mArticlesList.size() + "");
                mSuperHomeAdapter.notifyDataSetChanged();

                DialogUtils.loadData(view.findViewById(R.id.network_error), mArticlesList.size()+1, "政见",null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void netWork(String url, String msg, JSONObject jsonObject) {
        // Error callback: shows the message, undoes the search button's dialog and disabled state,
        // and marks the pull view as failed.
        DialogUtils.showLongToast(getActivity(), msg);
        if (dialog != null) {
            dialog.dismiss();
        }
        llSearch.setEnabled(true);
        mPullToLoadView.fail();
        // When items are already shown, they stay and only the toast appears; the error layout
        // with its retry action is used only for an empty list.
        if (mArticlesList.size() == 0) {
            DialogUtils.loadData(view.findViewById(R.id.network_error), -1, "政见",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry spins the icon and re-sends the same request, since
                            // currentpage and mSearchType are unchanged.
                            view.findViewById(R.id.image).startAnimation(
                                    (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating));
                            getData();
                        }
                    });
        }
    }


    @OnClick({R.id.item_home_search2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_home_search2:
                mSearchType=2;
                currentpage=1;
                // The button stays disabled, with the progress dialog shown, until processingData
                // or netWork handles the search reply.
                llSearch.setEnabled(false);
                dialog = DialogUtils.circleProgressDialog(getActivity(), "搜索中...");
                getData();
                // The soft keyboard is hidden after the request is sent.
                CommonFunction.hiddensoft(getActivity(), view);
                break;

            default:
                break;
        }
    }
    /**
     * 初始化轮播图ViewPager
     */
    private void initViewPager() {
        // Dots are rebuilt from pictureSize.
        addTips(0);
        mAutoScrollViewPager.setAdapter(new MyAutoAdapter(getActivity(),mImageList));
        mAutoScrollViewPager.addOnPageChangeListener(new onPageChangeListener());
        //缓存的页面数
        mAutoScrollViewPager.setOffscreenPageLimit(2);
        mAutoScrollViewPager.setCurrentItem(0);
        mAutoScrollViewPager.startAutoScroll();
        // Auto-scroll advances every 3000 ms.
        mAutoScrollViewPager.setInterval(3000);
        mAutoScrollViewPager.setSlideBorderMode(0);
    }

    /**
     * 添加小圆点
     */
    private void addTips(int size) {
        // Old dots are removed first so repeated feed replies do not stack extra rows.
        viewGroup.removeAllViews();
        tips = new ImageView[pictureSize];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    15, 15);
            params.setMargins(10, 10, 10, 10);
            imageView.setLayoutParams(params);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.mipmap.icon_dot);
            } else {
                tips[i].setBackgroundResource(R.mipmap.icon_cirle);
            }
            viewGroup.addView(imageView);

        }

    }

    /**
     * Keeps the dot row in step with the pager and wraps the pager around when a drag hits either
     * end.
     */
    class onPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            /*
             * arg0当前页面，及你点击滑动的页面 arg1当前页面偏移的百分比 arg2当前页面偏移的像素位置
			 */
            for (int i = 0; i < mImageList.size(); i++) {
                // Highlights the dot matching the pager's current item, so the dot switches while
                // the page is still moving.
                if (i == mAutoScrollViewPager.getCurrentItem()) {
                    tips[i].setBackgroundResource(R.mipmap.icon_dot);
                } else {
                    tips[i].setBackgroundResource(R.mipmap.icon_cirle);
                }

            }

        }

        @Override
        public void onPageSelected(int arg0) {
            // Loops run to mImageList.size(), which equals tips.length when both come from the
            // same reply.
            for (int i = 0; i < mImageList.size(); i++) {
                if (i == arg0) {
                    tips[i].setBackgroundResource(R.mipmap.icon_dot);
                } else {
                    tips[i].setBackgroundResource(R.mipmap.icon_cirle);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

            // States follow ViewPager: 0 idle, 1 dragging, 2 settling.
            switch (arg0) {
                case 0:
                    // Wraparound happens only when a drag ends without settling. Example with 3
                    // pages at index 2: the user drags further left, the pager cannot move, the
                    // state goes 1 then 0 with isAutoPlay false, and it jumps to 0. A normal swipe
                    // passes through 2, sets isAutoPlay true, and does not wrap.
                    if (mAutoScrollViewPager.getCurrentItem() == mAutoScrollViewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        mAutoScrollViewPager.setCurrentItem(0);
                    } else if (mAutoScrollViewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        mAutoScrollViewPager.setCurrentItem(mAutoScrollViewPager.getAdapter().getCount() - 1);
                    }
                    break;
                case 1:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case 2:// 界面切换中
                    isAutoPlay = true;
                    break;
            }
        }

    }
}
