/*
 * Registers a new account from a phone number, an SMS code and a password. getCode validates the
 * phone, requests a code with a GET to "User/getCode?phone=…" and creates a MyHandler bound to the
 * get-code button. netWork resets that handler's time to 0 when the code request fails. register
 * checks the fields and the agreement flag, then posts to "User/register". processingData shows
 * the server message, and for the register method only, it shows a success dialog and after two
 * seconds opens the label screen with the returned "data" and finishes.
 */
package com.torvero.yiku.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.register_et_phone)
    private EditText mEtPhone;
    @ViewInject(R.id.register_et_code)
    private EditText mEtCode;
    @ViewInject(R.id.register_et_pwd)
    private EditText mEtPwd;
    @ViewInject(R.id.register_btn_get_code)
    private Button mBtnGetCode;
    @ViewInject(R.id.select_xieyi)
    private ImageView selectXieyi;
    /**
     * Agreement checkbox state; it starts true, so the agreement is preselected, and register
     * refuses to proceed while it is false.
     */
    private boolean xyFlag = true;

    @ViewInject(R.id.register)
    private LinearLayout register;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);//兼容魅蓝
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true); //小米
        LoadImageView.initImageLoader(getApplicationContext());
        // Injection has to follow setContentView, because the views are looked up in that layout,
        // and has to precede hiddensoft, which uses the injected register field.
        ViewUtils.inject(this);

        CommonFunction.hiddensoft(this,register);
        initDatas();
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {

    }


    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    @OnClick({R.id.header_iv_left, R.id.register_btn_get_code, R.id.register_btn_register, R.id.select_xieyi, R.id.xieyi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left://返回键
                finish();
                break;
            case R.id.register_btn_get_code://获取验证码
                getCode();
                break;
            case R.id.register_btn_register://注册

                // Saved before register() validates anything, so these keys can hold values the
                // checks then reject; they are the same keys LoginActivity's label branch writes.
                CommonFunction.saveLoginInfo(this, "current_acount", mEtPhone.getText().toString());
                CommonFunction.saveLoginInfo(this, "current_password", mEtPwd.getText().toString());

                register();
                break;
            case R.id.select_xieyi:
                // Each tap flips the flag and swaps the checkbox image to match.
                if (xyFlag) {
                    xyFlag = false;
                    selectXieyi.setImageResource(R.mipmap.xy_wxz);
                } else {
                    xyFlag = true;
                    selectXieyi.setImageResource(R.mipmap.xy_xz);
                }
                break;
            case R.id.xieyi:
                UIController.toOtherActivity(this, AgreementActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {

        if (myTimeAsyncTask != null) {
            myTimeAsyncTask.cancel(true);
        }
        super.onDestroy();

    }

    /**
     * Replaced on every valid code request; netWork sets its time to 0 when that request fails.
     */
    private MyHandler myHandler;

    /**
     * 获取验证码
     */
    private void getCode() {
        // An empty phone gets a toast. A malformed one gets a dialog that a Handler on this thread
        // dismisses after 2000 ms. Only a valid number hides the keyboard and sends the request.
        String phone = mEtPhone.getText().toString();
        if (ValidationUtils.isEmpty(phone)) {
            DialogUtils.showLongToast(this, "你尚未输入手机号");
        } else if (!ValidationUtils.isMobile(phone)) {
            final Dialog dialog = DialogUtils.showTextDialog(this, "抱歉，请输入有效的中国大陆手机号");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);
        } else {
            CommonFunction.hideSoft(this);
            myHandler = new MyHandler(this, mBtnGetCode);
             try {
                Internet.getInternetData(this, Internet.GET, "User/getCode?phone=" + phone, null, this, this, true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 注册
     */
    private void register() {
        // Checks run in order (phone format, non-empty code, password present and at least 6
        // characters, agreement accepted), and the first failure shows its message and returns;
        // e.g. a 5-character password like "abc12" stops at the third check. rgState and rgType
        // are always sent as "0".
        FormEncodingBuilder builder = new FormEncodingBuilder();
        String phone = mEtPhone.getText().toString();
        if (!ValidationUtils.isMobile(phone)) {
            final Dialog dialog = DialogUtils.showTextDialog(this, "抱歉，请输入有效的中国大陆手机号");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);
            return;
        }
        if (ValidationUtils.isEmpty(mEtCode.getText().toString())) {
            DialogUtils.showLongToast(this, "请输入验证码");
            return;
        }
        String password = mEtPwd.getText().toString();
        if (ValidationUtils.isEmpty(password) || password.length() < 6) {
            DialogUtils.showLongToast(this, "请输入6-12位数字和字母组合密码");
            return;
        }
        if (!xyFlag) {
            DialogUtils.showLongToast(this, "您尚未同意用户协议");
            return;
        }
        try {
            builder.add("phone", phone);
            builder.add("code", mEtCode.getText().toString());
            builder.add("password", mEtPwd.getText().toString());
            builder.add("rgState", "0");
            builder.add("rgType", "0");
            Internet.getInternetData(this, Internet.POST,"User/register", builder, this, this, true,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MyTimeAsyncTask myTimeAsyncTask;//验证码倒计时

    /**
     * 请求成功返回数据
     *
     * @param data
     * @param method
     */
    @Override
    public void processingData(JSONObject data, String method, boolean isFromCache) {
        try {
            // The message is shown for every successful response, including the code request,
            // before the method is examined.
            DialogUtils.showLongToast(this, data.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // x becomes 0 only when the method's hash equals the constant and the method also equals
        // "User/register", since equals rules out another string with the same hash. Any other
        // method leaves x at -1, and nothing more happens.
        int x = -1;
        switch (method.hashCode()) {
            case 1017768007:
                if (method.equals("User/register")) {
                    x = 0;
                }
                break;
        }
        switch (x) {
            case 0://注册
                final Dialog dialog = DialogUtils.showTextWhiteBgDialog(this, "恭喜您！注册成功");
                // After 2000 ms the dialog closes, and the response's "data" string is passed to
                // the label screen where LoginActivity passes a user id, before this screen
                // finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            UIController.toAddLabelActivity(RegisterActivity.this, data.getString("data"), 1, 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                }, 2000);
                break;
        }
    }

    /**
     * 请求数据报错
     *
     * @param method
     * @param errorMessage
     * @param errorData
     */
    @Override
    public void netWork(String method, String errorMessage, JSONObject errorData) {
        // Only a failed code request, recognized by the URL prefix, resets the handler's time to
        // 0; register failures leave it alone.
        if (method.contains("User/getCode?phone=")) {
            if (myHandler != null) {
                myHandler.setTime(0);
            }
        }
        try {
            // Any error mentioning "验证码" is replaced with one fixed wording before being shown in
            // a confirm dialog titled "提示".
            if(errorMessage.contains("验证码")){
                errorMessage="亲，你输入的验证码错误";
            }
            DialogUtils.confirmtitle(this, errorMessage, "提示");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {

    }

    /**
     * 注册测试用的聊天账号
     */
    void im() {
        // Posts a fixed username and password to "IM/addUser" with this activity as both
        // callbacks; a success reaches processingData, where x stays -1, so only the message is
        // shown.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("username", "12345678905722");
        builder.add("password", "PASSWORD_PLACEHOLDER");
        Internet.getInternetData(this, Internet.POST, "IM/addUser", builder, this, this, true, false);
    }
}
