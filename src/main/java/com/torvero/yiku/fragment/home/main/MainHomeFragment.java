package com.torvero.yiku.fragment.home.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.stx.xhb.xbanner.XBanner;
import com.ta.utdid2.android.utils.StringUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.HomeMessageNoticActivity;
import com.torvero.yiku.activity.Label.SpecialListActivity;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchCommitteeActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchProposalActivity;
import com.torvero.yiku.activity.home.MyMayAttentionActivity;
import com.torvero.yiku.activity.home.PoliticsListActivity;
import com.torvero.yiku.activity.player.DensityUtil;
import com.torvero.yiku.activity.sector.SectorActivity;
import com.torvero.yiku.activity.territory.TerritoryActivity;
import com.torvero.yiku.adapter.HomeMyAtentionAdapter;
import com.torvero.yiku.adapter.HotCollectionAdapter;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.bean.MainHomeBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.banner.SimpleImage2Banner;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.customview.recyclerview.XRecyclerView;
import com.torvero.yiku.customview.view.RoundImageView;
import com.torvero.yiku.customview.view.UPMarqueeView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class MainHomeFragment extends Fragment implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.super_recyclerview)
    XRecyclerView mRecyclerView;

    private LinearLayoutManager mLinearLayoutManager;
    private XBanner mXBanner;
    private SimpleImage2Banner mXBanner2;
    private View view;

    @ViewInject(R.id.super_no_internet)
    private TextView mNoInternet;

    private List<MainHomeBean.TodayZxBean> todayZxList = new ArrayList<>();
    private List<MainHomeBean.ArticlesBean> articlesList = new ArrayList<>();
    private List<MainHomeBean.MaybecareBean> maybecareList = new ArrayList<>();
    private List<MainHomeBean.ZhengjianBean> zhengjianList = new ArrayList<>();

    private NewsListAdapter mSuperHomeAdapter;
    private List<MainHomeBean.PictureBean> mImageList;
    private List<MainHomeBean.Picture1Bean> mImageList2;
    private List<MainHomeBean.NewsBean> mNewsList = new ArrayList<>();
    private TextView tv_jrzs, ckgd1, ckgd2, ckgd3;
    private LinearLayout ll_rmzj, ll_guanxin,ll_zj,ll_jrzs,ll_zxlb;
    private RecyclerView gx_recylerview, rv_rmzj;
    private RoundImageView iv_zj;
    private TextView tv_zj;
    private HomeMyAtentionAdapter homeMyAtentionAdapter;
    private HotCollectionAdapter hotCollectionAdapter;
    private XBanner.XBannerAdapter mAdapter;
    private TextView tv_guanxinbiaoti, tv_pinglunshu;
    private ImageView iv_guanxintu;
    @ViewInject(R.id.iv_remind)
    private ImageView iv_remind;

    private MyReceive myReceive;
    private NetState receiver;
    private String KEY = "";
    private int first = 0;
    private boolean move;
    @ViewInject(R.id.my_remind)
    private ImageView my_remind;
    UPMarqueeView updownview;
    List<View> views = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_home_layout, container, false);
        ViewUtils.inject(this, view);
        try {
            initData();
            initView();
            getMessage();
            getHomeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainHomeFragment.class.getSimpleName());
        myReceive = new MyReceive();
        getActivity().registerReceiver(myReceive, filter);
        //授权
        String[] ss = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS};
        ActivityCompat.requestPermissions(getActivity(), ss, 100);
        //注册网络监听
        receiver = new NetState();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().getApplication().registerReceiver(receiver, filter1);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        try {
            getActivity().unregisterReceiver(myReceive);
            getActivity().getApplication().unregisterReceiver(receiver);
            super.onDestroyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        KEY = MainHomeFragment.class.getSimpleName() + CommonFunction.getLoginInfo(getActivity(), "current_user_name");
        mImageList = new ArrayList<>();
        mImageList2 = new ArrayList<>();

    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setRefreshProgressStyle(22);
        mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);

        View header = getActivity().getLayoutInflater().inflate(R.layout.header_main_home_layout, null, false);
        mXBanner = (XBanner) header.findViewById(R.id.banner_1);
        tv_jrzs = (TextView) header.findViewById(R.id.tv_jrzs);
        tv_jrzs.getPaint().setFakeBoldText(true);
        updownview = (UPMarqueeView) header.findViewById(R.id.updownview);
        rv_rmzj = (RecyclerView) header.findViewById(R.id.rv_rmzj);
        ckgd1 = (TextView) header.findViewById(R.id.ckgd1);
        ckgd2 = (TextView) header.findViewById(R.id.ckgd2);
        ckgd3 = (TextView) header.findViewById(R.id.ckgd3);
        mXBanner2 = (SimpleImage2Banner) header.findViewById(R.id.banner_2);
        tv_guanxinbiaoti = (TextView) header.findViewById(R.id.tv_guanxinbiaoti);
        tv_pinglunshu = (TextView) header.findViewById(R.id.tv_pinglunshu);
        iv_guanxintu = (ImageView) header.findViewById(R.id.iv_guanxintu);
        gx_recylerview = (RecyclerView) header.findViewById(R.id.gx_recylerview);
        iv_zj = (RoundImageView) header.findViewById(R.id.iv_zj); //RoundImageView
        tv_zj = (TextView) header.findViewById(R.id.tv_zj);
        ll_zj = (LinearLayout) header.findViewById(R.id.ll_zj);
        ll_guanxin = (LinearLayout) header.findViewById(R.id.ll_guanxin);
        ll_jrzs = (LinearLayout) header.findViewById(R.id.ll_jrzs);
        ll_zxlb = (LinearLayout) header.findViewById(R.id.ll_zxlb);

        header.findViewById(R.id.fm_home_member).setOnClickListener(this);
        header.findViewById(R.id.fm_home_proposal).setOnClickListener(this);
        header.findViewById(R.id.fm_home_data).setOnClickListener(this);
        header.findViewById(R.id.fm_home_sector).setOnClickListener(this);
        header.findViewById(R.id.fm_home_territory).setOnClickListener(this);
        ll_rmzj = (LinearLayout) header.findViewById(R.id.ll_rmzj);

        ImageView iv_zjbg = (ImageView) header.findViewById(R.id.iv_zjbg);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_zjbg.getLayoutParams();
        float widthInPx = (int) (DensityUtil.getWidthInPx(getActivity()) - DensityUtil.dip2px(getActivity(), 20.0F));
        layoutParams.width = (int) widthInPx;
        layoutParams.height = (int) (0.9862745F * widthInPx);
        iv_zjbg.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv_zj.getLayoutParams();
        float widthInPx1 = (int) (DensityUtil.getWidthInPx(getActivity()) - DensityUtil.dip2px(getActivity(), 60.0F));
        layoutParams1.width = (int) widthInPx1;
        layoutParams1.height = (int) (0.5555556F * widthInPx1);
        iv_zj.setLayoutParams(layoutParams1);


        ckgd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toCollectionActivity(getActivity(), "", "110");
            }
        });

        ckgd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonFunction.isLogin(getActivity())) {
                    return;
                }
                UIController.toOtherActivity(getActivity(), MyMayAttentionActivity.class);
            }
        });

        ckgd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toOtherActivity(getActivity(), PoliticsListActivity.class);
            }
        });


        mSuperHomeAdapter = new NewsListAdapter(getActivity(), mNewsList, 5);
        mRecyclerView.addHeaderView(header);

        homeMyAtentionAdapter = new HomeMyAtentionAdapter(getActivity(), maybecareList);
        gx_recylerview.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        gx_recylerview.setAdapter(homeMyAtentionAdapter);
        gx_recylerview.setFocusable(false);
        hotCollectionAdapter = new HotCollectionAdapter(getActivity(), articlesList);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv_rmzj.setLayoutManager(mStaggeredGridLayoutManager);
        rv_rmzj.setAdapter(hotCollectionAdapter);
        rv_rmzj.setFocusable(false);

        mRecyclerView.setAdapter(mSuperHomeAdapter);
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                mRecyclerView.setLoadingMoreEnabled(true);
                getHomeData();
            }

            @Override
            public void onLoadMore() {
                if (currentPage <= total_page) {
                    getHomeData();
                } else {
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        });
    }

    private void setView(final List<MainHomeBean.TodayZxBean> todayZxList) {
        for (int i = 0; i < todayZxList.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_home_updown, null);
            TextView tv_title = (TextView) linearLayout.findViewById(R.id.content);
            tv_title.setText(todayZxList.get(i).getZhaiyao());
            views.add(linearLayout);
        }
    }

    @Override
    public void processingData(JSONObject jsonObject, String posttype, boolean isSuccess) {
        if (posttype.contains("Message/friendList")) {
            int messageCount = 0;
            try {
                messageCount = jsonObject.getJSONObject("data").getInt("no_read_count");
                CommonFunction.saveLoginInfo(getActivity(), "message_count", messageCount + "");
                //发送广播
                getActivity().sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mRecyclerView.loadMoreComplete();
            mRecyclerView.refreshComplete();
            MainHomeBean mainHomeBean;
            try {
                mainHomeBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), MainHomeBean.class);
                total_page = mainHomeBean.getTotal_page();
                setdata(mainHomeBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void setdata(MainHomeBean mainHomeBean) {
        if (mainHomeBean != null) {
            mImageList.clear();
            mImageList2.clear();
            if (currentPage == 1) {
                mNewsList.clear();
            }
            currentPage = currentPage + 1;
            articlesList.clear();
            maybecareList.clear();
            zhengjianList.clear();
            if (mainHomeBean.getPicture() != null && mainHomeBean.getPicture().size() > 0) {
                mImageList.addAll(mainHomeBean.getPicture());
            }
            if (mainHomeBean.getPicture1() != null && mainHomeBean.getPicture1().size() > 0) {
                mImageList2.addAll(mainHomeBean.getPicture1());
            }
            if (mainHomeBean.getNews() != null && mainHomeBean.getNews().size() > 0) {
                mNewsList.addAll(mainHomeBean.getNews());
            }
            if ("true".equals(mainHomeBean.getNotice())) {
                iv_remind.setVisibility(View.VISIBLE);
            } else {
                iv_remind.setVisibility(View.GONE);
            }
            if (mainHomeBean.getArticles() == null || mainHomeBean.getArticles().size() == 0) {
                ll_rmzj.setVisibility(View.GONE);
            } else {
                articlesList.addAll(mainHomeBean.getArticles());
                ll_rmzj.setVisibility(View.VISIBLE);
            }
            if (mainHomeBean.getMaybecare() == null || mainHomeBean.getMaybecare().size() == 0) {
                ll_guanxin.setVisibility(View.GONE);
            } else {
                maybecareList.addAll(mainHomeBean.getMaybecare());
                ll_guanxin.setVisibility(View.VISIBLE);
            }
            String date = mainHomeBean.getDate();
            if (!StringUtils.isEmpty(date)) {
                int data = Integer.parseInt(date);
                tv_jrzs.setText("" + data);
            }
            if (mainHomeBean.getZhengjian() == null || mainHomeBean.getZhengjian().size() == 0) {
                ll_zj.setVisibility(View.GONE);
            } else {
                ll_zj.setVisibility(View.VISIBLE);
                zhengjianList.addAll(mainHomeBean.getZhengjian());
                LoadImageView.showImage(getActivity(),zhengjianList.get(0).getPicture(),iv_zj,R.mipmap.zj_bg);
                tv_zj.setText(zhengjianList.get(0).getTitle());
                final String id = zhengjianList.get(0).getId();
                ll_zj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIController.toPoliticsDetailActivity(getActivity(),id,2);
                    }
                });
            }
            if (mainHomeBean.getTodayZx() == null||mainHomeBean.getTodayZx().size()<=0) {
                ll_jrzs.setVisibility(View.GONE);
            } else {
                todayZxList.clear();
                ll_jrzs.setVisibility(View.VISIBLE);
                todayZxList.addAll(mainHomeBean.getTodayZx());
                 updownview.removeAllViews();
                views.clear();
                setView(todayZxList);
                //创建你需要滚动的view
                updownview.setViews(views);
                if (todayZxList.size() > 1) {
                    updownview.startFlipping();
                } else {
                    updownview.stopFlipping();
                }
                updownview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < views.size(); i++) {
                            if(views.get(i)==updownview.getCurrentView()){
                                UIController.toTodayZxDetailActivity(getActivity(),todayZxList.get(i).getId(),2);
                            }
                        }
                    }
                });
                ll_zxlb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIController.toLabelActivity(getActivity(),"今日政协列表","335","1");
                    }
                });
            }

            for (int i = 0; i < mNewsList.size(); i++) {
                if (mNewsList.get(i).getPicture() == null || mNewsList.get(i).getPicture().size() == 0 || ValidationUtils.isEmpty(mNewsList.get(i).getPicture().get(0))) {
                    mNewsList.get(i).setType("4");
                }
            }
            if (first != 0) {
                mXBanner.removeViewAt(0);
                mXBanner.setPointsIsVisible(true);
            }
            first++;
            if (mImageList != null && mImageList.size() > 0) {
                mXBanner.setVisibility(View.VISIBLE);

                mXBanner.setData(mImageList, null);
            } else {
                mXBanner.setVisibility(View.GONE);
            }
            if (mImageList2 != null && mImageList2.size() > 0) {
                mXBanner2.setVisibility(View.VISIBLE);
                mXBanner2.setSource(mImageList2).startScroll();
            } else {
                mXBanner2.setVisibility(View.GONE);
            }

            mAdapter = new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, View view, int position) {
                    ImageView mImageView = (ImageView) view;
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LoadImageView.showImage(getActivity(), mImageList.get(position).getAd_picture(), mImageView, R.mipmap.background);
                }
            };
            mXBanner.setmAdapter(mAdapter);

            mXBanner2.setOnItemClickL(new BaseBanner.OnItemClickL() {
                @Override
                public void onItemClick(int position) {
                    MainHomeBean.Picture1Bean mainHomeBean = mImageList2.get(position);

                    if (mainHomeBean.getType().equals("2")) {
                        switch (mainHomeBean.getCname() == null ? "" : mainHomeBean.getCname()) {
                            case "投票":
                                UIController.toVotefordetailsActivity(getActivity(), mainHomeBean.getContent_id());
                                break;
                            case "话题":
                                UIController.toPoliticsDetailActivity(getActivity(), mainHomeBean.getContent_id(), 1);
                                break;
                            case "政见":
                                UIController.toPoliticsDetailActivity(getActivity(), mainHomeBean.getContent_id(), 2);
                                break;
                            case "新闻":
                                UIController.toPoliticsDetailActivity(getActivity(), mainHomeBean.getContent_id(), 3);
                                break;
                            case "专题":
                                if (!"-1".equals(mainHomeBean.getContent_id())) {
                                    UIController.toSpecialActivity(getActivity(), mainHomeBean.getContent_id(), mainHomeBean.getTitle());
                                } else {
                                    UIController.toOtherActivity(getActivity(), SpecialListActivity.class);
                                }

                                break;
                            case "提案":
                                UIController.toProposalParticularsActivity(getActivity(), mainHomeBean.getContent_id());
                                break;
                            case "征集提案":
                                UIController.toProposalDetailActivity(getActivity(), mainHomeBean.getContent_id());
                                break;
                        }
                    } else {
                        UIController.toWebviewActivity(getActivity(), mainHomeBean.getTitle(), mainHomeBean.getUrl());

                    }
                }
            });

            mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {
                    MainHomeBean.PictureBean mainHomeBean = mImageList.get(position);

                    if (mainHomeBean.getType().equals("2")) {
                        if (mainHomeBean.getCate_article().equals("0")) {
                            switch (mainHomeBean.getCname() == null ? "" : mainHomeBean.getCname()) {
                                case "投票":
                                    UIController.toVotefordetailsActivity(getActivity(), mainHomeBean.getContent_id());
                                    break;
                                case "话题":
                                    UIController.toPoliticsDetailActivity(getActivity(), mainHomeBean.getContent_id(), 1);
                                    break;
                                case "政见":
                                    UIController.toPoliticsDetailActivity(getActivity(), mainHomeBean.getContent_id(), 2);
                                    break;
                                case "新闻":
                                    UIController.toPoliticsDetailActivity(getActivity(), mainHomeBean.getContent_id(), 3);

                                    break;
                                case "专题":
                                    if (!"-1".equals(mainHomeBean.getContent_id())) {
                                        UIController.toSpecialActivity(getActivity(), mainHomeBean.getContent_id(), mainHomeBean.getTitle());
                                    } else {
                                        UIController.toOtherActivity(getActivity(), SpecialListActivity.class);
                                    }
                                    break;
                                case "提案":
                                    UIController.toProposalParticularsActivity(getActivity(), mainHomeBean.getContent_id());
                                    break;
                                case "征集提案":
                                    UIController.toProposalDetailActivity(getActivity(), mainHomeBean.getContent_id());
                                    break;
                            }
                        } else {
                            UIController.toTodayZxDetailActivity(getActivity(), mainHomeBean.getContent_id(), 2);
                        }

                    } else {
                        UIController.toWebviewActivity(getActivity(), mainHomeBean.getTitle(), mainHomeBean.getUrl());
                    }
                }
            });
        }

        mSuperHomeAdapter.notifyDataSetChanged();
        homeMyAtentionAdapter.notifyDataSetChanged();
        hotCollectionAdapter.notifyDataSetChanged();
        rv_rmzj.scrollToPosition(0);
    }

    @Override
    public void netWork(String posttype, String error, JSONObject json) {
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        DialogUtils.showLongToast(getActivity(), error);
        mSuperHomeAdapter.notifyDataSetChanged();
        homeMyAtentionAdapter.notifyDataSetChanged();
        hotCollectionAdapter.notifyDataSetChanged();
    }


    private int currentPage = 1;
    private int total_page = 1;


    @Override
    @OnClick({R.id.item_home_search, R.id.fm_home_member, R.id.fm_home_proposal, R.id.fm_home_data, R.id.fm_home_sector, R.id.fm_home_territory,R.id.my_remind})
    public void onClick(View view) {
        switch (view.getId()) { //搜索框
            case R.id.item_home_search:
                UIController.toSearchKeyActivity(getActivity(),0);
                break;
            case R.id.fm_home_member://政协委员
                UIController.toOtherActivity(getActivity(), SearchCommitteeActivity.class);
                break;
            case R.id.fm_home_proposal://政协提案
                UIController.toOtherActivity(getActivity(), SearchProposalActivity.class);
                break;
            case R.id.fm_home_data://资料库
                UIController.toWebviewActivity(getActivity(), "资料库", "http://data-server.example/index.php/Home/DataDepartment/depList", 2);
                break;
            case R.id.fm_home_sector:
                if (!CommonFunction.isLogin(getActivity())) {
                    return;
                }
                UIController.toOtherActivity(getActivity(), SectorActivity.class);
                break;
            case R.id.fm_home_territory:
                if (!CommonFunction.isLogin(getActivity())) {
                    return;
                }
                UIController.toOtherActivity(getActivity(), TerritoryActivity.class);
                break;
            case R.id.my_remind:
                if(!CommonFunction.isLogin(getActivity()))return;
                UIController.toOtherActivity(getActivity(), HomeMessageNoticActivity.class);
                break;
        }
    }

    private void getHomeData() {
        Internet.getInternetData(getActivity(),
                Internet.GET,
                "Index/getIndex?id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id") + "&page=" + currentPage,
                null,
                this,
                this,
                true,
                true);
    }

    private void getMessage() {
        if (!ValidationUtils.isEmpty(CommonFunction.getLoginInfo(getActivity(), "current_user_id"))) {
            Internet.getInternetData(getActivity(),
                    Internet.GET,
                    "Message/friendList?id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"),
                    null,
                    this,
                    this,
                    true, true);
        }
    }

    /**
     * 接收刷新广播
     */
    class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainHomeFragment.class.getSimpleName().equals(intent.getAction())) {
                currentPage = 1;
                getHomeData();
            }

        }

    }

    //判断网络状态
    private class NetState extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
                mNoInternet.setVisibility(View.GONE);
            } else {
                mNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }
}
