/*
 * Shows one proposal's detail page and handles actions on it: liking, collecting, commenting,
 * replying, reporting, voice input, mentioning friends and sharing. The activity is passed as both
 * network callbacks to every request, so each success lands in processingData and each failure
 * lands in netWork. processingData first runs a branch for the api string, then parses "data" as a
 * ProposalDetailBean and refills the header, body, comment list and related list. mVoteId, the
 * comment index in mArticleId, and the 1/2 like and collect flags carry state between clicks and
 * responses. onCreate must run initViews before initDatas, because setFont there uses tvTitle,
 * which initViews finds in the inflated header.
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
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.DetailsContentAdapter;
import com.torvero.yiku.adapter.SuperCommentAdapter;
import com.torvero.yiku.adapter.my.ProposalAdapter;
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
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passing `this` as both callback arguments of Internet.getInternetData makes this one object the
 * success handler, the failure handler and the click listener for the header share icons.
 */
public class ProposalParticularsActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener{
	
	/**
	 * 右上角分享按钮
	 */
	@ViewInject(R.id.header_iv_right)
	private LinearLayout iVright;
	/**
	 * 提案头部显示
	 */
	@ViewInject(R.id.wan_tv_name)
	private TextView mTvName;
	@ViewInject(R.id.wan_tv_type)
	private TextView mTvType;
	@ViewInject(R.id.wan_tv_place)
	private TextView mTvAddress;
	@ViewInject(R.id.wan_tv_num)
	private TextView mTvNum;
	@ViewInject(R.id.wan_tv_lever)
	private TextView mTvLevel;
	@ViewInject(R.id.wan_tv_idea1)
	private TextView mTvIdea1;
	@ViewInject(R.id.wan_tv_type1)
	private TextView mTvType1;
	@ViewInject(R.id.wan_tv_name1)
	private TextView mTvName1;
	@ViewInject(R.id.wan_tv_num1)
	private TextView mTvNum1;
	@ViewInject(R.id.wan_tv_lever1)
	private TextView mTvLevel1;
	@ViewInject(R.id.wan_tv_place1)
	private TextView mTvAddress1;
	@ViewInject(R.id.wan_tv_idea)
	private TextView mTvIdea;
	@ViewInject(R.id.wan_et_content)
	private TextView mTvContent;
	@ViewInject(R.id.tv_support)
	private TextView mTvSupport;
	/**
	 * 底部操作功能键
	 */
	@ViewInject(R.id.wan_iv_collect)
	private ImageView mIvCollect;
	@ViewInject(R.id.wan_iv_like)
	private ImageView mIvSupport;

	/**
	 * 回复与举报布局
	 */
	@ViewInject(R.id.cmc_ll_reply)
	private LinearLayout mLlReply;
	@ViewInject(R.id.cmc_ll_report)
	private LinearLayout mLlReport;

	/**
	 * The article id used by every request and by the share link. It starts as the "mobile_id"
	 * extra, loses any "&commentId" suffix in initDatas, and is replaced by the server's
	 * article_id once details load.
	 */
	private String mVoteId = "";
	/**
	 * Id of the report reason picked in the selection dialog. It stays empty until a reason is
	 * chosen.
	 */
	private String mReportType = "";
	/**
	 * Set to 1 when the reply panel opens and to 2 when the report panel opens.
	 */
	private int replyOrReport = 1;

	/**
	 * Updated by the layout listener in toastSoft to the last non-zero height of the area below
	 * the visible window frame.
	 */
	private int lastHeight = 551;
	/**
	 * Body text size handed to DetailsContentAdapter. It is 17 by default, replaced by a stored
	 * "text_size" value if one exists, and switched between 17 and 23 by the font button.
	 */
	private int mTextSize = 17;
	/**
	 * 1 means the current user has not liked the proposal and 2 means they have; support() picks
	 * the praise or delete-praise endpoint from this value.
	 */
	private int mSurppotType = 1;
	/**
	 * 1 means not collected and 2 means collected; collect() picks the add or delete endpoint from
	 * this value.
	 */
	private int mCollectType = 1;

	/**
	 * 评论列表
	 */
	@ViewInject(R.id.super_recyclerview)
	private SuperRecyclerView mCommentRecyclerView;
	/**
	 * Shared with mSuperCommentAdapter, so it is cleared and refilled in place rather than
	 * replaced, and the adapter keeps seeing the same list.
	 */
	private List<CommentBean> mCommentList;
	SuperCommentAdapter mSuperCommentAdapter;
	/**
	 * Used as an index into mCommentList by reply() and report() to find the comment id. Item
	 * clicks store the adapter position; the adapter callbacks store the number they pass.
	 */
	private int mArticleId;

	private String mReplyContent;
	private String mReplyUserId;
	private String mReplyUserName;
	private PopupWindow mReplyPopup;
	private PopupWindow mReportPopup;
	/**
	 * Holds the "data" of the latest response and is overwritten after every api call, not only
	 * after the detail request.
	 */
	private ProposalDetailBean mVoteDetailBean;

	/**
	 * 正文
	 */
	private DetailsContentAdapter mDetailsContentAdapter;
	/**
	 * Body blocks parsed from the article's content JSON and rendered by DetailsContentAdapter.
	 */
	private List<DetailsContentBean> mDetailsContentList;
	@ViewInject(R.id.detail_recylerview)
	private RecyclerView mDetailsRecylerView;

	private TextView commentCount;
	/**
	 * Related proposals from the detail response, shown by proposalAdapter.
	 */
	private List<ArticlesBean> mArticList;
	private ProposalAdapter proposalAdapter;
	@ViewInject(R.id.wan_rv_vote)
	private RecyclerView recyclerView;

	private ImageView ivWechat;
	private ImageView ivPengyouquan;
	private ImageView ivSina;
	private ImageView ivQQ;
	private ImageView ivQzone;

	/**
	 * Reasons loaded from Report/getReportReason. The report-type dialog builds its choices from
	 * this list, so a chosen index maps straight back to an entry here.
	 */
	private List<LableBean> mReportTypeList;

	private LinearLayout llRelative;
	@ViewInject(R.id.ll_auther)
	private LinearLayout llAuther;
	@ViewInject(R.id.line)
	private View line;

	private TextView tv_comment_all;

	@ViewInject(R.id.tv_auther)
	private TextView tvAuther;

	private TextView tvDistinction;
	private TextView tvClassify;
	private TextView tvTerritory;
	/**
	 * The loaded proposal's info. It stays null until the first detail response, so share code
	 * checks it before reading the summary.
	 */
	private ArticlesBean mArticlesBean;

	private LinearLayout llComment;

	private ImageView iv_content_praise;
	private TextView tvTitle;


	/**
	 * Runs on the main thread. Posting through it lets the keyboard open, or the list scroll,
	 * after the current layout work has finished.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// A message with what 10 scrolls to comment index + 2; for example index 3 scrolls to
			// position 5, past the rows ahead of the comments, one of which is the added header
			// view. Any other what, such as the 0 sent by the panel methods, opens the soft
			// keyboard on the page root.
			if (msg.what == 10)
				mCommentRecyclerView.scrollToPosition((int) msg.obj + 2);
			else
			CommonFunction.showSoft(ProposalParticularsActivity.this, findViewById(R.id.vote_detail));
		}
	};

	/**
	 * Id of a comment to scroll to once comments load. It comes from the intent suffix and is
	 * cleared after the first scroll, so later refreshes do not jump.
	 */
	private String mCommentId = "";

	/**
	 * Order matters: injection fills the fields before initViews uses them, initViews finds header
	 * views before initDatas calls setFont, and refresh registers the pull listener last. Light
	 * status-bar mode is set through the platform flag and through both vendor helpers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proposal_particulars);
		ViewUtils.inject(this);
		ValidationUtils.setSystemBar(this,R.color.bg_f4);
		LoadImageView.initImageLoader(getApplicationContext());
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
		MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);
		initViews();
		initDatas();
		refresh();
	}

	@Override
	protected void initViews() {
		iVright.setVisibility(View.VISIBLE);
		View view = LayoutInflater.from(this).inflate(R.layout.header_proposal_layout,null);
		ViewUtils.inject(this,view);
		mCommentList = new ArrayList<>();
		mSuperCommentAdapter = new SuperCommentAdapter(ProposalParticularsActivity.this,mCommentList,new OnClickGetText() {
			@Override
			public void getText(View view, String str) {
				// The adapter passes "index&userId&name&comment". For example "2&17&name&hi" sets
				// mArticleId to 2 and opens the menu for user "17" with text "hi". Fewer than four
				// parts throws an index exception, and a non-numeric first part throws
				// NumberFormatException.
				String[] value = str.split("&");
				mReplyUserName = value[2];
				mArticleId = Integer.parseInt(value[0]);
				// State 0 places the popup directly above the tapped view.
				showPop(view,value[1],value[3],0);
			}

			@Override
			public void getRText(View view, int id, String userId, String userName, String comment) {
				mReplyUserName = userName;
				mArticleId = id;
				showPop(view,userId,comment,0);
			}
		});
		mSuperCommentAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, Object item, int position) {
				mReplyUserName = mCommentList.get(position).getName();
				// The item position becomes the comment index that reply() and report() use later.
				mArticleId = position;
				// The menu opens only for comments written by someone else; tapping your own
				// comment only records its name and index. State 1 places the popup 100 px lower
				// than state 0.
				if (!mCommentList.get(position).getUser_id().equals(CommonFunction.getLoginInfo(ProposalParticularsActivity.this,"current_user_id")))
				showPop(view, mCommentList.get(position).getUser_id(), mCommentList.get(position).getComment_content(),1);
			}
		});
		// Load-more is off, so this list updates only through pull-to-refresh.
		mCommentRecyclerView.setLoadMoreEnabled(false);
		mCommentRecyclerView.setRefreshProgressStyle(22);
		mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mCommentRecyclerView.setAdapter(mSuperCommentAdapter);
		mSuperCommentAdapter.addHeaderView(view);

		iv_content_praise = (ImageView) view.findViewById(R.id.iv_content_praise);
		LinearLayout llDianzan = (LinearLayout) view.findViewById(R.id.ll_dianzan);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvDistinction = (TextView) view.findViewById(R.id.tv_distinction);
		tvClassify = (TextView) view.findViewById(R.id.tv_classify);
		tvTerritory = (TextView) view.findViewById(R.id.tv_territory);
		llRelative = (LinearLayout) view.findViewById(R.id.ll_relative);

		ivWechat = (ImageView) view.findViewById(R.id.iv_wechat);
		ivWechat.setOnClickListener(this);
		ivPengyouquan = (ImageView) view.findViewById(R.id.iv_pengyouquan);
		ivPengyouquan.setOnClickListener(this);
		ivSina = (ImageView) view.findViewById(R.id.iv_sina);
		ivSina.setOnClickListener(this);
		ivQQ = (ImageView) view.findViewById(R.id.iv_qq);
		ivQQ.setOnClickListener(this);
		ivQzone = (ImageView) view.findViewById(R.id.iv_qzone);
		ivQzone.setOnClickListener(this);
		llComment = (LinearLayout) view.findViewById(R.id.ll_comment);
		commentCount = (TextView) view.findViewById(R.id.comment_count);
		tv_comment_all = (TextView) view.findViewById(R.id.tv_comment_all);
		// Renders the "all comments" label in bold by setting the paint flag directly.
		tv_comment_all.getPaint().setFakeBoldText(true);

		// The header like button follows the same login check and toggle as the bottom-bar like.
		llDianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the user is not logged in, nothing is sent.
				if(!CommonFunction.isLogin(ProposalParticularsActivity.this)){
					return;
				}
				support();
			}
		});
	}

	/**
	 * A pull refetches the details and the report reasons with the current mVoteId, which is by
	 * then the server's article id. processingData or netWork later ends the spinner through
	 * completeRefresh.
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
	 * Applies one size to the title and the header text views. Body rows are not resized here,
	 * because their size goes into the DetailsContentAdapter constructor.
	 */
	void setFont(int size){
		tvTitle.setTextSize(size);
		mTvContent.setTextSize(size);
		mTvLevel.setTextSize(size);
		mTvLevel1.setTextSize(size);
		mTvAddress1.setTextSize(size);
		mTvAddress.setTextSize(size);
		mTvIdea.setTextSize(size);
		mTvIdea1.setTextSize(size);
		mTvName.setTextSize(size);
		mTvName1.setTextSize(size);
		mTvNum.setTextSize(size);
		mTvNum1.setTextSize(size);
		mTvType.setTextSize(size);
		mTvType1.setTextSize(size);
	}

	@Override
	protected void initDatas() {
		toastSoft();

		setFont(17);
		/**
		 * 数据源
		 */
		mDetailsContentList = new ArrayList<>();
		// The stored value must be an integer string; anything else throws NumberFormatException.
		if (!ValidationUtils.isEmpty(CommonFunction.getTextSize(this,"text_size"))){
			mTextSize = Integer.parseInt(CommonFunction.getTextSize(this,"text_size"));
		}
		mDetailsContentAdapter = new DetailsContentAdapter(ProposalParticularsActivity.this,mDetailsContentList,mTextSize);
		mDetailsRecylerView.setAdapter(mDetailsContentAdapter);
		mDetailsRecylerView.setLayoutManager(new FullyLinearLayoutManager(this));

		mArticList = new ArrayList<>();
		mReportTypeList = new ArrayList<>();
		proposalAdapter = new ProposalAdapter(this,mArticList,-2);
		recyclerView.setAdapter(proposalAdapter);
		recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));

		// Requires the intent to carry extras containing "mobile_id"; getExtras() returns null
		// when there are no extras.
		mVoteId = getIntent().getExtras().getString("mobile_id");

		DialogUtils.showLog("mVoteId", mVoteId);
		// For "45&9", mVoteId becomes "45" and mCommentId becomes "9". "45&" splits to just ["45"]
		// because trailing empty strings are dropped, so the length check fails and mVoteId stays
		// "45&".
		if (!ValidationUtils.isEmpty(mVoteId)){
			if (mVoteId.contains("&")){
				String[] values = mVoteId.split("&");
				if (values.length > 1){
					mCommentId = values[1];
					mVoteId = values[0];
				}
			}
		}

		// Both requests are sent one after the other, and each response is told apart by its api
		// string in processingData.
		getData(mVoteId);
		getReportType();
	}

	@Override
	public void processingData(JSONObject response, String api,boolean checkBean) {
		String msg = "";

		try {
			msg = response.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (api){
			case "Report/getReportReason":
				try {
					mReportTypeList.clear();
					// Replaces the reason list as a whole, so a refresh does not create duplicate
					// entries.
					List<LableBean> tagBeanList = ParseUtils.parseJsonArray(response.getString("data"), LableBean.class);
					mReportTypeList.addAll(tagBeanList);
				} catch (JSONException e){
					e.printStackTrace();
				}

				break;
			case "Comment/replyArticleComment":
				DialogUtils.reply(this,msg);
				break;
			case "Comment/commentArticle":
				DialogUtils.publish(this,msg);
				break;
			case "Comment/praiseArticle":
				// Like state changes only here, after the server confirms, so tapping twice before
				// the response arrives sends the same request twice.
				mSurppotType = 2;
				mIvSupport.setImageResource(R.mipmap.icon_support_checked);
				iv_content_praise.setImageResource(R.mipmap.ic_like_red);

				DialogUtils.showLongToast(this,msg);
				// The count is kept as display text and raised by one locally, so "12" becomes
				// "13". Non-numeric text throws NumberFormatException.
				mTvSupport.setText((Integer.parseInt(mTvSupport.getText().toString()) + 1) + "");
				break;
			case "Message/friendConnect":
				DialogUtils.showLongToast(this,msg);
				break;
			case "Report/createReport":
				DialogUtils.showLongToast(this,msg);
				break;
			case "Collect/collectContent":
				mCollectType = 2;
				((ImageView)findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect_checked);
				DialogUtils.showLongToast(this,msg);
				break;
			case "Collect/deleteCollectContent":
				mCollectType = 1;
				((ImageView)findViewById(R.id.wan_iv_collect)).setImageResource(R.mipmap.icon_collect1);
				DialogUtils.showLongToast(this,msg);
				break;
			case "Comment/deletePraiseArticle":
				mSurppotType = 1;
				mIvSupport.setImageResource(R.mipmap.icon_support1);
				iv_content_praise.setImageResource(R.mipmap.ic_like_gray);
				DialogUtils.showLongToast(this,msg);
				// Lowers the displayed count by one, the mirror of the praise branch.
				mTvSupport.setText((Integer.parseInt(mTvSupport.getText().toString()) - 1) + "");
				break;
		}

		try {
			// Ends a pull-to-refresh spinner after any successful response.
			mCommentRecyclerView.completeRefresh();
			// getString throws when "data" is absent; the catch below then skips the whole refill.
			mVoteDetailBean = ParseUtils.parseJsonObject(response.getString("data"), ProposalDetailBean.class);

			if (mVoteDetailBean != null){

				if (mVoteDetailBean.getInfo() != null){
					mArticlesBean = mVoteDetailBean.getInfo();
					mTvSupport.setText(mArticlesBean.getPraise_times());
					mTvIdea1.setText(mArticlesBean.getCertified_status());
					if (!TextUtils.isEmpty(mArticlesBean.getLabel())) {
						tvDistinction.setText(mArticlesBean.getLabel());
						mTvType1.setText(mArticlesBean.getLabel());
						tvDistinction.setVisibility(View.VISIBLE);
						mTvType.setVisibility(View.VISIBLE);
					} else {
						tvDistinction.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(mArticlesBean.getLevel_label())) {
						tvClassify.setVisibility(View.VISIBLE);
						tvClassify.setText(mArticlesBean.getLevel_label());
					} else {
						tvClassify.setVisibility(View.GONE);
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


					// An is_collect of "1" means collected. The comparison is made on the server
					// value, so a null value throws.
					if (mArticlesBean.getIs_collect().equals("1")){
						mCollectType = 2;
						mIvCollect.setImageResource(R.mipmap.icon_collect_checked);
					} else
						mCollectType = 1;
					// An is_praise of "1" marks the proposal as liked and switches both like icons
					// to their active images.
					if (mArticlesBean.getIs_praise().equals("1")){
						mSurppotType = 2;
						mIvSupport.setImageResource(R.mipmap.icon_support_checked);
						iv_content_praise.setImageResource(R.mipmap.ic_like_red);
					} else
						mSurppotType = 1;
					// Later requests and the share link use the server's id from this point on.
					mVoteId = mArticlesBean.getArticle_id();
					tvTitle.setText(mArticlesBean.getTitle());
					mTvName1.setText(mArticlesBean.getUser_name());
					mTvType1.setText(mArticlesBean.getName());
					mTvAddress1.setText(mArticlesBean.getArea());
					mTvNum1.setText(mArticlesBean.getCommunity());
					mTvLevel1.setText(mArticlesBean.getTian_level());
					// The article content is a JSON array string of body blocks; it is parsed and
					// swapped into the adapter's list in place.
					List<DetailsContentBean> detailsContentBeanList = ParseUtils.parseJsonArray(mArticlesBean.getContent(), DetailsContentBean.class);
					mDetailsContentList.clear();
					mDetailsContentList.addAll(detailsContentBeanList);
					mDetailsContentAdapter.notifyDataSetChanged();
				}

				// The comment section and its count, taken from info's recover_times, show only
				// when at least one comment exists.
				if (mVoteDetailBean.getComment() != null && mVoteDetailBean.getComment().size() > 0) {
					llComment.setVisibility(View.VISIBLE);
					commentCount.setText(mArticlesBean.getRecover_times());
				}else{
					llComment.setVisibility(View.GONE);
				}

				if (mVoteDetailBean.getComment() != null){
					mCommentList.clear();
					mCommentList.addAll(mVoteDetailBean.getComment());
					// If several comments match mCommentId, p ends at the last match. It stays -1
					// when nothing matches or mCommentId is empty.
					int p = -1;
					for (int i = 0; i < mCommentList.size(); i++) {
						if (!ValidationUtils.isEmpty(mCommentId) && mCommentId.equals(mCommentList.get(i).getId())) {
							DialogUtils.showLog("mCommentId",mCommentId);
							p = i;
						}
						// Each comment is stamped with the article id and cname so that comment
						// rows carry them.
						mCommentList.get(i).setArticle_id(mArticlesBean.getArticle_id());
						mCommentList.get(i).setCname(mArticlesBean.getCname());
					}
					mSuperCommentAdapter.notifyDataSetChanged();
					// The scroll is posted after notifyDataSetChanged so the rows exist. Example:
					// a match at index 3 posts obj 3, which scrolls to position 5.
					if (p != -1){
						android.os.Message mMessage = new android.os.Message();
						mMessage.obj = p;
						mMessage.what = 10;
						mHandler.sendMessage(mMessage);
						mCommentId = "";
					}
				}
				if (mVoteDetailBean.getRelationProposal() !=null){
					mArticList.clear();
					mArticList.addAll(mVoteDetailBean.getRelationProposal());
					// The divider appears once at least one related proposal exists.
					if (mArticList.size() > 0)
						line.setVisibility(View.VISIBLE);
					proposalAdapter.notifyDataSetChanged();

					if (mArticList.size() > 0)
						llRelative.setVisibility(View.GONE);
					else
						llRelative.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void netWork(String api, String msg,JSONObject jsonObject) {
		if (api.contains("Message/friendConnect")) {
			DialogUtils.showLongToast(this,"@好友成功,+2分");
		} else if (api.contains("Comment/commentArticle") && jsonObject == null) {
			DialogUtils.showLongToast(this,"网络连接失败，无法发表评论");
		} else if (api.contains("Comment/replyArticleComment") && jsonObject == null) {
			DialogUtils.showLongToast(this,"网络连接失败，无法回复评论");
		} else {
			mCommentRecyclerView.completeRefresh();
			DialogUtils.showLongToast(this,msg);
		}
	}

	@OnClick({R.id.wan_iv_share, 2131231112, R.id.header_iv_right, R.id.header_iv_left, R.id.report_bg, R.id.replay_bg,
			R.id.wan_et_writecontent, 2131231111, R.id.wan_iv_voice, R.id.wan_iv_like, R.id.wan_iv_collect,
			R.id.wan_iv_typeface, R.id.wan_iv_at, 2131231452, R.id.proposal_particular_voice, R.id.iv_content_praise,
			2131231453, R.id.iv_pengyouquan, R.id.iv_sina, R.id.iv_qq, R.id.iv_qzone})
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View view) {
		// One switch serves the bottom bar, header buttons, panel backgrounds and header share
		// icons; ids with no case do nothing.
		switch (view.getId()) {
			// Each number passed to share() is an index into the medias array there.
			case R.id.iv_qzone:
				share(4);
				break;
			case R.id.iv_qq:
				share(3);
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
			case R.id.header_iv_left:
				finish();
				break;
			case R.id.header_iv_right:
			case R.id.wan_iv_share:
				// Builds the shared link from mVoteId and uses the loaded summary, or an empty
				// string before any details have loaded.
				DialogUtils.sharePopupWindow(this, "http://share-host.example/index.php/Home/Share/webContent?cate=3&id="+mVoteId,
						tvTitle.getText().toString(), mArticlesBean==null?"":mArticlesBean.getZhaiyao());
				break;
			case R.id.wan_iv_collect:
				if(!CommonFunction.isLogin(this)){
					return;
				}
				collect();
				break;
			case R.id.wan_iv_like:
			case R.id.iv_content_praise:
				if(!CommonFunction.isLogin(this)){
					return;
				}
				support();
				break;
			case R.id.wan_et_writecontent:
				if(!CommonFunction.isLogin(this)){
					return;
				}
				// Type 2 opens the panel for a new top-level comment, with no target user and no
				// prefilled text.
				replyPopupWindow(2, "", "");
				break;
			case R.id.proposal_particular_voice:
				if(!CommonFunction.isLogin(this)){
					return;
				}
				// Without microphone permission, a request with code 100 is made and
				// onRequestPermissionsResult starts recognition once it is granted. With
				// permission, the recognized text prefills a new comment.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
				} else {
					XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
						@Override
						public void getText(String str) {
							replyPopupWindow(2, "", str);
						}
					});
					xunfeiUtils.sendVoice();
				}
				break;
			case R.id.wan_iv_voice:
				if(!CommonFunction.isLogin(this)){
					return;
				}
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
				} else {
					XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
						@Override
						public void getText(String str) {
							replyPopupWindow(2, "", str);
						}
					});
					xunfeiUtils.sendVoice();
				}
				break;
			case R.id.replay_bg:
				// Tapping the dimmed background closes the reply panel and hides the keyboard.
				mLlReply.setVisibility(View.GONE);
				CommonFunction.hideSoft(this, findViewById(R.id.vote_detail));
				break;
			case R.id.report_bg:
				mLlReport.setVisibility(View.GONE);
				CommonFunction.hideSoft(this, findViewById(R.id.vote_detail));
				break;
			case R.id.wan_iv_typeface:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The tag on mTvContent records the font state: null means normal (17) and
						// non-null means large (23). The adapter is rebuilt because its size is a
						// constructor argument, and switching back always gives 17, whatever size
						// was stored.
						if (mTvContent.getTag() == null){
							((ImageView)findViewById(R.id.wan_iv_typeface)).setImageResource(R.mipmap.icon_font_checked);
							setFont(23);
							mTextSize = 23;
							mDetailsContentAdapter = new DetailsContentAdapter(ProposalParticularsActivity.this,mDetailsContentList,mTextSize);
							mDetailsRecylerView.setAdapter(mDetailsContentAdapter);
							mTvContent.setTag(0);
						} else {
							((ImageView)findViewById(R.id.wan_iv_typeface)).setImageResource(R.mipmap.icon_font);
							mTvContent.setTag(null);
							mTextSize = 17;
							mDetailsContentAdapter = new DetailsContentAdapter(ProposalParticularsActivity.this,mDetailsContentList,mTextSize);
							mDetailsRecylerView.setAdapter(mDetailsContentAdapter);
							setFont(17);
						}
					}
				});
				break;
			case R.id.wan_iv_at:
				if(!CommonFunction.isLogin(this)){
					return;
				}
				// Opens friend selection with request code 1; the chosen ids come back in
				// onActivityResult.
				UIController.toSelectFriendsActivity(this,new ArrayList<>(),1);
				break;
			default:
				break;
		}
	}

	/**
	 * 获取详情数据
	 *
	 * @param mobileId
	 */
	private void getData(String mobileId) {
		// Fetches the details with a GET request whose query carries the proposal id and the
		// current user's id.
		Internet.getInternetData(ProposalParticularsActivity.this, Internet.GET, "Tian/tianInfo?id="+mobileId+"&user_id="+CommonFunction.getLoginInfo(this,"current_user_id"), null, this, this, true, true);
	}

	/**
	 * Shows a reply/copy/report menu centered above the anchor: x = anchor left + width/2 - w/2.
	 * For example, an anchor at 100 with width 200 and a popup width of 120 gives x = 140. The
	 * content is measured with UNSPECIFIED first, because its size is not known before it is
	 * shown.
	 */
	private void showPop(View view,String user_id,String content,final int state) {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_reply_copy_layout, null);
		final PopupWindow mPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TextView ivReply = (TextView) contentView.findViewById(R.id.popupwindow_iv_replay);
		TextView ivCopy = (TextView) contentView.findViewById(R.id.popupwindow_iv_copy);
		TextView ivReport = (TextView) contentView.findViewById(R.id.popupwindow_iv_report);

		ivReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonFunction.isLogin(ProposalParticularsActivity.this)){
					return;
				}
				mPop.dismiss();
				// Type 1 replies to this comment's author and hides the anonymity checkbox.
				replyPopupWindow(1, user_id, "");
			}
		});
		ivCopy.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the comment text to the framework clipboard.
				cmb.setText(content);

				mPop.dismiss();
			}
		});
		ivReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonFunction.isLogin(ProposalParticularsActivity.this)){
					return;
				}
				mPop.dismiss();
				// Opens the report panel for this comment's author and text.
				reportPopupWindow(user_id,content);
			}
		});

		mPop.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_100));
		//获取宽高
		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int w = contentView.getMeasuredWidth();
		int h = contentView.getMeasuredHeight();
		//获取位置
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		if (state == 0)
			mPop.showAtLocation(view, Gravity.NO_GRAVITY,
					location[0] + view.getWidth() / 2 - w / 2,
					location[1] - h);
		else
			mPop.showAtLocation(view, Gravity.NO_GRAVITY,
					location[0] + view.getWidth() / 2 - w / 2,
					location[1] - h+100);
	}

	/**
	 * The anonymity checkbox maps to is_open: checked sends "0" and unchecked sends "1".
	 */
	private void comment(String is_open,String xunfeiText) {
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("article_id", mVoteId);
		params.add("user_id", CommonFunction.getLoginInfo(this,"current_user_id"));
		params.add("comment_content", xunfeiText);
		params.add("type", "1");
		params.add("is_open", is_open);
		Internet.getInternetData(ProposalParticularsActivity.this, Internet.POST, "Comment/commentArticle", params, this, this, true, false);
	}

	/**
	 * 回复评论
	 *
	 * @param content
	 */
	private void reply(String userId, String content) {
		FormEncodingBuilder params = new FormEncodingBuilder();
		// cid comes from the comment at mArticleId, so that index must be valid in mCommentList.
		// user_id is the comment author and replyer_id is the current user.
		params.add("cid", mCommentList.get(mArticleId).getId());
		params.add("replyer_id", CommonFunction.getLoginInfo(this,"current_user_id"));
		params.add("user_id", userId);
		params.add("content", content);
		Internet.getInternetData(ProposalParticularsActivity.this, Internet.POST, "Comment/replyArticleComment", params, this, this, true, false);
	}

	private void support() {
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("article_id", mVoteId);
		params.add("user_id", CommonFunction.getLoginInfo(this,"current_user_id"));
		params.add("type", "1");
		// Chooses the endpoint from the current flag; processingData flips the flag and the icons
		// once the response arrives.
		if (mSurppotType == 1) {
			Internet.getInternetData(ProposalParticularsActivity.this, Internet.POST, "Comment/praiseArticle", params, this, this, true, false);
		} else {
			Internet.getInternetData(ProposalParticularsActivity.this, Internet.POST, "Comment/deletePraiseArticle", params, this, this, true, false);
		}
	}

	private void collect() {
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("article_id", mVoteId);
		params.add("user_id", CommonFunction.getLoginInfo(this,"current_user_id"));
		// Same toggle pattern as support(), driven by mCollectType.
		if (mCollectType == 1) {
			Internet.getInternetData(ProposalParticularsActivity.this, Internet.POST, "Collect/collectContent", params, this, this, true, false);
		} else {
			Internet.getInternetData(ProposalParticularsActivity.this, Internet.POST, "Collect/deleteCollectContent", params, this, this, true, false);
		}
	}

	/**
	 * 举报评论
	 *
	 * @param type
	 * @param reportContent
	 */
	private void report(String type, String reportContent, String userId, String content) {
		// user_id is the reported comment's author and reporter_id is the current user. content_id
		// carries the chosen reason id passed in as type.
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("user_id", userId);
		params.add("content_id", type);
		params.add("content", content);
		params.add("report_content", reportContent);
		params.add("article_id", mVoteId);
		params.add("comment_id", mCommentList.get(mArticleId).getId());
		params.add("reporter_id", CommonFunction.getLoginInfo(this,"current_user_id"));
		Internet.getInternetData(ProposalParticularsActivity.this, Internet.POST, "Report/createReport", params, this, this, true, false);
	}

	private void getReportType() {
		Internet.getInternetData(ProposalParticularsActivity.this, Internet.GET, "Report/getReportReason", null, this, this, true, false);
	}

	/**
	 * 底部回复评论功能
	 */
	private void replyPopupWindow(int type, String userId, String xunfeiText) {
		// The send listener is replaced on every open, so it always uses this call's type and
		// userId.
		replyOrReport = 1;
		mLlReply.setVisibility(View.VISIBLE);
		final Button mBtSend = (Button) findViewById(R.id.pop_com_box_bt);
		final EditText mEtReply = (EditText) findViewById(R.id.pop_com_box_et);
		mEtReply.requestFocus();
		mEtReply.setText(xunfeiText);
		final CheckBox mRbSecrecy = (CheckBox) findViewById(R.id.pop_com_box_rb);
		final TextView mTvSecrecy = (TextView) findViewById(R.id.pop_com_tv_hidden);

		if (type == 1) {
			mRbSecrecy.setVisibility(View.INVISIBLE);
			mTvSecrecy.setVisibility(View.INVISIBLE);
		} else {
			mRbSecrecy.setVisibility(View.VISIBLE);
			mTvSecrecy.setVisibility(View.VISIBLE);
		}

		mBtSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReplyContent = mEtReply.getText().toString();
				// Empty text shows a prompt and keeps the panel open.
				if (ValidationUtils.isEmpty(mReplyContent)) {
					DialogUtils.showLongToast(ProposalParticularsActivity.this,"请填写内容");
					return;
				}
				try {
					if (type == 1) {
						mReplyUserId = userId;
						reply(mReplyUserId, mReplyContent);
					} else
						comment(mRbSecrecy.isChecked() ? "0" : "1", mReplyContent);
					mLlReply.setVisibility(View.GONE);
					CommonFunction.hideSoft(ProposalParticularsActivity.this, findViewById(R.id.vote_detail));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Opens the keyboard through the handler after the panel has become visible.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * 底部举报评论功能
	 */
	private void reportPopupWindow(String userId, String content) {
		replyOrReport = 2;
		mLlReport.setVisibility(View.VISIBLE);
		final TextView mTvType = (TextView) findViewById(R.id.pop_rep_box_select);
		Button mBtSubmit = (Button) findViewById(R.id.pop_rep_box_bt_submit);
		Button mBtCancel = (Button) findViewById(R.id.pop_rep_box_bt_cancel);
		final EditText mEtReport = (EditText) findViewById(R.id.pop_rep_box_et);
		mEtReport.requestFocus();

		mBtSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both a selected reason, shown as the selector's text, and a written explanation
				// are required before the report is sent.
				if (ValidationUtils.isEmpty(mTvType.getText().toString())) {
					DialogUtils.showLongToast(ProposalParticularsActivity.this,"请选择举报类型");
					return;
				}
				if (ValidationUtils.isEmpty(mEtReport.getText().toString())) {
					DialogUtils.showLongToast(ProposalParticularsActivity.this,"请填写举报原因");
					return;
				}
				report(mReportType, mEtReport.getText().toString(), userId, content);
				mLlReport.setVisibility(View.GONE);
				CommonFunction.hideSoft(ProposalParticularsActivity.this, findViewById(R.id.vote_detail));
			}
		});

		mBtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLlReport.setVisibility(View.GONE);
				CommonFunction.hideSoft(ProposalParticularsActivity.this, findViewById(R.id.vote_detail));
			}
		});

		mTvType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunction.hideSoft(ProposalParticularsActivity.this, findViewById(R.id.vote_detail));
				// The choices are rebuilt from the current reasons on every tap, so the list is
				// empty if the reasons have not loaded yet.
				final ArrayList<String> list = new ArrayList<>();
				for (int i = 0; i < mReportTypeList.size(); i++)
					list.add(mReportTypeList.get(i).getReport_reason());
				Select.selectArrayList(ProposalParticularsActivity.this, "选择举报类型", list, new GetSelect() {
					@Override
					public void getSelectResult(String str, int index) {
						// The selected index points into mReportTypeList because the choices were
						// built from it in the same order.
						mReportType = mReportTypeList.get(index).getId();
						mTvType.setText(list.get(index));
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
		// Page analytics is ended before the lifecycle pause; onResume mirrors this order.
		FlowerCollector.onPageEnd("vote");
		FlowerCollector.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		FlowerCollector.onResume(this);
		FlowerCollector.onPageStart("vote");
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early when no friend list comes back, so nothing is sent and super is skipped.
		if (data == null || data.getSerializableExtra("mobile_value") == null)
			return;
		// The chosen friend ids are joined with commas. For example, ["3","5"] becomes "3,5", and
		// an empty list sends "". This runs for any request code that returns a friend list.
		List<String> ids = (List<String>) data.getExtras().getSerializable("mobile_value");
		String id = "";
		for (int i = 0; i < ids.size(); i++){
			id += ids.get(i);
			if (i < ids.size() - 1)
				id += ",";
		}
		// Sends the joined id string as a mention on this proposal.
		atFriends(id);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 底部@功能
	 */
	private void atFriends(String ids) {
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("friend_id", ids);
		params.add("user_id", CommonFunction.getLoginInfo(this,"current_user_id"));
		params.add("content_id", mVoteId);
		// The category is fixed to the proposal category name.
		params.add("cname", "提案");
		Internet.getInternetData(ProposalParticularsActivity.this, Internet.POST, "Message/friendConnect", params, this, this, true, false);
	}

	/**
	 * On each global layout, measures the gap between the root view's bottom and the visible
	 * frame's bottom. Example: a root height of 1920 and a visible bottom of 1200 give 720. A gap
	 * of 0 is ignored, so the last non-zero gap is kept.
	 */
	void toastSoft() {
		final View rootView = this.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						rootView.getWindowVisibleDisplayFrame(r);
						int height = rootView.getRootView().getHeight() - r.bottom;
						if (height != 0)
							lastHeight = height;
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request code is not checked, so any result whose first entry is granted starts voice
		// input.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
				@Override
				public void getText(String str) {
					replyPopupWindow(2, "", str);
				}
			});
			xunfeiUtils.sendVoice();
		} else {
			DialogUtils.showLongToast(this, "请打开录音权限");
		}
	}

	public void share(int num) {
		// The share text is the summary when one exists, falling back to the adapter's body text.
		String url = "http://share-host.example/index.php/Home/Share/webContent?cate=3&id="+mVoteId;
		String title = tvTitle.getText().toString();
		String content = "";
		if (mArticlesBean !=null){
			content = mArticlesBean.getZhaiyao();
		}
		if (ValidationUtils.isEmpty(content)) {
			content = mDetailsContentAdapter.getContent();
		}
		// num indexes this array (0 to 4), matching the share icons in onClick; any other value
		// throws.
		SHARE_MEDIA[] medias = {SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE};

		// Index 0 stores a share-type marker before sharing.
		if (num == 0){
			CommonFunction.saveLoginInfo(this,ShareUtils.SHARE_TYPE,ShareUtils.SHARE);
		}
		//判断系统是否安装程序包
		if (num == 2 && !ValidationUtils.isPkgInstalled(this,"com.sina.weibo")){
			DialogUtils.showLongToast(this,R.string.sina_pkgInstall);
			return;
		}
		new ShareAction(this).setPlatform(medias[num]).setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				DialogUtils.showLog("SnsPlatform",snsPlatform.toString());
				DialogUtils.showLog("share_media",share_media.toString());
			}
		}).withText(content+" ")
				.withTitle(title+" ")
				.withTargetUrl(url)
				.withMedia(new UMImage(this, ShareUtils.IMAGE_RES))
				.share();
	}
}
