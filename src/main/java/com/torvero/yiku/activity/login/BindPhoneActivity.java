/*
 * Binds a phone number to a sign-in identity passed in through the launching intent's extras, then
 * finishes sign-up or logs the user in. The user asks for an SMS code, then submits phone,
 * password and code to "User/register". The register response either opens the label screen for a
 * new account or sends a "User/login" request with the same oauth id. The login response saves the
 * account fields through CommonFunction.saveLoginInfo, sets the push alias, logs into the
 * Hyphenate chat server and picks the next screen. Server results come back through processingData
 * and errors through netWork, both keyed by the request URL string.
 */
package com.torvero.yiku.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.LoginBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.commonUtil.commom.MyHandler;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.register_et_pwd)
    private EditText mEtPwd;
    @ViewInject(R.id.bind_et_code)
    private EditText mEtCode;
    @ViewInject(R.id.bind_et_phone)
    private EditText mEtPhone;
    @ViewInject(R.id.bind_btn_get_code)
    private Button BtnGetCode;
    /**
     * Filled from the "mobile_id" extra in initDatas and sent as the "oauth" field in both the
     * register and the login request.
     */
    private String mOpenId = "";
    /**
     * Read from the "rgType" extra; it is sent as a form field and also passed to the label screen
     * after registration.
     */
    private int rgType = 0;
    /**
     * Stays null until the first valid code request, which is why netWork checks it before use.
     */
    private MyHandler mHandler;
    @ViewInject(R.id.bind_phone)
    private LinearLayout bind_phone;
    /**
     * Registered at most once, after a successful login response, and removed in onDestroy so the
     * chat client drops its reference to this activity.
     */
    private MyConnectionListener mConnectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

//设置状态栏深色浅色切换
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(),true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(),true);
        // Injection must come before hiddensoft, because bind_phone is one of the injected fields
        // and is null until then.
        ViewUtils.inject(this);
        CommonFunction.hiddensoft(this,bind_phone);
        LoadImageView.initImageLoader(getApplicationContext());
        // initDatas calls getExtras() without a null check, so the launching intent must carry
        // extras or this line throws.
        initDatas();
        activity = this;
    }

    @Override
    protected void onDestroy() {
        if (mConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(mConnectionListener);
            mConnectionListener = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        // Both lookups use the same extras Bundle; a missing key gives null for the string and 0
        // for the int.
        mOpenId = getIntent().getExtras().getString("mobile_id");
        rgType = getIntent().getExtras().getInt("rgType");
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {

    }

    /**
     * Set to the most recently created instance in onCreate and never cleared in this class.
     */
    public static Activity activity;

    /**
     * 对OK获取服务器可存储数据进行本地序列化操作,分层解析，最底层的数据分情况进行不同的定向传递
     */
    @Override
    public void processingData(JSONObject jsonObject, String url, boolean hasNet)   {

        // Only the login and register URLs are handled; a successful code request falls through to
        // default and does nothing here.
        switch (url) {
            case "User/login":
                try {
                    DialogUtils.showLongToast(this,jsonObject.getString("msg"));
                    // If the parsed id is empty, user_id is copied into it, so every later step
                    // can read getId().
                    LoginBean loginBean = ParseUtils.parseJsonObject(jsonObject.getString("data"),LoginBean.class);
                    if(ValidationUtils.isEmpty(loginBean.getId())){
                        loginBean.setId(loginBean.getUser_id());
                    }
                    // When islabel is 1, only phone and password are saved and the label screen
                    // opens in mode 1; is_login and the user id are not stored in this branch.
                    if(loginBean.getIslabel() == 1){
                        CommonFunction.saveLoginInfo(this,"current_acount",loginBean.getPhone());
                        CommonFunction.saveLoginInfo(this,"current_password",loginBean.getPassword());
                        UIController.toAddLabelActivity(this,loginBean.getId(),1,0);
                    }else {
                        CommonFunction.saveLoginInfo(this,"is_login", "yes");
                        CommonFunction.saveLoginInfo(this,"current_user_id",loginBean.getId());
                        CommonFunction.saveLoginInfo(this,"current_acount",loginBean.getPhone());
                        CommonFunction.saveLoginInfo(this,"current_user_password",loginBean.getPassword());
                        CommonFunction.saveLoginInfo(this,"current_user_photo",loginBean.getPhoto_url());
                        CommonFunction.saveLoginInfo(this,"current_user_name",loginBean.getName());
                        CommonFunction.saveLoginInfo(this,"is_committee",loginBean.getIs_committee());
                        sendBroadcast(new Intent("MainHomeFragment"));


                        // Reads back the server's password value saved two lines above; it becomes
                        // the chat login password.
                        final String pwd = CommonFunction.getLoginInfo(this,"current_user_password");


                        // Sets the push alias to the user id with no tags; the callback only logs
                        // the response code and the registration id.
                        JPushInterface.setAliasAndTags(getApplicationContext(), loginBean.getId(), null, new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String s, Set<String> set) {
                                DialogUtils.showLog("极光",responseCode+"");
                                DialogUtils.showLog("极光id",JPushInterface.getRegistrationID(BindPhoneActivity.this)+"");
                            }
                        });

                        JPushInterface.setAliasAndTags(getApplicationContext(), loginBean.getId(), null, new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String s, Set<String> set) {
                                DialogUtils.showLog("极光",responseCode+"");
                                DialogUtils.showLog("极光id",JPushInterface.getRegistrationID(BindPhoneActivity.this)+"");
                            }
                        });
                        // Chat login uses the user id and the saved password; success loads groups
                        // and conversations, and failure is only logged, so the screen flow below
                        // does not wait for either result.
                        EMClient.getInstance().login(loginBean.getId(),pwd,new EMCallBack() {//回调
                            @Override
                            public void onSuccess() {
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                Log.d("main", "登录聊天服务器成功！"+loginBean.getId());
                                EMClient.getInstance().chatManager().loadAllConversations();        EMClient.getInstance().groupManager().loadAllGroups();

                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                            @Override
                            public void onError(int code, String message) {
                                Log.d("main", "登录聊天失败！"+loginBean.getId()+"   "+message);

                            }
                        });

                        // The null check stops a second login response from adding a second
                        // listener.
                        if (mConnectionListener == null) {
                            mConnectionListener = new MyConnectionListener();
                            EMClient.getInstance().addConnectionListener(mConnectionListener);
                        }

                        CommonFunction.hideSoft(this);
                        // With no extras, the main screen opens only when at most one activity is
                        // tracked; otherwise this one finishes. For example, with 3 tracked
                        // activities it finishes and the user returns to the previous screen. With
                        // extras but no "id", the limit is exactly 1; a non-empty "id" always
                        // opens the main screen.
                        if (getIntent().getExtras() == null) {
                            if (YikuApplication.getInstance().getActivitySize() <= 1) {
                                UIController.toMainActivity(this, 0);
                            } else {
                                finish();
                            }
                        } else if (ValidationUtils.isEmpty(getIntent().getExtras().getString("id"))) {
                            if (YikuApplication.getInstance().getActivitySize() == 1) {
                                UIController.toMainActivity(this, 0);
                            } else {
                                finish();
                            }
                        } else {
                            UIController.toMainActivity(this, 0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "User/register":
                try {
                    // With isNew equal to 1, the "data" string is used as the user id for label
                    // setup in mode 2; any other value starts a login with the stored oauth id.
                    // Both paths then show the message and call finish.
                    if (jsonObject.getInt("isNew") == 1) {
                        UIController.toAddLabelActivity(this, jsonObject.getString("data"), 2,rgType);
                    } else {
                        login(mOpenId);
                    }
                    DialogUtils.showLongToast(this, jsonObject.getString("msg"));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts only the oauth id and rgType; the reply is handled in the "User/login" case of
     * processingData.
     */
    private void login(String oauth) {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("oauth", oauth);
        formEncodingBuilder.add("rgType", String.valueOf(rgType));
        Internet.getInternetData(this, Internet.POST, "User/login", formEncodingBuilder, this, this, true, false);
    }

    /**
     * 对网络或服务器端返回的错误进行分情况定向处理,处理时 手机端其他相关的再进行相应的定向处理
     */
    @Override
    public void netWork(String url, String msg, JSONObject jsonObject) {
        // The code URL carries a query string, so contains() is used to match it; a failed code
        // request sets the handler's time to 0.
        if(url.contains("User/getCode?phone=")){
            if (null != mHandler)mHandler.setTime(0);
        }else if(url.contains("User/register")){
            try{
                // Any server message that contains the word for verification code is replaced by a
                // fixed wrong-code text; other messages are shown as they are.
                DialogUtils.confirmtitle(this,msg.contains("验证码")?"亲，你输入的验证码错误":msg,"提示");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            DialogUtils.showLongToast(this, msg);
        }

    }

    /**
     * 不同的点击事件及在相关的事件中的进行不同的业务操作
     */
    @OnClick({R.id.bind_btn_commit, R.id.header_iv_left,R.id.bind_btn_get_code})
    @Override
    public void onClick(View v) {
        // The ids in @OnClick tie the back arrow, the code button and the submit button to this
        // switch.
        switch (v.getId()){
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.bind_btn_get_code:
                getCode();
                break;
            case R.id.bind_btn_commit:
                commit();
                break;
            default:
                break;
        }
    }

    private void getCode(){
        String phoneNum = mEtPhone.getText().toString();

        // An invalid number shows a dialog that a main-thread Handler closes after 2000 ms, and no
        // request is sent.
        if (!ValidationUtils.isMobile(phoneNum)) {
            final Dialog dialog = DialogUtils.showTextDialog(this, "抱歉，请输入有效的中国大陆手机号");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);
            return;
        }
        CommonFunction.hideSoft(this);
        // A new handler is bound to the code button before every request, so netWork can reset the
        // one for the latest request.
        mHandler = new MyHandler(this,BtnGetCode);
        try {
            // The phone number has already passed isMobile and is added to the query string as
            // typed, together with skip=1.
            Internet.getInternetData(this, Internet.GET, "User/getCode?phone=" + phoneNum + "&skip=1", null, this, this, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交点击事件按钮
     */
    private void commit() {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        String phonenum = mEtPhone.getText().toString();
        if (!ValidationUtils.isMobile(phonenum)) {
            final Dialog dialog = DialogUtils.showTextDialog(this, "抱歉，请输入有效的中国大陆手机号");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);
            return;
        }
        String pwd = mEtPwd.getText().toString();
        // Only emptiness and a minimum length of 6 are checked here: "abc12" (5 characters) is
        // rejected and "abcdef" passes.
        if(ValidationUtils.isEmpty(pwd) || pwd.length()<6 ){
            DialogUtils.showLongToast(this, "请输入6-12位数字和字母组合密码");
            return;
        }
        formEncodingBuilder.add("password", pwd);
        formEncodingBuilder.add("phone", phonenum);
        formEncodingBuilder.add("oauth", mOpenId);
        // rgState is always "1", and the SMS code is sent as typed without any local check.
        formEncodingBuilder.add("rgState","1");
        formEncodingBuilder.add("rgType", rgType+"");
        formEncodingBuilder.add("code", mEtCode.getText().toString());
        Internet.getInternetData(this, Internet.POST, "User/register", formEncodingBuilder, this, this, true, false);
    }


    /**
     * 实现ConnectionListener接口
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }
        /**
         * The handling is posted to the UI thread, and every branch only writes a log entry.
         */
        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(error == EMError.USER_REMOVED){
                        // 显示帐号已经被移除
                        DialogUtils.showLog("环信","账号被移出");

                    }else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // 显示帐号在其他设备登录
                        DialogUtils.showLog("环信","账号在其他设备登录");
                    } else {
                        // For any other error code, the log text depends on whether the device
                        // currently has a network connection.
                        if (NetUtils.hasNetwork(BindPhoneActivity.this)) {
                            DialogUtils.showLog("环信","网络不好");
                        }else{
                            DialogUtils.showLog("环信","连接服务器失败");
                        }
                    }

                }
            });
        }
    }
}
