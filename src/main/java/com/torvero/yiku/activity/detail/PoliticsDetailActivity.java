/*
 * Shows the detail page for one item whose kind comes from the "mobile_type" extra: 1 is a topic,
 * 2 a political opinion and 3 a government affair. onCreate runs initHeader, initViews and
 * initDatas in that order. initDatas reads the item id, requests the detail and the report
 * reasons, and arms pull-to-refresh. Every server reply comes back to processingData, keyed by
 * endpoint name, or to netWork on failure. Support, collect, comment, reply, report, @friends and
 * voice input post forms through Internet. The toggle states mSurppotType and mCollectType, the
 * comment index mArticleId and the pending scroll target mCommentId carry state between these
 * calls.
 */
package com.torvero.yiku.activity.detail;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.torvero.yiku.ImageAdapter;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.DetailsContentAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：政务页面、政见页面
 */
public class PoliticsDetailActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {
    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.header_iv_right)
    private LinearLayout iVright;

    /**
     * Backing list for mImageAdapter, which shows the item's pictures. It is cleared and refilled
     * only when a detail response carries a non-empty first picture.
     */
    private List<String> mImageList;
    private ImageAdapter mImageAdapter;
    /**
     * Read from the "mobile_type" extra in initViews. It picks the title, the detail endpoint in
     * getData, the share category and which related list processingData shows.
     */
    private int mType = 1;    //1话题 2政见 3政事
    private RecyclerView recyclerView;
    /**
     * Item id from the "mobile_id" extra. initDatas may split off a "&commentId" suffix. It is
     * then sent as article_id or content_id in every form this screen posts.
     */
    private String mVoteId = "";
    @ViewInject(R.id.ll_comment)
    private LinearLayout llComment;      //评论功能布局
    @ViewInject(R.id.cmc_ll_report)
    private LinearLayout mLlReport;      //举报布局
    @ViewInject(R.id.cmc_ll_reply)
    private LinearLayout mLlReply;      //回复布局
    @ViewInject(R.id.super_recyclerview)
    private SuperRecyclerView mCommentRecyclerView;//评论列表
    private SuperCommentAdapter mSuperCommentAdapter;
    /**
     * Shared with mSuperCommentAdapter, so it must be changed in place and followed by
     * notifyDataSetChanged. Each detail load clears and refills it, and reply() and report() index
     * into it with mArticleId.
     */
    private List<CommentBean> mCommentList;             //评论列表
    /**
     * Related items shown in the header's recyclerView through proposalAdapter. processingData
     * replaces the contents on each load, using a source that depends on mType.
     */
    private List<ArticlesBean> mArticList;
    private List<DetailsContentBean> mDetailsContentList;
    private RecyclerView mDetailsRecylerView;
    private DetailsContentAdapter mDetailsContentAdapter;
    /**
     * Report reasons from Report/getReportReason. The picker in reportPopupWindow lists them in
     * this order, so a picked index maps straight back to an entry's id.
     */
    private List<LableBean> mReportTypeList;
    private PopupWindow mReplyPopup;
    private PopupWindow mReportPopup;
    /**
     * Id of the picked report reason, set by the picker callback. Like the picker label, it keeps
     * its value when the report panel is opened again.
     */
    private String mReportType = "";
    /**
     * Last parsed detail response. It is replaced on every load, including each pull-to-refresh.
     */
    private ProposalDetailBean mTopicDetailBean;
    @ViewInject(R.id.vote_detail)
    private RelativeLayout voteDetail;
    /**
     * Set to 1 by replyPopupWindow and to 2 by reportPopupWindow, recording which inline panel was
     * opened last.
     */
    private int replyOrReport = 1;  //1回复  2举报
    private TextView mTvName;
    private TextView mTvTitle;
    private TextView mTvType;
    private TextView mTvTime;
    private LinearLayout ll_dianzan;
    private ImageView iv_content_praise;
    private TextView mTvRelative;
    /**
     * Updated by the layout listener from toastSoft with the last non-zero gap between the window
     * bottom and the visible frame.
     */
    private int lastHeight = 551;
    private RecyclerView mRecyclerView;
    /**
     * Starts at 17 and is replaced in initDatas by a stored "text_size" value when one exists. The
     * font button switches it between 23 and 17.
     */
    private int mTextSize = 17;
    private TextView mTvSupport;
    /**
     * Decides whether support() calls the praise or the un-praise endpoint. It flips only when
     * processingData sees the matching success reply, not when the user taps.
     */
    private int mSurppotType = 1;       //1无支持   2有支持
    /**
     * Decides whether collect() calls the collect or the delete endpoint. It is set from the
     * detail response and flipped on each successful collect reply.
     */
    private int mCollectType = 1;    //1无收藏   2有收藏
    private ArticlesBean mArticlesBean;
    private ImageView avater;
    private TextView tvDistinction;
    private TextView tvClassify;
    private TextView tvTerritory;
    private TextView tvAuther;
    private LinearLayout llAuther;
    private String mCname = "";
    private FrameLayout fl_avater;
    private ImageView zx;
    private NewsListAdapter proposalAdapter;
    private View line1;
    private TextView tvFrom;
    private LinearLayout llFrom;
    @ViewInject(R.id.iv_voice)
    private MyImageView ivVoice;
    /**
     * Raw screen coordinates of the previous touch event on ivVoice. The drag delta on each MOVE
     * is measured from here.
     */
    private int mRiskLastX;
    private int mRiskLastY;
    /**
     * Label id from the detail response. A tap on mTvType passes it, with the label text, to the
     * label screen.
     */
    private String mLableId = "";
    private ImageView ivPengyouquan, ivSina, ivQQ, ivWechat, ivQzone;
    private String shareTite = "";
    private String shareContent = "";
    private ImageView mIvSupport;
    private TextView commentCount;
    private TextView tv_comment_all;
    private LinearLayout llcommentList;
    /**
     * Handles two kinds of message. what 10 carries a comment index in obj and scrolls the list to
     * it. Any other what, such as the 0 the panel methods send, opens the soft keyboard. Because
     * the message is queued, it runs only after the current event handler has returned.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 10) {
                // The list position is the comment index plus 2, covering the rows placed before
                // the comments. Comment index 3 therefore scrolls to position 5.
                mCommentRecyclerView.scrollToPosition((Integer) msg.obj + 2);
            } else {
                CommonFunction.showSoft(PoliticsDetailActivity.this);
            }
        }
    };

    /**
     * Set in initDatas when the id extra carries a comment id. Once the first detail load has
     * posted the scroll to that comment, it is cleared again.
     */
    private String mCommentId = "";//需要定位的评论id
    /****************回复*******************/
    private String mReplyUserId;        //待回复人的Id
    private String mReplyUserName;      //被回复人的姓名
    private String mReplyContent;       //回复内容
    /**
     * Set on ACTION_MOVE once a step exceeds 5 px. On ACTION_UP it decides between ending a drag
     * and treating the gesture as a tap that starts voice input.
     */
    private boolean isRiskMove = false;

    /**
     * ViewUtils.inject must run first because initHeader uses injected views such as
     * mCommentRecyclerView and ivVoice. initHeader must come before initViews, which uses header
     * views like fl_avater and mRecyclerView. initViews must come before initDatas, whose getData
     * depends on mType.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_politics_detail);
        ViewUtils.inject(this);
        //状态栏浅色模式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Sets the light status bar through the framework flag and then through two
        // vendor-specific helpers for systems that handle it their own way.
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);
        LoadImageView.initImageLoader(getApplicationContext());
        ValidationUtils.setSystemBar(this, R.color.bg_f4);
        initHeader();
        initViews();
        initDatas();
    }

    /**
     * Inflates the header layout, binds its views and wires the comment adapter's callbacks. It
     * then attaches the header to the comment list, so the detail body scrolls together with the
     * comments. It also sets the support tap and the drag-or-tap handling of the voice button.
     */
    private void initHeader() {
        mIvSupport = (ImageView) findViewById(R.id.wan_iv_like);
        // Inflated without a parent because the adapter takes it as a header view further down,
        // rather than attaching it to the layout.
        View ll = LayoutInflater.from(this).inflate(R.layout.header_topic_new_layout, null);
        recyclerView = (RecyclerView) ll.findViewById(R.id.wan_rv_vote);
        fl_avater = (FrameLayout) ll.findViewById(R.id.fl_avater);
        avater = (ImageView) ll.findViewById(R.id.avater);
        zx = (ImageView) ll.findViewById(R.id.zx);
        mTvTitle = (TextView) ll.findViewById(R.id.politics_title);
        mTvName = (TextView) ll.findViewById(R.id.politics_name);
        mTvType = (TextView) ll.findViewById(R.id.politics_type);
        mTvTime = (TextView) ll.findViewById(R.id.politics_time);
        mTvSupport = (TextView) ll.findViewById(R.id.tv_support);
        tvDistinction = (TextView) ll.findViewById(R.id.tv_distinction);
        tvClassify = (TextView) ll.findViewById(R.id.tv_classify);
        tvTerritory = (TextView) ll.findViewById(R.id.tv_territory);
        tvAuther = (TextView) ll.findViewById(R.id.tv_auther);
        llAuther = (LinearLayout) ll.findViewById(R.id.ll_auther);
        llFrom = (LinearLayout) ll.findViewById(R.id.ll_from);
        tvFrom = (TextView) ll.findViewById(R.id.tv_from);
        llRelative = (LinearLayout) ll.findViewById(R.id.ll_relative);

        iv_content_praise = (ImageView) ll.findViewById(R.id.iv_content_praise);
        ll_dianzan = (LinearLayout) ll.findViewById(R.id.ll_dianzan);
        mTvTime = (TextView) ll.findViewById(R.id.politics_time);
        mTvRelative = (TextView) ll.findViewById(R.id.wan_tv_relative);
        mRecyclerView = (RecyclerView) ll.findViewById(R.id.image_recyclerview);
        line1 = ll.findViewById(R.id.line1);
        mTvType.setOnClickListener(this);
        mDetailsRecylerView = (RecyclerView) ll.findViewById(R.id.detail_recylerview);
        ivWechat = (ImageView) ll.findViewById(R.id.iv_wechat);
        ivWechat.setOnClickListener(this);

        ivPengyouquan = (ImageView) ll.findViewById(R.id.iv_pengyouquan);
        ivPengyouquan.setOnClickListener(this);

        ivSina = (ImageView) ll.findViewById(R.id.iv_sina);
        ivSina.setOnClickListener(this);

        ivQQ = (ImageView) ll.findViewById(R.id.iv_qq);
        ivQQ.setOnClickListener(this);

        ivQzone = (ImageView) ll.findViewById(R.id.iv_qzone);
        ivQzone.setOnClickListener(this);


        commentCount = (TextView) ll.findViewById(R.id.comment_count);
        tv_comment_all = (TextView) ll.findViewById(R.id.tv_comment_all);
        // Draws the "all comments" label in fake bold through its paint object, without a bold
        // font resource.
        TextPaint tp = tv_comment_all.getPaint();
        tp.setFakeBoldText(true);
        llcommentList = (LinearLayout) ll.findViewById(R.id.ll_comment);
        //评论列表
        mCommentList = new ArrayList<CommentBean>();
        // The adapter reports the comment's index, user id, user name and content. The first
        // callback packs them as "&"-separated parts, so "3&u7&Ann&hello" sets mArticleId to 3 and
        // opens the popup for user u7 with content "hello". A string with fewer than four parts,
        // or a non-numeric first part, throws here.
        mSuperCommentAdapter = new SuperCommentAdapter(this, mCommentList, new OnClickGetText() {
            @Override
            public void getText(View view, String s) {

                String[] ss = s.split("&");
                mReplyUserName = ss[2];
                mArticleId = Integer.parseInt(ss[0]);
                showPop(view, ss[1], ss[3], 0);
            }

            @Override
            public void getRText(View view, int i, String s, String s1, String s2) {
                mReplyUserName = s1;
                mArticleId = i;
                showPop(view, s, s2, 0);

            }
        });
        // A tap on a comment's reply control does nothing when the comment belongs to the
        // logged-in user. Otherwise it opens the popup in offset mode 1, placed 100 px lower than
        // the default.
        mSuperCommentAdapter.setOnReplyClickListener(new SuperCommentAdapter.OnReplyClickListener() {
            @Override
            public void replyClick(View peddingView, int position, CommentBean commentBean) {
                mArticleId = position;
                mReplyUserName = commentBean.getName();
                if (commentBean.getUser_id().equals(CommonFunction.getLoginInfo(PoliticsDetailActivity.this, "current_user_id"))) {

                } else {
                    showPop(peddingView, mCommentList.get(position).getUser_id(), mCommentList.get(position).getComment_content(), 1);
                }

            }
        });
        // Load-more is turned off, so the list only reloads through the pull-to-refresh listener
        // set in refresh().
        mCommentRecyclerView.setLoadMoreEnabled(false);
        mCommentRecyclerView.setRefreshProgressStyle(22);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentRecyclerView.setAdapter(mSuperCommentAdapter);
        //添加评论列表头部
        mSuperCommentAdapter.addHeaderView(ll);
        // The in-body like button shares support() with the bottom bar's like button. Both require
        // login first.
        ll_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支持
                if (!CommonFunction.isLogin(PoliticsDetailActivity.this)) return;
                support();
            }
        });

        // Lets the floating voice button be dragged vertically. A press without real movement
        // counts as a tap, which starts speech input after the login and microphone permission
        // checks.
        ivVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int mRiskCurrentX = (int) event.getRawX();
                int mRiskCurrentY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isRiskMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only the vertical delta is used. A step of 3 px leaves the gesture a
                        // tap, while 6 px or −6 px marks it as a drag.
                        int dy = mRiskCurrentY - mRiskLastY;
                        if (dy > 5 || dy < -5) {
                            isRiskMove = true;
                        }
                        // Translation builds up step by step. For example, a translation of 40
                        // plus a delta of 12 becomes 52.
                        int mRiskTranstionY = (int) (ivVoice.getTranslationY() + dy);
                        ivVoice.setTranslationY(mRiskTranstionY);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isRiskMove) {
                            // When a drag ends with the button's top above 0 or below the
                            // container height minus the button height, it snaps back to its
                            // start. With a container of 1000 px and a button of 100 px, any y
                            // outside 0–900 resets.
                            if (ivVoice.getY() < 0 || ivVoice.getY() > voteDetail.getMeasuredHeight() - ivVoice.getMeasuredHeight()) {
                                ivVoice.setTranslationY(0);
                            }
                        } else {
                            if (CommonFunction.isLogin(PoliticsDetailActivity.this)) {
                                // Without the microphone permission, a request is made with code
                                // 100. onRequestPermissionsResult then starts recognition if the
                                // permission is granted.
                                if (ContextCompat.checkSelfPermission(PoliticsDetailActivity.this, Manifest.permission.RECORD_AUDIO)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(PoliticsDetailActivity.this, new String[]{
                                            Manifest.permission.RECORD_AUDIO}, 100);
                                } else {
                                    // Recognized speech pre-fills the comment panel in type 2, a
                                    // new top-level comment, for the user to edit and send.
                                    new XunfeiUtils(PoliticsDetailActivity.this, new GetText() {
                                        @Override
                                        public void getText(String text) {
                                            replyPopupWindow(2, "", text);
                                        }
                                    }).sendVoice();
                                }
                            }
                        }
                        break;


                }
                // Stored after every event, including ACTION_DOWN, so the first MOVE delta is
                // measured from the touch-down point.
                mRiskLastX = mRiskCurrentX;
                mRiskLastY = mRiskCurrentY;
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
    }

    /**
     * Arms pull-to-refresh so that it reloads both the detail and the report reasons. initDatas
     * calls it last, after the first requests.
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

    //相关阅读
    private LinearLayout llRelative;

    /**
     * Requires the starting intent to carry extras, since getExtras() is used directly. A type
     * other than 1–3 leaves the title and the author row as the layout defines them.
     */
    @Override
    protected void initViews() {
        mImageList = new ArrayList<>();
        mType = getIntent().getExtras().getInt("mobile_type");
        if (mType == 1) {
            titleName.setText("话题详情");
            // Topics show the avatar frame and hide the author row. Opinions and affairs show the
            // author row here, but processingData hides it again when the response has no
            // responsible editor.
            fl_avater.setVisibility(View.VISIBLE);
            llAuther.setVisibility(View.GONE);
        } else if (mType == 2) {
            titleName.setText("政见详情");
            llAuther.setVisibility(View.VISIBLE);
        } else if (mType == 3) {
            titleName.setText("政事详情");
            llAuther.setVisibility(View.VISIBLE);
        }
        mImageAdapter = new ImageAdapter(this, mImageList);
        mRecyclerView.setAdapter(mImageAdapter);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
    }

    @Override
    protected void initDatas() {
        mDetailsContentList = new ArrayList<>();
        // A stored text size replaces the default of 17. A stored value that is not numeric makes
        // parseInt throw.
        if (!ValidationUtils.isEmpty(CommonFunction.getTextSize(this, "text_size"))) {
            mTextSize = Integer.parseInt(CommonFunction.getTextSize(this, "text_size"));
        }
        mDetailsContentAdapter = new DetailsContentAdapter(this, mDetailsContentList, mTextSize);
        mDetailsRecylerView.setAdapter(mDetailsContentAdapter);
        mDetailsRecylerView.setLayoutManager(new FullyLinearLayoutManager(this));

        mArticList = new ArrayList<>();
        mReportTypeList = new ArrayList<LableBean>();
        proposalAdapter = new NewsListAdapter(this, mArticList, 9);
        recyclerView.setAdapter(proposalAdapter);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mVoteId = getIntent().getExtras().getString("mobile_id");
        DialogUtils.showLog("mVoteId", mVoteId);
        // "123&45" becomes mVoteId "123" and mCommentId "45". "123&" splits into a single part,
        // because trailing empty strings are dropped, so mVoteId keeps "123&" and no comment id is
        // set.
        if (!ValidationUtils.isEmpty(mVoteId)) {
            if (mVoteId.contains("&")) {
                String[] ss = mVoteId.split("&");
                if (ss.length > 1) {
                    mCommentId = ss[1];
                    mVoteId = ss[0];
                }
            }
        }
        // The report reasons are fetched now so the report picker has entries before any report
        // panel opens.
        getData(mVoteId);
        getReportType();
        refresh();
    }

    /**
     * Dispatches on the endpoint name. "msg" is read first for the toasts and stays empty when
     * missing. Any endpoint not listed in the switch, which includes both detail endpoints from
     * getData, goes to the default branch and is parsed as the item detail.
     */
    @Override
    public void processingData(JSONObject jsonObject, String urlMethod, boolean isPullRefresh) {
        String msg = "";
        try {
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (urlMethod) {
            case "Report/getReportReason":
                try {
                    List<LableBean> list;
                    // Clearing first keeps a refresh from duplicating reasons. If reading "data"
                    // throws, the list stays empty and the picker shows nothing.
                    mReportTypeList.clear();
                    list = ParseUtils.parseJsonArray(jsonObject.getString("data"), LableBean.class);
                    mReportTypeList.addAll(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Comment/commentArticle":
                DialogUtils.publish(this, msg);
                break;
            case "Comment/replyArticleComment":
                DialogUtils.reply(this, msg);
                break;
            case "Comment/praiseArticle":
                // On a successful praise, the state is set to 2, both like icons are turned on and
                // the counter text is incremented. "12" becomes "13", and a non-numeric counter
                // text makes parseInt throw.
                mSurppotType = 2;
                mIvSupport.setImageResource(R.mipmap.icon_support_checked);
                iv_content_praise.setImageResource(R.mipmap.ic_like_red);
                DialogUtils.showLongToast(this, msg);
                int support = Integer.parseInt(mTvSupport.getText().toString()) + 1;
                mTvSupport.setText(support + "");
                break;
            case "Collect/collectContent":
                mCollectType = 2;
                ((ImageView) findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect_checked);
                DialogUtils.showLongToast(this, msg);
                break;
            case "Report/createReport":
                //举报
                DialogUtils.showLongToast(this, msg);
                break;
            case "Message/friendConnect":
                //选择@好友
                DialogUtils.showLongToast(this, msg);
                break;
            case "Collect/deleteCollectContent":
                // On a successful removal from collection, the state returns to 1, so the next
                // collect() call posts a new collect request.
                mCollectType = 1;
                ((ImageView) findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect1);
                DialogUtils.showLongToast(this, msg);
                break;
            case "Comment/deletePraiseArticle":
                // On a successful un-praise, the state returns to 1, both icons are reset and the
                // counter drops by one, so "13" becomes "12".
                mSurppotType = 1;
                mIvSupport.setImageResource(R.mipmap.icon_support1);
                iv_content_praise.setImageResource(R.mipmap.ic_like_gray);
                mTvSupport.setText((Integer.parseInt(mTvSupport.getText().toString()) - 1) + "");
                DialogUtils.showLongToast(this, msg);
                break;
            default:
                try {
                    // Ends the pull-to-refresh indicator before parsing, so it stops even when
                    // parsing later throws a JSONException.
                    mCommentRecyclerView.completeRefresh();
                    mTopicDetailBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), ProposalDetailBean.class);
                    if (mTopicDetailBean != null) {
                        if (mTopicDetailBean.getInfo() != null) {
                            mArticlesBean = mTopicDetailBean.getInfo();
                            // Each optional header field is shown only when the response has a
                            // non-empty value for it, and is hidden otherwise. A refresh that
                            // drops a value therefore hides its row again.
                            if (!TextUtils.isEmpty(mArticlesBean.getFrom())) {
                                llFrom.setVisibility(View.VISIBLE);
                                tvFrom.setText(mArticlesBean.getFrom());
                            } else {
                                llFrom.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(mArticlesBean.getLabel())) {
                                tvClassify.setText(mArticlesBean.getLabel());
                                mTvType.setText(mArticlesBean.getLabel());
                                tvClassify.setVisibility(View.VISIBLE);
                                mTvType.setVisibility(View.VISIBLE);
                            } else {
                                tvClassify.setVisibility(View.GONE);
                                mTvType.setVisibility(View.GONE);
                            }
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
                            if (!TextUtils.isEmpty(mArticlesBean.getZerenedit())) {
                                llAuther.setVisibility(View.VISIBLE);
                                tvAuther.setText(mArticlesBean.getZerenedit());
                            } else {
                                llAuther.setVisibility(View.GONE);
                            }
                            mLableId = mArticlesBean.getLabel_id();
                            // The praise count is overwritten only when present, so an empty value
                            // leaves the previous counter text in place.
                            if (!TextUtils.isEmpty(mArticlesBean.getPraise_times())) {
                                mTvSupport.setText(mArticlesBean.getPraise_times());
                            }
                            mCname = mArticlesBean.getCname();
                            if (!TextUtils.isEmpty(mArticlesBean.getIshidden()))
                                DialogUtils.showLog("mArticlesBean.getIshidden()", mArticlesBean.getIshidden());
                            // Only topics style the author name, load the avatar, show the zx
                            // badge when getIsweiyan() is 1, and give the comment adapter the
                            // owner's user id.
                            if (mType == 1) {
                                mTvName.setTextColor(getResources().getColor(R.color.header));
                                LoadImageView.showImage(PoliticsDetailActivity.this, mArticlesBean.getPhoto_url(), avater, R.mipmap.icon_head);
                                if (mArticlesBean.getIsweiyan() == 1) {
                                    zx.setVisibility(View.VISIBLE);
                                } else {
                                    zx.setVisibility(View.GONE);
                                }
                                mSuperCommentAdapter.setOwner_uid(mArticlesBean.getUser_id());
                            }
                            // Ishidden "1" shows an anonymous name. The two profile listeners
                            // below check the same flag at click time, on the current
                            // mArticlesBean, so anonymous authors never open a profile.
                            if ("1".equals(mArticlesBean.getIshidden())) {
                                mTvName.setText("匿名");
                            } else if (!TextUtils.isEmpty(mArticlesBean.getUser_name())) {
                                mTvName.setText(mArticlesBean.getUser_name());
                            }
                            mTvName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!"1".equals(mArticlesBean.getIshidden())) {
                                        UIController.toHePersonalInfoActivity(PoliticsDetailActivity.this, mArticlesBean.getUser_id());
                                    }
                                }
                            });
                            avater.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!"1".equals(mArticlesBean.getIshidden())) {
                                        UIController.toHePersonalInfoActivity(PoliticsDetailActivity.this, mArticlesBean.getUser_id());
                                    }
                                }
                            });
                            //判断是否已经收藏   1为未收藏  2为已收藏
                            if ("1".equals(mArticlesBean.getIs_collect())) {
                                mCollectType = 2;
                                ((ImageView) findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect_checked);
                            } else {
                                mCollectType = 1;
                                ((ImageView) findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect1);
                            }
                            //判断是否已经支持 1为未支持  2为已支持
                            if ("1".equals(mArticlesBean.getIs_praise())) {
                                mSurppotType = 2;
                                mIvSupport.setImageResource(R.mipmap.icon_support_checked);
                                iv_content_praise.setImageResource(R.mipmap.ic_like_red);
                            } else {
                                mSurppotType = 1;
                            }

                            //话题标题
                            if (!TextUtils.isEmpty(mArticlesBean.getTitle()))
                                mTvTitle.setText(mArticlesBean.getTitle());
                            // When getName() is non-empty it replaces the editor text set from
                            // getZerenedit() above in the same author field.
                            if (!TextUtils.isEmpty(mArticlesBean.getName()))
                                tvAuther.setText(mArticlesBean.getName());
                            //设置时间内容
                            if (!TextUtils.isEmpty(mArticlesBean.getPush_time()))
                                mTvTime.setText(CommonFunction.getTime(mArticlesBean.getPush_time(), "yyyy.MM.dd HH:mm"));
                            // The content string is a JSON array of DetailsContentBean blocks for
                            // the body list. Pictures are refreshed only inside this branch, so an
                            // item without content keeps any earlier picture list.
                            if (!TextUtils.isEmpty(mArticlesBean.getContent())) {
                                //获取内容
                                List<DetailsContentBean> list = ParseUtils.parseJsonArray(mArticlesBean.getContent(), DetailsContentBean.class);
                                mDetailsContentList.clear();
                                mDetailsContentList.addAll(list);
                                mDetailsContentAdapter.notifyDataSetChanged();
                                //获取图片
                                if (mArticlesBean.getPicture() != null && mArticlesBean.getPicture().size() > 0 && !ValidationUtils.isEmpty(mArticlesBean.getPicture().get(0))) {
                                    mImageList.clear();
                                    mImageList.addAll(mArticlesBean.getPicture());
                                    mImageAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        //评论
                        if (mTopicDetailBean.getComment() != null) {
                            mCommentList.clear();
                            mCommentList.addAll(mTopicDetailBean.getComment());
                            // -1 means no comment matched mCommentId. When several match, the last
                            // index wins. Each comment is also stamped with this item's id and
                            // cname, which the adapter rows can then use.
                            int position = -1;
                            for (int i = 0; i < mCommentList.size(); i++) {
                                if (!ValidationUtils.isEmpty(mCommentId)) {
                                    if (mCommentId.equals(mCommentList.get(i).getId())) {
                                        DialogUtils.showLog("mCommentId", mCommentId);
                                        position = i;
                                    }
                                }
                                mCommentList.get(i).setArticle_id(mVoteId);
                                mCommentList.get(i).setCname(mArticlesBean.getCname());
                            }
                            // The comment block is shown only when comments exist. Its count comes
                            // from recover_times in the detail, not from the list size.
                            if (mCommentList.size() > 0) {
                                llcommentList.setVisibility(View.VISIBLE);
                                commentCount.setText(mArticlesBean.getRecover_times());
                            } else {
                                llcommentList.setVisibility(View.GONE);
                            }
                            mSuperCommentAdapter.notifyDataSetChanged();
                            // The scroll is posted after notifyDataSetChanged so the rows exist
                            // when it runs. Clearing mCommentId keeps later refreshes from
                            // scrolling again.
                            if (position != -1) {

                                android.os.Message m = new android.os.Message();
                                m.obj = position;
                                m.what = 10;
                                mHandler.sendMessage(m);
                                mCommentId = "";
                            }
                        }
                        // Topics fill the related list from relationProposal but keep the related
                        // block hidden. Opinions and affairs fill it from relationPolitic and show
                        // the block only when that list is non-empty.
                        switch (mType) {
                            case 1:
                                if (mTopicDetailBean.getRelationProposal() != null) {  //捆绑议案
                                    mArticList.clear();
                                    mArticList.addAll(mTopicDetailBean.getRelationProposal());
                                    proposalAdapter.notifyDataSetChanged();
                                    llRelative.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                if (mTopicDetailBean.getRelationPolitic() != null) {  // 如果是政见，绑定政见
                                    mArticList.clear();
                                    mArticList.addAll(mTopicDetailBean.getRelationPolitic());
                                    proposalAdapter.notifyDataSetChanged();
                                    if (mArticList.size() > 0) {  //是否显示绑定的政见
                                        llRelative.setVisibility(View.VISIBLE);
                                    } else {
                                        llRelative.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case 3:
                                if (mTopicDetailBean.getRelationPolitic() != null) {
                                    mArticList.clear();
                                    mArticList.addAll(mTopicDetailBean.getRelationPolitic());

                                    proposalAdapter.notifyDataSetChanged();
                                    if (mArticList.size() > 0) {//是否显示绑定的政见
                                        llRelative.setVisibility(View.VISIBLE);
                                    } else {
                                        llRelative.setVisibility(View.GONE);
                                    }
                                }
                                break;
                        }
                        // The divider is only made visible here, when any related items were
                        // loaded.
                        if (mArticList.size() > 0) {
                            line1.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Error callback. Any call for Message/friendConnect shows a fixed success text. A comment or
     * reply with no error response shows a connection-failure text. Everything else stops the
     * refresh indicator and shows the given message.
     */
    @Override
    public void netWork(String method, String msg, JSONObject errorResponse) {
        if (method.contains("Message/friendConnect")) {  //@好友
            DialogUtils.showLongToast(this, "@好友成功,+2分");
            return;
        }
        if (method.contains("Comment/commentArticle") && errorResponse == null) {
            DialogUtils.showLongToast(this, "网络连接失败，无法发表评论");
            return;
        }
        if (method.contains("Comment/replyArticleComment") && errorResponse == null) {
            DialogUtils.showLongToast(this, "网络连接失败，无法回复评论");
            return;
        }
        mCommentRecyclerView.completeRefresh();
        DialogUtils.showLongToast(this, msg);
    }

    /**
     * The ids in the annotation bind layout views to this method through xUtils injection. Header
     * views bound with setOnClickListener(this) in initHeader also end up here, and all of them
     * are told apart by view id.
     */
    @Override
    @OnClick({2131231112, 2131232133, 2131231696, 2131230938, 2131230937, 2131231774, 2131231770, 2131232129,
            2131231111, 2131232135, 2131232132, 2131232131, 2131232134, 2131232130, 2131231452, 2131231453, 2131231440,
            2131231447, 2131231443, 2131231444})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.politics_type:
                UIController.toLabelActivity(PoliticsDetailActivity.this, mTvType.getText().toString(), mLableId);
                break;
            case R.id.header_iv_right:// 分享
            case R.id.wan_iv_share:// 分享
                // The share category follows mType: a topic gives 5, an opinion 4 and anything
                // else 2, so an affair with mType 3 uses 2. share() repeats the same mapping.
                int cate = 2;
                if (mType == 1) {//话题
                    cate = 5;
                } else if (mType == 2) {
                    cate = 4;
                }
                // Share text prefers the item summary and falls back to the body text the content
                // adapter assembles when the summary is empty or the detail has not loaded yet.
                String cate_content = "";
                if (mArticlesBean != null) {
                    cate_content = mArticlesBean.getZhaiyao();
                }
                if (ValidationUtils.isEmpty(cate_content)) {
                    cate_content = mDetailsContentAdapter.getContent();
                }
                DialogUtils.sharePopupWindow(PoliticsDetailActivity.this, "http://share-host.example/index.php/Home/Share/webContent?cate=" + cate + "&id=" + mVoteId, mTvTitle.getText().toString(), cate_content);
                break;
            case R.id.iv_wechat:
                share(1);
                break;
            case R.id.iv_pengyouquan:
                share(0);
                break;
            case R.id.iv_sina:
                share(2);
                break;
            case R.id.iv_qq:
                share(3);
                break;
            case R.id.iv_qzone:
                share(4);
                break;
            // Tapping the dim backdrop of either inline panel closes it and hides the keyboard
            // from the root container.
            case R.id.replay_bg:
                mLlReply.setVisibility(View.GONE);
                CommonFunction.hideSoft(PoliticsDetailActivity.this, findViewById(R.id.vote_detail));
                break;

            case R.id.report_bg:
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(PoliticsDetailActivity.this, findViewById(R.id.vote_detail));
                break;
            case R.id.wan_et_writecontent://写评论
                if (CommonFunction.isLogin(PoliticsDetailActivity.this)) {
                    replyPopupWindow(2, "", "");
                }
                break;
            case R.id.wan_iv_voice://语音
                if (!CommonFunction.isLogin(PoliticsDetailActivity.this)) return;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                } else {
                    new XunfeiUtils(this, new GetText() {
                        @Override
                        public void getText(String text) {
                            replyPopupWindow(2, "", text);
                        }
                    }).sendVoice();
                }
                break;
            case R.id.wan_iv_typeface://字体大小切换
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title's tag acts as the toggle flag. With no tag, the size becomes
                        // 23 and the tag is set to 0; otherwise the tag is cleared and the size
                        // returns to 17. A new adapter is built each time because the size is
                        // passed in its constructor. The choice is not written back to the stored
                        // "text_size".
                        if (mTvTitle.getTag() == null) {
                            ((ImageView) findViewById(R.id.wan_iv_typeface)).setImageResource(R.mipmap.icon_font_checked);
                            mTvTitle.setTag(0);
                            mTextSize = 23;
                            mDetailsContentAdapter = new DetailsContentAdapter(PoliticsDetailActivity.this, mDetailsContentList, mTextSize);
                            mDetailsRecylerView.setAdapter(mDetailsContentAdapter);

                        } else {
                            ((ImageView) findViewById(R.id.wan_iv_typeface)).setImageResource(R.mipmap.icon_font);
                            mTvTitle.setTag(null);
                            mTextSize = 17;
                            mDetailsContentAdapter = new DetailsContentAdapter(PoliticsDetailActivity.this, mDetailsContentList, mTextSize);
                            mDetailsRecylerView.setAdapter(mDetailsContentAdapter);
                        }
                    }
                });

                break;
            case R.id.wan_iv_like:// 支持
                if (!CommonFunction.isLogin(PoliticsDetailActivity.this)) return;
                support();
                break;
            case R.id.wan_iv_at:
                if (!CommonFunction.isLogin(PoliticsDetailActivity.this)) return;
                // Opens the friend picker with nothing preselected. The chosen ids come back
                // through onActivityResult.
                UIController.toSelectFriendsActivity(this, new ArrayList<String>(), 1);
                break;
            case R.id.wan_iv_collect: // 收藏
                if (!CommonFunction.isLogin(PoliticsDetailActivity.this)) return;
                collect();
                break;
            default:
                break;
        }
    }

    /****************************************相关业务*******************************************/


    /**
     * 获取数据
     */
    private void getData(String id) {
        switch (mType) {
            case 1://话题内容
                mTvRelative.setText("相关阅读");
                Internet.getInternetData(this, Internet.GET, "Topic/topicInfo?id=" + id + "&user_id=" + CommonFunction.getLoginInfo(this, "current_user_id"), null, this, this, true, true);

                break;
            case 2://政见
                mTvRelative.setText("相关阅读");
                Internet.getInternetData(this, Internet.GET, "Politic/politicInfo?id=" + id + "&user_id=" + CommonFunction.getLoginInfo(this, "current_user_id"), null, this, this, true, true);

                break;
            case 3://政事
                mTvRelative.setText("相关阅读");
                Internet.getInternetData(this, Internet.GET, "Politic/politicInfo?id=" + id + "&user_id=" + CommonFunction.getLoginInfo(this, "current_user_id"), null, this, this, true, true);
                break;
            default:
                break;
        }
    }

    /**
     * 当前操作的评论在列表中的位置
     */
    private int mArticleId;

    /**
     * 弹出选择框
     *
     * @param user_id
     */
    private void showPop(View v, final String user_id, final String content, int px) {
        View view = LayoutInflater.from(PoliticsDetailActivity.this).inflate(R.layout.popupwindow_reply_copy_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT, true);
        TextView ivReply = (TextView) view.findViewById(R.id.popupwindow_iv_replay);
        TextView ivCopy = (TextView) view.findViewById(R.id.popupwindow_iv_copy);
        TextView ivReport = (TextView) view.findViewById(R.id.popupwindow_iv_report);
        ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回复
                if (!CommonFunction.isLogin(PoliticsDetailActivity.this)) return;
                popupWindow.dismiss();
                replyPopupWindow(1, user_id, "");
            }
        });
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                //复制
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the comment text through the plain-text clipboard call and closes the
                // popup. No login is needed, unlike reply and report.
                clipboard.setText(content);
                popupWindow.dismiss();
            }
        });
        ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //举报
                if (!CommonFunction.isLogin(PoliticsDetailActivity.this)) return;
                popupWindow.dismiss();
                reportPopupWindow(user_id, content);
            }
        });
        // A background drawable lets a PopupWindow close on outside touches and the back key.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_100));
        // Measuring with unspecified specs gives the wrap-content size before showing, which the
        // centring arithmetic below needs.
        view.measure(0, 0);
        int popupWidth = view.getMeasuredWidth();//获取测量后的宽度
        int popupHeight = view.getMeasuredHeight();//获取测量后的高度
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (px == 0) {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
        } else {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight + 100);
        }

    }


    /**
     * 发表评论
     */
    private void comment(String type, String com_content) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        form.add("article_id", mVoteId);
        form.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        form.add("comment_content", com_content);
        form.add("type", "1");
        form.add("is_open", type);
        Internet.getInternetData(this, Internet.POST, "Comment/commentArticle", form, this, this, true, false);
    }


    /**
     * 回复评论
     */
    private void reply(String hidden, String reply_content) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        form.add("cid", mCommentList.get(mArticleId).getId());
        form.add("replyer_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        form.add("user_id", hidden);
        form.add("content", reply_content);
        Internet.getInternetData(this, Internet.POST, "Comment/replyArticleComment", form, this, this, true, false);
    }

    /**
     * 支持
     */
    private void support() {
        FormEncodingBuilder form = new FormEncodingBuilder();
        form.add("article_id", mVoteId);
        form.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        form.add("type", "1");
        if (mSurppotType == 1) {
            //不支持 发出支持请求
            Internet.getInternetData(this, Internet.POST, "Comment/praiseArticle", form, this, this, true, false);
        } else {
            //已经支持 发出取消支持请求
            Internet.getInternetData(this, Internet.POST, "Comment/deletePraiseArticle", form, this, this, true, false);
        }
    }

    /**
     * 收藏
     */
    private void collect() {
        FormEncodingBuilder form = new FormEncodingBuilder();
        form.add("article_id", mVoteId);
        form.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        if (mCollectType == 1) {
            //提交收藏请求
            Internet.getInternetData(this, Internet.POST, "Collect/collectContent", form, this, this, true, false);
        } else {
            //提交取消收藏请求
            Internet.getInternetData(this, Internet.POST, "Collect/deleteCollectContent", form, this, this, true, false);
        }
    }

    /**
     * 举报
     */
    private void report(String report_type, String report_content, String user_id, String content) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        form.add("user_id", user_id);
        form.add("content_id", report_type);
        form.add("content", content);
        form.add("report_content", report_content);
        form.add("article_id", mVoteId);
        form.add("comment_id", mCommentList.get(mArticleId).getId());
        form.add("reporter_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        Internet.getInternetData(this, Internet.POST, "Report/createReport", form, this, this, true, false);
    }


    /**
     * 请求举报分类
     */
    private void getReportType() {
        Internet.getInternetData(this, Internet.GET, "Report/getReportReason", null, this, this, true, false);
    }


    /**
     * Opens the inline input panel. Type 1 replies to the user in userid and hides the anonymous
     * checkbox. Type 2 comments on the item and shows the checkbox. text pre-fills the input, for
     * example with recognized speech. The send listener is replaced on each call, so it always
     * uses the latest arguments.
     */
    private void replyPopupWindow(int type, final String userid, final String text) {
        replyOrReport = 1;
        mLlReply.setVisibility(View.VISIBLE);
        Button button = (Button) findViewById(R.id.pop_com_box_bt);
        final EditText editText = (EditText) findViewById(R.id.pop_com_box_et);
        editText.requestFocus();
        editText.setText(text);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.pop_com_box_rb);
        TextView hiddenText = (TextView) findViewById(R.id.pop_com_tv_hidden);
        if (type == 1) {
            checkBox.setVisibility(View.INVISIBLE);
            hiddenText.setVisibility(View.INVISIBLE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            hiddenText.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyContent = editText.getText().toString();
                // Empty input only shows a toast and leaves the panel open for editing.
                if (ValidationUtils.isEmpty(mReplyContent)) {
                    DialogUtils.showLongToast(PoliticsDetailActivity.this, "请填写内容");
                    return;
                }
                try {//1回复评论  2评论话题
                    if (type == 1) {
                        mReplyUserId = userid; //被回复人的ID
                        reply(mReplyUserId, mReplyContent);
                    } else {
                        boolean b = checkBox.isChecked();
                        //评论话题
                        comment(b ? "0" : "1", mReplyContent);
                    }
                    mLlReply.setVisibility(View.GONE);
                    CommonFunction.hideSoft(PoliticsDetailActivity.this, findViewById(R.id.vote_detail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Queues message 0, which the handler turns into showing the soft keyboard once this call
        // has finished.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Opens the inline report panel for the given author and content. Submitting needs both a
     * picked reason and a written explanation, and each missing field is reported by its own
     * toast.
     */
    private void reportPopupWindow(final String user_id, final String content) {
        replyOrReport = 2;
        mLlReport.setVisibility(View.VISIBLE);
        final TextView textView = (TextView) findViewById(R.id.pop_rep_box_select);
        Button button = (Button) findViewById(R.id.pop_rep_box_bt_submit);
        Button cancel = (Button) findViewById(R.id.pop_rep_box_bt_cancel);
        final EditText editText = (EditText) findViewById(R.id.pop_rep_box_et);
        editText.requestFocus();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ValidationUtils.isEmpty(textView.getText().toString())) {
                    DialogUtils.showLongToast(PoliticsDetailActivity.this, "请选择举报类型");
                    return;
                }
                if (ValidationUtils.isEmpty(editText.getText().toString())) {
                    DialogUtils.showLongToast(PoliticsDetailActivity.this, "请填写举报原因");
                    return;
                }
                report(mReportType, editText.getText().toString(), user_id, content);
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(PoliticsDetailActivity.this, findViewById(R.id.vote_detail));
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(PoliticsDetailActivity.this, findViewById(R.id.vote_detail));
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.hideSoft(PoliticsDetailActivity.this, findViewById(R.id.vote_detail));
                // The picker is rebuilt from mReportTypeList on each tap, so reasons loaded later
                // by a refresh appear. If the list is empty, there is nothing to pick.
                final ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < mReportTypeList.size(); i++) {
                    list.add(mReportTypeList.get(i).getReport_reason());
                }
                Select.selectArrayList(PoliticsDetailActivity.this, "选择举报类型", list, new GetSelect() {
                    @Override
                    public void getSelectResult(String s, int i) {
                        // The picked index i reads the id from the same position in
                        // mReportTypeList that the label list was built from.
                        mReportType = mReportTypeList.get(i).getId();
                        textView.setText(list.get(i));
                    }
                });
            }
        });
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 页面结束
     */
    @Override
    protected void onPause() {
        // The analytics page end and pause here pair with the start and resume in onResume, both
        // under the page name "vote".
        FlowerCollector.onPageEnd("vote");
        FlowerCollector.onPause(PoliticsDetailActivity.this);
        super.onPause();
    }

    /**
     * 页面开始
     */
    @Override
    protected void onResume() {
        FlowerCollector.onResume(PoliticsDetailActivity.this);
        FlowerCollector.onPageStart("vote");
        super.onResume();
    }

    /**
     * 选择@好友返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, for example from a cancelled pick, skips the request. Only a result
        // carrying the friend list is treated as the friend picker.
        if (data == null) {
            return;
        }
        // requestCode is not checked, so any result carrying the "mobile_value" list is handled as
        // a friend selection. A result without that list is passed to the superclass alone.
        List<String> list = (List<String>) data.getSerializableExtra("mobile_value");
        if (list == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        String friends = "";
        // Joins the ids with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c". An
        // empty list sends an empty string.
        for (int i = 0; i < list.size(); i++) {
            friends += list.get(i);
            if (i < list.size() - 1) {
                friends += ",";
            }
        }
        atFriends(friends);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @ 好友
     */
    private void atFriends(String friends) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        form.add("friend_id", friends);
        form.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        form.add("content_id", mVoteId);
        form.add("cname", mCname);
        Internet.getInternetData(this, Internet.POST, "Message/friendConnect", form, this, this, true, false);
    }

    /********************************************弹出键盘************************************/

    void toastSoft() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // With a root height of 2000 and a visible bottom of 1200, the gap is 800. A gap
                // of 0 leaves lastHeight unchanged.
                int height = decorView.getRootView().getHeight() - r.bottom;

                if (height != 0) {
                    lastHeight = height;
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested (code 100, from two places), so only grantResults[0] is
        // checked; an empty array, as when the request is interrupted, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new XunfeiUtils(this, new GetText() {
                @Override
                public void getText(String text) {
                    replyPopupWindow(2, "", text);
                }
            }).sendVoice();
        } else {
            // On refusal it only shows a toast and does not request again; the next tap on a voice
            // control asks once more.
            DialogUtils.showLongToast(this, "请打开录音权限");
        }
    }

    //share
    public void share(int p) {
        int cate = 2;
        if (mType == 1) cate = 5;
        else if (mType == 2) cate = 4;
        String share_url = "http://share-host.example/index.php/Home/Share/webContent?cate=" + cate + "&id=" + mVoteId;
        String share_title = mTvTitle.getText().toString();
        String cate_content = "";
        if (mArticlesBean != null) cate_content = mArticlesBean.getZhaiyao();
        if (ValidationUtils.isEmpty(cate_content)) cate_content = mDetailsContentAdapter.getContent();
        SHARE_MEDIA[] share_media = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
        };
        // Only index 0 saves the share-type flag into the login store before sharing.
        if (p == 0) {
            CommonFunction.saveLoginInfo(this, ShareUtils.SHARE_TYPE, ShareUtils.SHARE);
        }
        // Index 2 first checks that the target app's package is installed. Without it, only a
        // toast is shown and nothing is shared.
        if (p == 2) {
            if (ValidationUtils.isPkgInstalled(this, "com.sina.weibo")) {
                new ShareAction(this).setPlatform(share_media[p]).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        DialogUtils.showLog("SnsPlatform", snsPlatform.toString());
                        DialogUtils.showLog("share_media", share_media.toString());
                    }
                }).withText(cate_content + " ").withTitle(share_title + " ").withTargetUrl(share_url)
                        .withMedia(new UMImage(this, ShareUtils.IMAGE_RES)).share();
            } else {
                DialogUtils.showLongToast(this, R.string.sina_pkgInstall);
            }
        } else {
            // Sends straight to the chosen platform with the item's text, title, link and the
            // fixed share image. The board callback only writes the platform to the log.
            new ShareAction(this).setPlatform(share_media[p]).setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    DialogUtils.showLog("SnsPlatform", snsPlatform.toString());
                    DialogUtils.showLog("share_media", share_media.toString());
                }
            }).withText(cate_content + " ").withTitle(share_title + " ").withTargetUrl(share_url)
                    .withMedia(new UMImage(this, ShareUtils.IMAGE_RES)).share();
        }
    }
}
