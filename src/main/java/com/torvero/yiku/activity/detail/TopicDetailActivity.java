/*
 * Loads one topic by the id passed in the starting intent and shows its title, author, label,
 * time, text and first picture. It also appends the topic's comments and related proposals to two
 * lists. Likes, collects, comments, replies and reports are each sent as a form POST through
 * Internet, with this activity as the callback. Every response arrives in processingData, which
 * checks the URL against the report-reason endpoint and sends any other URL down the topic-detail
 * branch. Tapping a comment stores its list position in mArticleId. The popup's copy, reply and
 * report actions then read the comment at that position.
 */
package com.torvero.yiku.activity.detail;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.WantCollectionCommentAdapter;
import com.torvero.yiku.adapter.my.ProposalAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.CommentBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.ProposalDetailBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetSelect;
import com.torvero.yiku.commonUtil.commom.GetText;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.OnClickGetText;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;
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

//话题详情
public class TopicDetailActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

    /**
     * Related-proposal list, fed from mArticList through proposalAdapter.
     */
    @ViewInject(R.id.wan_rv_vote)
    private RecyclerView recyclerView;
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.wan_rv_comment)
    private RecyclerView mCommentRecyclerView;
    @ViewInject(R.id.politics_img)
    private ImageView mIvImage;
    @ViewInject(R.id.plitics_content)
    private TextView mTvContent;
    @ViewInject(R.id.politics_title)
    private TextView mTvTitle;
    @ViewInject(R.id.politics_type)
    private TextView mTvType;
    @ViewInject(R.id.politics_name)
    private TextView mTvName;
    @ViewInject(R.id.politics_time)
    private TextView mTvTime;
    /**
     * Related proposals from the detail response; entries are appended and never cleared.
     */
    private List<ArticlesBean> mArticList;
    /**
     * Comments from the detail response. Each tap action indexes into this list by mArticleId.
     */
    private List<CommentBean> mCommentList;
    /**
     * Main topic record, null until the detail response is parsed.
     */
    private ArticlesBean mArticlesBean;
    /**
     * Topic id taken from the "mobile_id" extra; comment, like and collect requests send it as
     * article_id.
     */
    private String mVoteId = "";
    /**
     * Position in mCommentList of the comment last tapped, not a server id. It defaults to 0 and
     * is set only by the item-click callback.
     */
    private int mArticleId;
    /**
     * Built with mCommentList; processingData appends to that list and then calls
     * notifyDataSetChanged.
     */
    WantCollectionCommentAdapter CommentAdapter;
    private ProposalAdapter proposalAdapter;
    /**
     * Id of the report reason picked in the selection dialog; it stays empty until a reason is
     * chosen.
     */
    private String mReportType = "";
    /**
     * Report reasons filled from the Report/getReportReason response. The selection dialog maps
     * its indexes onto this list.
     */
    private List<LableBean> mReportTypeList;
    private ProposalDetailBean mTopicDetailBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // The image loader is set up before any showImage call in processingData can run.
        LoadImageView.initImageLoader(getApplicationContext());//加载图片
        ValidationUtils.setSystemBar(TopicDetailActivity.this, R.color.bg_f4);
        // Injection must run before initDatas, which uses the injected views right away.
        ViewUtils.inject(this);
        initDatas();
        DialogUtils.showShortToast(this,"q");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        // Sets 18, the same size the typeface toggle returns to, so the first toggle tap enlarges
        // the text.
        mTvContent.setTextSize(18);
        mCommentList = new ArrayList<>();
        mArticList = new ArrayList<>();
        mReportTypeList = new ArrayList<>();
        // The item-click callback records the tapped position and opens the action popup for that
        // comment's author. The getText callback opens the popup with its result string as the
        // reply target, but leaves mArticleId unchanged.
        CommentAdapter = new WantCollectionCommentAdapter(this, mCommentList, new RecyclerOnItemClick() {
            @Override
            public void setOnItemClick(View view, int position) {
                mArticleId = position;
                showPop(view, mCommentList.get(position).getUser_id());
            }
        }, new OnClickGetText() {
            @Override
            public void getText(View v, String result) {
                showPop(v, result);
            }

            @Override
            public void getRText(View v, int position, String ssname, String name, String result) {
            }
        });
        mCommentRecyclerView.setAdapter(CommentAdapter);
        proposalAdapter = new ProposalAdapter(this, mArticList);
        recyclerView.setAdapter(proposalAdapter);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mTvCenter.setText("话题详情");
        // The starting intent must carry extras holding "mobile_id"; the id is kept for later
        // POSTs and used to request the detail.
        mVoteId = getIntent().getExtras().getString("mobile_id");
        getData(mVoteId);
    }

    /**
     * xUtils binds every listed id to this method. The switch handles only some of them, and any
     * other id falls to default and does nothing.
     */
    @Override
    @OnClick({R.id.header_iv_left, R.id.wan_iv_typeface, R.id.wan_iv_like, R.id.wan_iv_collect, R.id.wan_iv_at, R.id.wan_et_writecontent,
            R.id.iv_voice, R.id.wan_iv_voice, 2131232065, 2131232065, 2131232065})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wan_iv_typeface: //字体大小设置
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view tag serves as an on/off flag. With no tag, the text goes to 25
                        // and the tag is set; with a tag, it goes back to 18 and the tag is
                        // cleared. So taps alternate between 25, 18, 25 and so on.
                        if (mTvContent.getTag() == null) {
                            mTvContent.setTag(0);
                            mTvContent.setTextSize(25);
                        } else {
                            mTvContent.setTextSize(18);
                            mTvContent.setTag(null);
                        }
                    }
                });
                break;

            case R.id.wan_iv_like://点赞
                support();
                break;
            case R.id.wan_iv_collect://收藏
                collect();
                break;
            case R.id.wan_iv_at:   //艾特
                // Passes mArticlesBean, which is still null if the detail response has not arrived
                // yet.
                UIController.toFriendsListActivity(this, mArticlesBean, 1);
                break;

            case R.id.wan_et_writecontent:  //输入
                CommonFunction.showSoft(this);
                // Type 2 makes the popup's submit button post a comment rather than a reply.
                replyPopupWindow(2, "");
                break;

            case R.id.wan_iv_voice:  //语音输入评论
                // The recognized speech is posted directly as a comment with is_open "1", without
                // going through the input popup.
                new XunfeiUtils(this, new GetText() {
                    @Override
                    public void getText(String result) {
                        comment("1", result);
                    }
                }).sendVoice();
                break;
            case R.id.iv_voice:  //语音输入评论
                new XunfeiUtils(this, new GetText() {
                    @Override
                    public void getText(String result) {
                        comment("1", result);
                    }
                }).sendVoice();
                break;
            case R.id.header_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取话题详情
     *
     * @param YiTiaoId
     */
    private void getData(String YiTiaoId) {
        // A GET request whose query carries the topic id and the logged-in user's id; the response
        // comes back through processingData.
        Internet.getInternetData(this, Internet.GET,
                "Topic/topicInfo?id=" + YiTiaoId + "&user_id=" + CommonFunction.getLoginInfo(this, "current_user_id"), null, this, this, true, true);
    }

    @Override
    public void netWork(String tag, String url, JSONObject data) {
    }

    @Override
    public void processingData(JSONObject returnData, String URL, boolean isSuccess) {
        // Only the report-reason URL is handled apart; every other URL, including those of the
        // POST actions, goes through the topic-detail parse below.
        if (URL.equals("Report/getReportReason")) {
            try {
                List<LableBean> mDatas = ParseUtils.parseJsonArray(returnData.getString("data"), LableBean.class);
                // Appended, so calling getReportType twice would list each reason twice.
                mReportTypeList.addAll(mDatas);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A JSONException from a missing "data" key or bad parse skips all view updates;
                // it is only printed.
                mTopicDetailBean = ParseUtils.parseJsonObject(returnData.getString("data"), ProposalDetailBean.class);
                if (mTopicDetailBean != null) {
                    if (mTopicDetailBean.getInfo() != null) {
                        mArticlesBean = mTopicDetailBean.getInfo();
                        mTvTitle.setText(mArticlesBean.getTitle());
                        // Only "1" hides the author's name; any other value, including null, shows
                        // user_name.
                        if ("1".equals(mArticlesBean.getIshidden())) {  //0 不匿名
                            mTvName.setText("匿名");
                        } else {
                            mTvName.setText(mArticlesBean.getUser_name());
                        }
                        mTvType.setText(mArticlesBean.getLabel());
                        mTvTime.setText(CommonFunction.getTime(mArticlesBean.getPush_time()));
                        mTvContent.setText(mArticlesBean.getContent());
                        // Only the first picture is shown. With no pictures, the image view keeps
                        // whatever its layout gives it.
                        if (mArticlesBean.getPicture() != null && mArticlesBean.getPicture().size() > 0) {
                            LoadImageView.showImage(TopicDetailActivity.this, mArticlesBean.getPicture().get(0), mIvImage, R.mipmap.icon_home_intro);
                        }
                    }
                    if (mTopicDetailBean.getComment() != null) {
                        // New comments are added after any already in the list rather than
                        // replacing them.
                        mCommentList.addAll(mTopicDetailBean.getComment());
                        CommentAdapter.notifyDataSetChanged();
                    }
                    if (mTopicDetailBean.getRelationProposal() != null) {
                        mArticList.addAll(mTopicDetailBean.getRelationProposal());
                        proposalAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 自定义弹出框
     *
     * @param v
     */
    private void showPop(View v, final String userId) {
        View view = LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.popupwindow_reply_layout, null);
        // The fourth argument makes the popup focusable, so it takes input while shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageView replyView = (ImageView) view.findViewById(R.id.popupwindow_iv_replay);
        ImageView copyView = (ImageView) view.findViewById(R.id.popupwindow_iv_copy);
        ImageView reportView = (ImageView) view.findViewById(R.id.popupwindow_iv_report);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showSoft(TopicDetailActivity.this);
                // Type 1 makes the input popup send a reply to userId instead of a new comment.
                replyPopupWindow(1, userId);
                popupWindow.dismiss();
            }
        });
        copyView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) TopicDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the comment at mArticleId, which is the last item tapped and not
                // necessarily the one that opened this popup.
                cmb.setText(mCommentList.get(mArticleId).getComment_content());
                popupWindow.dismiss();
            }
        });
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPopupWindow();
                popupWindow.dismiss();
            }
        });
        // Gives the popup a transparent background.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_100));
        // Shifts the popup right by a quarter of the anchor's width and up by the popup's height
        // plus the anchor's height. For example, a 400×120 anchor with an 80-pixel popup gives
        // offsets (100, -200).
        popupWindow.showAsDropDown(v, v.getWidth() / 4, -(view.getHeight() + v.getHeight())); //在位置的左上方
    }

    /**
     * 评论
     *
     * @param isOpen
     */
    private void comment(String isOpen, String content) {
        // Comment form: the topic id from mVoteId, the logged-in user, the text, a fixed type "1"
        // and the is_open flag.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("article_id", mVoteId);
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("comment_content", content);
        builder.add("type", "1");
        builder.add("is_open", isOpen);//	0.非公开	1.公开
        Internet.getInternetData(this, Internet.POST, "Comment/commentArticle", builder, this, this, true, false);
    }

    /**
     * 回复
     */
    private void reply(String userId, String content) {  //回复人id
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Takes the comment id from the entry at mArticleId, so mCommentList must hold at least
        // mArticleId + 1 entries.
        builder.add("cid", mCommentList.get(mArticleId).getId());//评论Id
        builder.add("replyer_id", CommonFunction.getLoginInfo(this, "current_user_id"));//	回复人ID
        // The user being replied to is the userId passed in from the popup.
        builder.add("user_id", userId);//	被回复人user_id
        builder.add("content", content);
        Internet.getInternetData(this, Internet.POST, "Comment/replyArticleComment", builder, this, this, true, false);
    }

    /**
     * 点赞
     */
    private void support() {
        // Like request for the current topic, with a fixed type "2"; the response goes through
        // processingData's else branch.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("article_id", mVoteId);//文章ID
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("type", "2");//类型
        Internet.getInternetData(this, Internet.POST, "Comment/praiseArticle", builder, this, this, true, false);
    }

    /**
     * 收藏
     */
    private void collect() {
        // Collect request: only the topic id and the logged-in user's id.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("article_id", mVoteId);//文章ID
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        Internet.getInternetData(this, Internet.POST, "Collect/collectContent", builder, this, this, true, false);
    }

    /**
     * 举报
     */
    private void report(String id, String content) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // The reported user is the author of the comment at mArticleId, the last comment tapped.
        builder.add("user_id", mCommentList.get(mArticleId).getUser_id());//被举报人ID
        // Sends the id passed in; reportPopupWindow supplies mReportType, which is empty if no
        // reason was picked.
        builder.add("content_id", id);
        builder.add("report_content", content);
        builder.add("reporter_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        Internet.getInternetData(this, Internet.POST, "Report/createReport", builder, this, this, true, false);
    }

    /**
     * 获取举报类型
     */
    private void getReportType() {
        // The response fills mReportTypeList through the first branch of processingData.
        Internet.getInternetData(this, Internet.GET, "Report/getReportReason", null, this, this, true, false);
    }

    /**
     * Centered input popup shared by replies (type 1, sent to userid) and new comments (any other
     * type).
     */
    private void replyPopupWindow(final int type, final String userid) {
        Display display = TopicDetailActivity.this.getWindowManager().getDefaultDisplay();
        display.getWidth();
        View view = LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.popupwindow_comment_gather_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets touches reach the popup's own handling, so tapping outside it can
        // still dismiss it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.gray_91_stroke_px10_shape));
        popupWindow.showAtLocation(new View(TopicDetailActivity.this), Gravity.CENTER, 0, 0);
        Button btCommit = (Button) view.findViewById(R.id.pop_com_box_bt);
        final EditText etContent = (EditText) view.findViewById(R.id.pop_com_box_et);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.pop_com_box_rb);
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input returns early, leaving the popup open and sending nothing.
                if (ValidationUtils.isEmpty(etContent.getText().toString())) {
                    return;
                }
                if (type == 1) {//回复
                    reply(userid, etContent.getText().toString());
                } else {
                    // A checked box sends is_open "0", a non-public comment, and an unchecked box
                    // sends "1".
                    comment(checkBox.isChecked() ? "0" : "1", etContent.getText().toString());
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Centered report popup: the user picks a reason from a list, enters text, and submits or
     * cancels.
     */
    private void reportPopupWindow() {
        Display display = TopicDetailActivity.this.getWindowManager().getDefaultDisplay();
        display.getWidth();
        View view = LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.popupwindow_report_box_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.gray_91_stroke_px10_shape));
        popupWindow.showAtLocation(new View(TopicDetailActivity.this), Gravity.CENTER, 0, 0);
        final TextView textView = (TextView) view.findViewById(R.id.pop_rep_box_select);
        Button btCommit = (Button) view.findViewById(R.id.pop_rep_box_bt_submit);
        Button btCancel = (Button) view.findViewById(R.id.pop_rep_box_bt_cancel);
        final EditText etContent = (EditText) view.findViewById(R.id.pop_rep_box_et);

        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; a report can still go out with no reason chosen.
                if (ValidationUtils.isEmpty(etContent.getText().toString())) {
                    return;
                }
                report(mReportType, etContent.getText().toString());
                popupWindow.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are built in the same order as mReportTypeList, so a chosen index i
                // points to the same entry in both. For example, picking the third label stores
                // the third reason's id in mReportType.
                final ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < mReportTypeList.size(); i++) {
                    list.add(mReportTypeList.get(i).getReport_reason());
                }
                // The list is built from mReportTypeList as it stands at tap time; with no reasons
                // loaded, the dialog gets an empty list.
                Select.selectArrayList(TopicDetailActivity.this, "选择举报类型", list, new GetSelect() {
                    @Override
                    public void getSelectResult(String s, int i) {
                        mReportType = mReportTypeList.get(i).getId();
                        textView.setText(list.get(i));
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        //移动数据统计分析
        FlowerCollector.onResume(TopicDetailActivity.this);
        // The page name "vote" must match the one given to onPageEnd in onPause, so each start
        // pairs with its end.
        FlowerCollector.onPageStart("vote");
        super.onResume();
    }

    protected void onPause() {
        //移动数据统计分析
        FlowerCollector.onPageEnd("vote");
        // The page is ended before the collector's pause call, the reverse of the order used in
        // onResume.
        FlowerCollector.onPause(TopicDetailActivity.this);
        super.onPause();
    }
}
