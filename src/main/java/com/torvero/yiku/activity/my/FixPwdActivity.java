/*
 * Resets a password using a verification code sent for a phone number. The user requests a code,
 * then submits the number, the code, a password and its repetition. The header title comes from
 * the launching intent's content extra. Successful responses go to processingData, which shows the
 * server message and closes the screen only for the password change. Failures go to netWork, which
 * also resets the MyHandler bound to the code button when the code request was the one that
 * failed.
 */
package com.torvero.yiku.activity.my;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.commonUtil.commom.MyHandler;
import com.torvero.yiku.commonUtil.commom.MyTimeAsyncTask;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.view.MyButtton;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to Internet.getInternetData as both the data callback and the error callback.
 */
public class FixPwdActivity extends BaseActivity implements View.OnClickListener,NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.fix_et_phone)
    private TextView mEtPhone;
    @ViewInject(R.id.fix_btn_get_code)
    private Button mBtnGetCode;
    @ViewInject(R.id.fix_et_code)
    private TextView mEtCode;
    @ViewInject(R.id.fix_et_pwd)
    private TextView mEtPwd;
    @ViewInject(R.id.fix_et_comfirm_pwd)
    private TextView mEtConfirmPwd;
    @ViewInject(R.id.fix_btn_fix)
    private MyButtton fix_btn_fix;

    private MyTimeAsyncTask myTimeAsyncTask;
    private MyHandler myHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_pwd);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);
        LoadImageView.initImageLoader(getApplicationContext());
        // Injection must come before initViews and initDatas, because both write to injected
        // views.
        ViewUtils.inject(this);
        CommonFunction.hiddensoft(this,findViewById(R.id.fix_pwd));
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // The layout's shared button gets its confirm-change caption here.
        fix_btn_fix.setText("确认修改");

    }

    @Override
    protected void initDatas() {
        // getExtras returns null when the intent carries no extras, so whoever starts this screen
        // must supply the content extra; its value becomes the header title.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("content");
        mTvCenter.setText(title);
    }

    @Override
    public void processingData(JSONObject json, String address, boolean isSuccess) {
        try {
            // The msg field is shown in a dialog for every successful response, including the code
            // request.
            DialogUtils.confirmtitle(this,json.getString("msg"),"提示");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An exact match works because the password POST uses the bare address; only that request
        // closes the screen.
        if(address.equals("User/modifypwd")){
            finish();
        }
    }

    @Override
    public void netWork(String address, String results, JSONObject json) {
        // Every code request address starts with this prefix, so contains identifies it; the
        // handler's time is then set to 0.
        if(address.contains("User/getCode?phone=")&&myHandler!=null){
            myHandler.setTime(0);
        }
        // Error texts mentioning 验证码 are swapped for the fixed wrong-code message.
        DialogUtils.confirmtitle(this,results.contains("验证码")?"亲，你输入的验证码错误":results,"提示");
    }
    @OnClick({R.id.fix_btn_get_code,R.id.header_iv_left,R.id.fix_btn_fix})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.fix_btn_fix:
                fixPassword();
                break;
            case R.id.fix_btn_get_code:
                getCode();
                break;
            case R.id.header_iv_left:
                FixPwdActivity.this.finish();
                break;
        }
    }

    /**
     * Uses the same phone checks as fixPassword, with the invalid-number dialog dismissed after
     * 2000 ms.
     */
    private void getCode() {
        final String phone = mEtPhone.getText().toString();
        if(ValidationUtils.isEmpty(phone)){
            DialogUtils.showLongToast(this,"你尚未输入手机号");
            return;
        }

        if(!ValidationUtils.isMobile(phone)){
            final Dialog dialog=DialogUtils.showTextDialog(this,"抱歉，请输入有效的中国大陆手机号");
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    },
                    2000);
            return;
        }

        myHandler = new MyHandler(this,mBtnGetCode);

        try {
            // This screen sends skip=1, while the phone-change screen sends skip=0.
            Internet.getInternetData(FixPwdActivity.this, Internet.GET,"User/getCode?phone="+phone+"&skip=1", null, FixPwdActivity.this, FixPwdActivity.this, true,true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks run in this order: phone non-empty, phone passes isMobile, code non-empty, password
     * non-empty and at least 6 characters long, confirmation equal. The first failed check shows a
     * message and sends nothing.
     */
    private void fixPassword() {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        String phone = mEtPhone.getText().toString()+"";
        if(ValidationUtils.isEmpty(phone)){
            DialogUtils.showLongToast(FixPwdActivity.this,"你尚未输入手机号");
            return;
        }

        if(!ValidationUtils.isMobile(phone)){
            final Dialog dialog=DialogUtils.showTextDialog(FixPwdActivity.this,"抱歉，请输入有效的中国大陆手机号");

            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    },
                    2000);
            return;
        }
        if(ValidationUtils.isEmpty(mEtCode.getText().toString())){
            DialogUtils.showLongToast(FixPwdActivity.this,"你尚未输入验证码");
            return;
        }
        // If a later check fails, the fields already added are discarded with the builder, since
        // no request is made on those paths.
        formEncodingBuilder.add("code",mEtCode.getText().toString());
        String mConfirmPwd = mEtConfirmPwd.getText().toString();
        String pwd = mEtPwd.getText().toString();
        // For example, password 12345 has length 5, so the else branch shows the wrong-password
        // toast even when the confirmation matches. Password 123456 with confirmation 123465
        // passes this test but stops at the mismatch toast.
        if(!ValidationUtils.isEmpty(pwd) && (pwd.length()>=6)) {
            if(!mConfirmPwd.equals(pwd)) {
                DialogUtils.showLongToast(FixPwdActivity.this,"您两次输入的密码不一致，请重新输入");
                return;
            }
            formEncodingBuilder.add("phone",phone);
            // The confirmation and the password are both sent, as repassword and password.
            formEncodingBuilder.add("repassword",mConfirmPwd);
            formEncodingBuilder.add("password",pwd);
            Internet.getInternetData(FixPwdActivity.this, Internet.POST, "User/modifypwd", formEncodingBuilder,FixPwdActivity.this, FixPwdActivity.this, true,false);
        }else{
            DialogUtils.showLongToast(FixPwdActivity.this,"密码错误，请重新输入");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) allows the task's thread to be interrupted if it is still running.
        if(myTimeAsyncTask!=null)
            myTimeAsyncTask.cancel(true);
    }
}
