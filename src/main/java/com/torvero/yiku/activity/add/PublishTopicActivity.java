/*
 * Lets a logged-in user compose a topic from a title, a label, body text, photos, tagged friends
 * and a hidden flag, then either publish it or save it as a draft through the Internet helper.
 * Startup requests the label list and, when the intent's "flag" extra is "1", loads an existing
 * draft by the "mobile_id" id. Every successful response arrives in processingData and every
 * failure in netWork, both routed by URL. Picked photos upload one at a time: mPictureList queues
 * local paths, each success appends the server's returned value to mImageList, and a delayed
 * handler message starts the next upload. Publishing or saving joins mImageList and the tagged
 * users into comma-separated form fields, and leaving with any input entered offers a draft
 * prompt.
 */
package com.torvero.yiku.activity.add;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.ProjectPhotoAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.EditDraftBean;
import com.torvero.yiku.bean.LableBean;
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
import com.torvero.yiku.commonUtil.xunfei.XunfeiUtils;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//发布话题类
public class PublishTopicActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.add_rv_picture)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.add_cb_name)
    private CheckBox mCheckBox;

    @ViewInject(R.id.add_et_content)
    private EditText mEtContent;

    @ViewInject(R.id.add_tv_label)
    private TextView mTvLabel;

    @ViewInject(R.id.add_et_title)
    private EditText mEtTitle;

    @ViewInject(R.id.atfriends)
    private TextView atfriends;

    @ViewInject(R.id.scrollview)
    private ScrollView mScrollView;


    /**
     * Labels returned by Label/getLabel; their names fill the label popup.
     */
    private ArrayList<LableBean> mHotLabelList;

    /**
     * Local paths still waiting to upload; index 0 is the file in flight and is removed on success
     * or failure.
     */
    private List<String> mPictureList;

    /**
     * Server values of uploaded images plus any draft pictures, joined with commas into the
     * "picture" form field.
     */
    private List<String> mImageList;

    /**
     * Backing list of the photo grid: draft pictures are stored as given, local picks with an "&&"
     * prefix, and netWork removes entries by that same prefixed string.
     */
    private List<Object> mObjectList;

    private ProjectPhotoAdapter mProjectPhotoAdapter;

    private PopupWindow mLabelPop;

    /**
     * "1" makes the screen load and edit a draft; replaced by the intent's "flag" extra.
     */
    private String Flag = "0";

    /**
     * Draft id, sent as "draft_id" on publish and as "id" on save.
     */
    private String mVoteId = "";

    /**
     * Draft prompt, kept so close can dismiss it.
     */
    private AlertDialog adi;


    /**
     * Friends tagged through the selection screen; their ids form "friends_ids".
     */
    private List<User> mUserList;


    /**
     * Drives the upload queue: message 100000 uploads the current head of mPictureList, or, once
     * the queue is empty, shows a toast and dismisses the progress dialog. Scrolling to the bottom
     * first keeps the photo grid in view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            switch (msg.what) {
                case 100000:
                    if (mPictureList.size() > 0)
                        Internet.upLoadFile(PublishTopicActivity.this, mPictureList.get(0), "image&" + mPictureList.get(0), PublishTopicActivity.this, PublishTopicActivity.this);
                    else {
                        DialogUtils.showLongToast(PublishTopicActivity.this, "上传成功");
                        myProgressDialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Progress dialog for an upload batch; created only after the first upload has been started.
     */
    private Dialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_publish_topic);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);
        // Injection has to run before initDatas, which uses the injected views.
        ViewUtils.inject(this);
        LoadImageView.initImageLoader(getApplicationContext());
        CommonFunction.hiddensoft(this, findViewById(R.id.topic));
        initDatas();
        initViews();
    }

    @Override
    protected void initDatas() {
        mHotLabelList = new ArrayList<>();
        mPictureList = new ArrayList<>();
        mImageList = new ArrayList<>();
        mObjectList = new ArrayList<>();
        mProjectPhotoAdapter = new ProjectPhotoAdapter(this, mObjectList);
        // Photo grid with four columns.
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 4);
        fullyGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        fullyGridLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(fullyGridLayoutManager);
        mRecyclerView.setAdapter(mProjectPhotoAdapter);
        mUserList = new ArrayList<>();
        getLabel();
        // Assumes the intent carries extras with a "flag" value; a null flag would throw on
        // equals.
        Flag = getIntent().getExtras().getString("flag");
        mVoteId = getIntent().getExtras().getString("mobile_id");
        if (Flag.equals("1")) {
            editDraftContent();
        }

        // The add-picture slot opens the image gallery, and its result comes back under request
        // code 188 in onActivityResult.
        mProjectPhotoAdapter.setClickListen(new ProjectPhotoAdapter.addPicterClickListen() {
            @Override
            public void addPicterClick(int position) {
                PictureSelector.create(PublishTopicActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .forResult(188);
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void processingData(JSONObject jo, String url, boolean isFromCache) {
        // Matched with contains because this request URL carries query parameters; the other
        // requests are matched exactly in the switch.
        if (url.contains("Userinfo/editDraftContent")) {
            try {
                EditDraftBean bean = ParseUtils.parseJsonObject(jo.getString("data"), EditDraftBean.class);
                mEtTitle.setText(bean.getTitle());
                mTvLabel.setText(bean.getLabel());
                mEtContent.setText(bean.getContent());
                // Only "1" checks the hidden box; any other value leaves it as it is.
                if (bean.getIshidden().equals("1")) {
                    mCheckBox.setChecked(true);
                }
                if (bean.getPicture() != null && bean.getPicture().size() > 0) {
                    // Draft pictures are already on the server, so they go unprefixed into both
                    // lists and are sent again on publish without another upload.
                    mObjectList.addAll(bean.getPicture());
                    mImageList.addAll(bean.getPicture());
                    mProjectPhotoAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        switch (url) {
            case "Label/getLabel":
                try {
                    List<LableBean> list1 = ParseUtils.parseJsonArray(jo.getJSONArray("data").toString(), LableBean.class);
                    mHotLabelList.addAll(list1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "Topic/pushTopic":
                try {
                    DialogUtils.showLongToast(this, jo.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes even when "msg" is missing, because close sits outside the try.
                close();
                break;
            case "Topic/saveDraft":
                try {
                    DialogUtils.showLongToast(this, jo.getString("msg"));
                    // Inside the try here, so a response without "msg" leaves the screen open.
                    close();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Upload responses are tagged "image&" plus the local path, so they land in
                // default.
                if (url.contains("image&")) {
                    try {
                        String data = jo.getString("data");
                        mImageList.add(data);
                        // Drops the head, which is the file just uploaded; this holds because only
                        // one upload runs at a time.
                        mPictureList.remove(0);
                        mProjectPhotoAdapter.notifyDataSetChanged();
                        // After one second the handler either uploads the next path or ends the
                        // batch.
                        mHandler.sendEmptyMessageDelayed(100000, 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    @Override
    public void netWork(String urlData, String Data, JSONObject jo) {
        DialogUtils.showLongToast(this, Data);
        // A failed upload drops its path from the head of mPictureList and from the photo grid,
        // then the remaining files continue; the progress dialog closes once the queue is empty.
        if (urlData.contains("image&")) {
            if (mPictureList.size() > 0) {
                mObjectList.remove("&&" + mPictureList.remove(0));
            }
            mProjectPhotoAdapter.notifyDataSetChanged();
            if (mPictureList.size() > 0) {
                mHandler.sendEmptyMessageDelayed(100000, 1000);
            } else if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
        }
    }

    @Override
    @OnClick({R.id.add_ll_label, R.id.add_ll_invate, R.id.ll_niming, R.id.header_iv_left, R.id.bind_btn_commit, R.id.atfriends, R.id.iv_voice})
    public void onClick(View v) {
        // Click handlers are bound by the OnClick annotation during ViewUtils.inject.
        switch (v.getId()) {
            case R.id.header_iv_left://返回
                onback();
                break;
            case R.id.ll_niming:
                // Tapping anywhere on the row toggles the hidden checkbox.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
            case R.id.add_ll_label:
                final List<String> label = new ArrayList<>();
                for (int i = 0; i < mHotLabelList.size(); i++) {
                    label.add(mHotLabelList.get(i).getName());
                }
                // The popup hangs below the tapped row at the row's width; picking an item copies
                // its name into the label view and closes the popup.
                mLabelPop = DialogUtils.pullPopupWindow(this, v, v.getWidth(), 0, label, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View view, int position) {
                        mTvLabel.setText(label.get(position));
                        mLabelPop.dismiss();
                    }
                });
                break;
            case R.id.bind_btn_commit://确定
                // When not logged in, the publish and invite taps do nothing further.
                if (!CommonFunction.isLogin(this)) {
                    return;
                }
                submit();
                break;
            case R.id.add_ll_invate:
                if (!CommonFunction.isLogin(this)) {
                    return;
                }
                // Request code 2; its result reaches the else branch of onActivityResult, which
                // handles every code other than 188.
                UIController.toSelectFriendsActivity(this, mUserList, 2);
                break;
            case R.id.iv_voice:
                // Recognised speech is appended to the existing body text.
                XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
                    @Override
                    public void getText(String str) {
                        String content = mEtContent.getText().toString();
                        mEtContent.setText(content + str);
                    }
                });
                xunfeiUtils.sendVoice();
                break;
        }
    }

    /**
     * 草稿箱内容展示
     */
    private void editDraftContent() {
        // GET with the draft id and current user id as query parameters; the reply fills the form
        // in processingData.
        Internet.getInternetData(this, Internet.GET, "Userinfo/editDraftContent" + "?id=" + mVoteId + "&user_id=" + CommonFunction.getLoginInfo(this, "current_user_id"), null, this, this, true, true);
    }

    /**
     * 获取标签
     */
    private void getLabel() {
        Internet.getInternetData(this, Internet.GET, "Label/getLabel", null, this, this, true, false);
    }

    /**
     * 提交发布
     */
    private void submit() {
        // Blocks publishing when the label is empty or still contains the placeholder word; unlike
        // saveDrafts, no title is required.
        if (ValidationUtils.isEmpty(mTvLabel.getText().toString()) || mTvLabel.getText().toString().contains("标签")) {
            DialogUtils.showLongToast(this, "请选择标签");
            return;
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("title", mEtTitle.getText().toString());
        builder.add("label", mTvLabel.getText().toString());
        builder.add("draft_id", mVoteId);
        // For images a and b this builds "a,b"; with none the field is an empty string.
        String imgList = "";
        for (int i = 0; i < mImageList.size(); i++) {
            imgList += mImageList.get(i);
            if (i < mImageList.size() - 1)
                imgList += ",";
        }

        builder.add("picture", imgList);
        String userId = "";
        for (int i = 0; i < mUserList.size(); i++) {
            userId += mUserList.get(i).getId();
            if (i < mUserList.size() - 1)
                userId += ",";
        }

        builder.add("friends_ids", userId);
        builder.add("content", mEtContent.getText().toString());
        // Sends "1" when the hidden box is checked, otherwise "0".
        builder.add("ishidden", "" + (mCheckBox.isChecked() ? 1 : 0));
        Internet.getInternetData(this, Internet.POST, "Topic/pushTopic", builder, this, this, true, false);
    }


    /**
     * Requires login, a title and a real label; sends "id" instead of "draft_id" and no
     * "friends_ids". The draft is closed only after the server answers with "msg".
     */
    private void saveDrafts() {
        if (!CommonFunction.isLogin(this)) {
            return;
        }
        if (ValidationUtils.isEmpty(mEtTitle.getText().toString())) {
            DialogUtils.showLongToast(this, "请填写标题");
            return;
        }
        if (ValidationUtils.isEmpty(mTvLabel.getText().toString()) || mTvLabel.getText().toString().contains("标签")) {
            DialogUtils.showLongToast(this, "请选择标签");
            return;
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("title", mEtTitle.getText().toString());
        builder.add("label", mTvLabel.getText().toString());
        String imgList = "";
        for (int i = 0; i < mImageList.size(); i++) {
            imgList += mImageList.get(i);
            if (i < mImageList.size() - 1)
                imgList += ",";
        }
        builder.add("picture", imgList);
        builder.add("content", mEtContent.getText().toString());
        builder.add("ishidden", "" + (mCheckBox.isChecked() ? 1 : 0));
        builder.add("id", mVoteId);
        Internet.getInternetData(this, Internet.POST, "Topic/saveDraft", builder, this, this, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 188) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            // New picks replace any pending queue, while the grid keeps its earlier entries.
            mPictureList.clear();
            for (int i = 0; i < localMedia.size(); i++) {
                mObjectList.add("&&" + localMedia.get(i).getPath());
                mPictureList.add(localMedia.get(i).getPath());
            }
            mProjectPhotoAdapter.notifyDataSetChanged();
            // An empty pick refreshes the grid and starts no upload.
            if (mPictureList.size() == 0) {
                return;
            }
            // Clears the stored "images" login-info value before the new batch starts.
            CommonFunction.saveLoginInfo(this, "images", "");
            Internet.upLoadFile(this, mPictureList.get(0), "image&" + mPictureList.get(0), this, this);
            myProgressDialog = DialogUtils.circleProgressDialog(this, "正在上传");
        } else {
            // Friend selection result; a null intent means nothing was chosen.
            if (data == null) {
                return;
            }
            List mUserList = (List) data.getExtras().getSerializable("mobile_value");
            // The chosen users are added to those already tagged, and the label lists every name,
            // e.g. names A and B give "@A,B".
            this.mUserList.addAll(mUserList);
            String CurrentUser = "";
            for (int i = 0; i < this.mUserList.size(); i++) {
                CurrentUser += this.mUserList.get(i).getName();
                if (i < this.mUserList.size() - 1)
                    CurrentUser += ",";
            }
            atfriends.setText("@" + CurrentUser);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断是否需要保存到草稿箱
     */
    private boolean checkIsSave() {
        // Any entered title, label text, body, image or tagged friend counts as worth saving.
        if (!ValidationUtils.isEmpty(mEtTitle.getText().toString())) {
            return true;
        }
        if (!ValidationUtils.isEmpty(mTvLabel.getText().toString())) {
            return true;
        }
        if (!ValidationUtils.isEmpty(mEtContent.getText().toString())) {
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
        if (checkIsSave()) {
            // "否" closes without saving; "是" calls saveDrafts, which closes only after a
            // successful save response.
            adi = DialogUtils.chooseDialog(this, "是否保存到草稿箱？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDrafts();
                }
            }, "否", "是");
        } else {
            close();
        }
    }

    private void close() {
        // The prompt exists only if onback showed it, hence the null check.
        if (adi != null) {
            adi.dismiss();
        }
        CommonFunction.hideSoft(this);
        finish();
        // Runs after finish so the exit uses the slide animation pair instead of the default one.
        overridePendingTransition(R.anim.bottom_to_top500s, R.anim.top_to_bottom500s);
    }

}
