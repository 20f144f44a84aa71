/*
 * Loads one article by id and shows it as a header above a pull-to-refresh comment list. The
 * header holds the article's five HTML parts in WebViews, its labels and like count, and a list of
 * related articles. A logged-in user can comment (typed or by voice), reply, copy, report, like,
 * collect, share and mention friends. onCreate runs initHeader, initViews and initDatas in that
 * order, and initDatas starts the detail and report-reason requests. Every request passes this
 * activity as both callbacks, so results arrive in processingData, keyed by action string, or in
 * netWork on failure. Fields such as mVoteId, mArticleId, mSurppotType and mCollectType carry
 * state between list callbacks, the reply and report panels and the request builders.
 */
package com.torvero.yiku.activity.detail;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.torvero.yiku.ImageAdapter;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.adapter.SuperCommentAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.CommentBean;
import com.torvero.yiku.bean.DetailsContentBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.ProposalDetailBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetSelect;
import com.torvero.yiku.commonUtil.commom.GetText;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.commonUtil.commom.OnClickGetText;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ShareUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.iosselect.Select;
import com.torvero.yiku.commonUtil.xunfei.XunfeiUtils;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.customview.view.MyImageView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayZxDetailActivity extends BaseActivity implements
        NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {
    /**
     * Root container of the page; its measured height sets the lower limit used when the draggable
     * voice button is released.
     */
    @ViewInject(R.id.vote_detail)
    private RelativeLayout voteDetail;
    /**
     * Reply/comment input panel inside the activity layout; replyPopupWindow shows it, and submit
     * or the replay_bg tap hides it.
     */
    @ViewInject(R.id.cmc_ll_reply)
    private LinearLayout mLlReply;
    /**
     * Report input panel; reportPopupWindow shows it, and submit, cancel or the report_bg tap
     * hides it.
     */
    @ViewInject(R.id.cmc_ll_report)
    private LinearLayout mLlReport;
    @ViewInject(R.id.header_iv_right)
    private LinearLayout iVright;
    /**
     * The article header is added to this list's adapter, so comment rows sit after other rows;
     * mHandler adds 2 to a comment index before scrolling here.
     */
    @ViewInject(R.id.super_recyclerview)
    private SuperRecyclerView mCommentRecyclerView;
    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.ll_comment)
    private LinearLayout llComment;
    private ImageView zx;
    private LinearLayout llcommentList;
    private TextView commentCount;
    private TextView tv_comment_all;
    private TextView tvDistinction;
    private TextView tvClassify;
    private TextView tvTerritory;
    private TextView tvAuther;
    private LinearLayout llAuther;
    /**
     * Related articles shown in recyclerView through proposalAdapter; cleared and refilled on each
     * detail load so the adapter keeps the same list object.
     */
    private List<ArticlesBean> mArticList;
    /**
     * The info part of the last successful detail load; null until then, which is why the share
     * paths check it before reading the summary.
     */
    private ArticlesBean mArticlesBean;
    /**
     * 投票ID
     */
    private String mVoteId = "";
    /**
     * Wrapper around the related-articles block; visible only when the last load returned at least
     * one related article.
     */
    private LinearLayout llRelative;

    /**
     * 选中的举报类型ID
     */
    private String mReportType = "";
    /**
     * Last text submitted from the reply panel.
     */
    private String mReplyContent;
    /**
     * Target user of the last reply, copied from the popup's user id just before reply is sent.
     */
    private String mReplyUserId;
    private String mReplyUserName;
    /**
     * Filled from the mobile_type extra in initViews; reportPopupWindow declares a local TextView
     * with the same name that hides this field there.
     */
    private int mType = 1;
    private TextView mTvSupport, mTvRelative;
    private List<DetailsContentBean> mDetailsContentList;
    /**
     * mRecyclerView lists images from mImageList; recyclerView lists related articles.
     */
    private RecyclerView mRecyclerView, recyclerView;
    private ImageAdapter mImageAdapter;
    private List<String> mImageList;
    /**
     * One WebView per content part: web1 shows content1 through web5 showing content5.
     */
    private WebView web1, web2, web3, web4, web5;
    /**
     * Backing list of mSuperCommentAdapter; reloads clear and refill it instead of replacing it,
     * so the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<CommentBean> mCommentList;
    private SuperCommentAdapter mSuperCommentAdapter;
    private TextView mTvName;
    private TextView mTvTime;
    private NewsListAdapter proposalAdapter;
    /**
     * Report reasons from Report/getReportReason; the reason picker shows their text and maps the
     * chosen position back to an id through this list.
     */
    private List<LableBean> mReportTypeList;
    private PopupWindow mReportPopup;

    /**
     * Set to 1 when the reply panel opens and to 2 when the report panel opens.
     */
    private int replyOrReport = 1;
    private TextView mTvType;
    private TextView mTvTitle;
    /**
     * Parsed data object of the last detail response.
     */
    private ProposalDetailBean mTopicDetailBean;
    /**
     * Used as an index into mCommentList by reply and report to look up the comment id. It is set
     * from the clicked row position or from the adapter callbacks before showPop runs.
     */
    private int mArticleId;

    private PopupWindow mReplyPopup;
    private ImageView ivWechat, ivPengyouquan, ivSina, ivQQ, ivQzone;
    /**
     * Raw screen coordinates of the previous touch event on the voice button; the next MOVE event
     * measures its vertical step from these.
     */
    private int mRiskLastX;
    private int mRiskLastY;
    /**
     * Set once a vertical move exceeds 5 px, so that ACTION_UP treats the gesture as a drag and
     * not a tap.
     */
    private boolean isRiskMove = false;
    /**
     * Last nonzero keyboard height estimated by toastSoft.
     */
    private int lastHeight = 551;
    private FrameLayout fl_avater;
    private ImageView avater;
    /**
     * CSS font size in px for all WebView content. It defaults to 17 and is replaced by the stored
     * text_size setting in initHeader, which runs before any page is built.
     */
    private int mTextSize = 17;
    private ImageView iv_content_praise;
    private ImageView mIvSupport;
    /**
     * 1 means not liked and 2 means liked; support uses it to choose between the praise and
     * delete-praise requests, and processingData flips it on success.
     */
    private int mSurppotType = 1;
    /**
     * 1 means not collected and 2 means collected; collect uses it to choose between add and
     * delete, and processingData flips it on success.
     */
    private int mCollectType = 1;
    /**
     * Category name from the article, sent as cname when friends are mentioned.
     */
    private String mCname = "";
    /**
     * Label id from the article, passed with the label text when the type tag is tapped.
     */
    private String mLableId = "";
    private String shareTite = "";
    private String shareContent = "";

    /**
     * The order of calls matters: injection must run before initHeader touches injected views such
     * as mCommentRecyclerView and ivVoice. initHeader creates llAuther, mRecyclerView,
     * recyclerView and mTvRelative, which initViews and initDatas then use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politics_detail);
        ViewUtils.inject(this);
        LoadImageView.initImageLoader(getApplicationContext());
        ValidationUtils.setSystemBar(this, R.color.bg_f4);
        // Asks for dark status bar icons on the light bar colour; the two MiFlymeUtils calls
        // request the same light mode through their own helpers.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);
        initHeader();
        initViews();
        initDatas();
    }

    /**
     * Main-thread handler. what 10 scrolls the comment list to obj plus 2; any other what shows
     * the soft keyboard. For example, obj 3 scrolls to position 5. The panels send 0 after
     * requesting focus, so the keyboard opens once the current click has finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                mCommentRecyclerView.scrollToPosition((int) msg.obj + 2);
            } else {
                CommonFunction.showSoft(TodayZxDetailActivity.this);
            }
        }
    };
    /**
     * Comment id taken from an "articleId&commentId" extra; the list scrolls to that comment on
     * the first load that contains it, and the value is then cleared.
     */
    private String mCommentId = "";

    /**
     * Builds the article header, wires the share icons and the type tag to onClick, and creates
     * the comment adapter and its row callbacks. It also attaches the header to the comment list
     * and sets up the like area and the draggable voice button.
     */
    private void initHeader() {

        // The setting is stored as a string: "20" gives 20 px text in every WebView, and an empty
        // value keeps the default 17.
        if (!ValidationUtils.isEmpty(CommonFunction.getTextSize(this, "text_size"))) {
            mTextSize = Integer.parseInt(CommonFunction.getTextSize(this, "text_size"));
        }

        mIvSupport = (ImageView) findViewById(R.id.wan_iv_like);

        // The header is inflated without a parent and handed to the comment adapter below through
        // addHeaderView.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.header_todayzx_new_layout, null);
        recyclerView = (RecyclerView) headerView.findViewById(R.id.wan_rv_vote);

        fl_avater = (FrameLayout) headerView.findViewById(R.id.fl_avater);
        avater = (ImageView) headerView.findViewById(R.id.avater);
        zx = (ImageView) headerView.findViewById(R.id.zx);

        mTvTitle = (TextView) headerView.findViewById(R.id.politics_title);
        mTvName = (TextView) headerView.findViewById(R.id.politics_name);
        mTvType = (TextView) headerView.findViewById(R.id.politics_type);
        mTvTime = (TextView) headerView.findViewById(R.id.politics_time);
        mTvSupport = (TextView) headerView.findViewById(R.id.tv_support);
        tvDistinction = (TextView) headerView.findViewById(R.id.tv_distinction);
        tvClassify = (TextView) headerView.findViewById(R.id.tv_classify);
        tvTerritory = (TextView) headerView.findViewById(R.id.tv_territory);
        tvAuther = (TextView) headerView.findViewById(R.id.tv_auther);
        llAuther = (LinearLayout) headerView.findViewById(R.id.ll_auther);
        llRelative = (LinearLayout) headerView.findViewById(R.id.ll_relative);
        iv_content_praise = (ImageView) headerView
                .findViewById(R.id.iv_content_praise);
        LinearLayout ll_dianzan = (LinearLayout) headerView
                .findViewById(R.id.ll_dianzan);
        mTvTime = (TextView) headerView.findViewById(R.id.politics_time);
        mTvRelative = (TextView) headerView.findViewById(R.id.wan_tv_relative);
        mRecyclerView = (RecyclerView) headerView.findViewById(R.id.image_recyclerview);
        web1 = (WebView) headerView.findViewById(R.id.web1);
        web2 = (WebView) headerView.findViewById(R.id.web2);
        web3 = (WebView) headerView.findViewById(R.id.web3);
        web4 = (WebView) headerView.findViewById(R.id.web4);
        web5 = (WebView) headerView.findViewById(R.id.web5);
        // web3 to web5 get a colour and then alpha 0 on that background, which leaves them
        // transparent; web1 and web2 keep their default background.
        web3.setBackgroundColor(getResources().getColor(R.color.gray_f4));
        web3.getBackground().setAlpha(0);
        web4.setBackgroundColor(getResources().getColor(R.color.gray_f4));
        web4.getBackground().setAlpha(0);
        web5.setBackgroundColor(getResources().getColor(R.color.gray_f4));
        web5.getBackground().setAlpha(0);
        llcommentList = (LinearLayout) headerView.findViewById(R.id.ll_comment);
        commentCount = (TextView) headerView.findViewById(R.id.comment_count);
        tv_comment_all = (TextView) headerView.findViewById(R.id.tv_comment_all);
        // Fake bold draws the "all comments" heading bold without needing a bold typeface.
        tv_comment_all.getPaint().setFakeBoldText(true);

        mTvType.setOnClickListener(this);
        ivWechat = (ImageView) headerView.findViewById(R.id.iv_wechat);
        ivWechat.setOnClickListener(this);
        ivPengyouquan = (ImageView) headerView.findViewById(R.id.iv_pengyouquan);
        ivPengyouquan.setOnClickListener(this);
        ivSina = (ImageView) headerView.findViewById(R.id.iv_sina);
        ivSina.setOnClickListener(this);
        ivQQ = (ImageView) headerView.findViewById(R.id.iv_qq);
        ivQQ.setOnClickListener(this);
        ivQzone = (ImageView) headerView.findViewById(R.id.iv_qzone);
        ivQzone.setOnClickListener(this);

        mCommentList = new ArrayList<>();
        // The adapter reports taps inside a comment in two ways, and both store the reply target
        // name and the comment index before opening the action popup above the view.
        mSuperCommentAdapter = new SuperCommentAdapter(this, mCommentList,
                new OnClickGetText() {
                    @Override
                    public void getText(View v, String text) {
                        // The string is "position&userId&userName&content"; for example
                        // "3&42&name&hi" sets mArticleId to 3 and opens the popup for user "42"
                        // with text "hi". A content that itself holds & keeps only the text up to
                        // that character in parse[3].
                        String[] parse = text.split("&");
                        //评论位置-回复者id-回复者姓名-评论信息
                        mReplyUserName = parse[2];
                        mArticleId = Integer.parseInt(parse[0]);
                        showPop(v, parse[1], parse[3], 0);
                    }

                    @Override
                    public void getRText(View v, int id, String userId,
                                         String userName, String message) {
                        mReplyUserName = userName;
                        mArticleId = id;
                        showPop(v, userId, message, 0);
                    }
                });

        // Tapping a whole comment row opens the same popup placed 100 px lower (show 1); the row
        // position doubles as the comment index for reply and report.
        mSuperCommentAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object itemData, int position) {
                mReplyUserName = mCommentList.get(position).getName();
                mArticleId = position;

                // Rows written by the logged-in user open nothing, since their user id equals the
                // stored current_user_id.
                if (!mCommentList.get(position).getUser_id().equals(CommonFunction.getLoginInfo(TodayZxDetailActivity.this, "current_user_id"))) {
                    showPop(view,
                            mCommentList.get(position).getUser_id(),
                            mCommentList.get(position).getComment_content(),
                            1);
                }
                //如果是自己评论的，无法点击
            }
        });

        // Comments all arrive in the detail response, so load-more stays off and only
        // pull-to-refresh is used.
        mCommentRecyclerView.setLoadMoreEnabled(false);
        mCommentRecyclerView.setRefreshProgressStyle(22);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentRecyclerView.setAdapter(mSuperCommentAdapter);
        // The header goes in after the adapter is attached to the list.
        mSuperCommentAdapter.addHeaderView(headerView);

        // The like area in the header sends the same request as the bottom like icon, after the
        // login check.
        ll_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonFunction.isLogin(TodayZxDetailActivity.this)) {
                    return;
                }
                support();
            }
        });

        // The voice button can be dragged vertically by translation, or tapped to start voice
        // input; the listener returns false so the view's own touch handling still runs.
        ivVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int left = (int) event.getRawX();
                int top = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isRiskMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Step since the last event, e.g. last y 400 and now 408 gives dy 8, which
                        // marks a drag and moves the button down 8 px.
                        int dy = top - mRiskLastY;
                        if (dy > 5 || dy < -5) {
                            // 说明是拖拽，不触发点击事件
                            isRiskMove = true;
                        }
                        int y = (int) (ivVoice.getTranslationY() + dy);
                        ivVoice.setTranslationY(y);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isRiskMove) {
                            // A dragged button is snapped back to its layout position when
                            // released above the container top or below container height minus
                            // button height.
                            if (ivVoice.getY() < 0 || ivVoice.getY() > (voteDetail.getMeasuredHeight() - ivVoice.getMeasuredHeight())) {
                                ivVoice.setTranslationY(0);
                            }
                        } else {
                            // A tap needs a login and the record permission. Without the
                            // permission, request code 100 is used and onRequestPermissionsResult
                            // starts recognition. With it, the recognized text opens the comment
                            // panel in comment mode (2) pre-filled.
                            if (CommonFunction.isLogin(TodayZxDetailActivity.this)) {
                                if (ContextCompat.checkSelfPermission(TodayZxDetailActivity.this,
                                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                    // Permission is not granted
                                    ActivityCompat.requestPermissions(TodayZxDetailActivity.this,
                                            new String[]{Manifest.permission.RECORD_AUDIO},
                                            100);
                                } else {
                                    XunfeiUtils xunfeiUtils = new XunfeiUtils(TodayZxDetailActivity.this, new GetText() {
                                        @Override
                                        public void getText(String text) {
                                            replyPopupWindow(2, "", text);
                                        }
                                    });
                                    xunfeiUtils.sendVoice();
                                }
                            }
                        }
                        break;
                }

                // Stored on every event, including DOWN, so the first MOVE measures from the press
                // point.
                mRiskLastX = left;
                mRiskLastY = top;
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh reloads the detail and the report reasons for mVoteId, which initDatas has
     * already stripped of any comment id part.
     */
    private void refresh() {
        mCommentRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData(mVoteId);
                getReportType();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Called after initHeader, since it uses the header's llAuther and mRecyclerView; it reads the
     * mobile_type extra and hides the author row.
     */
    @Override
    protected void initViews() {
        mImageList = new ArrayList<>();
        mType = getIntent().getExtras().getInt("mobile_type");
        // The page title is fixed and not taken from the loaded article.
        titleName.setText("今日政协");
        llAuther.setVisibility(View.GONE);

        mImageAdapter = new ImageAdapter(this, mImageList);

        mRecyclerView.setAdapter(mImageAdapter);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
    }

    /**
     * Creates the lists and the related-articles adapter, splits the id extra, then fires the
     * first detail and report-reason requests and registers the refresh listener.
     */
    @Override
    protected void initDatas() {
        mDetailsContentList = new ArrayList<>();
        mArticList = new ArrayList<>();
        mReportTypeList = new ArrayList<>();

        proposalAdapter = new NewsListAdapter<>(this, mArticList, 1);
        recyclerView.setAdapter(proposalAdapter);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));

        mVoteId = getIntent().getExtras().getString("mobile_id");
        DialogUtils.showLog("mVoteId", mVoteId);

        // "58&7" gives article id "58" and comment id "7". "58&" splits to a single piece, because
        // split drops trailing empty strings, so the extra is kept unchanged.
        if (!ValidationUtils.isEmpty(mVoteId) && mVoteId.contains("&")) {
            String[] split = mVoteId.split("&");
            if (split.length > 1) {
                mCommentId = split[1];
                mVoteId = split[0];
            }
        }
        getData(mVoteId);
        getReportType();

        refresh();
    }

    /**
     * Success callback for every request. The detail action string carries the id and user id in
     * its query, so it never equals a fixed case and is handled in the default arm. The switch
     * matches the named cases first whatever their written order, and any action not named also
     * lands in default.
     */
    @Override
    public void processingData(JSONObject response, String action,
                               boolean isSuceess) {
        // If the response has no msg, the catch leaves this empty, and the toasts below show an
        // empty text.
        String msg = "";

        try {
            msg = response.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (action) {
            default:
                try {
                    // Ends the pull-to-refresh animation whether this was the first load or a
                    // refresh.
                    mCommentRecyclerView.completeRefresh();
                    mTopicDetailBean = ParseUtils.parseJsonObject(
                            response.getString("data"),
                            ProposalDetailBean.class);
                    if (mTopicDetailBean != null) {
                        //详情
                        if (mTopicDetailBean.getInfo() != null) {
                            mArticlesBean = mTopicDetailBean.getInfo();
                            //分类
                            if (!TextUtils.isEmpty(mArticlesBean.getLabel())) {
                                mTvType.setText(mArticlesBean.getLabel());
                                mTvType.setVisibility(View.VISIBLE);
                            } else {
                                mTvType.setVisibility(View.GONE);
                            }

                            //分类
                            if (!TextUtils.isEmpty(mArticlesBean.getLabel())) {
                                tvClassify.setText(mArticlesBean.getLabel());
                                mTvType.setText(mArticlesBean.getLabel());
                                tvClassify.setVisibility(View.VISIBLE);
                                mTvType.setVisibility(View.VISIBLE);
                            } else {
                                tvClassify.setVisibility(View.GONE);
                                mTvType.setVisibility(View.GONE);
                            }

                            // Level and address tags show only when the server sent text for them;
                            // otherwise they take no space.
                            if (!TextUtils.isEmpty(mArticlesBean.getLevel_label())) {
                                tvDistinction.setVisibility(View.VISIBLE);
                                tvDistinction.setText(mArticlesBean.getLevel_label());
                            } else {
                                tvDistinction.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(mArticlesBean.getAddress_label())) {
                                tvTerritory.setVisibility(View.VISIBLE);
                                tvTerritory.setText(mArticlesBean.getAddress_label());
                            } else {
                                tvTerritory.setVisibility(View.GONE);
                            }

                            // Kept for the type tag click, which opens the label page with this
                            // id.
                            mLableId = mArticlesBean.getLabel_id();

                            //支持
                            if (!TextUtils.isEmpty(mArticlesBean.getPraise_times())) {
                                mTvSupport.setText(mArticlesBean.getPraise_times());
                            }

                            mCname = mArticlesBean.getCname();

                            //用户名字
                            if ("1".equals(mArticlesBean.getIshidden())) {
                                mTvName.setText("匿名");
                            } else {
                                if (!TextUtils.isEmpty(mArticlesBean.getUser_name())) {
                                    mTvName.setText(mArticlesBean.getUser_name());
                                }
                            }
                            // The listener reads mArticlesBean when clicked, so it follows the
                            // latest load and not the one that attached it.
                            mTvName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!"1".equals(mArticlesBean.getIshidden())) {
                                        UIController.toHePersonalInfoActivity(TodayZxDetailActivity.this, mArticlesBean.getUser_id());
                                    }
                                }
                            });

                            //收藏状态
                            if ("1".equals(mArticlesBean.getIs_collect())) {
                                mCollectType = 2;
                                ((ImageView) findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect_checked);
                            } else {
                                mCollectType = 1;
                                ((ImageView) findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect1);
                            }

                            //点赞状态
                            if ("1".equals(mArticlesBean.getIs_praise())) {
                                mSurppotType = 2;
                                mIvSupport.setImageResource(R.mipmap.icon_support_checked);
                                iv_content_praise.setImageResource(R.mipmap.ic_like_red);
                            } else {
                                mSurppotType = 1;
                            }

                            //标题
                            if (!TextUtils.isEmpty(mArticlesBean.getTitle())) {
                                mTvTitle.setText(mArticlesBean.getTitle());
                            }
                            //分类
                            if (!TextUtils.isEmpty(mArticlesBean.getLabel())) {
                                tvClassify.setText(mArticlesBean.getLabel());
                            }
                            //作者
                            if (!TextUtils.isEmpty(mArticlesBean.getName())) {
                                tvAuther.setText(mArticlesBean.getName());
                            }
                            //时间
                            if (!TextUtils.isEmpty(mArticlesBean.getPush_time())) {
                                // Turns push_time into a "yyyy.MM.dd HH:mm" string through
                                // CommonFunction.getTime.
                                mTvTime.setText(CommonFunction.getTime(mArticlesBean.getPush_time(), "yyyy.MM.dd HH:mm"));
                            }
                            //内容
                            setWebView(mArticlesBean.getContent1(), web1);
                            setWebView(mArticlesBean.getContent2(), web2);
                            setWebView(mArticlesBean.getContent3(), web3);
                            setWebView(mArticlesBean.getContent4(), web4);
                            setWebView(mArticlesBean.getContent5(), web5);
                        }
                        //评论列表
                        if (mTopicDetailBean.getComment() != null) {
                            mCommentList.clear();
                            mCommentList.addAll(mTopicDetailBean.getComment());
                            if (mCommentList.size() > 0) {
                                llcommentList.setVisibility(View.VISIBLE);
                                commentCount.setText(mArticlesBean.getRecover_times());
                            } else {
                                llcommentList.setVisibility(View.GONE);
                            }
                            // Finds the row whose id equals mCommentId, and the last match wins.
                            // Every row also gets this article's id and cname.
                            int scrollPosition = -1;
                            for (int i = 0; i < mCommentList.size(); i++) {
                                if (!ValidationUtils.isEmpty(mCommentId) && mCommentId.equals(mCommentList.get(i).getId())) {
                                    DialogUtils.showLog("mCommentId", mCommentId);
                                    scrollPosition = i;
                                }
                                mCommentList.get(i).setArticle_id(mVoteId);
                                mCommentList.get(i).setCname(mArticlesBean.getCname());
                            }
                            // The adapter is notified before the scroll message is queued, so the
                            // target row exists when the handler scrolls; index 2 becomes position
                            // 4.
                            mSuperCommentAdapter.notifyDataSetChanged();

                            if (scrollPosition != -1) {
                                Message message = new Message();
                                message.obj = scrollPosition;
                                message.what = 10;
                                mHandler.sendMessage(message);

                                // Clearing the id stops later refreshes from jumping back to the
                                // same comment.
                                mCommentId = "";
                            }
                        }

                        if (mTopicDetailBean.getRelationPolitic() != null) {
                            mArticList.clear();
                            mArticList.addAll(mTopicDetailBean.getRelationPolitic());
                            proposalAdapter.notifyDataSetChanged();

                            if (mArticList.size() > 0) {
                                llRelative.setVisibility(View.VISIBLE);
                            } else {
                                llRelative.setVisibility(View.GONE);
                            }

                        }
                        // Scrolls to the top; the comment scroll posted above runs on the handler
                        // after this method returns.
                        mCommentRecyclerView.smoothScrollToPosition(0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Publish and reply results are shown with the server message through DialogUtils.
            case "Comment/commentArticle":
                DialogUtils.publish(TodayZxDetailActivity.this, msg);
                break;
            case "Comment/replyArticleComment":
                DialogUtils.reply(TodayZxDetailActivity.this, msg);
                break;
            // A successful like sets the flag and icons, then adds one to the shown count, e.g.
            // "12" becomes "13", without reloading.
            case "Comment/praiseArticle":
                mSurppotType = 2;
                mIvSupport.setImageResource(R.mipmap.icon_support_checked);
                iv_content_praise.setImageResource(R.mipmap.ic_like_red);
                DialogUtils.showLongToast(TodayZxDetailActivity.this, msg);
                mTvSupport.setText((Integer.parseInt(mTvSupport.getText().toString()) + 1) + "");
                break;
            // A successful collect switches the flag to 2 and the icon to checked.
            case "Collect/collectContent":
                mCollectType = 2;
                ((ImageView) findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect_checked);
                DialogUtils.showLongToast(TodayZxDetailActivity.this, msg);
                break;
            case "Report/createReport":
                DialogUtils.showLongToast(TodayZxDetailActivity.this, msg);
                break;
            case "Message/friendConnect":
                DialogUtils.showLongToast(TodayZxDetailActivity.this, msg);
                break;
            case "Collect/deleteCollectContent":
                mCollectType = 1;
                ((ImageView) findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect1);
                DialogUtils.showLongToast(TodayZxDetailActivity.this, msg);
                break;
            // A successful unlike clears the flag and icons and subtracts one from the shown
            // count.
            case "Comment/deletePraiseArticle":
                mSurppotType = 1;
                mIvSupport.setImageResource(R.mipmap.icon_support1);
                iv_content_praise.setImageResource(R.mipmap.ic_like_gray);
                mTvSupport.setText((Integer.parseInt(mTvSupport.getText().toString()) - 1) + "");
                DialogUtils.showLongToast(TodayZxDetailActivity.this, msg);
                break;
            // Replaces the report reasons used by the picker in reportPopupWindow.
            case "Report/getReportReason":
                try {
                    mReportTypeList.clear();
                    List<LableBean> reportTypeBeens = ParseUtils.parseJsonArray(
                            response.getString("data"), LableBean.class);
                    mReportTypeList.addAll(reportTypeBeens);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * ViewUtils.inject fills this field like the annotated fields at the top, before initHeader
     * attaches its touch listener.
     */
    @ViewInject(R.id.iv_voice)
    private MyImageView ivVoice;

    /**
     * Loads one content part into a WebView with the page CSS and no base URL. It also registers
     * "imagelistener", which the script injected by MyTextViewWebViewClient calls when an image is
     * tapped, and sets that client.
     */
    private void setWebView(String content, WebView webView) {
        StringBuilder cssBuilder = new StringBuilder();

        cssBuilder.append(loadContentFill(content));

        webView.getSettings().setSupportZoom(true);
        webView.loadDataWithBaseURL(null,
                cssBuilder.toString(),
                "text/html", "utf-8", null);

        //注册图片点击的js接口，否则不会响应图片的点击事件
        String[] picAry = returnImageUrlsFromHtml(cssBuilder.toString());
        // The name "imagelistener" must match window.imagelistener in addImageClickListener.
        webView.addJavascriptInterface(new MJavascriptInterface(this, picAry), "imagelistener");

        //页面加载完成后注入图片点击的js函数
        webView.setWebViewClient(new com.torvero.yiku.activity.detail.TodayZxDetailActivity.MyTextViewWebViewClient());
    }

    /**
     * Collects the src value of each img tag in the HTML, in document order, and returns null when
     * there are none. Group 1 is the optional quote and group 2 the address; for example <img
     * src="a/b.png"> yields "a/b.png".
     */
    public String[] returnImageUrlsFromHtml(String htmlCode) {
        List<String> imageSrcList = new ArrayList<String>();
        Pattern p = Pattern
                .compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>",
                        Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(htmlCode);
        String quote = null;
        String src = null;
        while (m.find()) {
            quote = m.group(1);
            src = (quote == null || quote.trim().length() == 0) ? m.group(2)
                    .split("//s+")[0] : m.group(2);
            imageSrcList.add(src);
        }
        if (imageSrcList == null || imageSrcList.size() == 0) {
            return null;
        }
        return imageSrcList.toArray(new String[imageSrcList.size()]);
    }

    /**
     * Wraps a content part in a full HTML page whose style sets every element to mTextSize px and
     * caps images at the view width; with 17 the rule reads "* {font-size:17px}".
     */
    private String loadContentFill(String content) {
        String css = "<head>" +
                "<style>" +
                "* {font-size:" + mTextSize + "px}" +
                "{color:#333333;}" +
                "img{max-width: 100%; width:auto; height: auto;}" +
                "</style>" +
                "</head>";

        return "<html>" + css + "<body>" + content + "</body>" + "</html>";
    }

    /**
     * Failure callback. The action is tested with contains, so actions with query strings still
     * match. A failed comment or reply with no response gets its own message, and any other
     * failure stops the refresh animation and shows the given reason.
     */
    @Override
    public void netWork(String action, String reason, JSONObject response) {
        if (action.contains("Message/friendConnect")) {
            DialogUtils.showLongToast(TodayZxDetailActivity.this, "@好友成功,+2分");
        } else if (action.contains("Comment/commentArticle") && response == null) {
            DialogUtils.showLongToast(TodayZxDetailActivity.this, "网络连接失败，无法发表评论");
        } else if (action.contains("Comment/replyArticleComment") && response == null) {
            DialogUtils.showLongToast(TodayZxDetailActivity.this, "网络连接失败，无法回复评论");
        } else {
            mCommentRecyclerView.completeRefresh();
            DialogUtils.showLongToast(TodayZxDetailActivity.this, reason);
        }
    }

    /**
     * ViewUtils binds the listed ids to this method. The share icons and the type tag reach it
     * through setOnClickListener in initHeader.
     */
    @Override
    @OnClick({2131232133, 2131231112, 2131231696, 2131230938, 2131230937, 2131231774, 2131231770, 2131232129,
            2131231111, 2131232135, 2131232132, 2131232131, 2131232134, 2131232130, 2131231452, 2131231453, 2131231440,
            2131231447, 2131231443, 2131231444})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
            // The header icon and the bottom share icon open the same share board with the page
            // title and, once loaded, the article summary.
            case R.id.header_iv_right:
            case R.id.wan_iv_share:
                String content = "";
                if (mArticlesBean != null) {
                    content = mArticlesBean.getZhaiyao();
                }
                DialogUtils.sharePopupWindow(TodayZxDetailActivity.this, "http://share.example/index.php/Home/Share/webContent?cate=4&id=" + mVoteId, mTvTitle.getText().toString(), content);
                break;
            //关闭评论
            case R.id.replay_bg:
                mLlReply.setVisibility(View.GONE);
                CommonFunction.hideSoft(TodayZxDetailActivity.this, findViewById(R.id.vote_detail));
                break;
            //关闭举报
            case R.id.report_bg:
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(TodayZxDetailActivity.this, findViewById(R.id.vote_detail));
                break;
            case R.id.header_iv_left:
                finish();
                break;
            // Opens the panel in comment mode (2) with empty text, after the login check.
            case R.id.wan_et_writecontent:
                if (CommonFunction.isLogin(TodayZxDetailActivity.this)) {
                    replyPopupWindow(2, "", "");
                }
                break;
            // Same voice flow as tapping the draggable button: login, then record permission, then
            // recognized text into the comment panel.
            case R.id.wan_iv_voice:
                if (!CommonFunction.isLogin(TodayZxDetailActivity.this)) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(TodayZxDetailActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    ActivityCompat.requestPermissions(TodayZxDetailActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            100);
                } else {
                    XunfeiUtils xunfeiUtils = new XunfeiUtils(TodayZxDetailActivity.this, new GetText() {
                        @Override
                        public void getText(String text) {
                            replyPopupWindow(2, "", text);
                        }
                    });
                    xunfeiUtils.sendVoice();
                }
                break;
            // Opens the friend picker with no preselected friends and request code 1; the picked
            // ids come back in onActivityResult.
            case R.id.wan_iv_at:
                if (!CommonFunction.isLogin(TodayZxDetailActivity.this)) {
                    return;
                }
                UIController.toSelectFriendsActivity(this, new ArrayList<String>(), 1);
                break;
            case R.id.wan_iv_like:
                if (!CommonFunction.isLogin(TodayZxDetailActivity.this)) {
                    return;
                }
                support();
                break;
            case R.id.wan_iv_collect:
                if (!CommonFunction.isLogin(TodayZxDetailActivity.this)) {
                    return;
                }
                collect();
                break;
            // Opens the label page using the tag's current text and the label id of the last load.
            case R.id.politics_type:
                UIController.toLabelActivity(this,
                        mTvType.getText().toString(), mLableId);
                break;

            // The icon-to-index mapping must agree with the order of the shares array in share.
            case R.id.iv_sina:
                share(2);
                break;
            case R.id.iv_wechat:
                share(1);
                break;
            case R.id.iv_pengyouquan:
                share(0);
                break;
            case R.id.iv_qq:
                share(3);
                break;
            case R.id.iv_qzone:
                share(4);
                break;
        }

    }

    /**
     * 分享 0 - 朋友圈
     * 1 - 微信好友
     * 2 - 新浪微博
     * 3 - QQ
     * 4 -空间
     *
     * @param source
     */
    public void share(int source) {
        String url = "http://share.example/index.php/Home/Share/webContent?cate=4&id=" + mVoteId;
        String content = "";
        String title = mTvTitle.getText().toString();

        if (mArticlesBean != null) {
            content = mArticlesBean.getZhaiyao();
        }

        SHARE_MEDIA[] shares = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };

        // Index 0 records the share type through saveLoginInfo before sharing.
        if (source == 0) {
            CommonFunction.saveLoginInfo(this, ShareUtils.SHARE_TYPE, ShareUtils.SHARE);
        }

        // Index 2 checks that the client package is installed and stops with a toast if it is not.
        if (source == 2) {
            if (!ValidationUtils.isPkgInstalled(this, "com.sina.weibo")) {
                DialogUtils.showLongToast(this, R.string.sina_pkgInstall);
                return;
            }
        }

        new ShareAction(TodayZxDetailActivity.this)
                .setPlatform(shares[source])//传入平台
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        DialogUtils.showLog("SnsPlatform", snsPlatform.toString());
                        DialogUtils.showLog("share_media", share_media.toString());
                    }
                })
                .withText(content + " ")  //分享内容
                .withTitle(title + " ")//分享标题
                .withTargetUrl(url)
                .withMedia(new UMImage(TodayZxDetailActivity.this, ShareUtils.IMAGE_RES))
                .share();
    }

    /**
     * 获取数据
     */
    private void getData(String id) {
        // The related heading is set before each request.
        mTvRelative.setText("推荐阅读");

        Internet.getInternetData(
                this,
                Internet.GET,
                "Politic/politicInfo?id=" + id + "&user_id="
                        + CommonFunction.getLoginInfo(this, "current_user_id"),
                null, TodayZxDetailActivity.this, TodayZxDetailActivity.this,
                true, true);
    }

    /**
     * Shows a reply, copy and report menu centred over the anchor view; the menu acts on userId
     * and text. show 0 places it directly above the anchor, and any other value places it 100 px
     * lower.
     */
    private void showPop(View v, final String userId, final String text, int show) {
        View popupView2 = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_reply_copy_layout, null);
        final PopupWindow popupWindow = new PopupWindow(popupView2,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView replay = (TextView) popupView2
                .findViewById(R.id.popupwindow_iv_replay);
        TextView copy = (TextView) popupView2
                .findViewById(R.id.popupwindow_iv_copy);
        TextView report = (TextView) popupView2
                .findViewById(R.id.popupwindow_iv_report);

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply and report need a login; copy does not.
                if (!CommonFunction.isLogin(TodayZxDetailActivity.this)) {
                    return;
                }
                // The popup is dismissed before the reply panel opens in reply mode (1) for this
                // user.
                popupWindow.dismiss();
                replyPopupWindow(1, userId, "");
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // Copies the comment text to the clipboard through the text-based ClipboardManager
                // call.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(text);
                popupWindow.dismiss();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonFunction.isLogin(TodayZxDetailActivity.this)) {
                    return;
                }
                popupWindow.dismiss();
                reportPopupWindow(userId, text);
            }
        });
        // A background is set on the focusable popup so that a touch outside it can dismiss it.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_100));
        // measure(0, 0) measures with unspecified sizes, which gives the popup size before it is
        // shown.
        View contentView = popupWindow.getContentView();
        // 调用measure方法,此时会让系统来为这个view来设置一个宽高
        contentView.measure(0, 0);
        // 通过getMeasuredwidth 可以获得宽和高
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Anchor at x 100 and 400 wide, popup 200 wide: x = 100 + 200 - 100 = 200, and y is the
        // anchor top minus the popup height.
        if (show == 0) {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - width / 2,
                    location[1] - height);
        } else {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - width / 2,
                    location[1] - height + 100);
        }
    }

    /**
     * 发表评论
     *
     * @param is_open
     * @param message
     */
    private void comment(String is_open, String message) {
        FormEncodingBuilder builder = new FormEncodingBuilder();

        builder.add("article_id", mVoteId);
        builder.add("user_id",
                CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("comment_content", message);
        builder.add("type", "1");
        builder.add("is_open", is_open);

        Internet.getInternetData(this, Internet.POST,
                "Comment/commentArticle", builder, TodayZxDetailActivity.this,
                TodayZxDetailActivity.this, true, false);
    }

    /**
     * 回复评论
     *
     * @param userId
     * @param message
     */
    private void reply(String userId, String message) {
        FormEncodingBuilder builder = new FormEncodingBuilder();

        builder.add("cid", mCommentList.get(mArticleId).getId());
        builder.add("replyer_id",
                CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("user_id", userId);
        builder.add("content", message);

        Internet.getInternetData(this, Internet.POST,
                "Comment/replyArticleComment", builder,
                TodayZxDetailActivity.this, TodayZxDetailActivity.this, true,
                false);
    }

    /**
     * 支持
     */
    private void support() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("article_id", mVoteId);
        builder.add("user_id",
                CommonFunction.getLoginInfo(this, "current_user_id"));

        builder.add("type", "1");

        if (mSurppotType == 1) {
            Internet.getInternetData(this, Internet.POST,
                    "Comment/praiseArticle", builder,
                    TodayZxDetailActivity.this, TodayZxDetailActivity.this,
                    true, false);
        } else {
            Internet.getInternetData(this, Internet.POST,
                    "Comment/deletePraiseArticle", builder,
                    TodayZxDetailActivity.this, TodayZxDetailActivity.this,
                    true, false);
        }
    }

    /**
     * 收藏
     */
    private void collect() {
        FormEncodingBuilder builder = new FormEncodingBuilder();

        builder.add("article_id", mVoteId);

        builder.add("user_id",
                CommonFunction.getLoginInfo(this, "current_user_id"));

        if (mCollectType == 1) {
            Internet.getInternetData(this, Internet.POST,
                    "Collect/collectContent", builder,
                    TodayZxDetailActivity.this, TodayZxDetailActivity.this,
                    true, false);
        } else {
            Internet.getInternetData(this, Internet.POST,
                    "Collect/deleteCollectContent", builder,
                    TodayZxDetailActivity.this, TodayZxDetailActivity.this,
                    true, false);
        }

    }

    /**
     * 举报
     *
     * @param reportType
     * @param reportContent
     */
    private void report(String reportType, String reportContent, String user_id, String content) {
        FormEncodingBuilder builder = new FormEncodingBuilder();

        builder.add("user_id", user_id);
        builder.add("content_id", reportType);
        builder.add("content", content);
        builder.add("report_content", reportContent);
        builder.add("article_id", mVoteId);
        builder.add("comment_id", mCommentList.get(mArticleId).getId());
        builder.add("reporter_id",
                CommonFunction.getLoginInfo(this, "current_user_id"));

        Internet.getInternetData(this, Internet.POST, "Report/createReport",
                builder, TodayZxDetailActivity.this, TodayZxDetailActivity.this,
                true, false);
    }

    /**
     * Fetches the report reasons into mReportTypeList through processingData.
     */
    private void getReportType() {
        Internet.getInternetData(this, Internet.GET,
                "Report/getReportReason", null,
                TodayZxDetailActivity.this, TodayZxDetailActivity.this,
                true, false);
    }

    /**
     * 回复评论
     */
    private void replyPopupWindow(final int returnUser, final String userid, String text) {
        replyOrReport = 1;
        mLlReply.setVisibility(View.VISIBLE);
        Button subimt = (Button) findViewById(R.id.pop_com_box_bt);
        final EditText reply = (EditText) findViewById(R.id.pop_com_box_et);
        reply.requestFocus();
        reply.setText(text);
        final CheckBox anonymity = (CheckBox) findViewById(R.id.pop_com_box_rb);
        final TextView tv_hidden = (TextView) findViewById(R.id.pop_com_tv_hidden);

        if (returnUser == 1) {
            anonymity.setVisibility(View.INVISIBLE);
            tv_hidden.setVisibility(View.INVISIBLE);
        } else {
            anonymity.setVisibility(View.VISIBLE);
            tv_hidden.setVisibility(View.VISIBLE);
        }

        // The submit listener is replaced on every opening, so it uses this call's mode and
        // userid.
        subimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyContent = reply.getText().toString();

                // Empty input shows a toast and leaves the panel open.
                if (ValidationUtils.isEmpty(mReplyContent)) {
                    DialogUtils.showLongToast(TodayZxDetailActivity.this,
                            "请填写内容");
                    return;
                }

                try {
                    if (returnUser == 1) {
                        mReplyUserId = userid;
                        reply(mReplyUserId, mReplyContent);
                    } else {
                        comment(anonymity.isChecked() ? "0" : "1", mReplyContent);
                    }

                    // The panel closes as soon as the request is sent, without waiting for the
                    // result.
                    mLlReply.setVisibility(View.GONE);
                    CommonFunction.hideSoft(TodayZxDetailActivity.this, findViewById(R.id.vote_detail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Handled by mHandler's keyboard branch after the edit box has asked for focus.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 举报评论
     */
    private void reportPopupWindow(final String user_id, final String content) {
        replyOrReport = 2;
        mLlReport.setVisibility(View.VISIBLE);
        final TextView mType = (TextView) findViewById(R.id.pop_rep_box_select);
        Button submit = (Button) findViewById(R.id.pop_rep_box_bt_submit);
        Button cancel = (Button) findViewById(R.id.pop_rep_box_bt_cancel);
        final EditText text = (EditText) findViewById(R.id.pop_rep_box_et);
        text.requestFocus();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isEmpty(mType.getText().toString())) {
                    DialogUtils.showLongToast(TodayZxDetailActivity.this,
                            "请选择举报类型");
                    return;
                }

                if (ValidationUtils.isEmpty(text.getText().toString())) {
                    DialogUtils.showLongToast(TodayZxDetailActivity.this,
                            "请填写举报原因");
                    return;
                }

                // Uses the reason id stored by the picker, the typed text, and the user and
                // comment passed in.
                report(mReportType, text.getText().toString(), user_id, content);
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(TodayZxDetailActivity.this, findViewById(R.id.vote_detail));
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(TodayZxDetailActivity.this, findViewById(R.id.vote_detail));
            }
        });

        mType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.hideSoft(TodayZxDetailActivity.this, findViewById(R.id.vote_detail));
                // The list is built from the reasons known at tap time, so it is empty if
                // Report/getReportReason has not returned yet.
                final ArrayList<String> datas = new ArrayList<>();
                for (int i = 0; i < mReportTypeList.size(); i++) {
                    datas.add(mReportTypeList.get(i).getReport_reason());
                }
                Select.selectArrayList(TodayZxDetailActivity.this, "选择举报类型",
                        datas, new GetSelect() {
                            @Override
                            public void getSelectResult(String result, int position) {
                                // The picker position indexes both datas and mReportTypeList,
                                // which line up because datas was built from that list in order.
                                mReportType = mReportTypeList.get(position)
                                        .getId();
                                mType.setText(datas.get(position));
                            }
                        });
            }
        });
        // Shows the keyboard through mHandler after the report text box has asked for focus.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Closes the "vote" page and pauses the FlowerCollector session; onResume opens the same
        // page name, so the two stay paired.
        FlowerCollector.onPageEnd("vote");
        FlowerCollector.onPause(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the FlowerCollector session and starts the "vote" page.
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart("vote");

        super.onResume();
    }

    /**
     * Handles the friend picker result for any request code. It returns early, without calling
     * super, when no id list came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || data.getSerializableExtra("mobile_value") == null) {
            return;
        }

        // Joins the picked ids with commas, e.g. ["3", "8"] gives "3,8"; an empty list gives ""
        // and is still sent.
        List<String> list = (List<String>) data.getExtras().getSerializable("mobile_value");
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            result += list.get(i);
            if (i < list.size() - 1) {
                result += ",";
            }
        }

        atFriends(result);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts a mention of the given friend ids on this article; the failure callback handles this
     * action with its own toast.
     */
    private void atFriends(String ids) {
        FormEncodingBuilder builder = new FormEncodingBuilder();

        builder.add("friend_id", ids);
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("content_id", mVoteId);
        builder.add("cname", mCname);

        Internet.getInternetData(this, Internet.POST, "Message/friendConnect",
                builder, this, this, true, false);
    }


    /**
     * Adds a layout listener on every call that estimates keyboard height as root height minus the
     * visible frame bottom. For example, 1920 minus 1200 gives 720. Zero results are ignored, so
     * lastHeight keeps the last open height.
     */
    void toastSoft() {
        View contentView = getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 检测键盘是否弹出的代码
                        int height = 0;
                        Rect r = new Rect();
                        contentView.getWindowVisibleDisplayFrame(r);
                        int screen = contentView.getRootView().getHeight();
                        height = screen - r.bottom;

                        if (height != 0) {
                            lastHeight = height;
                        }
                    }
                });
    }

    /**
     * Handles the record permission result for any request code by checking only the first entry.
     * On grant it starts voice input straight away and routes the text into the comment panel.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
                @Override
                public void getText(String text) {
                    replyPopupWindow(2, "", text);
                }
            });
            xunfeiUtils.sendVoice();
        } else {
            DialogUtils.showLongToast(this, "请打开录音权限");
        }
    }

    /**
     * Object exposed to page scripts as "imagelistener". openImage opens the image pager on the
     * single tapped address at index 0, and imageUrls is stored but not read by it.
     */
    public class MJavascriptInterface {
        private Activity mContext;
        /**
         * 用于存储图片的所有的url
         */
        private String[] imageUrls;

        /**
         * @param mContext  当前页面
         * @param imageUrls 所有的图片的url
         */
        public MJavascriptInterface(Activity mContext, String[] imageUrls) {
            this.mContext = mContext;
            this.imageUrls = imageUrls;
        }

        /**
         * The annotation makes the method callable from page script on platform versions that need
         * it.
         */
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void openImage(String img) {
            UIController.toImagePagerActivity(com.torvero.yiku.activity.detail.TodayZxDetailActivity.this, 0, new String[]{img});
        }
    }

    /**
     * Turns on JavaScript at page start and again at finish. After each load it injects the script
     * that gives every image its click handler.
     */
    public class MyTextViewWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，添加监听图片的点击js函数
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            addImageClickListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 下面这段代码是为了让webview在开始加载的时候就执行js
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Sets an onclick on each img that passes its src to imagelistener.openImage; images added
         * after this runs get no handler.
         */
        private void addImageClickListener(WebView webView) {
            // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
            webView.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName(\"img\"); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{"
                            + "    objs[i].onclick=function()  " +
                            "    {  "
                            + "        window.imagelistener.openImage(this.src);  " +
                            "    }  " +
                            "}" +
                            "})()"
            );
        }

    }

}
