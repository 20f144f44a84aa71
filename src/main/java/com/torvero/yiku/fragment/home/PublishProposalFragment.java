/*
 * Collects a proposal: title, label, category, start and end time, content, uploaded pictures and
 * invited users, posted when the header's right button is pressed. On creation it requests hot
 * labels and categories. When the host intent's flag is "1", the category response then fetches a
 * draft and fills the form, so the categories are already there to match the draft's category id.
 * Every server response arrives in processingData and is dispatched by its method string. Picture
 * uploads run one at a time: each success removes the head of mPictureList and starts the next.
 * onActivityResult feeds back both picked picture paths (request 999) and selected friends.
 */
package com.torvero.yiku.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.ProjectPhotoAdapter;
import com.torvero.yiku.adapter.circle.CircleMessageAdapter;
import com.torvero.yiku.bean.EditDraftBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetText;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.commonUtil.iosselect.Select;
import com.torvero.yiku.commonUtil.xunfei.XunfeiUtils;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.customview.view.MyTextView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishProposalFragment extends Fragment implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.header_tv_left)
    private MyTextView header_tv_left;

    @ViewInject(R.id.header_tv_right)
    private TextView mTvRight;              //右上角按钮

    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;          //标题

    @ViewInject(R.id.add_et_title)
    private EditText mEtTitle;          //标题

    @ViewInject(R.id.add_tv_label)
    private TextView mTvLabel;          //标签

    @ViewInject(R.id.add_tv_start_time)
    private TextView mTvStartTime;     //开始时间

    @ViewInject(R.id.add_tv_end_time)
    private TextView mTvEndTime;       //结束时间

    @ViewInject(R.id.add_et_content)
    private EditText mEtContent;        //内容

    @ViewInject(R.id.add_rv_picture)
    private RecyclerView mRecyclerView;      //图片

    /**
     * Local paths still waiting to be uploaded; the head element is the one currently in flight.
     */
    private List<String> mPictureList;  //图片集合

    @ViewInject(R.id.add_cb_name)
    private CheckBox mCheckBox;

    @ViewInject(R.id.add_rv_join)
    private RecyclerView mJionRecyclerView;      //邀请人

    /**
     * Users picked on the friend-selection screen; their ids are sent comma-joined as
     * "friends_ids".
     */
    private List<User> mUserList;      //邀请人

    @ViewInject(R.id.scrollview)
    private ScrollView mScrollView;

    private Dialog myProgressDialog;

    /**
     * Filled by the "Label/getLabel" response; only the names are shown in the label popup.
     */
    private ArrayList<LableBean> mHotLabelList; //热门标签

    private PopupWindow mLabelPop;

    /**
     * Filled by the "Proposal/getCategory" response; popup positions index this list directly to
     * find the chosen id.
     */
    private ArrayList<LableBean> mTypeList;

    private CircleMessageAdapter mCircleMessageAdapter;

    private ProjectPhotoAdapter mProjectPhotoAdapter; //话题图片

    /**
     * Server-side image strings that submit and saveDrafts comma-join into "picture".
     */
    private List<String> mImageList;

    /**
     * Adapter data for the picture grid; every image added to mImageList is added here too.
     */
    private List<Object> mObjectList;

    @ViewInject(R.id.add_tv_type)
    private TextView mTvType;      //类型
    private PopupWindow mTypePop;

    /**
     * Sent as "procategory"; stays empty until a category is picked from the popup or taken from a
     * loaded draft.
     */
    private String mProcategoryId="";
    /**
     * The host intent's "flag" extra; only "1" makes the category response trigger loading a
     * draft.
     */
    private  String Flag="0";

    private View view;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_collect, container, false);
        ViewUtils.inject(this, view);
        //影藏软键盘
        CommonFunction.hiddensoft(getActivity(), view.findViewById(R.id.collect));
        // Image loading is initialised before initDatas creates the picture adapter.
        LoadImageView.initImageLoader(getActivity());
        initViews();
        initDatas();
        return view;
    }

    protected void initViews() {
        mTvCenter.setText("征集提案"); //标题赋值
        header_tv_left.setVisibility(View.GONE);
        mTvRight.setText("提交"); //右上角赋值
        mTvRight.setVisibility(View.VISIBLE);
    }

    protected void initDatas() {
        mHotLabelList = new ArrayList<>();
        mPictureList = new ArrayList<>();
        mTypeList = new ArrayList<>();
        mImageList = new ArrayList<>();
        mObjectList = new ArrayList<>();
        mProjectPhotoAdapter = new ProjectPhotoAdapter(getActivity(), mObjectList);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 5);
        gridLayoutManager.setOrientation(FullyLinearLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mProjectPhotoAdapter);


        mUserList = new ArrayList<>();
        mCircleMessageAdapter = new CircleMessageAdapter(getActivity(), mUserList);
        FullyLinearLayoutManager projectManager = new FullyLinearLayoutManager(getActivity());
        mJionRecyclerView.setLayoutManager(projectManager);
        mJionRecyclerView.setAdapter(mCircleMessageAdapter);
        // The flag must be read before getType runs, because the category response checks it.
        if (getActivity().getIntent().hasExtra("flag")) {
            Flag = getActivity().getIntent().getStringExtra("flag");
        }

        // Both requests are asynchronous; only the category response chains on to loading a draft.
        getLabel();
        getType();
    }

    //数据回调
    @Override
    public void processingData(JSONObject jo, String method, boolean success) {
        // Matched with contains, so a method string that also carries the id and user_id query
        // parameters still matches.
        if (method.contains("Userinfo/editDraftContent")) {
            try {
                EditDraftBean projectBean = ParseUtils.parseJsonObject(jo.getString("data"), EditDraftBean.class);
                mEtTitle.setText(projectBean.getTitle());
                Log.e("51515121",projectBean.getTitle());
                mTvLabel.setText(projectBean.getLabel());
                // Converts the draft's stored times into the display pattern, the same pattern
                // submit and saveDrafts parse back.
                String startTime = CommonFunction.getNormalTime(projectBean.getStart_time(), "yyyy年M月d日 HH:mm");
                mTvStartTime.setText(startTime);
                String endTime = CommonFunction.getNormalTime(projectBean.getEnd_time(), "yyyy年M月d日 HH:mm");
                mTvEndTime.setText(endTime);

                // Guards against a missing or empty picture list; both lists get the same entries,
                // so the grid and the submitted "picture" field agree.
                if (projectBean.getPicture() != null && projectBean.getPicture().size()>0){
                    mImageList.addAll(projectBean.getPicture());
                    mObjectList.addAll(projectBean.getPicture());
                    mProjectPhotoAdapter.notifyDataSetChanged();
                    Log.e("mImageList",mImageList.toString());
                }

                mEtContent.setText(projectBean.getContent());
                // The draft stores the category id, matched against the ids in mTypeList; "0" means
                // no category was chosen.
                if (!projectBean.getProcategory().equals("0")){
                    mProcategoryId = projectBean.getProcategory();
                    // Maps the id to a display name; if several types match, the last one wins,
                    // and if none match, the type text stays as it was while the id is still set.
                    for (LableBean type : mTypeList) {
                        if (mProcategoryId.equals(type.getId())) {
                            mTvType.setText(type.getName());
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The draft response also reaches this switch and lands in default, which only reacts to
        // upload methods.
        switch (method) {
            case "Label/getLabel": //获取标签
                try {
                    List<LableBean> list = ParseUtils.parseJsonArray(jo.getJSONArray("data").toString(), LableBean.class);
                    mHotLabelList.addAll(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "Proposal/getCategory": //获取类别
                try {
                    List<LableBean> list = ParseUtils.parseJsonArray(jo.getJSONArray("data").toString(), LableBean.class);
                    mTypeList.addAll(list);
                    // The draft is requested only once the categories are in mTypeList, so its
                    // category id can be turned into a name.
                    if (Flag.equals("1")){
                        editDraftContent();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "Proposal/addProposal": //添加提案
                try {
                    DialogUtils.showLongToast(getActivity(), jo.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                close();
                break;

            case "Proposal/saveDraft": //保存到草稿箱
                DialogUtils.showLongToast(getActivity(), "保存草稿箱成功");
                close();
                break;

            default:
                // Upload responses are recognised by the "image&" prefix plus local path given
                // when the upload was started.
                if (method.contains("image&")) {
                    try {
                        String image = jo.getString("data");
                        mImageList.add(image);
                        mObjectList.add(image);
                        mProjectPhotoAdapter.notifyDataSetChanged();
                        // Drops the finished path so the new head is the next one to send; with
                        // paths A, B, C, A's response uploads B, B's uploads C, and C's empties
                        // the list, shows the toast and dismisses the dialog.
                        mPictureList.remove(0);
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        if (mPictureList.size()>0){
                            Internet.upLoadFile(getActivity(), mPictureList.get(0),
                                    "image&" + mPictureList.get(0), this, this);
                        }else {
                            DialogUtils.showLongToast(getActivity(),"上传成功");
                            // The dialog was created in onActivityResult right after the first
                            // upload was started.
                            myProgressDialog.dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void netWork(String method, String error, JSONObject msg) {
        DialogUtils.showLongToast(getActivity(), error);
        // A failed upload dismisses the dialog and starts no further upload, so the remaining
        // paths stay in mPictureList.
        if (method.contains("image&")) {
            myProgressDialog.dismiss();
            mProjectPhotoAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.header_tv_right, R.id.add_ll_label, R.id.add_tv_end_time, R.id.add_ll_type, R.id.add_tv_start_time, R.id.add_ll_invate, R.id.iv_voice
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_ll_label: //选择常用标签
                // The name list is built in the same order as mHotLabelList, so a popup position
                // maps straight back.
                final List<String> label = new ArrayList<>();
                for (int i=0; i<mHotLabelList.size(); i++){
                    label.add(mHotLabelList.get(i).getName());
                }
                mLabelPop = DialogUtils.pullPopupWindow(getActivity(), v, v.getWidth(), 0, label, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View v, int position) {
                        mTvLabel.setText(label.get(position));
                        mLabelPop.dismiss();
                    }
                });
                break;

            case R.id.add_ll_type:
                final List<String> type = new ArrayList<>();
                for (int i=0; i<mTypeList.size(); i++){
                    type.add(mTypeList.get(i).getName());
                }
                mTypePop = DialogUtils.pullPopupWindow(getActivity(), v, v.getWidth(), 0, type, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View v, int position) {
                        mTvType.setText(type.get(position));
                        // Position indexes mTypeList because the type name list was built from it
                        // in order.
                        mProcategoryId = mTypeList.get(position).getId();
                        mTypePop.dismiss();
                    }
                });
                break;

            case R.id.add_tv_start_time:  //开始时间
                // The picked text is shown as is; submit later converts it from the "yyyy年M月d日
                // HH:mm" pattern.
                Select.selectTime(getActivity(), 3, new GetText() {
                    @Override
                    public void getText(String text) {
                        mTvStartTime.setText(text);
                    }
                });
                break;

            case R.id.add_tv_end_time: //结束时间
                Select.selectTime(getActivity(), 3, new GetText() {
                    @Override
                    public void getText(String text) {
                        mTvEndTime.setText(text);
                    }
                });
                break;

            case R.id.add_ll_invate:
                // Passes the current invitees; the selection comes back through the else branch of
                // onActivityResult.
                UIController.maintoSelectFriendsActivity(getActivity(), mUserList, 2);
                break;

            case R.id.header_tv_right: //提交提案
                submit();
                break;

            case R.id.iv_voice: //讯飞语音
                new XunfeiUtils(getActivity(), new GetText() {
                    @Override
                    public void getText(String text) {
                        String str = mEtContent.getText().toString();
                        // Recognised speech is appended to the existing content rather than
                        // replacing it.
                        mEtContent.setText(str+text);
                    }
                }).sendVoice();
                break;
        }
    }

    /**
     * Draft id taken from the "mobile_id" extra when a draft is loaded, otherwise empty; sent as
     * "draft_id" by submit and as "id" by saveDrafts.
     */
    private String mVoteId = "";

    //获取草稿内容
    private void editDraftContent() {
        Bundle bundle =  getActivity().getIntent().getExtras();
        mVoteId = bundle.getString("mobile_id");
        DialogUtils.showLog("1251511515",mVoteId);
        Internet.getInternetData(getActivity(), Internet.GET, "Userinfo/editDraftContent?id=" + mVoteId
                + "&user_id=" + CommonFunction.getLoginInfo(getActivity(),"current_user_id"), null, this, this, true, true);
    }
    //获取标签 (热门)
    private void getLabel() {
        Internet.getInternetData(getActivity(), Internet.GET, "Label/getLabel", null, this, this, true, false);
    }

    private void getType() {
        Internet.getInternetData(getActivity(), Internet.GET, "Proposal/getCategory", null, this, this, true, false);
    }

    //提交征集提案
    private void submit() {
        // Builds a form-encoded POST from the current view contents.
        FormEncodingBuilder builder = new FormEncodingBuilder();

        builder.add("user_id", CommonFunction.getLoginInfo(getActivity(), "current_user_id"));
        builder.add("title", mEtTitle.getText().toString());
        builder.add("draft_id", mVoteId);
        Log.e("jsdsdjsdjsndns",mVoteId);
        builder.add("procategory", mProcategoryId); //项目类别
        builder.add("label", mTvLabel.getText().toString()); //标签

        //图片
        String images = "";
        // Joins with commas but no trailing one: ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg", and an
        // empty list gives "".
        for (int i = 0; i < mImageList.size(); i++) {
            images += mImageList.get(i);
            if (i < mImageList.size() - 1) {
                images += ",";
            }
        }
        builder.add("picture", images);

        String friends_ids = "";
        for (int i=0; i<mUserList.size(); i++){
            friends_ids +=mUserList.get(i).getId();
            if (i<mUserList.size()-1){
                friends_ids+=",";
            }
        }
        builder.add("friends_ids", friends_ids); //受邀请人ID
        //开始时间
        String startTime = CommonFunction.timeSwitch(mTvStartTime.getText().toString(),
                "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");
        //结束时间
        String endTime = CommonFunction.timeSwitch(mTvEndTime.getText().toString(),
                "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");

        // These strings are zero-padded and ordered from year down to minute, so string order
        // equals time order; a start equal to or later than the end is rejected and nothing is
        // sent.
        if (startTime.compareTo(endTime) >= 0){
            DialogUtils.showLongToast(getActivity(), "开始时间必须小于结束时间");
            return;
        }

        builder.add("start_time", startTime);
        builder.add("end_time", endTime);
        builder.add("content", mEtContent.getText().toString());

        Internet.getInternetData(getActivity(), Internet.POST, "Proposal/addProposal",
                builder, this, this, true, false);
    }


    //草稿箱
    private void saveDrafts() {
        try {
            // The title is the only field required to save a draft; an empty title shows a toast
            // and nothing is sent.
            if (ValidationUtils.isEmpty(mEtTitle.getText().toString())) {
                DialogUtils.showLongToast(getActivity(), "请填写标题");
                return;
            }

            FormEncodingBuilder builder = new FormEncodingBuilder();

            builder.add("user_id", CommonFunction.getLoginInfo(getActivity(), "current_user_id"));
            builder.add("title", mEtTitle.getText().toString());
            builder.add("procategory", mProcategoryId); //项目类别
            builder.add("label", mTvLabel.getText().toString()); //标签

            //图片
            String images = "";
            for (int i = 0; i < mImageList.size(); i++) {
                images += mImageList.get(i);
                if (i < mImageList.size() - 1) {
                    images += ",";
                }
            }
            builder.add("picture", images);

            //开始时间
            String startTime = CommonFunction.timeSwitch(mTvStartTime.getText().toString(),
                    "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");
            //结束时间
            String endTime = CommonFunction.timeSwitch(mTvEndTime.getText().toString(),
                    "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");

            builder.add("start_time", startTime);
            builder.add("end_time", endTime);
            builder.add("content", mEtContent.getText().toString());
            // Carries the loaded draft's id, or an empty string when no draft was loaded.
            builder.add("id", mVoteId);

            Internet.getInternetData(getActivity(), Internet.POST, "Proposal/saveDraft",
                    builder, this, this, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //activity回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog("data", "data==null?" + (data == null) + "requestCode=" + requestCode);
        //图片上传
        if (requestCode == 999) {
            String images = CommonFunction.getLoginInfo(getActivity(), "images"); //获取图片资源
            if (ValidationUtils.isEmpty(images)) {
                return;
            }
            mPictureList.clear();
            // Paths are joined with "&", e.g. "p1&p2" gives p1 and p2.
            String[] picture = images.split("&");
            for (int i = 0; i < picture.length; i++) {
                mPictureList.add(picture[i]);
                DialogUtils.showLog("picture", "" + picture[i]);
            }
            mProjectPhotoAdapter.notifyDataSetChanged();
            // Splitting a string made only of separators, such as "&", yields no elements, so this
            // check is still needed after the emptiness test.
            if (mPictureList.size() == 0) {
                return;
            }
            // Clearing the stored paths keeps a later result from uploading the same pictures
            // again.
            CommonFunction.saveLoginInfo(getActivity(), "images", "");
            // Only the first path is uploaded here; processingData starts each following one after
            // the previous succeeds.
            Internet.upLoadFile(getActivity(), mPictureList.get(0), "image&" + mPictureList.get(0), this, this);
            myProgressDialog = DialogUtils.circleProgressDialog(getActivity(), "正在上传");
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Any other request code is treated as a friend selection; a null intent is ignored.
            if (data == null) {
                return;
            }
            List<User> user = (List<User>) data.getExtras().getSerializable("mobile_value");
            // Selected users are appended to those already invited.
            mUserList.addAll(user);
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            mCircleMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true as soon as any text field is non-empty or any picture or invitee exists; false
     * only when the whole form is blank.
     */
    private boolean checkIsSave() {
        if (!ValidationUtils.isEmpty(mEtTitle.getText().toString())) {
            return true;
        }
        if (!ValidationUtils.isEmpty(mTvLabel.getText().toString())) {
            return true;
        }
        if (!ValidationUtils.isEmpty(mTvStartTime.getText().toString())) {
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

    private void close(){
    }

}
