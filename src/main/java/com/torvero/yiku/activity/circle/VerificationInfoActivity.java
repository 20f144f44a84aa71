/*
 * Sends a friend request with a short verification message to the user whose id arrives as the
 * mobile_id extra. initViews stores that id, initDatas sets the title and fills in a default
 * message, and a click on the send control calls pointAdd. pointAdd refuses an empty message and
 * otherwise sends a GET. processingData shows the server's msg and closes the screen, and netWork
 * closes it too when the error type is 数据异常.
 */
package com.torvero.yiku.activity.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationInfoActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.header_tv_right)
    private TextView mTvRight;
    @ViewInject(R.id.verification_et_content)
    private EditText mEtContent;
    @ViewInject(R.id.login_btn_login)
    private EditText send;
    private String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_info);
        LoadImageView.initImageLoader(getApplicationContext());
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // getExtras() must be non-null; the id is kept for every later send.
        friendId = getIntent().getExtras().getString("mobile_id");
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("验证信息");
        // The default message is a fixed prefix followed by the stored current_user_name, which
        // the user can edit before sending.
        mEtContent.setText("我是"+CommonFunction.getLoginInfo(this,"current_user_name"));
    }

    @OnClick({R.id.header_iv_left, R.id.login_btn_login})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.login_btn_login:

                pointAdd();
                break;
            case R.id.header_tv_right:
                break;
            default:
                break;
        }
    }

    private void pointAdd() {
        // Nothing is sent when the text counts as empty by ValidationUtils; the user only gets a
        // toast.
        if(ValidationUtils.isEmpty(mEtContent.getText().toString())){
            DialogUtils.showLongToast(this,"请求消息不能为空");
        }else {
            // Sender id, target friendId and the message text all go as query parameters of a
            // single GET.
            Internet.getInternetData(this, Internet.GET, "Message/sendAddMessage?" +
                    "user_id=" + CommonFunction.getLoginInfo(this, "current_user_id") + "&friend_id=" + friendId +
                    "&content=" + mEtContent.getText().toString(), null, this, this, true, true);
        }

    }

    @Override
    public void processingData(JSONObject object, String urlString, boolean seesion) {

        try {
            // Any reply that contains msg counts as success: msg is shown and the activity
            // finishes. Without msg, the JSONException is logged and the screen stays open.
            DialogUtils.showLongToast(this,object.getString("msg"));
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void netWork(String netdata, String exceptionType, JSONObject result) {
        // An error whose type equals 数据异常 is shown to the user as sent and closes the screen like
        // a success. Any other error type is shown as it is and keeps the screen open for another
        // try.
        if(exceptionType.equals("数据异常")){
            DialogUtils.showLongToast(this,"发送成功");
            finish();
        }else {
            DialogUtils.showLongToast(this, exceptionType);
        }
    }
}
