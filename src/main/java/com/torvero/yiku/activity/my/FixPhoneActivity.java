/*
 * Lets a logged-in user move their account to a new phone number. The user first requests a
 * verification code for the typed number, then submits the number and code. Both buttons run the
 * same empty-input and isMobile checks before any request is sent. Successful responses come back
 * through processingData and failures through netWork, and both tell requests apart by address.
 * After a successful change the stored login is cleared, the main and personal-info screens are
 * closed through their static references, and the login screen is opened.
 */
package com.torvero.yiku.activity.my;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.commonUtil.commom.MyHandler;
import com.torvero.yiku.commonUtil.commom.MyTimeAsyncTask;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the success and the error callback for its own requests, which is why it passes
 * itself twice to Internet.getInternetData.
 */
public class FixPhoneActivity extends BaseActivity implements View.OnClickListener,NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.fix_btn_get_code)
    private Button mBtnGetCode;
    @ViewInject(R.id.fix_et_code)
    private TextView mEtCode;
    @ViewInject(R.id.fix_et_phone)
    private TextView mEtPhone;
    private MyTimeAsyncTask myTimeAsyncTask;
    /**
     * Created anew with the code button on each code request that passes validation, and kept so
     * that netWork can call setTime(0) on it when that request fails.
     */
    private MyHandler myHandler;
    @ViewInject(R.id.fix_phone)
    private LinearLayout fix_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix);
        // The light-status-bar flag asks for dark status-bar icons; the two MiFlymeUtils calls
        // request the same light mode through the Flyme and MIUI routes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);
        // Injection fills the @ViewInject fields and wires @OnClick, so it must run after
        // setContentView and before anything reads fix_phone.
        ViewUtils.inject(this);
        LoadImageView.initImageLoader(getApplicationContext());
        initDatas();
        initViews();
        // Needs the injected fix_phone root, so it has to stay after ViewUtils.inject.
        CommonFunction.hiddensoft(this,fix_phone);
    }

    @Override
    protected void initViews() {

    }
    @Override
    protected void initDatas() {

    }
    @Override
    public void processingData(JSONObject json, String address, boolean isSuccess) {
        // Uses contains because the code request's address carries its query string
        // (User/getCode?phone=<number>&skip=0). The switch below needs an exact match, which the
        // modify request's bare address provides. The isSuccess argument is not consulted.
        if(address.contains("User/getCode")){
            try {
                DialogUtils.showLongToast(this,json.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        switch (address){
            case "User/modifyphone":
                try {
                    DialogUtils.showLongToast(this,json.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Once the number changes, the session is dropped. The main and personal-info
                // activities, reached through their static fields, are finished and their
                // references nulled so they are not finished again later.
                CommonFunction.clearLogin(this);
                if(MainActivity.activity!=null){
                    MainActivity.activity.finish();
                    MainActivity.activity =null;
                }
                if(PersonalInfoActivity.activity!=null){
                    PersonalInfoActivity.activity.finish();
                    PersonalInfoActivity.activity = null;

                }
                finish();
                CommonFunction.clearLogin(this);
                UIController.toOtherActivity(this,LoginActivity.class);
                break;
        }
    }

    @Override
    public void netWork(String address, String results, JSONObject json) {
        // When the code request fails, the handler's time is set to 0. The null check covers
        // errors from the modify request that arrive before any code was requested.
        if(address.contains("User/getCode")&&myHandler!=null){
            myHandler.setTime(0);
        }
        try {
            // Any error text that mentions 验证码 (verification code) is replaced with a fixed "the
            // code you entered is wrong" message; other texts are shown as received.
            DialogUtils.confirmtitle(this,results.contains("验证码")?"亲，你输入的验证码错误":results,"提示");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The annotation binds all three ids to this method; the header back button simply finishes
     * the screen.
     */
    @OnClick({R.id.fix_btn_get_code,R.id.header_iv_left,R.id.fix_btn_next})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.fix_btn_get_code:
                getCode();
                break;
            case R.id.header_iv_left:
                FixPhoneActivity.this.finish();
                break;
            case R.id.fix_btn_next:
                fixPhone();
                break;
        }


    }

    /**
     * An empty number gives a toast. A number failing isMobile shows a dialog, which a Runnable
     * posted on a main-thread Handler dismisses after 2000 ms. In both cases nothing is sent.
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

        // Reached only after validation passes, replacing any handler from an earlier request.
        myHandler = new MyHandler(this,mBtnGetCode);

        try {
            // This screen sends skip=0, while the password screen sends skip=1 for the same
            // endpoint.
            Internet.getInternetData(FixPhoneActivity.this, Internet.GET,"User/getCode?phone="+phone+"&skip=0", null, FixPhoneActivity.this, FixPhoneActivity.this, true,true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the same phone checks as getCode plus a non-empty code check. It then POSTs the number,
     * the current user id read from stored login info, and the code to User/modifyphone, with the
     * outcome arriving in processingData or netWork.
     */
    protected void fixPhone() {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        String phone = mEtPhone.getText().toString()+"";
        if(ValidationUtils.isEmpty(phone)){
            DialogUtils.showLongToast(FixPhoneActivity.this,"你尚未输入手机号");
            return;
        }

        if(!ValidationUtils.isMobile(phone)){
            final Dialog dialog=DialogUtils.showTextDialog(FixPhoneActivity.this,"抱歉，请输入有效的中国大陆手机号");
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    },
                    2000);
            return;
        }
        String code=mEtCode.getText().toString();
        if(ValidationUtils.isEmpty(code)){
            DialogUtils.showLongToast(FixPhoneActivity.this,"你未输入验证码");
            return;
        }
        formEncodingBuilder.add("phone",phone);
        formEncodingBuilder.add("user_id", CommonFunction.getLoginInfo(this,"current_user_id"));
        formEncodingBuilder.add("code",code);
        Internet.getInternetData(FixPhoneActivity.this, Internet.POST, "User/modifyphone", formEncodingBuilder,FixPhoneActivity.this, FixPhoneActivity.this, true,false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
