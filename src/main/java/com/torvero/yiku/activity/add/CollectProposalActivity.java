/*
 * Lets a user compose a proposal with a title, label, category, end time, content, pictures,
 * invited friends and an optional vote, then either publish it or keep it as a draft. On start it
 * loads the label and category lists. When opened from a draft, it fetches the draft only after
 * the categories have arrived, so the draft's category id can be shown as a name. Pictures upload
 * one at a time: each server reply stores the address and schedules the next upload through the
 * handler. Saving or publishing first posts the vote when one exists, and the vote reply then
 * continues into the draft save or the publish request.
 */
package com.torvero.yiku.activity.add;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.FormEncodingBuilder;
import com.ta.utdid2.android.utils.StringUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.AddVoteAdapter;
import com.torvero.yiku.adapter.ProjectPhotoAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.EditDraftBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.NewProVoteBean;
import com.torvero.yiku.bean.VoteItemBean;
import com.torvero.yiku.bean.VoteResultBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetText;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.commonUtil.iosselect.Select;
import com.torvero.yiku.commonUtil.xunfei.XunfeiUtils;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;
import com.torvero.yiku.player.util.DensityUtil;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, network success callback and network error callback. Every
 * request it sends passes this activity for both outcomes, so each reply comes back to
 * processingData or netWork, identified by its request tag.
 */
public class CollectProposalActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.header_tv_right)
    private TextView mTvRight;
    @ViewInject(R.id.add_et_title)
    private EditText mEtTitle;
    @ViewInject(R.id.add_tv_label)
    private TextView mTvLabel;
    @ViewInject(R.id.add_tv_type)
    private TextView mTvType;
    @ViewInject(R.id.add_tv_end_time)
    private TextView mTvEndTime;
    @ViewInject(R.id.add_et_content)
    private EditText mEtContent;
    @ViewInject(R.id.scrollview)
    private ScrollView mScrollView;
    @ViewInject(R.id.add_rv_picture)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.voteList)
    private RecyclerView voteList;//投票内容
    @ViewInject(R.id.add_cb_name)
    private CheckBox mCheckBox;
    @ViewInject(R.id.friends)
    private TextView atfriends;
    @ViewInject(R.id.addvote)
    private ImageView addvote;
    @ViewInject(R.id.xuanze)
    private TextView xuanze;
    @ViewInject(R.id.tpbt)
    private TextView tpbt;
    @ViewInject(R.id.top_publish)
    private TextView topPublish;//发布
    @ViewInject(R.id.zhengji)
    private LinearLayout zhengji;
    @ViewInject(R.id.all_vote)
    private LinearLayout all_vote;
    @ViewInject(R.id.delete)
    private ImageView delete;

    /**
     * Label choices filled from Label/getLabel; the label popup lists their names in this order.
     */
    private ArrayList<LableBean> mHotLabelList;
    /**
     * Category choices from Proposal/getCategory. A popup position indexes this list directly to
     * get the category id, so the popup must be built from it in the same order.
     */
    private ArrayList<LableBean> mTypeList;
    private ProjectPhotoAdapter mProjectPhotoAdapter;
    /**
     * mImageList holds the server addresses of uploaded or draft pictures, which are joined with
     * commas into the picture field. mPictureList is the queue of local paths still to upload, and
     * its head is the upload in flight.
     */
    private List<String> mImageList, mPictureList;
    /**
     * Backing list for the photo grid. Draft pictures are added as given and newly picked local
     * files get a "&&" prefix, so the list mixes both kinds.
     */
    private List<Object> mObjectList;
    private PopupWindow mLabelPop, mTypePop;
    /**
     * Category id sent as procategory; it stays empty until a category is picked or a draft
     * supplies one.
     */
    private String mProcategoryId = "";
    /**
     * Friends chosen in the friend picker. Each picker result is appended, and their ids are
     * joined with commas on publish.
     */
    private List<User> mUserList;

    /**
     * Options of the current vote shown in the vote list. setVoteData refills it in place, so the
     * adapter keeps the same list instance.
     */
    private List<VoteItemBean> upvoteList;//服务器获取的选项
    private AddVoteAdapter addVoteAdapter;
    /**
     * Compared with "1" once the categories load; only then is the draft content requested.
     */
    private String Flag = "0";//判断是从草稿箱点击进入的标志
    /**
     * Draft id sent as the id field when saving a draft.
     */
    private String mId = "";//发布草稿后台接口需要
    private AlertDialog adi;
    /**
     * Upload progress dialog, created when an upload starts and dismissed when the queue empties
     * or an upload fails.
     */
    private Dialog myProgressDialog;
    /**
     * 依次上传选中的图片
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);// 滚动到底部
            switch (msg.what) {
                // Drives the upload loop. A successful upload removes the head of mPictureList and
                // posts this message after one second. While paths remain, the new head is
                // uploaded with the tag "image&" plus its path, which routes the reply into
                // processingData's default branch. Once the queue is empty, the success toast is
                // shown and the dialog is closed.
                case 100000:
                    if (mPictureList.size() > 0) {
                        Internet.upLoadFile(CollectProposalActivity.this, mPictureList.get(0), "image&" + mPictureList.get(0), CollectProposalActivity.this, CollectProposalActivity.this);
                    } else {
                        DialogUtils.showLongToast(CollectProposalActivity.this, "上传成功");
                        myProgressDialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Vote attached to the proposal, coming from a draft or from the vote editor. A null vote, or
     * one without options, means no vote, and saveVoteDrafts then skips posting one.
     */
    private NewProVoteBean votedetail;

    /**
     * 复写生命周期
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_publish_collectproposal);
        // Binds the @ViewInject fields and the @OnClick handler. It must run after setContentView
        // and before initViews, which reads these fields.
        ViewUtils.inject(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏字体变黑
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);
        CommonFunction.hideSoft(this, zhengji);
        LoadImageView.initImageLoader(getApplicationContext());

        // initDatas creates the lists before it starts the network requests, so every reply finds
        // its target list ready.
        initViews();
        initDatas();
    }


    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // Makes the add-vote button square, at a quarter of the screen width less 121 px. Example:
        // 1080 px wide gives 1080 - 121 = 959, and 0.25 * 959 = 239.75, cast to 239 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addvote.getLayoutParams();
        int width = (int) (DensityUtil.getWidthInPx(this) - 121);
        layoutParams.width = layoutParams.height = (int) (0.25 * width);
        addvote.setLayoutParams(layoutParams);
        tpbt.getPaint().setFakeBoldText(true);//设置字体加粗
        delete.setVisibility(View.VISIBLE);//设置删除投票可见
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        mHotLabelList = new ArrayList<>();
        mPictureList = new ArrayList<>();
        mTypeList = new ArrayList<>();
        mImageList = new ArrayList<>();
        mObjectList = new ArrayList<>();


        /**
         * 服务器获取的投票
         */
        upvoteList = new ArrayList<>();
        addVoteAdapter = new AddVoteAdapter(this, upvoteList);
        voteList.setLayoutManager(new LinearLayoutManager(this));
        voteList.setAdapter(addVoteAdapter);


        mProjectPhotoAdapter = new ProjectPhotoAdapter(this, mObjectList);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mProjectPhotoAdapter);
        mUserList = new ArrayList<>();
        // Both extras are read without a check, so the starting intent must carry an extras
        // bundle. Flag "1" marks opening from a draft, and mobile_id is that draft's id.
        Flag = getIntent().getExtras().getString("flag");
        mId = getIntent().getExtras().getString("mobile_id");

        // The two list requests run independently. Only the category reply triggers the draft
        // fetch, so the labels may still be loading when the draft arrives.
        getLabel();
        getType();
        // Tapping the add tile opens the image gallery with compression capped at 400 KB. The
        // picks come back in onActivityResult under request code 188.
        mProjectPhotoAdapter.setClickListen(new ProjectPhotoAdapter.addPicterClickListen() {
            @Override
            public void addPicterClick(int position) {
                // 进入相册
                PictureSelector.create(CollectProposalActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .compressMaxKB(400)
                        .compressMode(1)
                        .forResult(188);
            }
        });
    }

    /**
     * 接口回调
     *
     * @param object        获取的json对象
     * @param tag           tag的名字
     * @param isOpenProgess
     */
    @Override
    public void processingData(JSONObject object, String tag, boolean isOpenProgess) {
        VoteResultBean voteResultBean;
        // The draft tag carries query parameters, so it is matched with contains instead of a
        // switch case. The switch below still runs afterwards, but none of its cases match this
        // tag.
        if (tag.contains("Userinfo/editDraftContent")) {
            try {
                EditDraftBean editDraftBean = ParseUtils.parseJsonObject(object.getString("data"), EditDraftBean.class);
                mEtTitle.setText(editDraftBean.getTitle());
                mTvLabel.setText(editDraftBean.getLabel());
                mProcategoryId = editDraftBean.getProcategory();
                String endt = editDraftBean.getEnd_time();
                // The server end time is turned into the on-screen pattern, which submit and
                // saveAll later convert back to yyyy-MM-dd HH:mm.
                mTvEndTime.setText(CommonFunction.getNormalTime(endt, "yyyy年M月d日 HH:mm"));
                if (editDraftBean.getPicture() != null && editDraftBean.getPicture().size() > 0) {
                    // Draft pictures are already server addresses. They go into mImageList for
                    // resending and into the grid list without the "&&" prefix.
                    mImageList.addAll(editDraftBean.getPicture());
                    mObjectList.addAll(editDraftBean.getPicture());
                    mProjectPhotoAdapter.notifyDataSetChanged();
                    Log.e("mImageList", mImageList.toString());
                }
                mEtContent.setText(editDraftBean.getContent());
                // A category of "0" means none was chosen. Any other value is matched against the
                // ids in mTypeList to find the name to show.
                if (!editDraftBean.getProcategory().equals("0")) {
                    for (LableBean type : mTypeList) {
                        if (editDraftBean.getProcategory().equals(type.getId())) {
                            mTvType.setText(type.getName());
                        }
                    }
                }
                // Copying the draft's vote into votedetail means a later save or publish posts it
                // again.
                if (editDraftBean.getTop_vote() != null) {
                    votedetail = editDraftBean.getTop_vote();
                    setVoteData(votedetail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        switch (tag) {
            case "Label/getLabel":
                try {
                    List<LableBean> hotList = ParseUtils.parseJsonArray(object.getJSONArray("data").toString(), LableBean.class);
                    // Replies are appended to the existing list, not replacing it.
                    mHotLabelList.addAll(hotList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Proposal/getCategory":
                try {
                    List<LableBean> categoryList = ParseUtils.parseJsonArray(object.getJSONArray("data").toString(), LableBean.class);
                    mTypeList.addAll(categoryList);
                    //从草稿进入这个页面的时候获取草稿内容
                    if (Flag.equals("1")) {
                        editDraftContent();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Proposal/addProposal":
                try {
                    // Shows the server's message, then closes the screen even if the msg field
                    // could not be read.
                    String result = object.getString("msg");
                    DialogUtils.showLongToast(this, result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                close();
                break;
            case "Proposal/saveDraft":
                // A draft save reply needs no parsing; the toast is shown and the screen closes.
                DialogUtils.showLongToast(this, "保存草稿箱成功");
                close();
                break;
            // Second step of a save or publish that includes a vote. The new vote id goes to
            // saveAll when isSave is 1 and to submit otherwise. If the reply cannot be parsed,
            // nothing further is sent.
            case "Vote/pushVote":
                try {
                    voteResultBean = ParseUtils.parseJsonObject(object.getString("data"), VoteResultBean.class);
                    if (isSave == 1) {
                        saveAll(voteResultBean.getId());
                    } else {
                        submit(voteResultBean.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // An upload reply's tag is "image&" plus the local path. The returned address is
                // stored, the head of the queue is dropped, and the next step is posted to
                // mHandler one second later.
                if (tag.contains("image&")) {
                    try {
                        String imageAddress = object.getString("data");
                        mImageList.add(imageAddress);
                        mProjectPhotoAdapter.notifyDataSetChanged();
                        mPictureList.remove(0);
                        mHandler.sendEmptyMessageDelayed(100000, 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * Shows the vote block only when the vote has at least one option. Type "0" reads as single
     * choice and any other value as multiple choice. Without options the block is hidden and the
     * add icon is restored.
     */
    private void setVoteData(NewProVoteBean votedetail) {
        if (votedetail != null && votedetail.getOptions() != null && votedetail.getOptions().size() > 0) {
            addvote.setImageResource(R.mipmap.icon_edit_vote);
            all_vote.setVisibility(View.VISIBLE);
            if ("0".equals(votedetail.getType())) {
                xuanze.setText("单选投票");
            } else {
                xuanze.setText("多选投票");
            }
            tpbt.setText(votedetail.getTitle());
            // Clear then addAll keeps the list instance the adapter was given.
            upvoteList.clear();
            upvoteList.addAll(votedetail.getOptions());
            addVoteAdapter.notifyDataSetChanged();
        } else {
            all_vote.setVisibility(View.GONE);
            addvote.setImageResource(R.mipmap.icon_publish_vote);
        }
    }

    /**
     * 网络访问失败时执行的方法
     *
     * @param tag
     * @param e
     * @param response
     */
    @Override
    public void netWork(String tag, String e, JSONObject response) {
        // Any failure shows the error text. On an upload failure the dialog is closed and the
        // queue is left as it is, so no further upload is scheduled.
        DialogUtils.showLongToast(this, e);
        if (tag.contains("image&")) {
            myProgressDialog.dismiss();
            mProjectPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击监听接口
     *
     * @param v
     */
    @OnClick({R.id.top_publish, R.id.xuanze, R.id.header_tv_right, R.id.add_ll_label, R.id.add_btn_save,
            R.id.add_ll_type, R.id.add_ll_end_time, R.id.add_ll_invate, R.id.header_iv_left, R.id.addvote,
            R.id.delete, R.id.iv_voice, R.id.all_vote, R.id.voteList,})
    @Override
    public void onClick(View v) {
        // i is shared by the label and category loops. Only one case runs per click, so each loop
        // starts from 0.
        int i = 0;
        switch (v.getId()) {
            case R.id.all_vote:
            case R.id.voteList:
            case R.id.addvote:
                // All three views open the vote editor with the current vote, which may be null.
                // onActivityResult reads an edited vote back under request code 147.
                UIController.toAddVoteActivity(this, votedetail, 2);
                break;
            case R.id.delete://删除投票
                // With votedetail null, the next save or publish skips the vote request and sends
                // an empty vote id.
                votedetail = null;
                all_vote.setVisibility(View.GONE);
                break;
            case R.id.iv_voice://语音
                XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
                    @Override
                    public void getText(String msg) {
                        // Recognised speech is appended to the existing content rather than
                        // replacing it.
                        String oldText = mEtContent.getText().toString();
                        mEtContent.setText(oldText + msg);
                    }
                });
                xunfeiUtils.sendVoice();
                break;
            case R.id.header_iv_left:
                onback();
                break;
            case R.id.top_publish:
            case R.id.add_btn_save:
                // isSave must be set before saveVoteDrafts, because the vote reply reads it later.
                // 2 leads to submit (publish), and the header button below sets 1 for a draft
                // save.
                isSave = 2;
                saveVoteDrafts();
                break;
            case R.id.header_tv_right:
                isSave = 1;
                saveVoteDrafts();
                break;
            case R.id.add_ll_label:
                List<String> labeltext = new ArrayList<>();
                for (; i < mHotLabelList.size(); i++) {
                    labeltext.add(mHotLabelList.get(i).getName());
                }
                // The listener indexes labeltext by the tapped position, so the shown name is the
                // one stored.
                mLabelPop = DialogUtils.pullPopupWindow(this, v, v.getWidth(), 0, labeltext, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View view, int position) {
                        mTvLabel.setText(labeltext.get(position));
                        mLabelPop.dismiss();
                    }
                });
                break;
            case R.id.add_ll_type:
                List<String> leibetext = new ArrayList<>();
                for (; i < mTypeList.size(); i++) {
                    leibetext.add(mTypeList.get(i).getName());
                }
                mTypePop = DialogUtils.pullPopupWindow(this, v, v.getWidth(), 0, leibetext, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View view, int position) {
                        mTvType.setText(leibetext.get(position));
                        // The position maps into mTypeList because leibetext was built from it in
                        // the same order.
                        mProcategoryId = mTypeList.get(position).getId();
                        mTypePop.dismiss();
                    }
                });
                break;
            case R.id.add_ll_end_time:
                // The time lookup blocks on the network, so it runs on a worker thread and the
                // picker is shown back on the UI thread. With a server time, the publish-time
                // picker starts from it. If the lookup returned the empty string, the plain time
                // picker is used instead.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String nettime = getNetTime();
                        CollectProposalActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!StringUtils.isEmpty(nettime)) {
                                    Select.selectPublishTime(CollectProposalActivity.this, nettime, 3, new GetText() {
                                        @Override
                                        public void getText(String msg) {
                                            mTvEndTime.setText(msg);
                                        }
                                    });
                                } else {
                                    Select.selectTime(CollectProposalActivity.this, 3, new GetText() {
                                        @Override
                                        public void getText(String msg) {
                                            mTvEndTime.setText(msg);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).start();
                break;
            case R.id.add_ll_invate://选择朋友
                // Passes the current friend list; the picked friends are appended in
                // onActivityResult's last branch.
                UIController.toSelectFriendsActivity(this, mUserList, 2);
                break;
        }
    }

    /**
     * 联网获取网络时间
     *
     * @return
     */
    private String getNetTime() {
        URL url = null;//取得资源对象
        String s = "";
        try {
            // Connects to the URL in the yiku.time system property, or a fixed default, and reads
            // the response's Date header as epoch milliseconds. The value is formatted as
            // yyyy-MM-dd HH:mm:ss in the device's time zone. Any exception returns the empty
            // string.
            url = new URL(System.getProperty("yiku.time", "http://www.baidu.com"));
            URLConnection uc = null;//生成连接对象
            uc = url.openConnection();
            uc.connect(); //发出连接
            long ld = uc.getDate(); //取得网站日期时间
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ld);
            s = formatter.format(calendar.getTime());
            return s;
        } catch (Exception e) {
            e.printStackTrace();//访问不到网络时返回空串
            return s;
        }

    }

    private void editDraftContent() {
        // The tag built here contains the query string, which is why processingData matches it
        // with contains.
        String mobileId = getIntent().getExtras().getString("mobile_id");
        Internet.getInternetData(this, Internet.GET, "Userinfo/editDraftContent" +
                "?id=" + mobileId + "&user_id=" + CommonFunction.getLoginInfo(this, "current_user_id"), null, this, this, true, true);
    }

    /**
     * 获取标签列表
     */
    private void getLabel() {
        Internet.getInternetData(this, Internet.GET, "Label/getLabel", null, this, this, true, false);
    }

    /**
     * 获取分类标签
     */
    private void getType() {
        Internet.getInternetData(this, Internet.GET, "Proposal/getCategory", null, this, this, true, false);
    }

    /**
     * 提交方法
     */
    private void submit(String voteid) {
        // Builds the publish form; vote_id is empty when the proposal has no vote.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("title", mEtTitle.getText().toString());
        builder.add("vote_id", voteid);
        builder.add("procategory", mProcategoryId);
        builder.add("label", mTvLabel.getText().toString());
        String imagestring = "";
        // Joins the addresses with commas and no trailing comma: a, b, c gives "a,b,c", and an
        // empty list gives "".
        for (int j = 0; j < mImageList.size(); j++) {
            imagestring += mImageList.get(j);
            if (j < mImageList.size() - 1) {
                imagestring += ",";
            }
        }
        builder.add("picture", imagestring);
        String friendString = "";
        for (int k = 0; k < mUserList.size(); k++) {
            friendString += mUserList.get(k).getId();
            if (k < mUserList.size() - 1) {
                friendString += ",";
            }
        }
        builder.add("friends_ids", friendString);
        // The start time is the device's current minute.
        String starData = getStartTime();
        String endData = CommonFunction.timeSwitch(mTvEndTime.getText().toString(), "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");
        // Both strings use the same zero-padded pattern, so string order follows time order; for
        // example, hour "09" sorts before "10". An end time at or before now aborts without
        // sending anything.
        if (starData.compareTo(endData) >= 0) {
            DialogUtils.showLongToast(this, "开始时间必须小于结束时间");
            return;
        }
        builder.add("start_time", starData);
        builder.add("end_time", endData);
        builder.add("content", mEtContent.getText().toString());
        Internet.getInternetData(this, Internet.POST, "Proposal/addProposal", builder, this, this, true, false);
    }

    private String getStartTime() {
        Date currnetDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = formatter.format(currnetDate);
        return time;
    }

    /**
     * 1 means save as draft and 2 means publish. It is read when the vote reply arrives, so it
     * holds the choice made by the click that started the request.
     */
    private int isSave = 1;

    /**
     * Shared entry for saving and publishing. It checks the title and the label, then posts the
     * vote first when it has options and lets the Vote/pushVote reply continue. Without a vote, it
     * calls saveAll or submit directly with an empty vote id.
     */
    private void saveVoteDrafts() {
        try {
            String voteMsgs;
            int i;
            FormEncodingBuilder params;
            if (ValidationUtils.isEmpty(mEtTitle.getText().toString())) {
                DialogUtils.showLongToast(this, "请填写标题");
                return;
            }
            // A label is rejected when it is empty or when its text contains "标签".
            if (ValidationUtils.isEmpty(mTvLabel.getText().toString()) || mTvLabel.getText().toString().contains("标签")) {
                DialogUtils.showLongToast(this, "请选择标签");
                return;
            }
            if (votedetail != null && votedetail.getOptions() != null && votedetail.getOptions().size() > 0) {
                voteMsgs = null;
                params = new FormEncodingBuilder();
                params.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
                params.add("title", votedetail.getTitle());//投票主题
                params.add("type", votedetail.getType() + "");//多选还是单选
                for (i = 0; i < votedetail.getOptions().size(); i++) {
                    // Joins the options with "|": options A, B, C give "A|B|C".
                    if (!ValidationUtils.isEmpty(voteMsgs)) {
                        voteMsgs += "|" + votedetail.getOptions().get(i).getOption();
                    } else {
                        voteMsgs = votedetail.getOptions().get(i).getOption();
                    }
                }
                params.add("options", voteMsgs);
                Internet.getInternetData(this, Internet.POST, "Vote/pushVote", params, this, this, true, false);
            } else {
                if (isSave == 1) {
                    saveAll("");
                } else {
                    submit("");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存草稿
     */
    private void saveAll(String voteId) {
        try {
            // Unlike submit, the draft form skips the start-before-end check and friends_ids, and
            // it sends the draft id in the id field.
            FormEncodingBuilder builder = new FormEncodingBuilder();
            builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
            builder.add("title", mEtTitle.getText().toString());
            builder.add("procategory", mProcategoryId);
            builder.add("label", mTvLabel.getText().toString());
            String imagestring = "";
            for (int j = 0; j < mImageList.size(); j++) {
                imagestring += mImageList.get(j);
                if (j < mImageList.size() - 1) {
                    imagestring += ",";
                }
            }
            builder.add("picture", imagestring);
            String starData = getStartTime();
            String endData = CommonFunction.timeSwitch(mTvEndTime.getText().toString(), "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");
            builder.add("start_time", starData);
            builder.add("end_time", endData);
            builder.add("content", mEtContent.getText().toString());
            builder.add("id", mId);
            builder.add("vote_id", voteId);
            Internet.getInternetData(this, Internet.POST, "Proposal/saveDraft", builder, this, this, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回结果方法
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        要返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog("data", "data==null?" + (data == null) + "requestCode=" + requestCode);
        int i = 0;
        // Newly picked images replace the pending upload queue but are appended to the grid. The
        // compressed path is used when the picker compressed the file.
        if (requestCode == 188) {//图片
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            mPictureList.clear();
            for (int j = 0; j < selectList.size(); j++) {
                if (selectList.get(j).isCompressed()) {
                    mObjectList.add("&&" + selectList.get(j).getCompressPath());
                    mPictureList.add(selectList.get(j).getCompressPath());
                } else {
                    mObjectList.add("&&" + selectList.get(j).getPath());
                    mPictureList.add(selectList.get(j).getPath());
                }
            }
            mProjectPhotoAdapter.notifyDataSetChanged();
            // With no picks, nothing is uploaded and no dialog is created.
            if (mPictureList.size() == 0) {
                return;
            }
            //上传前清空之前保存的图片信息
            CommonFunction.saveLoginInfo(this, "images", "");
            // Starts the first upload; the rest are chained through processingData and mHandler.
            Internet.upLoadFile(this, mPictureList.get(0), "image&" + mPictureList.get(0), this, this);
            myProgressDialog = DialogUtils.circleProgressDialog(this, "正在上传");
        } else if (147 == requestCode) {
            if (null == data) {
                return;
            }
            // The vote editor returns the vote as a serializable extra, and setVoteData redraws
            // the vote block from it.
            votedetail = (NewProVoteBean) data.getExtras().getSerializable("vote_value");
            setVoteData(votedetail);
        } else {
            // Any other request code is treated as a friend picker result.
            if (data == null) {
                return;
            }
            List<User> userList = (List<User>) data.getExtras().getSerializable("mobile_value");
            // New picks are appended, so friends accumulate across visits to the picker.
            mUserList.addAll(userList);
            String textString = "";
            // Names are joined with commas under one "@": friends X and Y show as "@X,Y".
            for (; i < mUserList.size(); i++) {
                textString += mUserList.get(i).getName();
                if (i < mUserList.size() - 1) {
                    textString += ",";
                }
            }
            atfriends.setText("@" + textString);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns true as soon as any text field has content or any picture or friend exists. onback
     * uses it to decide whether to offer a draft save.
     */
    private boolean checkIsSave() {
        if (!ValidationUtils.isEmpty(mEtTitle.getText().toString())) {
            return true;
        }
        if (!ValidationUtils.isEmpty(mTvLabel.getText().toString())) {
            return true;
        }
        if (!ValidationUtils.isEmpty(mTvEndTime.getText().toString())) {
            return true;
        }
        if (!ValidationUtils.isEmpty(mEtContent.getText().toString())) {
            return true;
        }
        if (!ValidationUtils.isEmpty(mTvType.getText().toString())) {
            return true;
        }
        if (mImageList.size() > 0) {
            return true;
        }
        if (mUserList.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        onback();
    }

    private void onback() {
        CommonFunction.hideSoft(this, zhengji);
        // The "否" button closes without saving. The "是" button saves as a draft, and the screen
        // closes only when the save reply arrives. With nothing entered, the screen closes at
        // once.
        if (checkIsSave()) {
            adi = DialogUtils.chooseDialog(this, "是否保存到草稿箱？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {//保存草稿箱
                    isSave = 1;
                    saveVoteDrafts();
                }
            }, "否", "是");
        } else {
            close();
        }
    }

    /**
     * Dismisses the save prompt if it was shown, hides the keyboard, then finishes with the slide
     * animation.
     */
    private void close() {
        if (adi != null) {
            adi.dismiss();
        }
        CommonFunction.hideSoft(this, zhengji);
        finish();
        overridePendingTransition(R.anim.bottom_to_top500s, R.anim.top_to_bottom500s);
    }
}
