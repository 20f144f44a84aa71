/*
 * Shows the detail screen for one vote: its title, author, time range, options or results, related
 * votes and comments, and lets the signed-in user vote, praise, collect, comment, reply, report,
 * share and mention friends. onCreate registers a broadcast receiver, builds the header and lists,
 * and then requests the vote content and the report reasons. Every server reply comes back through
 * processingData, which chooses a branch by endpoint name, and failures come back through netWork.
 * The screen shares state across these calls: mVoteId names the vote, mArticleId holds the comment
 * index last picked from a popup, and mSurppotType and mCollectType record whether the next tap
 * adds or removes a praise or a collect.
 */
package com.torvero.yiku.activity.detail;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.SuperCommentAdapter;
import com.torvero.yiku.adapter.VoteCorrelationAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.CommentBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.OptionsBean;
import com.torvero.yiku.bean.VoteDetailBean;
import com.torvero.yiku.bean.VotesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetSelect;
import com.torvero.yiku.commonUtil.commom.GetText;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.OnClickGetText;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.iosselect.Select;
import com.torvero.yiku.commonUtil.xunfei.XunfeiUtils;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteDetailsActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {
    /**
     * Counters shown under the vote content. processingData fills them from the server's counts
     * and later changes them by plus or minus one after a praise or collect call succeeds, so
     * their text must stay a plain integer.
     */
    private TextView mTvComment, mTvLiulan, mTvCollect, mTvSupport;
    /**
     * mVoteId is the vote being shown and is sent with every request. mReportType holds the id of
     * the report reason picked in the report panel and starts empty.
     */
    private String mVoteId = "", mReportType = "";
    private RecyclerView recyclerView;
    private TextView mTvNumber1, mTvNumber2, mTvNumber3;
    private TextView mTvVote1, mTvVote2, mTvVote3, mTvVoted1, mTvVoted2, mTvVoted3;
    private CheckBox mCb1, mCb2, mCb3;
    private LinearLayout mLl1, mLl2, mLl3,mLlVoted1,mLlVoted2,mLlVoted3;
    private TextView mTvNumber,mTvAuther;
    private ProgressBar mPb1, mPb2, mPb3,mVotedPb1,mVotedPb2,mVotedPb3;

    @ViewInject(R.id.wan_iv_collect)
    private ImageView mIvCollect;
    @ViewInject(R.id.wan_iv_like)
    private ImageView mIvSupport;
    @ViewInject(R.id.cmc_ll_report)
    private LinearLayout mLlReport;
    @ViewInject(R.id.cmc_ll_reply)
    private LinearLayout mLlReply;
    @ViewInject(R.id.header_tv_center)
    private TextView textViewcenter;
    @ViewInject(R.id.header_iv_right)
    private ImageView iVright;
    @ViewInject(R.id.vote_detail)
    private RelativeLayout mRlVote;
    /**
     * Related votes shown in the header's inner list. It is the same list object handed to
     * mVoteAdapter, so it is changed in place and then the adapter is notified.
     */
    private List<ArticlesBean> mArticList;

    private String mTitle;
    private FrameLayout mFrameLayout1, mFrameLayout2;

    /**
     * Comments shown below the header. It is shared with mSuperCommentAdapter and is changed in
     * place, and reply and report read an entry from it by the index in mArticleId.
     */
    private List<CommentBean> mCommentList;
    /**
     * Report reasons loaded from Report/getReportReason. The picker in the report panel lists
     * their getReport_reason texts, in the same order as this list.
     */
    private List<LableBean> mReportTypeList;
    VoteCorrelationAdapter mVoteAdapter;
    private TextView mTvTitle;

    private ImageView mIvHead;
    private TextView mTvName, mTvTime;
    /**
     * Last parsed result of Vote/getVoteContent, replaced on each reload.
     */
    private VoteDetailBean mVoteDetailBean;
    SuperCommentAdapter mSuperCommentAdapter;
    private SuperRecyclerView mCommentRecyclerView;
    /**
     * Built from the loaded vote so the share action has a summary. It stays null until the first
     * load succeeds.
     */
    private ArticlesBean mArticlesBean;
    private PopupWindow mReplyPopup, mReportPopup;
    /**
     * Text and target of the reply being sent, plus the name of the comment author last picked in
     * a popup.
     */
    private String mReplyContent, mReplyUserId, mReplyUserName;
    private int replyOrReport = 1;
    private View mViewLine;
    private int lastHeight = 551;
    /**
     * A value of 1 means the user has not praised or collected yet, so the next tap adds. A value
     * of 2 means the next tap removes. The load result and the success replies both set these
     * values.
     */
    private int mSurppotType = 1, mCollectType = 1;
    /**
     * Despite its name, this holds an index into mCommentList: the position of the comment picked
     * from a popup. reply and report read mCommentList.get(mArticleId), so it must be set before
     * either runs.
     */
    private int mArticleId, mParentPosition;
    /**
     * Kept so onDestroy can unregister the receiver that was registered on the application
     * context.
     */
    private MyReceive mMyReceive;

    /**
     * The order of the steps matters. initHeader creates the header views, and initViews and
     * initDatas then use them, so running them in another order would leave fields null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiti_vote_for_details_hbh);
        ViewUtils.inject(this);
        ValidationUtils.setSystemBar(this, R.color.header);
        LoadImageView.initImageLoader(getApplicationContext());


        // Any exception during setup is only printed. The activity then stays open in whatever
        // state it reached.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("MainHomeFragment");           //更新投票结果
            mMyReceive = new MyReceive();
            // The receiver is registered on the application context, so it keeps receiving until
            // onDestroy unregisters it.
            getApplication().registerReceiver(mMyReceive, filter);

            // Besides binding the header, initHeader attaches the comment adapter, which initDatas
            // needs before getData's reply arrives.
            initHeader();
            initViews();
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Inflates the vote header (title, author, options, results, counters, related votes), binds
     * its views into fields, wires the option and action listeners, and then attaches the header
     * to the comment list, so the vote content scrolls together with the comments.
     */
    private void initHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_vote_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.wan_rv_vote);
        // This list comes from the activity layout, unlike the other views, which come from the
        // inflated header.
        mCommentRecyclerView = (SuperRecyclerView) findViewById(R.id.super_recyclerview);

        mTvTitle = (TextView) view.findViewById(R.id.vfd_hbh_tv_title);
        mTvName = (TextView) view.findViewById(R.id.vfd_hbh_tv_name);
        mTvAuther = (TextView) view.findViewById(R.id.vfd_hbh_tv_auther);
        mTvTime = (TextView) view.findViewById(R.id.vfd_hbh_tv_date);
        mIvHead = (ImageView) view.findViewById(R.id.vfd_hbh_tv_head_portrait);
        mTvNumber = (TextView) view.findViewById(R.id.vfd_hbh_tv_vote_number);
        mTvVote1 = (TextView) view.findViewById(R.id.item_vote_tv_name1);
        mTvVote2 = (TextView) view.findViewById(R.id.item_vote_tv_name2);
        mTvVote3 = (TextView) view.findViewById(R.id.item_vote_tv_name3);
        mTvVoted1 = (TextView) view.findViewById(R.id.item_voted_tv_name1);
        mTvVoted2 = (TextView) view.findViewById(R.id.item_voted_tv_name2);
        mTvVoted3 = (TextView) view.findViewById(R.id.item_voted_tv_name3);
        mPb1 = (ProgressBar) view.findViewById(R.id.item_vote_pb1);
        mPb2 = (ProgressBar) view.findViewById(R.id.item_vote_pb2);
        mPb3 = (ProgressBar) view.findViewById(R.id.item_vote_pb3);
        mVotedPb1 = (ProgressBar) view.findViewById(R.id.item_voted_pb1);
        mVotedPb2 = (ProgressBar) view.findViewById(R.id.item_voted_pb2);
        mVotedPb3 = (ProgressBar) view.findViewById(R.id.item_voted_pb3);
        mTvNumber1 = (TextView) view.findViewById(R.id.item_voted_tv_vote1);
        mTvNumber2 = (TextView) view.findViewById(R.id.item_voted_tv_vote2);
        mTvNumber3 = (TextView) view.findViewById(R.id.item_voted_tv_vote3);
        mCb1 = (CheckBox) view.findViewById(R.id.item_vote_cb1);
        mCb2 = (CheckBox) view.findViewById(R.id.item_vote_cb2);
        mCb3 = (CheckBox) view.findViewById(R.id.item_vote_cb3);
        mLl1 = (LinearLayout) view.findViewById(R.id.item_vote_ll1);
        mLl2 = (LinearLayout) view.findViewById(R.id.item_vote_ll2);
        mLl3 = (LinearLayout) view.findViewById(R.id.item_vote_ll3);
        mLlVoted1 = (LinearLayout) view.findViewById(R.id.item_voted_ll1);
        mLlVoted2 = (LinearLayout) view.findViewById(R.id.item_voted_ll2);
        mLlVoted3 = (LinearLayout) view.findViewById(R.id.item_voted_ll3);
        mFrameLayout1 = (FrameLayout) view.findViewById(R.id.home_fragment_vote1);
        mFrameLayout2 = (FrameLayout) view.findViewById(R.id.home_fragment_vote2);
        mViewLine = view.findViewById(R.id.vote_line);

        mTvLiulan = (TextView) view.findViewById(R.id.tv_liulan);
        mTvCollect = (TextView) view.findViewById(R.id.tv_collect);
        mTvSupport = (TextView) view.findViewById(R.id.tv_support);
        mTvComment = (TextView) view.findViewById(R.id.tv_comment);

        // The three checkboxes go through onClick, which unchecks the other two, so they act as a
        // single choice.
        mCb1.setOnClickListener(this);
        mCb2.setOnClickListener(this);
        mCb3.setOnClickListener(this);
        view.findViewById(R.id.item_vote_btn_commit).setOnClickListener(this);

        // Despite the variable names, ivtCollect triggers support (praise) and ivComment opens the
        // comment panel. Both check the login first.
        final ImageView ivtCollect = (ImageView) view.findViewById(R.id.iv_content_praise);
        final ImageView ivComment = (ImageView) view.findViewById(R.id.iv_content_comment);
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonFunction.isLogin(VoteDetailsActivity.this)) {
                    return;
                }
                showReply(2, "", "");
            }
        });
        ivtCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonFunction.isLogin(VoteDetailsActivity.this)) {
                    return;
                }
                support(mSurppotType);
            }
        });

        //评论数据
        mCommentList = new ArrayList<>();
        // Callbacks from the comment rows. Both set mReplyUserName and mArticleId and then open
        // the reply/copy/report popup above the tapped view.
        mSuperCommentAdapter = new SuperCommentAdapter(this, mCommentList, new OnClickGetText() {
            @Override
            public void getText(View view, String text) {
                // The text is "&"-separated: index 0 is parsed as the comment index, index 1 is
                // the user id given to the popup, index 2 is the reply user name, and index 3 is
                // the content. For example, "3&u9&Ann&hi" sets mArticleId to 3 and opens the popup
                // for user u9 with the content "hi". Fewer than four parts throws an array index
                // error.
                String[] msg = text.split("&");
                mReplyUserName = msg[2];
                mArticleId = Integer.parseInt(msg[0]);
                showPop(view, msg[1], msg[3], 0);
            }

            @Override
            public void getRText(View view, final int position, String isAon, final String userid, final String content) {
                mReplyUserName = userid;
                mArticleId = position;
                showPop(view, isAon, content, 0);
            }
        });
        mSuperCommentAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // A tap on a whole comment row. If the comment's user_id matches the logged-in
                // user's id, no popup opens. Otherwise the popup opens 100 px lower than for the
                // callbacks above (type 1).
                mReplyUserName = mCommentList.get(position).getName();
                mArticleId = position;
                if (mCommentList.get(position).getUser_id().equals(CommonFunction.getLoginInfo(VoteDetailsActivity.this, "current_user_id"))) {
                    return;
                }
                showPop(view, mCommentList.get(position).getUser_id(), mCommentList.get(position).getComment_content(), 1);
            }
        });
        // Loading more is turned off; only pull-to-refresh is used, and refresh() sets that up.
        mCommentRecyclerView.setLoadMoreEnabled(false);
        mCommentRecyclerView.setRefreshProgressStyle(22);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentRecyclerView.setAdapter(mSuperCommentAdapter);
        // The header goes in as the adapter's first item, which is why handleMessage adds an
        // offset when it scrolls to a comment.
        mSuperCommentAdapter.addHeaderView(view);
    }

    /**
     * Pull-to-refresh reloads both the vote content and the report reasons. processingData ends
     * the refresh on the content reply, and netWork ends it on a generic failure.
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
     * Sets up the share icon, the normal text sizes and the empty lists, shows the logged-in
     * user's name and avatar, and installs the refresh listener.
     */
    @Override
    protected void initViews() {
        iVright.setImageResource(R.mipmap.icon_dian);
        iVright.setVisibility(View.VISIBLE);
        // setNormal also clears mTvTitle's tag, which the font toggle in onClick uses as its
        // state.
        setNormal();
        mArticList = new ArrayList<>();
        mReportTypeList = new ArrayList<>();

        // When the stored "is_login" value is empty, the user's head image and name are hidden.
        // Otherwise they are filled from the stored login info.
        if (ValidationUtils.isEmpty(CommonFunction.getLoginInfo(this, "is_login"))) {
            mIvHead.setVisibility(View.GONE);
            mTvName.setVisibility(View.GONE);
        } else {
            mIvHead.setVisibility(View.VISIBLE);
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setText(CommonFunction.getLoginInfo(this, "current_user_name"));
            LoadImageView.showImage(this, CommonFunction.getLoginInfo(this, "current_user_photo"), mIvHead, R.mipmap.icon_head);
        }
        refresh();
    }

    /**
     * Sets the header title, attaches the related-vote adapter, reads the vote id from the intent,
     * and starts the two first requests.
     */
    @Override
    protected void initDatas() {
        textViewcenter.setText("投票详情");

        //关联投票
        mVoteAdapter = new VoteCorrelationAdapter(VoteDetailsActivity.this, mArticList);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setAdapter(mVoteAdapter);

        // The "mobile_id" extra must be present. If getExtras() returns null, this line throws,
        // and onCreate's catch only prints the error.
        mVoteId = getIntent().getExtras().getString("mobile_id");
        DialogUtils.showLog("mVoteId", mVoteId);
        // The id may carry a comment to jump to, as "voteId&commentId". For example, "42&7" gives
        // vote 42 and sets mCommentId to 7. An id without "&" is used as it is.
        if (!ValidationUtils.isEmpty(mVoteId) && mVoteId.contains("&")) {
            String[] msg = mVoteId.split("&");
            if (msg.length > 1) {
                mCommentId = msg[1];
                mVoteId = msg[0];
            }
        }
        // Requests the vote content and the report reasons. Their replies arrive in processingData
        // in whatever order the network returns them.
        getData(mVoteId);
        getReportType();

    }

    /**
     * Id of a comment to scroll to after the next content load. It is cleared once found, so later
     * refreshes do not scroll again.
     */
    private String mCommentId = "";
    /**
     * Main-thread handler. A message with what 10 scrolls the comment list to the index in obj.
     * Any other message shows the soft keyboard for the vote_detail layout; showReply and
     * reportPopupWindow post such a message after they make their panel visible.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                // The list position is the comment index plus 2. For example, a target comment at
                // index 3 scrolls to position 5.
                mCommentRecyclerView.scrollToPosition(Integer.parseInt(msg.obj.toString()) + 2);
            } else {
                // Posting the keyboard call through the handler runs it on a later pass of the
                // main loop, after the click that opened the panel has finished.
                CommonFunction.showSoft(VoteDetailsActivity.this, findViewById(R.id.vote_detail));
            }
        }
    };

    /**
     * Success callback for every request this screen makes. funName is the endpoint path; msg is
     * the server's "msg" field, or empty if it is missing.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void processingData(JSONObject obj, String funName, boolean isFrist) {
        // A missing "msg" only prints the JSONException; the branches below still run and show an
        // empty toast text.
        String msg = "";
        try {
            msg = obj.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // contains is used here, not an exact match, because this request's path carries query
        // parameters after the endpoint name.
        if (funName.contains("Vote/getVoteContent")) {
            try {
                // Ends any pull-to-refresh first, so the spinner stops even if parsing fails
                // afterward.
                mCommentRecyclerView.completeRefresh();
                mVoteDetailBean = ParseUtils.parseJsonObject(obj.getString("data"), VoteDetailBean.class);
                if (mVoteDetailBean != null) {
                    if (mVoteDetailBean.getRelateVote() != null) {
                        // Related votes replace the old list. The divider line is shown when at
                        // least one exists, but it is not hidden again if a later load returns
                        // none.
                        mArticList.clear();
                        mArticList.addAll(mVoteDetailBean.getRelateVote());
                        if (mArticList.size() > 0) {
                            mViewLine.setVisibility(View.VISIBLE);
                        }
                        mVoteAdapter.notifyDataSetChanged();
                    }
                    if (mVoteDetailBean.getComments() != null) {
                        mCommentList.clear();
                        mCommentList.addAll(mVoteDetailBean.getComments());
                        // Walks the comments once, tags each with this vote's id and a type name,
                        // and records the index of mCommentId if it is present.
                        int position = -1;
                        for (int i = 0; i < mCommentList.size(); i++) {
                            // Each comment row gets the vote id and the label "投票" ("vote"), so
                            // the comment adapter has the article fields it reads.
                            mCommentList.get(i).setArticle_id(mVoteId);
                            mCommentList.get(i).setCname("投票");
                            if(!ValidationUtils.isEmpty(mCommentId) && mCommentId.equals(mCommentList.get(i).getId())){
                                DialogUtils.showLog("mCommentId",mCommentId);
                                position = i;
                            }
                        }
                        mSuperCommentAdapter.notifyDataSetChanged();
                        // The scroll goes through mHandler after notifyDataSetChanged, so it runs
                        // after the adapter has updated.
                        if(position != -1){
                            Message message = new Message();
                            message.obj = position;
                            message.what = 10;
                            mHandler.sendMessage(message);
                            mCommentId = "";
                        }
                    }
                    if (mVoteDetailBean.getVote() != null) {
                        final VotesBean votesBean = mVoteDetailBean.getVote();
                        // The counts are set as server strings. The praise and collect branches
                        // later parse this text as an integer.
                        mTvComment.setText(votesBean.getRecover_times());
                        mTvLiulan.setText(votesBean.getBrowsing_times());
                        mTvCollect.setText(votesBean.getCollect_times());
                        mTvSupport.setText(votesBean.getPraise_times());
                        // Only the summary, the id and the label are filled. The share action in
                        // onClick reads the summary.
                        mArticlesBean = new ArticlesBean();
                        mArticlesBean.setZhaiyao(votesBean.getZhaiyao());
                        mArticlesBean.setArticle_id(votesBean.getVote_id());
                        mArticlesBean.setCname("投票");
                        // is_collect "1" means already collected: the next tap removes it, and the
                        // checked icon is shown. In the else case the icon is left as it was.
                        if (votesBean.getIs_collect().equals("1")) {
                            mCollectType = 2;
                            mIvCollect.setImageResource(R.mipmap.icon_collect_checked);
                        } else {
                            mCollectType = 1;
                        }
                        // Same rule as collect, for praise.
                        if (votesBean.getIs_praise().equals("1")) {
                            mSurppotType = 2;
                            mIvSupport.setImageResource(R.mipmap.icon_support_checked);
                        } else {
                            mSurppotType = 1;
                        }
                        mTitle = votesBean.getTitle();
                        mTvTitle.setText(votesBean.getTitle());
                        final String userIdAuthor;
                        // A hidden vote shows "匿名" ("anonymous") and gets no new author-click
                        // listener. Otherwise the name opens that user's profile page.
                        if ("1".equals(votesBean.getIshidden())) {
                            mTvAuther.setText("匿名");
                        } else {
                            mTvAuther.setText(votesBean.getUser_name());          //投票者
                            //用户id    为   user_id
                            userIdAuthor = votesBean.getUser_id();
                            mTvAuther.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UIController.toHePersonalInfoActivity(VoteDetailsActivity.this, userIdAuthor);
                                }
                            });
                        }
                        // Start and end times are formatted the same way and joined with "---".
                        mTvTime.setText(CommonFunction.getNormalTime(votesBean.getStart_time(), "yyyy.MM.dd HH:mm") + "---" + CommonFunction.getNormalTime(votesBean.getEnd_time(), "yyyy.MM.dd HH:mm"));
                        mTvTitle.setText(votesBean.getTitle());         //投票标题

                        // Index i of each array belongs to option slot i (0 to 2), so one loop can
                        // fill the input row and the result row of a slot together.
                        List<OptionsBean> list = new ArrayList<>();
                        TextView[] textViews = new TextView[]{mTvVote1, mTvVote2, mTvVote3};                    //选项
                        TextView[] textViewsVoted = new TextView[]{mTvVoted1, mTvVoted2, mTvVoted3};                    //结果选项
                        TextView[] textViews1 = new TextView[]{mTvNumber1, mTvNumber2, mTvNumber3};      //票数
                        ProgressBar[] progressBars = new ProgressBar[]{mPb1, mPb2, mPb3};
                        ProgressBar[] progressBars2 = new ProgressBar[]{mVotedPb1, mVotedPb2, mVotedPb3};
                        LinearLayout[] linearLayouts = new LinearLayout[]{mLl1, mLl2, mLl3};
                        LinearLayout[] linearLayouts2 = new LinearLayout[]{mLlVoted1, mLlVoted2, mLlVoted3};
                        if (votesBean.getOptions() != null) {
                            list.addAll(votesBean.getOptions());
                            // The real total is shown as "N人参与投票" ("N people voted") before it is
                            // changed, so the text still shows 0 when nobody voted.
                            int number = votesBean.getCount();
                            mTvNumber.setText(number + "人参与投票");
                            // A total of 0 becomes 1 only so that the percentage division below
                            // cannot divide by zero. All option counts are then 0, giving 0%.
                            if (number == 0) {
                                number = 1;
                            }
                            // The voting form (frame 1) shows only when the user has not voted
                            // (is_voted != 1) and the vote status is 1. In every other case the
                            // results frame shows.
                            if (votesBean.getIs_voted() != 1 && votesBean.getVote_status() == 1) {
                                mFrameLayout1.setVisibility(View.VISIBLE);
                                mFrameLayout2.setVisibility(View.GONE);
                            } else {
                                mFrameLayout1.setVisibility(View.GONE);
                                mFrameLayout2.setVisibility(View.VISIBLE);
                            }
                            // Exactly three slots exist. Options past the third are not shown, and
                            // slots with no option are hidden.
                            for (int i = 0; i < 3; i++) {
                                if (list.size() > i) {
                                    textViews[i].setText(list.get(i).getOption());
                                    textViewsVoted[i].setText(list.get(i).getOption());
                                    long countNum;
                                    // Integer percent of the total, computed in long (100L) so
                                    // that large counts do not overflow int. For example, 3 of 8
                                    // votes gives 300 / 8 = 37.
                                    countNum = list.get(i).getNumber() * 100L / number;
                                    DialogUtils.showLog("countNum", countNum + "");
                                    // A 0% bar is raised to 1 so the bar still shows a sliver. The
                                    // text below uses the unadjusted value and still says 0%.
                                    if (countNum == 0) {
                                        countNum = 1;
                                    }
                                    progressBars[i].setProgress((int) countNum);
                                    DialogUtils.showLog("countNum1", countNum + "");
                                    progressBars2[i].setProgress((int) countNum);
                                    // The label shows the count and the same integer percent, for
                                    // example "3票  (37%)" ("3 votes (37%)").
                                    textViews1[i].setText(list.get(i).getNumber() + "票" + "  (" + list.get(i).getNumber() * 100L / number + "%)");
                                    linearLayouts[i].setVisibility(View.VISIBLE);
                                    linearLayouts2[i].setVisibility(View.VISIBLE);
                                } else {
                                    linearLayouts[i].setVisibility(View.GONE);
                                    linearLayouts2[i].setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // All other endpoints are matched exactly by name. An endpoint not listed here is
            // ignored.
            switch (funName) {
                case "Report/getReportReason":
                    try {
                        // Replaces the report reasons. If "data" is missing, the list is left
                        // empty after the clear.
                        mReportTypeList.clear();
                        List<LableBean> list = ParseUtils.parseJsonArray(obj.getString("data"), LableBean.class);
                        mReportTypeList.addAll(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // After a vote succeeds, the "MainHomeFragment" broadcast goes out and the content
                // is reloaded. This activity's own receiver also listens for that action, so it
                // can trigger a second reload.
                case "Vote/getOption":
                    sendBroadcast(new Intent("MainHomeFragment"));                      //更新数据
                    getData(mVoteId);
                    DialogUtils.showLongToast(VoteDetailsActivity.this, msg);
                    break;
                // Reply and comment successes are shown through DialogUtils with the server
                // message. The comment list is not reloaded here.
                case "Comment/replyArticleComment":
                    DialogUtils.reply(this, msg);
                    break;
                // Praise succeeded: the next tap will remove it, and the counter goes up by one.
                // parseInt throws if the counter text is not an integer.
                case "Comment/praiseArticle":
                    mSurppotType = 2;
                    mIvSupport.setImageResource(R.mipmap.icon_support_checked);
                    DialogUtils.showLongToast(VoteDetailsActivity.this, msg);
                    // The visible count is recomputed from its current text, for example "12"
                    // becomes "13".
                    mTvSupport.setText(Integer.parseInt(mTvSupport.getText().toString()) + 1 + "");
                    break;
                // Collect succeeded: the next tap will remove it. Removing in the next case
                // reverses this, with the counter going down by one.
                case "Collect/collectContent":
                    mCollectType = 2;
                    mIvCollect.setImageResource(R.mipmap.icon_collect_checked);
                    DialogUtils.showLongToast(VoteDetailsActivity.this, msg);
                    mTvCollect.setText(Integer.parseInt(mTvCollect.getText().toString()) + 1 + "");
                    break;
                // Collect removed: the next tap collects again, and the unchecked icon is
                // restored.
                case "Collect/deleteCollectContent":
                    mCollectType = 1;
                    mIvCollect.setImageResource(R.mipmap.icon_collect1);
                    DialogUtils.showLongToast(VoteDetailsActivity.this, msg);
                    mTvCollect.setText(Integer.parseInt(mTvCollect.getText().toString()) - 1 + "");
                    break;
                // Praise removed: the next tap praises again, and the counter goes down by one.
                case "Comment/deletePraiseArticle":   //取消点赞
                    mSurppotType = 1;
                    mIvSupport.setImageResource(R.mipmap.icon_support1);
                    DialogUtils.showLongToast(VoteDetailsActivity.this, msg);
                    mTvSupport.setText(Integer.parseInt(mTvSupport.getText().toString()) - 1 + "");
                    break;
                // Comment posted: the server message is shown through DialogUtils.publish.
                case "Comment/commentArticle":
                    DialogUtils.publish(this, msg);
                    break;
                case "Report/createReport":
                    DialogUtils.showLongToast(this, msg);
                    break;
                // Mention request result: the server message is shown as a toast.
                case "Message/friendConnect":
                    DialogUtils.showLongToast(this, msg);
                    break;
            }
        }

    }

    /**
     * Failure callback. result is null when the connection itself failed, and the comment and
     * reply branches only use their own text in that case.
     */
    @Override
    public void netWork(String funName, String msg, JSONObject result) {
        // For the mention endpoint, this path always shows a fixed success text ("@好友成功,+2分",
        // "friends mentioned, +2 points") and not the server message.
        if (funName.contains("Message/friendConnect")) {
            DialogUtils.showLongToast(this, "@好友成功,+2分");
        } else if (funName.contains("Comment/commentArticle") && result == null) {
            DialogUtils.showLongToast(this, "网络连接失败，无法发表评论");
        } else if (funName.contains("Comment/replyArticleComment") && result == null) {
            DialogUtils.showLongToast(this, "网络连接失败，无法回复评论");
        } else {
            // Generic failure: stops any pull-to-refresh and shows the server message.
            mCommentRecyclerView.completeRefresh();
            DialogUtils.showLongToast(VoteDetailsActivity.this, msg);
        }
    }

    //根据投票ID获取投票详情
    private void getData(String voteId) {
        //user_id 为 是   current_user_id
        Internet.getInternetData(VoteDetailsActivity.this, Internet.GET, "Vote/getVoteContent?id=" + voteId + "&user_id="+CommonFunction.getLoginInfo(VoteDetailsActivity.this, "current_user_id"), null, VoteDetailsActivity.this, this, true, true);
    }

    //投票接口
    private void getOption(String titleVote) {
        // Form fields for casting a vote: the current user, this vote, and the option's display
        // text. The server matches the option by its text, not by an index.
        FormEncodingBuilder params = new FormEncodingBuilder();
        //user_id 为是  current_user_id
        params.add("user_id", CommonFunction.getLoginInfo(VoteDetailsActivity.this, "current_user_id"));
        params.add("vote_id", mVoteId);
        params.add("option", titleVote);
        // The reply goes to processingData's "Vote/getOption" branch, which broadcasts the change
        // and reloads the vote.
        Internet.getInternetData(VoteDetailsActivity.this, Internet.POST, "Vote/getOption", params, this, this, true, false);
    }

    @OnClick({R.id.header_iv_left, R.id.header_iv_right, R.id.item_vote_btn_commit,
            R.id.home_fragment_vote1, R.id.home_fragment_vote2, R.id.wan_iv_typeface, R.id.wan_iv_collect,
            R.id.wan_iv_like, R.id.wan_iv_at, R.id.wan_iv_voice, R.id.replay_bg,
            R.id.report_bg, R.id.wan_et_writecontent, R.id.item_vote_cb1, R.id.item_vote_cb2, R.id.item_vote_cb3,R.id.iv_voice})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        // Each branch that changes server data or opens an input checks the login first. Back,
        // share, font size and closing the panels do not.
        switch (view.getId()) {
            case R.id.vfd_hbh_bt_vote1:     //投票（3项按钮）
                getOption(mTvVote1.getText().toString());
                break;
            case R.id.vfd_hbh_bt_vote2:
                getOption(mTvVote2.getText().toString());
                break;
            case R.id.vfd_hbh_bt_vote3:
                getOption(mTvVote3.getText().toString());
                break;
            // Voice input: asks for the microphone permission if it is missing, and otherwise
            // starts speech capture, whose text prefills a new comment (type 2).
            case R.id.iv_voice:
                if (!CommonFunction.isLogin(VoteDetailsActivity.this)) {
                    return;
                }
                //动态申请权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 100. The result arrives in onRequestPermissionsResult, which
                    // starts voice input when permission is granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                } else {
                    // XunfeiUtils returns the recognised text through GetText; showReply opens the
                    // comment panel with that text already filled in.
                    XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
                        @Override
                        public void getText(String text) {
                            showReply(2, "", text);
                        }
                    });
                    xunfeiUtils.sendVoice();
                }
                break;
            case R.id.header_iv_left:      //后退
                finish();
                break;
            // Shares a page for this vote with its title and summary. Before the first content
            // load, mTitle is null and the summary is empty.
            case R.id.header_iv_right: //分享
                DialogUtils.sharePopupWindow(this, "http://share.example/index.php/Home/Share/webContent?cate=" + 6 + "&id=" + mVoteId, mTitle, mArticlesBean == null ? "" : mArticlesBean.getZhaiyao());
                break;
            // Sends the option whose checkbox is checked. The checkbox branches below keep at most
            // one checked, so at most one vote request goes out. With none checked, nothing is
            // sent.
            case R.id.item_vote_btn_commit:
                if (CommonFunction.isLogin(this)) {
                    if (mCb1.isChecked()) {
                        getOption(mTvVote1.getText().toString());
                    }
                    if (mCb2.isChecked()) {
                        getOption(mTvVote2.getText().toString());
                    }
                    if (mCb3.isChecked()) {
                        getOption(mTvVote3.getText().toString());
                    }
                }
                break;
            case R.id.wan_et_writecontent:
                if (!CommonFunction.isLogin(VoteDetailsActivity.this)) {
                    return;
                }
                showReply(2, "", "");
                break;
            // The three checkbox branches make the boxes exclusive: tapping one checks it and
            // unchecks the other two.
            case R.id.item_vote_cb1:
                mCb2.setChecked(false);
                mCb3.setChecked(false);
                mCb1.setChecked(true);
                break;
            case R.id.item_vote_cb2:
                mCb2.setChecked(true);
                mCb3.setChecked(false);
                mCb1.setChecked(false);
                break;
            case R.id.item_vote_cb3:
                mCb2.setChecked(false);
                mCb3.setChecked(true);
                mCb1.setChecked(false);
                break;
            // Adds or removes the praise according to mSurppotType, which the reply then flips.
            case R.id.wan_iv_like:
                if (!CommonFunction.isLogin(VoteDetailsActivity.this)) {
                    return;
                }
                support(mSurppotType);
                break;
            // Opens the friend picker with an empty preselection. The chosen ids come back through
            // onActivityResult.
            case R.id.wan_iv_at:
                if (!CommonFunction.isLogin(this)) {
                    return;
                }
                UIController.toSelectFriendsActivity(VoteDetailsActivity.this, new ArrayList<String>(), 1);
                break;
            // Same voice-input flow as iv_voice, for the toolbar voice icon.
            case R.id.wan_iv_voice:
                if (!CommonFunction.isLogin(VoteDetailsActivity.this)) {
                    return;
                }
                //动态申请权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                } else {
                    XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
                        @Override
                        public void getText(String text) {
                            showReply(2, "", text);
                        }
                    });
                    xunfeiUtils.sendVoice();
                }


                break;
            // Toggles between the large and the normal text sizes. mTvTitle's tag is null in
            // normal mode and 0 in large mode, and the icon is switched to match.
            case R.id.wan_iv_typeface:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTvTitle.getTag() == null) {
                            ((ImageView) findViewById(R.id.wan_iv_typeface)).setImageResource(R.mipmap.icon_font_checked);
                            setBig();
                        } else {
                            ((ImageView) findViewById(R.id.wan_iv_typeface)).setImageResource(R.mipmap.icon_font);
                            setNormal();
                        }
                    }
                });
                break;
            // Adds or removes the collect according to mCollectType.
            case R.id.wan_iv_collect:
                if (!CommonFunction.isLogin(VoteDetailsActivity.this)) {
                    return;
                }
                collect();
                break;
            // Tapping the dimmed background closes the report panel and hides the keyboard. The
            // next branch does the same for the reply panel.
            case R.id.report_bg:
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(this, findViewById(R.id.vote_detail));
                break;
            case R.id.replay_bg:
                mLlReply.setVisibility(View.GONE);
                CommonFunction.hideSoft(this, findViewById(R.id.vote_detail));
                break;
        }
    }




    /**
     * Large text mode. The tag set on mTvTitle marks this mode for the toggle in onClick.
     */
    private void setBig() {
        mTvTitle.setTag(0);
        mTvTitle.setTextSize(25);
        mTvAuther.setTextSize(23);
        mTvName.setTextSize(23);
        mTvTime.setTextSize(23);
        mTvNumber.setTextSize(23);
        mTvVote1.setTextSize(23);
        mTvVote2.setTextSize(23);
        mTvVote3.setTextSize(23);
    }

    /**
     * Normal text mode. A null tag on mTvTitle is what the toggle reads as "not enlarged".
     */
    private void setNormal() {
        mTvTitle.setTag(null);
        mTvTitle.setTextSize(18);
        mTvAuther.setTextSize(17);
        mTvName.setTextSize(17);
        mTvTime.setTextSize(17);
        mTvNumber.setTextSize(17);
        mTvVote1.setTextSize(17);
        mTvVote2.setTextSize(17);
        mTvVote3.setTextSize(17);
    }


    //type 0:弹窗显示在控件上方   1：弹窗下移100像素
    private void showPop(View view, final String userId, final String content, int type) {
        // Builds a small reply/copy/report popup and shows it centred above the anchor view.
        // userId and content belong to the comment that was picked.
        View v = LayoutInflater.from(this).inflate(R.layout.popupwindow_reply_copy_layout, null);
        // The popup is focusable, so it takes touches and a tap outside it dismisses it.
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView mTvReply = (TextView) v.findViewById(R.id.popupwindow_iv_replay);
        TextView mTvCopy = (TextView) v.findViewById(R.id.popupwindow_iv_copy);
        TextView mTvReport = (TextView) v.findViewById(R.id.popupwindow_iv_report);

        // Reply closes the popup and opens the reply panel in reply mode (type 1) aimed at userId.
        mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonFunction.isLogin(VoteDetailsActivity.this)) {
                    return;
                }
                popupWindow.dismiss();
                showReply(1, userId, "");
                mLlReply.setVisibility(View.VISIBLE);

            }
        });
        // Copy puts the comment text on the clipboard with the ClipboardManager setText call and
        // closes the popup.
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
                popupWindow.dismiss();
            }
        });
        // Report closes the popup and opens the report panel for this comment's author and
        // content.
        mTvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonFunction.isLogin(VoteDetailsActivity.this)) {
                    return;
                }
                popupWindow.dismiss();
                reportPopupWindow(userId, content);
            }
        });
        // A background drawable is set so that outside taps dismiss the popup.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_100));
        // Measuring with 0 (UNSPECIFIED) gives the popup's natural size before it is shown, which
        // the placement below needs.
        v.measure(0, 0);
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x centres the popup on the anchor: for an anchor at x 100 that is 200 wide and a popup
        // 120 wide, x is 100 + 100 - 60 = 140. Type 0 puts the popup's bottom edge at the anchor's
        // top; any other type moves it 100 px lower.
        if (type == 0) {
            popupWindow.showAtLocation(view, 0, location[0] + view.getWidth() / 2 - width / 2, location[1] - height);
        } else {
            popupWindow.showAtLocation(view, 0, location[0] + view.getWidth() / 2 - width / 2, location[1] - height + 100);
        }
    }

    /**
     * 评论回复方法
     */
    //是否匿名/评论
    private void comment(String isAnon, String content) {
        // Posts a top-level comment on this vote. The is_open field is "0" for anonymous and "1"
        // for public, and showReply sets it from the anonymity checkbox.
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("article_id", mVoteId);
        params.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        params.add("comment_content", content);
        params.add("type", "2");
        params.add("is_open", isAnon);  //是否公开 0:匿名
        Internet.getInternetData(VoteDetailsActivity.this, Internet.POST, "Comment/commentArticle", params, this, this, true, false);
    }

    private void reply(String replayUserId, String content) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        // cid is the id of the comment at index mArticleId, so the popup that led here must have
        // set that index. An index outside the list throws.
        params.add("cid", mCommentList.get(mArticleId).getId());            // 被回复的评论id
        params.add("replyer_id", CommonFunction.getLoginInfo(this, "current_user_id"));  //回复人id,登录人id号
        // user_id is the author of the comment being replied to; replyer_id is the logged-in user.
        params.add("user_id", replayUserId);        // 用户id,注意不是登录人id
        params.add("content", content);
        Internet.getInternetData(VoteDetailsActivity.this, Internet.POST, "Comment/replyArticleComment", params, this, this, true, false);
    }

    /**
     * 点赞
     */
    private void support(int surppotType) {
        // Adds or removes a praise on this vote. The type "2" value is also used by comment().
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("article_id", mVoteId);
        params.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        params.add("type", "2");
        String url = "";
        // 1 calls the add endpoint and any other value calls the remove endpoint. The replies in
        // processingData then flip mSurppotType.
        if (surppotType == 1) {
            url = "Comment/praiseArticle";
        } else {
            url = "Comment/deletePraiseArticle";
        }
        Internet.getInternetData(VoteDetailsActivity.this, Internet.POST, url, params, this, this, true, false);
    }

    /**
     * 收藏
     */
    private void collect() {
        // Unlike support and comment, this request sends the vote as "vote_id", and it sends no
        // type field.
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("vote_id", mVoteId);
        params.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        if (mCollectType == 1) {
            Internet.getInternetData(VoteDetailsActivity.this, Internet.POST, "Collect/collectContent", params, this, this, true, false);
        } else {
            Internet.getInternetData(VoteDetailsActivity.this, Internet.POST, "Collect/deleteCollectContent", params, this, this, true, false);
        }
    }

    private void report(String reason, String reportContent, String userId, String content) {
        // Sends a report on a comment. user_id is the reported comment's author, content_id is the
        // chosen reason id, and comment_id comes from the comment at index mArticleId.
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("user_id", userId);

        params.add("content_id", reason);
        params.add("content", content);
        params.add("report_content", reportContent);
        params.add("article_id", mVoteId);  //所属文章ID

        // Reads mCommentList at mArticleId, so the same index rule as reply() applies.
        params.add("comment_id", mCommentList.get(mArticleId).getId());      //所属评论ID
        params.add("reporter_id", CommonFunction.getLoginInfo(this, "current_user_id"));  //登录用的id
        Internet.getInternetData(VoteDetailsActivity.this, Internet.POST, "Report/createReport", params, this, this, true, false);
    }

    private void getReportType() {
        // Loads the report reasons into mReportTypeList through processingData. It runs on first
        // load and on every refresh.
        Internet.getInternetData(VoteDetailsActivity.this, Internet.GET, "Report/getReportReason", null, this, this, true, false);
    }

    //type 1:回复评论    2：内容评论
    private void showReply(int type, final String userid, String text) {
        // Opens the reply panel of the activity layout. Type 1 replies to userid's comment and
        // hides the anonymity option; type 2 posts a comment on the vote. text prefills the input,
        // for example from voice input.
        mLlReply.setVisibility(View.VISIBLE);
        Button btn = (Button) findViewById(R.id.pop_com_box_bt);
        final EditText mEditText = (EditText) findViewById(R.id.pop_com_box_et);
        mEditText.requestFocus();
        mEditText.setText(text);
        final CheckBox mCheckBox = (CheckBox) findViewById(R.id.pop_com_box_rb);               //匿名按钮
        final TextView mTvhidden = (TextView) findViewById(R.id.pop_com_tv_hidden);
        // Only a top-level comment can be anonymous, so the checkbox and its label are shown only
        // for type 2.
        if (type == 1) {
            mCheckBox.setVisibility(View.INVISIBLE);
            mTvhidden.setVisibility(View.INVISIBLE);
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
            mTvhidden.setVisibility(View.VISIBLE);
        }
        // Each call replaces the button's listener, so the send button always uses the type and
        // userid of the most recent showReply call.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReplyContent = mEditText.getText().toString();
                if (ValidationUtils.isEmpty(mReplyContent)) {
                    DialogUtils.showLongToast(VoteDetailsActivity.this, "请填写内容");
                    return;
                }
                try {
                    // Any exception from sending, such as an index error in reply(), is printed,
                    // and the panel then stays open.
                    if (type == 1) {
                        mReplyUserId = userid;
                        reply(mReplyUserId, mReplyContent);
                    } else {
                        // A checked anonymity box sends is_open "0"; an unchecked one sends "1".
                        comment(mCheckBox.isChecked() ? "0" : "1", mReplyContent);
                    }
                    mLlReply.setVisibility(View.GONE);
                    CommonFunction.hideSoft(VoteDetailsActivity.this, findViewById(R.id.vote_detail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shows the keyboard through the handler's non-10 branch.
        mHandler.sendEmptyMessage(0);
    }

    //已废弃
    private void replyPopupWindow(final int type, final String userid) {
        replyOrReport = 1;
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_comment_gather_layout, null);
        mReplyPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button btn = (Button) view.findViewById(R.id.pop_com_box_bt);
        final EditText mEditText = (EditText) view.findViewById(R.id.pop_com_box_et);
        mEditText.requestFocus();
        final CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.pop_com_box_rb);               //匿名按钮
        final TextView mTvhidden = (TextView) view.findViewById(R.id.pop_com_tv_hidden);
        if (type == 1) {
            mCheckBox.setVisibility(View.INVISIBLE);
            mTvhidden.setVisibility(View.INVISIBLE);
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
            mTvhidden.setVisibility(View.VISIBLE);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReplyContent = mEditText.getText().toString();
                if (ValidationUtils.isEmpty(mReplyContent)) {
                    return;
                }
                if (type == 1) {
                    mReplyUserId = userid;
                    reply(mReplyUserId, mReplyContent);
                } else {
                    comment(mCheckBox.isChecked() ? "0" : "1", mReplyContent);
                }
                mReplyPopup.dismiss();
                mReplyPopup = null;
            }
        });
        mReplyPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gray_91_stroke_px10_shape));
        CommonFunction.setAlpha(this, mReplyPopup);
        mReplyPopup.showAtLocation(new View(this), Gravity.BOTTOM, 0, lastHeight);
        CommonFunction.showSoft(this);
    }

    private void reportPopupWindow(final String userId, final String content) {
        replyOrReport = 2;
        // Shows the report panel of the activity layout. The user must pick a reason from
        // mReportTypeList and enter text before report() is sent.
        mLlReport.setVisibility(View.VISIBLE);
        // The keyboard is shown both at once here and again through the handler at the end.
        CommonFunction.showSoft(this, findViewById(R.id.vote_detail));
        final  TextView textView = (TextView) findViewById(R.id.pop_rep_box_select);
        Button btn_commit = (Button) findViewById(R.id.pop_rep_box_bt_submit);
        Button btn_cancel = (Button) findViewById(R.id.pop_rep_box_bt_cancel);
        final EditText editText = (EditText) findViewById(R.id.pop_rep_box_et);
        editText.requestFocus();
        // Submit checks the chosen reason label first and the typed reason second, shows a toast
        // for whichever is empty, and only then sends the report and closes the panel.
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason label's text is the check for a picked reason; mReportType is sent
                // without a check of its own.
                if (ValidationUtils.isEmpty(textView.getText().toString())) {
                    DialogUtils.showLongToast(VoteDetailsActivity.this, "请选择举报类型");
                    return;
                } else if (ValidationUtils.isEmpty(editText.getText().toString())) {
                    DialogUtils.showLongToast(VoteDetailsActivity.this, "请填写举报原因");
                    return;
                }
                // userId and content come from the comment whose popup opened this panel.
                report(mReportType, editText.getText().toString(), userId, content);
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(VoteDetailsActivity.this, findViewById(R.id.vote_detail));
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(VoteDetailsActivity.this, findViewById(R.id.vote_detail));
            }
        });

        // The picker lists the reason texts in mReportTypeList order, so the picked position
        // indexes both lists. If the reasons have not loaded, the picker is empty.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.hideSoft(VoteDetailsActivity.this, findViewById(R.id.vote_detail));
                final ArrayList<String> mList = new ArrayList<>();
                // Builds the display list from the loaded reasons on each tap, so a refresh that
                // reloaded reasons is reflected here.
                for (int i = 0; i < mReportTypeList.size(); i++) {
                    mList.add(mReportTypeList.get(i).getReport_reason());
                }
                Select.selectArrayList(VoteDetailsActivity.this, "选择举报类型", mList, new GetSelect() {
                    @Override
                    public void getSelectResult(String result, int position) {
                        // Keeps the reason's id for the request and shows its text in the label.
                        mReportType = mReportTypeList.get(position).getId();
                        textView.setText(mList.get(position));
                    }
                });
            }
        });
        // Shows the keyboard for the report input through the handler.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Ends the "vote" page timing and the session in FlowerCollector, pairing with the calls in
     * onResume.
     */
    @Override
    protected void onPause() {
        //移动数据统计分析
        FlowerCollector.onPageEnd("vote");
        // The FlowerCollector calls run before super.onPause.
        FlowerCollector.onPause(this);
        super.onPause();
    }

    /**
     * Starts the FlowerCollector session and the "vote" page timing each time the screen comes
     * back.
     */
    @Override
    protected void onResume() {
        //移动数据统计分析
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart("vote");
        super.onResume();
    }

    /**
     * Unregisters the receiver from the application context and clears the field, so the next
     * onDestroy cannot unregister it twice.
     */
    @Override
    protected void onDestroy() {
        if (mMyReceive != null) {
            getApplication().unregisterReceiver(mMyReceive);
            mMyReceive = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the friend picker's result: requestCode and resultCode are not checked, and only a
     * "mobile_value" list of ids leads to a mention request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result without data or without that extra returns before super.onActivityResult is
        // called.
        if (data == null || data.getSerializableExtra("mobile_value") == null) {
            return;
        }

        List<String> mIds = (List<String>) data.getExtras().getSerializable("mobile_value");
        String ids = "";
        // Joins the ids with commas, for example ["3", "5", "9"] gives "3,5,9". An empty list
        // gives "", and atFriends still sends it.
        for (int i = 0; i < mIds.size(); i++) {
            ids += mIds.get(i);
            if (i < mIds.size() - 1) {
                ids += ",";
            }
        }
        // The mention request is sent before super.onActivityResult runs.
        atFriends(ids);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a mention of the chosen friends on this vote. The reply is shown as a toast by
     * processingData, or by netWork on failure.
     */
    private void atFriends(String ids) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        // friend_id is the comma-separated list built in onActivityResult, for example "1,2,3,4".
        params.add("friend_id", ids);    //好友id,多个好友用逗号隔开，如:1,2,3,4
        //user_id是登录用户的id
        params.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));  // 登录用户id
        params.add("content_id", mVoteId);
        params.add("cname", "投票");
        Internet.getInternetData(this, Internet.POST, "Message/friendConnect", params, this, this, true, false);
    }

    /**
     * 监听布局变化，记录软键盘高度
     */
    void toastSoft() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int mHeight = decorView.getRootView().getHeight() - r.bottom;
                if (mHeight != 0) {
                    lastHeight = mHeight;
                }
            }
        });
    }

    /**
     * Handles the result of the microphone request. requestCode is not checked, and only the first
     * grant result decides the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // When the permission was granted, voice input starts at once with the same callback as
        // the click handlers. When it was denied, a toast asks the user to turn on recording
        // permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
                @Override
                public void getText(String text) {
                    showReply(2, "", text);
                }
            });
            xunfeiUtils.sendVoice();
        } else {
            DialogUtils.showLongToast(VoteDetailsActivity.this, "请打开录音权限");
        }
    }

    /**
     * Reloads the vote whenever a "MainHomeFragment" broadcast arrives, including the one this
     * activity sends after a vote succeeds.
     */
    class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the registered action is acted on, and other actions are ignored.
            if ("MainHomeFragment".equals(intent.getAction())) {
                getData(mVoteId);
            }
        }
    }
}
