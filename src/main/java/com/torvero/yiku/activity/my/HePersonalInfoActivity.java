/*
 * Shows another user's profile, chosen by the "mobile_id" intent extra. After binding views,
 * getdata picks one of three requests from the form of that id. An id containing "&" loads
 * committee info. The fixed id "2383" shows a preset header and loads only an intro text. Any
 * other id loads basic info along with the logged-in user's id. Every response lands in
 * processingData: the intro request only sets text, while the others fill personalDataBean and the
 * friend button label that onClick later reads to choose between chat and the verification screen.
 */
package com.torvero.yiku.activity.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.PersonalDataBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 *
 */

public class HePersonalInfoActivity extends BaseActivity implements View.OnClickListener,
        NetWorkDataProcessingCallBack, NetWorkError {


    @ViewInject(R.id.personal_info_tv_name)
    private TextView mTvName;

    @ViewInject(R.id.personal_info_tv_age)
    private TextView mTvAge;

    @ViewInject(R.id.personal_info_tv_sex)
    private TextView mTvSex;

    @ViewInject(R.id.personal_info_tv_type)
    private TextView mTvType;

    @ViewInject(R.id.personal_info_tv_city)
    private TextView mTvCity;

    @ViewInject(R.id.personal_info_iv_head)
    private ImageView mIvHead;


    @ViewInject(R.id.personal_info_tv_intro)
    private TextView mTvIntro;

    @ViewInject(R.id.personal_info_iv_com)
    private ImageView mIvCom;

    @ViewInject(R.id.settings_btn_logout)
    private Button mBtnFriends;

    @ViewInject(R.id.personal_info_tv_collect)
    private TextView mTvCollect;

    @ViewInject(R.id.personal_info_tv_topic)
    private TextView mTvTopic;

    @ViewInject(R.id.personal_info_tv_position)
    private TextView mTvPosition;

    @ViewInject(R.id.personal_info_iv_level)
    private ImageView mIvLevel;

    @ViewInject(R.id.personal_info_ll_type)
    private LinearLayout mLlType;


    @ViewInject(R.id.other_info)
    private LinearLayout mLlOther;

    @ViewInject(R.id.personal_info_ll_collect)
    private LinearLayout mLlcollect;

    @ViewInject(R.id.personal_info_sc_data)
    private ScrollView mScrollView;

    @ViewInject(R.id.personal_info_view_line)
    private View line;

    @ViewInject(R.id.personal_info_ll_guanfang)
    private LinearLayout mLlGuanfang;

    /**
     * Null until a profile response is parsed in processingData; onClick checks it before opening
     * a chat, and the intro-only request never sets it.
     */
    private PersonalDataBean personalDataBean;

    /**
     * Holds the profile id after getdata has removed any "&", and is passed to every screen opened
     * from onClick.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_personal_info);
        ValidationUtils.setSystemBar(this, R.color.header);
        LoadImageView.initImageLoader(getApplicationContext());
        // Injection must follow setContentView so the views exist, and must come before getdata,
        // which touches the injected fields.
        ViewUtils.inject(this);
        getdata();
    }

    @Override
    protected void initViews() {
        mTvName.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * xUtils binds this handler to the views listed by numeric id in the annotation, and the
     * switch dispatches on their R.id constants.
     */
    @OnClick({2131231829, 2131231897, 2131231647, 2131231649, 2131231656, 2131231658, 2131231651, 2131231655,
            2131231667, 2131231652, 2131231657, 2131231650, 2131231828})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.personal_info_ll_topic:
                UIController.toHeTopicActivity(this,id);
                break;
            case R.id.personal_info_ll_collect:
                UIController.toCollectionActivity(this,id,"2");
                break;
            case R.id.personal_info_ll_attention:
                UIController.toHeAttentionActivity(this,id);
                break;
            case R.id.settings_btn_logout:
                // Without a login the click does nothing.
                if (!CommonFunction.isLogin(this)) {
                    return;
                }
                // processingData sets the label from isfriend, so "发消息" means the server reported
                // a friendship and chat opens; any other label leads to the verification screen
                // for this id.
                String text = mBtnFriends.getText().toString();
                if ("发消息".equals(text)) {
                    // The bean stays empty when no profile response has arrived, and in that case
                    // a toast is shown instead of opening the chat.
                    if (!ValidationUtils.isEmpty(personalDataBean)) {
                        User mUser = new User();
                        mUser.setId(id);
                        mUser.setName(personalDataBean.getName());
                        mUser.setPhoto_url(personalDataBean.getPhoto());
                        UIController.toChatActivity(this, mUser, 1);
                    } else {
                        DialogUtils.showLongToast(this, "该用户不存在");
                    }
                }else {
                    UIController.toVerificationInfoActivity(this,id);
                }
                break;
            case R.id.settings_btn_message:
                //发消息
                User mUser = new User();
                mUser.setId("2383");
                mUser.setName("政议哥");
                mUser.setPhoto_url("");
                UIController.toChatActivity(this, mUser, 1);
                break;
            default:
                break;
        }
    }

    private void getdata() {
        try {
            // If the intent carries no extras, the exception falls to the catch below, so no
            // request is sent and the views keep their layout defaults.
            id = getIntent().getExtras().getString("mobile_id");
            // An empty id hides the other-info block and sends no request.
            if (ValidationUtils.isEmpty(id)) {
                mLlOther.setVisibility(View.GONE);
            } else {
                // Every "&" is removed before the id is compared or sent; for example "&15"
                // becomes "15". When it matches the logged-in user, the friend button is hidden so
                // users cannot add or message themselves.
                if (id.contains("&")) {
                    id = id.replace("&", "");
                    mLlOther.setVisibility(View.GONE);
                    if (id.equals(CommonFunction.getLoginInfo(this, "current_user_id"))) {
                        mBtnFriends.setVisibility(View.GONE);
                    }
                    Internet.getInternetData(this, Internet.GET, "Userinfo/getCommitteeInfo?id=" + id,
                            null, this, this, true, true);
                } else if (id.equals("2383")) {
                    mLlGuanfang.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    mIvHead.setImageResource(R.mipmap.icon_zhengyige);
                    mIvCom.setVisibility(View.GONE);
                    mIvLevel.setVisibility(View.GONE);
                    mTvName.setText("政议哥-官方账号");
                    mTvPosition.setVisibility(View.INVISIBLE);
                    Internet.getInternetData(this, Internet.GET, "Help/getZYG",
                            null, this, this, true, false);
                } else {
                    mLlOther.setVisibility(View.VISIBLE);
                    if (id.equals(CommonFunction.getLoginInfo(this, "current_user_id"))) {
                        mBtnFriends.setVisibility(View.GONE);
                    }
                    // The logged-in user's id is sent as friend_id next to the profile id, and the
                    // isfriend value in the response is read from this request.
                    Internet.getInternetData(this, Internet.GET, "Userinfo/basicInfo?id=" + id
                                    + "&friend_id=" + CommonFunction.getLoginInfo(this,"current_user_id"),
                            null, this, this, true, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processingData(JSONObject response, String url, boolean type) {
        // This endpoint returns its "data" as plain text for the intro, so the method returns
        // early and does not parse it as a bean.
        if (url.contains("Help/getZYG")) {
            try {
                mTvIntro.setText(response.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            // The committee and basic-info endpoints both parse into the same bean, and all of the
            // field updates below apply to either one.
            personalDataBean = ParseUtils.parseJsonObject(response.getString("data").toString(), PersonalDataBean.class);

            // Only the exact values "否" and "是" change the position line; with "是" the
            // committee-only views are also shown, and any other value leaves both untouched.
            if (personalDataBean.getIscommittee().equals("否")) {
                mTvPosition.setText("议友");
            } else if (personalDataBean.getIscommittee().equals("是")) {
                mLlcollect.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                mIvCom.setVisibility(View.VISIBLE);
                mLlType.setVisibility(View.VISIBLE);
                mTvPosition.setText(personalDataBean.getLevel());
            }
            mTvName.setText(personalDataBean.getName());
            LoadImageView.showImage(this, personalDataBean.getPhoto(), mIvHead, R.mipmap.icon_head);
            // A birthday of -1 shows an empty age, and any other value is shown as the number
            // itself.
            if (personalDataBean.getBirthday() == -1) {
                mTvAge.setText("");
            } else {
                mTvAge.setText("" + personalDataBean.getBirthday());
            }
            Log.e("id---------------->",String.valueOf(personalDataBean.getBirthday()));
            Log.e("id---------------->",personalDataBean.getLevel());
            mTvSex.setText(personalDataBean.getSex());
            mTvType.setText(personalDataBean.getSectors());
            Log.e("id---------------->",personalDataBean.getPhone());
            mTvCity.setText(personalDataBean.getAddress());
            // Only isfriend == 1 gives "发消息", and that exact string is what onClick compares
            // against.
            if(personalDataBean.getIsfriend()==1){
                mBtnFriends.setText("发消息");
            }else{
                mBtnFriends.setText("加好友");
            }
            // There are 25 badge images, ordered so that level n uses index n - 1.
            int[] level = {R.mipmap.v1, R.mipmap.v2, R.mipmap.v3, R.mipmap.v4, R.mipmap.v5,
                    R.mipmap.v6, R.mipmap.v7, R.mipmap.v8, R.mipmap.v9, R.mipmap.v10, R.mipmap.v11,
                    R.mipmap.v12, R.mipmap.v13, R.mipmap.v14, R.mipmap.v15, R.mipmap.v16,
                    R.mipmap.v17, R.mipmap.v18, R.mipmap.v19, R.mipmap.v20, R.mipmap.v21,
                    R.mipmap.v22, R.mipmap.v23, R.mipmap.v24, R.mipmap.v25};
            // An empty scoreLeve falls back to level 1. For example, "7" gives level[6], which is
            // v7, and values outside 1 to 25 leave the badge unchanged.
            int a = 1;
            if (!ValidationUtils.isEmpty(personalDataBean.getScoreLeve())) {
                a = Integer.parseInt(personalDataBean.getScoreLeve());
            }
            if(a > 0 && a < 26) {
                mIvLevel.setImageResource(level[a - 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String tag, String msg, JSONObject jsonObject) {
        // On a failed request the other-info block is hidden, and the fields already shown are
        // left as they are.
        mLlOther.setVisibility(View.GONE);
    }
}
