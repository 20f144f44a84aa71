/*
 * Shows one proposal's detail page: it loads the proposal by id from the server, fills a header
 * view (title, content blocks, tags, vote) above a comment list, and lets the user like, collect,
 * comment, reply, report, vote, mention friends and share. Every request goes through
 * Internet.getInternetData with this activity as both callbacks, so results come back to
 * processingData keyed by the request path, and failures come back to netWork. processingData
 * applies each request's own effect and then re-renders through setData, which also refreshes
 * shared fields such as mProId, voteId, mArticlesBean and the lists behind the adapters. The
 * comment popup handlers record the target comment index in mArticleId, and reply and report read
 * it when they build their requests.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.DetailsContentAdapter;
import com.torvero.yiku.adapter.SuperCommentAdapter;
import com.torvero.yiku.adapter.VoteDetailAdapter;
import com.torvero.yiku.adapter.my.ProposalAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.CommentBean;
import com.torvero.yiku.bean.DetailsContentBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.NewProVoteBean;
import com.torvero.yiku.bean.ProposalDetailBean;
import com.torvero.yiku.bean.VoteItemBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetSelect;
import com.torvero.yiku.commonUtil.commom.GetText;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.OnClickGetText;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ShareUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.iosselect.Select;
import com.torvero.yiku.commonUtil.xunfei.XunfeiUtils;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.customview.view.CircleImage;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proposal detail screen that serves as its own network success and error callback and as the
 * click handler bound through the xUtils annotation on onClick.
 */
public class ProposalDetailActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

    /**
     * Comment list whose adapter carries the header from initHeader as an added row, so the
     * article, the vote and the comments all scroll as one list.
     */
    @ViewInject(R.id.super_recyclerview)
    private SuperRecyclerView superRecyclerView;

    /**
     * Content blocks parsed from the article's content JSON in setData; it is cleared and refilled
     * in place so the adapter keeps the same list object.
     */
    private List<DetailsContentBean> mDetailsContentList;
    private DetailsContentAdapter mDetailsContentAdapter;
    @ViewInject(R.id.detail_recylerview)
    private RecyclerView mDetailsRecylerView;
    @ViewInject(R.id.avater)
    private CircleImage avater;//头像
    @ViewInject(R.id.comment_count)
    private TextView commentCount;//评论数量
    @ViewInject(R.id.header_iv_right)
    private LinearLayout iVright;//分享按钮

    @ViewInject(R.id.wan_tv_type1)//类型
    private TextView mTvType1;
    @ViewInject(R.id.wan_tv_type)//类型
    private TextView mTvType;
    @ViewInject(R.id.wan_et_title)//标题
    private TextView mTvTitle;
    @ViewInject(R.id.wan_et_title)//标题
    private TextView mTvTitle1;
    @ViewInject(R.id.wan_et_content)
    private TextView mTvContent;
    @ViewInject(R.id.wan_tv_starttime)//开始时间
    private TextView mTvStartTime;
    @ViewInject(R.id.wan_tv_endtime)//截止时间
    private TextView mTvEndTime;
    @ViewInject(R.id.wan_tv_endtime1)//截止时间1
    private TextView mTvEndTime1;
    @ViewInject(R.id.wan_et_name)
    private TextView mTvName;

    @ViewInject(R.id.wan_iv_like)
    private ImageView mIvSupport;
    @ViewInject(R.id.tv_support)
    private TextView mTvSupport;

    /**
     * Related-proposal list, driven by proposalAdapter over mArticList.
     */
    @ViewInject(R.id.wan_rv_vote)
    private RecyclerView recyclerView;

    @ViewInject(R.id.wan_iv_collect)
    private ImageView mIvCollect;


    /**
     * Written by the comment popup and reply handlers, and read by reply() and report() as an
     * index into mCommentList, so it must be set before either request is built.
     */
    private int mArticleId;//当前操作的评论在列表中的位置
    private String mReplyUserId;//回复用户id
    private String mReplyUserName;//回复用户姓名
    private String mReplyContent;//回复内容
    /**
     * Starts as the id from the "mobile_id" extra and is then replaced in setData by the server's
     * article id; like, collect, comment, report, mention and share all use its current value.
     */
    private String mProId = "";
    /**
     * Id of the picked report reason, taken from mReportTypeList in the reason picker and sent as
     * content_id.
     */
    private String mReportType = "";//举报类型
    private int replyOrReport = 1;//发布或者回复还是举报  2举报
    /**
     * Last nonzero keyboard height in pixels, as measured by the layout listener in toastSoft; 551
     * holds until a keyboard is first seen.
     */
    private int lastHeight = 551;
    /**
     * Reasons from Report/getReportReason, refilled on each fetch; the picker maps a chosen
     * position back into this list, so its order must match the labels it shows.
     */
    private List<LableBean> mReportTypeList;
    private List<CommentBean> mCommentList;//评论列表
    private List<ArticlesBean> mArticList;
    private ProposalAdapter proposalAdapter;
    private SuperCommentAdapter mSuperCommentAdapter;
    /**
     * Changes only on a server reply in processingData or on a render in setData, so support()
     * picks praise or unpraise from the last confirmed state, not from the tap itself.
     */
    private int mSurppotType = 1;//1是未点赞 2是已点赞
    /**
     * Like the like state, this flips only after the server answers, and collect() reads it to
     * choose between adding and deleting.
     */
    private int mCollectType = 1;//1是未收藏 2是已收藏
    /**
     * Last parsed detail response; mArticlesBean is its info part and stays null until a response
     * with info arrives, which the share handlers check before they use it.
     */
    private ProposalDetailBean mDetailBean;
    private ArticlesBean mArticlesBean;
    @ViewInject(R.id.ll_relative)
    private LinearLayout llRelative;
    @ViewInject(R.id.ll_comment)
    private LinearLayout llComment;
    @ViewInject(R.id.tv_comment_all)
    private TextView tv_comment_all;
    @ViewInject(R.id.ll_auther)
    private LinearLayout llAuther;
    @ViewInject(R.id.tv_auther)
    private TextView tvAuther;
    @ViewInject(R.id.tv_classify)
    private TextView tvClassify;
    @ViewInject(R.id.tv_distinction)
    private TextView tvDistinction;
    @ViewInject(R.id.tv_territory)
    private TextView tvTerritory;


    //头布局

    private ImageView iv_content_praise;//头布局点赞按钮

    private RecyclerView voteList;
    private TextView xuanze;
    private TextView canyu;
    private TextView tpbt;
    private TextView tijiao;
    /**
     * Points at the options list of the current vote from the latest render; the adapter shows
     * upvoteList, which holds the same option objects, so a selection flag set through either list
     * shows in the adapter.
     */
    private List<VoteItemBean> voteDetailList;
    private ArrayList<VoteItemBean> upvoteList;
    private VoteDetailAdapter voteDetailAdapter;
    private LinearLayout ll_dianzan;
    private LinearLayout pro_vote;
    /**
     * Option strings the user has picked; for a single-choice vote it holds at most one entry, and
     * for a multi-choice vote taps toggle entries in and out.
     */
    private ArrayList<String> optionList = new ArrayList<>();
    /**
     * "0" means single choice and any other value means multiple choice, both in the option
     * chooser and in the label set by setData.
     */
    private String voteType;
    /**
     * Id of the vote on the loaded article, refreshed on each render and sent with the submitted
     * options.
     */
    private String voteId;


    /**
     * Message 10 carries a comment index and scrolls the list to index + 2, skipping the rows
     * ahead of the comments; a comment at index 3 lands on position 5. Any other message, such as
     * the empty message 0 sent when the comment or report box opens, raises the keyboard; posting
     * it defers that until the current click handling has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                superRecyclerView.scrollToPosition((int) msg.obj + 2);
            } else {
                //弹出动画结束后弹出键盘
                CommonFunction.showSoft(ProposalDetailActivity.this, findViewById(R.id.vote_detail));
            }
        }
    };
    /**
     * Text size for the content blocks; it is 17 unless a saved "text_size" value exists, and
     * initDatas reads it before it builds the content adapter, which takes it at construction.
     */
    private int mTextSize = 17;
    /**
     * Comment to scroll to once after loading, taken from the part after "&" in the "mobile_id"
     * extra and cleared once the scroll message is sent.
     */
    private String mCommentId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject so the annotated fields find their views;
        // initHeader needs superRecyclerView and initDatas needs the injected lists, so the three
        // init calls keep this order.
        setContentView(R.layout.activity_proposal_detail);
        LoadImageView.initImageLoader(getApplicationContext());
        ViewUtils.inject(this);
        ValidationUtils.setSystemBar(this, R.color.bg_f4);
        initHeader();
        initViews();
        initDatas();
    }

    /**
     * Inflates the list header, creates the vote and comment adapters and wires the comment, like,
     * vote choice and vote submit listeners.
     */
    void initHeader() {
        View view = LayoutInflater.from(ProposalDetailActivity.this).inflate(R.layout.header_call_proposal_layout, null);
        // This second inject binds the annotated fields whose views sit in the header layout
        // rather than in the activity layout.
        ViewUtils.inject(ProposalDetailActivity.this, view);
        iv_content_praise = (ImageView) view.findViewById(R.id.iv_content_praise);
        ll_dianzan = (LinearLayout) view.findViewById(R.id.ll_dianzan);
        pro_vote = (LinearLayout) view.findViewById(R.id.pro_vote);
        xuanze = (TextView) view.findViewById(R.id.xuanze);
        canyu = (TextView) view.findViewById(R.id.canyu);
        canyu.setVisibility(View.VISIBLE);
        tpbt = (TextView) view.findViewById(R.id.tpbt);
        tijiao = (TextView) view.findViewById(R.id.tijiao);
        voteList = (RecyclerView) view.findViewById(R.id.voteList);
        // upvoteList belongs to the adapter; setData refills it in place, so this adapter instance
        // stays valid across reloads.
        upvoteList = new ArrayList<>();
        voteDetailAdapter = new VoteDetailAdapter(this, upvoteList);
        voteList.setLayoutManager(new LinearLayoutManager(this));
        voteList.setAdapter(voteDetailAdapter);

        mCommentList = new ArrayList<>();
        // Row callbacks: getText gets one "&"-joined string while getRText gets the parts
        // directly; both record the row index and the target's name, then open the
        // reply/copy/report popup right above the tapped view.
        mSuperCommentAdapter = new SuperCommentAdapter(this, mCommentList, new OnClickGetText() {
            @Override
            public void getText(View view, String string) {
                // The parts are index, user id, name and content, in that order; "4&17&nick&hi"
                // sets mArticleId to 4 and opens the popup for user "17" with content "hi". A
                // string with fewer than four parts throws here.
                String[] ss = string.split("&");
                mReplyUserName = ss[2];
                mArticleId = Integer.parseInt(ss[0]);
                showPop(view, ss[1], ss[3], 0);
            }

            @Override
            public void getRText(View view, int pos, String user_id, String name, String content) {
                mReplyUserName = name;
                mArticleId = pos;
                showPop(view, user_id, content, 0);
            }
        });
        // The reply button on a comment opens the popup 100 pixels lower than the other paths, and
        // does nothing on the current user's own comments, because the author id is compared with
        // the stored login id.
        mSuperCommentAdapter.setOnReplyClickListener(new SuperCommentAdapter.OnReplyClickListener() {
            @Override
            public void replyClick(View view, int position, CommentBean comment) {
                mArticleId = position;
                mReplyUserName = comment.getName();
                if (!comment.getUser_id().equals(CommonFunction.getLoginInfo(ProposalDetailActivity.this, "current_user_id"))) {
                    showPop(view, mCommentList.get(position).getUser_id(), mCommentList.get(position).getComment_content(), 1);
                }
            }
        });
        // Pull to refresh stays on (see refresh()), while load-more is turned off and its callback
        // has no body.
        superRecyclerView.setLoadMoreEnabled(false);
        superRecyclerView.setRefreshProgressStyle(22);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        superRecyclerView.setAdapter(mSuperCommentAdapter);
        mSuperCommentAdapter.addHeaderView(view);

        // Header like button; the login check comes first, and support() then chooses like or
        // unlike from mSurppotType.
        ll_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonFunction.isLogin(ProposalDetailActivity.this))
                    return;
                support();
            }
        });

        // Taps only update optionList and the options' selection flags, then redraw; nothing is
        // sent until tijiao is tapped.
        voteDetailAdapter.setChooseClickListener(new VoteDetailAdapter.ChooseClickListener() {
            @Override
            public void onChooseClick(int position, VoteItemBean voteItemBean) {
                // Single choice clears every flag and replaces optionList with the tapped option,
                // so tapping A and then B leaves ["B"].
                if ("0".equals(voteType)) {
                    optionList.clear();
                    optionList.add(voteItemBean.getOption());
                    for (int i = 0; i < voteDetailList.size(); i++) {
                        voteDetailList.get(i).setSeleted(false);
                    }
                    voteItemBean.setSeleted(true);
                    voteDetailAdapter.notifyDataSetChanged();
                } else {
                    // Multiple choice toggles: tapping A, C and then A again leaves ["C"]; the
                    // empty-list branch adds the option just like the not-yet-picked branch.
                    if (optionList != null && optionList.size() > 0) {
                        if (optionList.contains(voteItemBean.getOption())) {
                            optionList.remove(voteItemBean.getOption());
                            voteItemBean.setSeleted(false);

                        } else {
                            optionList.add(voteItemBean.getOption());
                            voteItemBean.setSeleted(true);
                        }
                    } else {
                        optionList.add(voteItemBean.getOption());
                        voteItemBean.setSeleted(true);
                    }
                    voteDetailAdapter.notifyDataSetChanged();
                }

            }
        });
        // Submits the picked options joined with "|" in pick order, so ["A", "C"] is sent as
        // "A|C"; an empty selection only shows a toast.
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionList != null && optionList.size() > 0) {
                    String option = "";
                    for (int i = 0; i < optionList.size(); i++) {
                        // The first piece starts the string and later pieces follow a separator,
                        // so no leading "|" is produced.
                        if (ValidationUtils.isEmpty(option)) {
                            option = optionList.get(i);
                        } else {
                            option = option + "|" + optionList.get(i);
                        }
                    }
                    DialogUtils.showLog("返回数据", option);
                    setOption(option);
                } else {
                    DialogUtils.showShortToast(ProposalDetailActivity.this, "您尚未选择");
                }
            }
        });
    }


    //设置选项信息
    private void setOption(String option) {
        // Posts the joined options for voteId as the current user; the reply arrives under
        // "Vote/getOption" in processingData, which reloads the detail so the counts and the
        // submit button follow the new vote.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("user_id", CommonFunction.getLoginInfo(ProposalDetailActivity.this, "current_user_id"));
        formEncodingBuilder.add("vote_id", voteId);
        formEncodingBuilder.add("option", option);
        Internet.getInternetData(ProposalDetailActivity.this, Internet.POST,
                "Vote/getOption", formEncodingBuilder, this, this, true, false);
    }

    @Override
    protected void initViews() {
        // The author row is hidden here, and nothing in setData shows it again.
        llAuther.setVisibility(View.GONE);
        refresh();
        tv_comment_all.getPaint().setFakeBoldText(true);
        mTvTitle.getPaint().setFakeBoldText(true);
    }

    /**
     * 刷新和加载更多监听
     */
    private void refresh() {

        // A pull reloads both the detail and the report reasons; completeRefresh in processingData
        // or netWork ends the spinner.
        superRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData(mProId);
                getReportType();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initDatas() {
        // Keyboard height tracking starts before any data arrives.
        toastSoft();
        mDetailsContentList = new ArrayList<>();
        // The saved size is a string; an empty or missing value keeps 17, and a non-numeric value
        // would throw in parseInt.
        if (!ValidationUtils.isEmpty(CommonFunction.getTextSize(this, "text_size"))) {
            mTextSize = Integer.parseInt(CommonFunction.getTextSize(this, "text_size"));
        }
        mDetailsContentAdapter = new DetailsContentAdapter(this, mDetailsContentList, mTextSize);
        mDetailsRecylerView.setAdapter(mDetailsContentAdapter);
        mDetailsRecylerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mTvContent.setTextSize(18);
        mArticList = new ArrayList<>();
        mReportTypeList = new ArrayList<>();
        proposalAdapter = new ProposalAdapter(this, mArticList);
        recyclerView.setAdapter(proposalAdapter);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mProId = getIntent().getExtras().getString("mobile_id");
        DialogUtils.showLog("mProId", mProId);
        if (!ValidationUtils.isEmpty(mProId)) {
            // The extra is either a plain id or "id&commentId": "120&55" leaves mProId "120" and
            // mCommentId "55", so setData scrolls to comment 55 after the first load. "120&"
            // splits into one part and is kept whole.
            if (mProId.contains("&")) {
                String[] ss = mProId.split("&");
                if (ss.length > 1) {
                    mCommentId = ss[1];
                    mProId = ss[0];
                }
            }
        }

        // Both requests go out together; the reason picker lists whatever mReportTypeList holds,
        // which stays empty until the reasons arrive.
        getData(mProId);
        getReportType();
    }

    /**
     * Success callback for every request, keyed by the request path passed as tag. Each case
     * applies its own effect, then the shared tail parses "data" as a detail bean and hands it to
     * setData, so a success also re-renders the page from that field.
     */
    @Override
    public void processingData(JSONObject jsonObject, String tag, boolean showDialog) {
        // A response without "msg" leaves msg empty, and handling goes on.
        String msg = "";
        try {
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The detail request's tag includes its query string, so it matches no case and is handled
        // only by the shared tail.
        switch (tag) {
            case "Report/getReportReason":
                try {
                    mReportTypeList.clear();
                    List<LableBean> lableBeanList = ParseUtils.parseJsonArray(jsonObject.getString("data"), LableBean.class);
                    mReportTypeList.addAll(lableBeanList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Comment/replyArticleComment":
                DialogUtils.reply(ProposalDetailActivity.this, msg);
                break;
            //点赞
            case "Comment/praiseArticle":
                // The liked state and both icons change here, after the server confirms; the count
                // is parsed from the label and raised by one, so "7" becomes "8", while a
                // non-numeric label would throw.
                mSurppotType = 2;
                ImageView ivSupport = (ImageView) findViewById(R.id.wan_iv_like);
                ivSupport.setImageResource(R.mipmap.icon_support_checked);
                iv_content_praise.setImageResource(R.mipmap.ic_like_red);
                DialogUtils.showLongToast(ProposalDetailActivity.this, msg);
                mTvSupport.setText(Integer.parseInt(mTvSupport.getText().toString()) + 1 + "");
                break;
            //收藏
            case "Collect/collectContent":
                // Moving to state 2 makes the next tap on the star send the delete request.
                mCollectType = 2;
                ImageView ivCollect = (ImageView) findViewById(R.id.wan_iv_collect);
                ivCollect.setImageResource(R.mipmap.icon_collect_checked);
                DialogUtils.showLongToast(ProposalDetailActivity.this, msg);
                break;
            //取消收藏
            case "Collect/deleteCollectContent":
                mCollectType = 1;
                ImageView ivCollect1 = (ImageView) findViewById(R.id.wan_iv_collect);
                ivCollect1.setImageResource(R.mipmap.icon_collect1);
                DialogUtils.showLongToast(ProposalDetailActivity.this, msg);
                break;
            //赞消
            case "Comment/deletePraiseArticle":
                // This mirrors the like case: the state returns to 1 and the label drops by one,
                // "8" becoming "7".
                mSurppotType = 1;
                ImageView ivSupport1 = (ImageView) findViewById(R.id.wan_iv_like);
                ivSupport1.setImageResource(R.mipmap.icon_support1);
                iv_content_praise.setImageResource(R.mipmap.ic_like_gray);
                DialogUtils.showLongToast(ProposalDetailActivity.this, msg);
                mTvSupport.setText(Integer.parseInt(mTvSupport.getText().toString()) - 1 + "");
                break;
            case "Comment/commentArticle":
                DialogUtils.publish(ProposalDetailActivity.this, msg);
                break;
            case "Report/createReport":
                DialogUtils.showLongToast(ProposalDetailActivity.this, msg);
                break;

            case "Message/friendConnect":

                DialogUtils.showLongToast(ProposalDetailActivity.this, msg);
                break;
            // After a vote the detail is fetched again, so the totals and the submit button follow
            // the server.
            case "Vote/getOption":
                DialogUtils.showLongToast(ProposalDetailActivity.this, msg);
                getData(mProId);
                break;

        }
        // completeRefresh comes before parsing, so the spinner stops even when "data" is missing
        // and getString throws.
        try {
            superRecyclerView.completeRefresh();
            mDetailBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), ProposalDetailBean.class);
            setData(mDetailBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders one detail response: article fields, tags and the first vote from info, then the
     * comments and related proposals. Each part is skipped when its source is null, and lists are
     * cleared and refilled in place so the adapters keep their backing lists.
     */
    private void setData(ProposalDetailBean proposalDetailBean) {
        if (proposalDetailBean != null) {
            if (proposalDetailBean.getInfo() != null) {
                mArticlesBean = proposalDetailBean.getInfo();
                // The vote id is refreshed on each render that carries info, so the next submit
                // goes to the vote now shown.
                voteId = mArticlesBean.getVote_id();

                // Each tag label is shown only when its text is non-empty and is hidden otherwise.
                if (!TextUtils.isEmpty(mArticlesBean.getLabel())) {
                    tvClassify.setText(mArticlesBean.getLabel());
                    tvClassify.setVisibility(View.VISIBLE);
                } else {
                    tvClassify.setVisibility(View.GONE);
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

                //支持数
                mTvSupport.setText(mArticlesBean.getPraise_times());
                // Only the exact string "1" counts as collected; any other value sets state 1.
                if (mArticlesBean.getIs_collect().equals("1")) {
                    //收藏
                    mCollectType = 2;
                    mIvCollect.setImageResource(R.mipmap.icon_collect_checked);
                } else {
                    mCollectType = 1;
                }
                if (mArticlesBean.getIs_praise().equals("1")) {
                    //点赞了
                    mSurppotType = 2;
                    mIvSupport.setImageResource(R.mipmap.icon_support_checked);
                    iv_content_praise.setImageResource(R.mipmap.ic_like_red);
                } else {
                    mSurppotType = 1;
                }

                // From here on, likes, comments, reports, mentions and shares use the server's
                // article id rather than the id from the intent.
                mProId = mArticlesBean.getArticle_id();
                mTvTitle.setText(mArticlesBean.getTitle());
                mTvName.setText(mArticlesBean.getUser_name());
                LoadImageView.showImage(this, mArticlesBean.getPhoto_url(), avater, R.mipmap.icon_head);
                // 跳转到Ta的个人中心
                avater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toHePersonalInfoActivity(ProposalDetailActivity.this,
                                mArticlesBean.getUser_id());
                    }
                });
                // 跳转到Ta的个人中心
                mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIController.toHePersonalInfoActivity(ProposalDetailActivity.this,
                                mArticlesBean.getUser_id());
                    }
                });
                mTvType.setText(mArticlesBean.getName());
                // The start shows date and time, while the end shows only the date.
                mTvStartTime.setText(CommonFunction.getNormalTime(mArticlesBean.getStart_time(), "yyyy-MM-dd HH:mm"));
                mTvEndTime.setText(CommonFunction.getNormalTime(mArticlesBean.getEnd_time(), "yyyy-MM-dd"));
                // The content field is a JSON array string; each element becomes one block in the
                // content list.
                List<DetailsContentBean> list = ParseUtils.parseJsonArray(mArticlesBean.getContent(), DetailsContentBean.class);
                mDetailsContentList.clear();
                mDetailsContentList.addAll(list);
                mDetailsContentAdapter.notifyDataSetChanged();
                //投票数据处理
                if (mArticlesBean.getTop_vote() != null && mArticlesBean.getTop_vote().size() > 0) {
                    pro_vote.setVisibility(View.VISIBLE);
                    NewProVoteBean voteBean = mArticlesBean.getTop_vote().get(0);

                    tpbt.setText(voteBean.getTitle());
                    canyu.setText("共有" + voteBean.getCount() + "人参与");
                    // Submitting is offered only when the user has not voted (is_voted is not 1)
                    // and the vote is open (vote_status is 1); otherwise the button is hidden and
                    // the adapter gets status 1.
                    if (voteBean.getIs_voted() != 1 && voteBean.getVote_status() == 1) {
                        tijiao.setVisibility(View.VISIBLE);
                        voteDetailAdapter.setVoteStatus(0);
                    } else {
                        tijiao.setVisibility(View.GONE);
                        voteDetailAdapter.setVoteStatus(1);
                    }
                    voteDetailAdapter.setCount(voteBean.getCount());
                    voteType = voteBean.getType();
                    if ("0".equals(voteType)) {
                        xuanze.setText("单选投票");
                    } else {
                        xuanze.setText("多选投票");
                    }
                    // The options are replaced only when the new vote has some; with none, the
                    // earlier options stay in the adapter.
                    if (voteBean.getOptions() != null && voteBean.getOptions().size() > 0) {
                        voteDetailList = voteBean.getOptions();
                        upvoteList.clear();
                        upvoteList.addAll(voteBean.getOptions());
                        voteDetailAdapter.notifyDataSetChanged();
                    }
                } else {
                    pro_vote.setVisibility(View.GONE);
                }
            }
            // Each comment gets the article id and the category label set on the client side; when
            // several comments match mCommentId, the last matching index is kept.
            if (proposalDetailBean.getComment() != null) {
                mCommentList.clear();
                mCommentList.addAll(proposalDetailBean.getComment());
                int i1 = -1;
                for (int i = 0; i < mCommentList.size(); i++) {
                    if (!ValidationUtils.isEmpty(mCommentId) && mCommentId.equals(mCommentList.get(i).getId())) {
                        DialogUtils.showLog("mCommentId", mCommentId);
                        i1 = i;
                    }
                    mCommentList.get(i).setArticle_id(mArticlesBean.getArticle_id());
                    mCommentList.get(i).setCname("征集提案");

                }
                mSuperCommentAdapter.setOwner_uid(mArticlesBean.getUser_id());
                mSuperCommentAdapter.notifyDataSetChanged();
                if (mCommentList.size() > 0) {
                    llComment.setVisibility(View.VISIBLE);
                    // The shown count comes from recover_times, not from the list size.
                    commentCount.setText(mArticlesBean.getRecover_times());
                } else {
                    llComment.setVisibility(View.GONE);
                }
                // The scroll to the target comment is sent once; clearing mCommentId keeps later
                // refreshes from scrolling again.
                if (i1 != -1) {
                    Message message = new Message();
                    message.obj = i1;
                    message.what = 10;
                    mHandler.sendMessage(message);
                    mCommentId = "";
                }
            }
            // The related section is hidden when the field is missing or the list is empty.
            if (proposalDetailBean.getRelationProposal() != null) {
                mArticList.clear();
                mArticList.addAll(proposalDetailBean.getRelationProposal());
                proposalAdapter.notifyDataSetChanged();
                if (mArticList.size() > 0) {
                    llRelative.setVisibility(View.VISIBLE);
                } else {
                    llRelative.setVisibility(View.GONE);
                }
            } else {
                llRelative.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Failure callback. Mention requests toast the fixed mention text. Comment and reply failures
     * without a body get a connection-failure toast; anything else, including comment or reply
     * failures that carry a body, stops the refresh spinner and toasts the given content.
     */
    @Override
    public void netWork(String tag, String content, JSONObject jsonObject) {
        if (tag.contains("Message/friendConnect")) {
            DialogUtils.showLongToast(ProposalDetailActivity.this, "@好友成功,+2分");
        } else if (tag.contains("Comment/commentArticle") && jsonObject == null) {
            DialogUtils.showLongToast(ProposalDetailActivity.this, "网络连接失败，无法发表评论");
        } else if (tag.contains("Comment/replyArticleComment") && jsonObject == null) {
            DialogUtils.showLongToast(ProposalDetailActivity.this, "网络连接失败，无法回复评论");
        } else {
            superRecyclerView.completeRefresh();
            DialogUtils.showLongToast(ProposalDetailActivity.this, content);
        }
    }

    @Override
    @OnClick({2131232133, 2131231112, 2131230938, 2131230937, 2131231774, 2131230938, 2131231770, 2131232129,
            2131231111, 2131232135, 2131232132, 2131232131, 2131232134, 2131232130, 2131231452, 2131231453, 2131231440,
            2131231447, 2131231443, 2131231444})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        // The switch dispatches on R.id values for the ids bound by the annotation above.
        switch (view.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.header_iv_right:
                // The share popup needs mArticlesBean, so tapping share before the detail has
                // loaded does nothing. share() below guards against that as well.
                if (mArticlesBean == null)
                    break;
                DialogUtils.sharePopupWindow(ProposalDetailActivity.this, "http://share.app.example/index.php/Home/Share/webContent?cate=1&id=" + mProId, mArticlesBean.getTitle(), "征集人：" + mArticlesBean.getUser_name());
                break;
            // The content like button works like the header one; without a login the method
            // returns before support().
            case R.id.iv_content_praise:
                if (!CommonFunction.isLogin(ProposalDetailActivity.this))
                    return;
                support();
                break;
            // share() indexes its firstBoard array: 1 is WEIXIN, 0 is WEIXIN_CIRCLE, 3 is QQ, 4 is
            // QZONE and 2 is SINA.
            case R.id.iv_wechat:
                //分享微信好友
                share(1);
                break;
            case R.id.iv_pengyouquan:
                //分享到微信朋友圈
                share(0);
                break;
            case R.id.iv_qq:
                //分享qq
                share(3);
                break;
            case R.id.iv_qzone:
                //分享qq空间
                share(4);
                break;
            case R.id.iv_sina:
                //分享新浪微博
                share(2);
                break;
            // A tap on the dimmed background behind the comment box hides the box and the
            // keyboard; report_bg does the same for the report box.
            case R.id.replay_bg:
                mLlReply.setVisibility(View.GONE);
                CommonFunction.hideSoft(this, findViewById(R.id.vote_detail));
                break;
            case R.id.report_bg:
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(this, findViewById(R.id.vote_detail));
                break;
            // Voice input needs RECORD_AUDIO; when it is not yet granted, request 100 asks for it
            // and onRequestPermissionsResult starts recognition once it is granted. The recognized
            // text opens the comment box prefilled.
            case R.id.iv_voice:
                if (!CommonFunction.isLogin(this)) {
                    return;
                }
                // 检查该权限是否已经获取
                int i = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
//                权限是否已经 授权
                if (i != PackageManager.PERMISSION_GRANTED) {
//                     申请权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    return;
                }
                new XunfeiUtils(ProposalDetailActivity.this, new GetText() {
                    @Override
                    public void getText(String text) {
                        replyPopupWindow(2, "", text);
                    }
                }).sendVoice();
                break;
            //评论
            case R.id.wan_et_writecontent:
                if (!CommonFunction.isLogin(ProposalDetailActivity.this))
                    return;
                // Opens the comment box in comment mode with an empty field.
                replyPopupWindow(2, "", "");
                break;
            //@好友
            case R.id.wan_iv_at:
                if (!CommonFunction.isLogin(ProposalDetailActivity.this))
                    return;
                // The selection comes back through onActivityResult as a "mobile_value" list,
                // which becomes a mention request.
                UIController.toSelectFriendsActivity(ProposalDetailActivity.this, new ArrayList<String>(), 1);
                break;
            case R.id.wan_iv_collect:
                if (!CommonFunction.isLogin(ProposalDetailActivity.this))
                    return;
                collect();
                break;
            case R.id.wan_iv_like:
                //点赞
                if (!CommonFunction.isLogin(ProposalDetailActivity.this))
                    return;
                support();
                break;
            case R.id.wan_iv_share:
                //分享
                if (mArticlesBean == null)
                    break;
                DialogUtils.sharePopupWindow(ProposalDetailActivity.this, "http://share.app.example/index.php/Home/Share/webContent?cate=1&id=" + mProId, mArticlesBean.getTitle(), "征集人：" + mArticlesBean.getUser_name());
                break;

            //语音
            case R.id.wan_iv_voice:
                if (!CommonFunction.isLogin(this)) {
                    return;
                }
                // 检查该权限是否已经获取
                int i2 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
//                权限是否已经 授权
                if (i2 != PackageManager.PERMISSION_GRANTED) {
//                     申请权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    return;
                }
                new XunfeiUtils(this, new GetText() {
                    @Override
                    public void getText(String text) {
                        replyPopupWindow(2, "", text);
                    }
                }).sendVoice();
                break;
        }
    }


    /**
     * GETs the detail for the id and the current user; the response comes to processingData with
     * this whole path and query as its tag.
     */
    private void getData(String id) {
        Internet.getInternetData(this, Internet.GET, "Proposal/proposalInfo?id=" + id + "&user_id="
                + CommonFunction.getLoginInfo(this, "current_user_id"), null, this, this, true, true);
    }

    private PopupWindow mReplyPopup;
    @ViewInject(R.id.cmc_ll_reply)
    private LinearLayout mLlReply;
    @ViewInject(R.id.cmc_ll_report)
    private LinearLayout mLlReport;

    //userId:回复或举报评论人ID
    //content:评论或回复的内容
    //replyOrReport:为0时弹窗显示在view上方，否则下移100像素
    private void showPop(View view, final String userId, final String content, int replyOrReport) {
        View viewLayout = LayoutInflater.from(this).inflate(R.layout.popupwindow_reply_copy_layout, null);
        final PopupWindow popupWindow = new PopupWindow(viewLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final TextView replayview = (TextView) viewLayout.findViewById(R.id.popupwindow_iv_replay);
        TextView copyview = (TextView) viewLayout.findViewById(R.id.popupwindow_iv_copy);
        TextView reportview = (TextView) viewLayout.findViewById(R.id.popupwindow_iv_report);
        replayview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!CommonFunction.isLogin(ProposalDetailActivity.this))
                    return;
                popupWindow.dismiss();
                replyPopupWindow(1, userId, "");
            }
        });
        copyview.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View view) {
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the comment text on the system clipboard and closes the popup.
                copy.setText(content);
                popupWindow.dismiss();
            }
        });
        reportview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonFunction.isLogin(ProposalDetailActivity.this))
                    return;
                popupWindow.dismiss();
                reportPopupWindow(userId, content);
            }
        });

        // With a background drawable set, the focusable popup closes on outside touches on older
        // platform versions.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_100));
        // measure(0, 0) uses unspecified specs, which gives the popup's natural size before it is
        // shown so it can be positioned.
        viewLayout.measure(0, 0);
        int width = viewLayout.getMeasuredWidth();
        int height = viewLayout.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (replyOrReport == 0) {
            // x centers the popup on the anchor: an anchor at 100 with width 200 and a popup 120
            // wide gives 100 + 100 - 60 = 140; y puts the popup's bottom at the anchor's top.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + view.getWidth() / 2) - width / 2,
                    location[1] - height);
        } else {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + view.getWidth() / 2) - width / 2,
                    location[1] - height + 100);

        }
    }

    //评论
    private void comment(String state, String text) {
        // Posts a top-level comment on mProId as the current user; is_open is "0" when the box's
        // checkbox is ticked and "1" otherwise.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("article_id", mProId);
        formEncodingBuilder.add("user_id", CommonFunction.getLoginInfo(ProposalDetailActivity.this, "current_user_id"));
        formEncodingBuilder.add("comment_content", text);
        formEncodingBuilder.add("type", "1");
        formEncodingBuilder.add("is_open", state);
        Internet.getInternetData(this, Internet.POST, "Comment/commentArticle", formEncodingBuilder, this, this, true, false);
    }

    //点击回复评论
    private void reply(String id, String text) {
        // cid comes from mCommentList at mArticleId, so the index set by the popup must still
        // match the list after any reload; replyer_id is the current user and user_id the person
        // being answered.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("cid", mCommentList.get(mArticleId).getId());
        formEncodingBuilder.add("replyer_id", CommonFunction.getLoginInfo(ProposalDetailActivity.this, "current_user_id"));
        formEncodingBuilder.add("user_id", id);
        formEncodingBuilder.add("content", text);
        Internet.getInternetData(this, Internet.POST, "Comment/replyArticleComment", formEncodingBuilder, this, this, true, false);
    }

    //点赞
    private void support() {
        // Sends praise when mSurppotType is 1 and the delete request otherwise; the state itself
        // changes only when the reply arrives.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("article_id", mProId);
        formEncodingBuilder.add("user_id", CommonFunction.getLoginInfo(ProposalDetailActivity.this, "current_user_id"));
        formEncodingBuilder.add("type", "1");
        if (mSurppotType == 1) {
            Internet.getInternetData(this, Internet.POST, "Comment/praiseArticle", formEncodingBuilder, this, this, true, false);
        } else {
            Internet.getInternetData(this, Internet.POST, "Comment/deletePraiseArticle", formEncodingBuilder, this, this, true, false);
        }
    }

    //收藏
    private void collect() {
        // Uses the same pattern as support(): add when mCollectType is 1, delete otherwise, with
        // the state updated in processingData.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("article_id", mProId);
        formEncodingBuilder.add("user_id", CommonFunction.getLoginInfo(ProposalDetailActivity.this, "current_user_id"));
        if (mCollectType == 1) {
            Internet.getInternetData(this, Internet.POST, "Collect/collectContent", formEncodingBuilder, this, this, true, false);
        } else {
            Internet.getInternetData(this, Internet.POST, "Collect/deleteCollectContent", formEncodingBuilder, this, this, true, false);
        }
    }

    //举报
    private void report(String type, String content, String userId, String commentContent) {
        // user_id is the author of the reported comment, while the current user goes in
        // reporter_id; content_id carries the reason id and comment_id comes from mCommentList at
        // mArticleId.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("user_id", userId);
        formEncodingBuilder.add("content_id", type);
        formEncodingBuilder.add("content", commentContent);
        formEncodingBuilder.add("report_content", content);
        formEncodingBuilder.add("article_id", mProId);
        formEncodingBuilder.add("comment_id", mCommentList.get(mArticleId).getId());
        formEncodingBuilder.add("reporter_id", CommonFunction.getLoginInfo(ProposalDetailActivity.this, "current_user_id"));
        Internet.getInternetData(this, Internet.POST, "Report/createReport", formEncodingBuilder, this, this, true, false);
    }

    //获取举报类别
    private void getReportType() {
        // Loads the reason list that processingData stores in mReportTypeList for the reason
        // picker.
        Internet.getInternetData(this, Internet.GET, "Report/getReportReason", null, this, this, true, false);
    }


    /**
     * Opens the in-layout comment box. Type 1 replies to userid and hides the checkbox and its
     * label; any other type writes a new comment. text prefills the field, such as voice results.
     * The send listener is replaced on each call, so only the latest type and target are used.
     */
    private void replyPopupWindow(final int type, final String userid, String text) {
        replyOrReport = 1;
        mLlReply.setVisibility(View.VISIBLE);
        //回复或评论按钮
        Button button = (Button) findViewById(R.id.pop_com_box_bt);
        final EditText editText = (EditText) findViewById(R.id.pop_com_box_et);
        editText.requestFocus();
        editText.setText(text);
        final CheckBox checkbox = (CheckBox) findViewById(R.id.pop_com_box_rb);
        TextView hiddenView = (TextView) findViewById(R.id.pop_com_tv_hidden);
        if (type == 1) {
            checkbox.setVisibility(View.INVISIBLE);
            hiddenView.setVisibility(View.INVISIBLE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
            hiddenView.setVisibility(View.VISIBLE);

        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReplyContent = editText.getText().toString();
                // Empty content stops here with a toast and leaves the box open.
                if (ValidationUtils.isEmpty(mReplyContent)) {
                    DialogUtils.showLongToast(ProposalDetailActivity.this, "请填写内容");
                    return;
                }
                //发送评论或回复
                try {
                    if (type == 1) {//回复
                        mReplyUserId = userid;
                        reply(mReplyUserId, mReplyContent);
                    } else {//评论
                        boolean b = checkbox.isChecked();
                        comment(b ? "0" : "1", mReplyContent);
                    }
                    // The box and keyboard close only when building and starting the request
                    // throws nothing; on an exception the box stays open.
                    mLlReply.setVisibility(View.GONE);
                    CommonFunction.hideSoft(ProposalDetailActivity.this, findViewById(R.id.vote_detail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //显示键盘
        mHandler.sendEmptyMessage(0);
    }

    private PopupWindow mReportPopup;

    //举报
    private void reportPopupWindow(final String userId, final String content) {
        // Opens the in-layout report box for one comment's author and text; the submit, cancel and
        // reason listeners are replaced on each opening so they carry this comment's values.
        replyOrReport = 2;
        mLlReport.setVisibility(View.VISIBLE);
        final TextView textView = (TextView) findViewById(R.id.pop_rep_box_select);
        Button button = (Button) findViewById(R.id.pop_rep_box_bt_submit);
        Button btCancel = (Button) findViewById(R.id.pop_rep_box_bt_cancel);
        final EditText editText = (EditText) findViewById(R.id.pop_rep_box_et);
        editText.requestFocus();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a reason and a written cause are needed; the reason check reads the label
                // text, which still shows an earlier pick if the box was opened before.
                if (ValidationUtils.isEmpty(textView.getText().toString())) {
                    DialogUtils.showLongToast(ProposalDetailActivity.this, "请选择举报类型");
                    return;
                }
                if (ValidationUtils.isEmpty(editText.getText().toString())) {
                    DialogUtils.showLongToast(ProposalDetailActivity.this, "请填写举报原因");
                    return;
                }
                report(mReportType, editText.getText().toString(), userId, content);
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(ProposalDetailActivity.this, findViewById(R.id.vote_detail));
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlReport.setVisibility(View.GONE);
                CommonFunction.hideSoft(ProposalDetailActivity.this, findViewById(R.id.vote_detail));
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.hideSoft(ProposalDetailActivity.this, findViewById(R.id.vote_detail));
                // The picker lists the reasons in mReportTypeList order, so the chosen position
                // maps straight back to the same entry for its id.
                final ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < mReportTypeList.size(); i++) {
                    list.add(mReportTypeList.get(i).getReport_reason());
                }
                Select.selectArrayList(ProposalDetailActivity.this, "选择举报类型", list, new GetSelect() {
                    @Override
                    public void getSelectResult(String key, int value) {
                        mReportType = mReportTypeList.get(value).getId();
                        textView.setText(list.get(value));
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

    @Override
    protected void onPause() {
        // The "vote" page timing ends here and starts again in onResume, so the two calls stay
        // paired across pause and resume.
        FlowerCollector.onPageEnd("vote");
        FlowerCollector.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(ProposalDetailActivity.this);
        FlowerCollector.onPageStart("vote");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that comes back with a "mobile_value" list is taken to be a friend selection.
        // requestCode and resultCode are not checked.
        if (data == null || data.getSerializableExtra("mobile_value") == null) {
            return;
        } else {
            // The list is joined with commas: ["a", "b", "c"] becomes "a,b,c", and a single entry
            // has no comma.
            Bundle bundle = data.getExtras();
            List<String> strings = (List<String>) bundle.getSerializable("mobile_value");
            String s = "";
            for (int i = 0; i < strings.size(); i++) {
                s = s + strings.get(i);
                if (i < strings.size() - 1) {
                    s = s + ",";
                }
            }
            atFriends(s);
        }
        // super is reached only when a list came back, since the early return skips it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the chosen friends as a comma-separated friend_id with this proposal as content_id;
     * both success and failure on this tag end in a toast.
     */
    private void atFriends(String mobile) {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("friend_id", mobile);
        formEncodingBuilder.add("user_id", CommonFunction.getLoginInfo(ProposalDetailActivity.this, "current_user_id"));
        formEncodingBuilder.add("content_id", mProId);
        formEncodingBuilder.add("cname", "征集提案");
        Internet.getInternetData(this, Internet.POST, "Message/friendConnect", formEncodingBuilder, this, this, true, false);
    }

    /**
     * 记录软键盘弹出时的高度
     */
    void toastSoft() {
        // The gap between the root view's height and the bottom of the visible frame is the space
        // the keyboard covers: a root of 1920 and a visible bottom of 1200 give 720. A zero gap
        // (no keyboard) is ignored, so the last nonzero height stays.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference != 0) {
                    lastHeight = heightDifference;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked and the request code is not, which works because
        // RECORD_AUDIO with code 100 is the one request these handlers make.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new XunfeiUtils(ProposalDetailActivity.this, new GetText() {
                @Override
                public void getText(String text) {
                    replyPopupWindow(2, "", text);
                }
            }).sendVoice();
        } else {
            DialogUtils.showLongToast(this, "请打开录音权限");
        }
    }


    /**
     * postion indexes firstBoard, so values 0 to 4 are valid and others throw. Position 0 also
     * saves a share-type flag, and position 2 first checks that the package named below is
     * installed, showing a toast instead when it is not.
     */
    public void share(int postion) {
        String mShareUrl = "http://share.app.example/index.php/Home/Share/webContent?cate=1&id=" + mProId;
        String title = "";
        String content = "";
        if (mArticlesBean != null) {
            content = "征集人：" + mArticlesBean.getUser_name();
            title = mArticlesBean.getTitle();
        }
        final SHARE_MEDIA[] firstBoard = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        if (postion == 0) {
            CommonFunction.saveLoginInfo(this, ShareUtils.SHARE_TYPE, ShareUtils.SHARE);
        }
        if (postion == 2 && !ValidationUtils.isPkgInstalled(ProposalDetailActivity.this, "com.sina.weibo")) {
            DialogUtils.showLongToast(this, R.string.sina_pkgInstall);
        } else {
            // Title and text each get a trailing space, so a share made before the detail loads
            // sends a single space for both; the image is a fixed resource from ShareUtils.
            new ShareAction(this).setPlatform(firstBoard[postion])//传入平台
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            DialogUtils.showLog("SnsPlatform", snsPlatform.toString());
                            DialogUtils.showLog("share_media", share_media.toString());
                        }
                    })
                    .withText(content + " ")
                    .withTitle(title + " ")
                    .withTargetUrl(mShareUrl)
                    .withMedia(new UMImage(this, ShareUtils.IMAGE_RES))
                    .share();
        }

    }

}
