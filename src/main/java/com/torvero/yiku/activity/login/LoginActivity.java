/*
 * Signs a user in with a phone and password, or through WeChat, QQ or Sina Weibo authorization via
 * Umeng, and both paths post to "User/login" with this activity as the success and error callback.
 * rgType records which path was taken and is sent with third-party logins. It is also handed to
 * the bind-phone screen when the server answers "未注册". On success, processingData either routes
 * users with islabel 1 to the label screen, or stores the session, binds the id as a JPush alias,
 * logs into the Hyphenate chat server and registers a connection listener that onDestroy removes.
 * It then opens the main screen or simply finishes, depending on the launch extras and the
 * activity count.
 */
package com.torvero.yiku.activity.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torvero.yiku.R;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.LoginBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.SystemStatusBar;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

 /**
 * 用户登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.header_iv_left)//返回键
    private ImageView mIvBack;
    @ViewInject(R.id.login_ed_phone)
    private EditText mEtPhone;//手机号
    @ViewInject(R.id.login_iv_show_delete)
    private ImageView mIvPhoneDelete;//删除手机号
    @ViewInject(R.id.login_ed_pwd)
    private EditText mEtPwd;//密码
    @ViewInject(R.id.login_iv_pwd_delete)
    private ImageView mIvPwdDelete;//删除密码
    /**
     * Starts false, so the password field starts masked; each tap on the show-password icon flips
     * it and swaps the input type to match.
     */
    private boolean mIsShow = false;//是否显示密码

    @ViewInject(R.id.login_weixin)
    private TextView weixin;
    @ViewInject(R.id.login_weibo)
    private TextView weibo;
    @ViewInject(R.id.login_qq)
    private TextView qq;

    /**
     * Filled in umAuthListener.onComplete from a provider-specific key, sent as "oauth" by
     * login(String), and passed to the bind-phone screen when the server reports the account as
     * unregistered.
     */
    private String mOpenId;//第三方标示；
    private int rgType = 0;//0：普通登录，1：微信，2：QQ 3：新浪
    /**
     * Assigned in onClick only when one of the three third-party buttons is tapped, and then
     * reused by onActivityResult to forward the provider's result.
     */
    private UMShareAPI umShareAPI;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity activity;
    /**
     * Created at most once per instance, after the first successful login response, and removed
     * from the chat client in onDestroy.
     */
    private MyConnectionListener mConnectionListener;

    @ViewInject(R.id.login)
    private LinearLayout login;

    @ViewInject(R.id.statusBar)
    private SystemStatusBar statusBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_login);


        // Asks for dark status-bar icons through the platform flag, then through the Flyme and
        // MIUI helpers, because those systems use their own calls for the same effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);//兼容魅蓝
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true); //小米


        // Fills every @ViewInject field and binds the @OnClick handler, so it must run before
        // hiddensoft and initViews, which use those fields.
        ViewUtils.inject(this);
        activity = this;
         CommonFunction.hiddensoft(this,login);
        LoadImageView.initImageLoader(getApplicationContext());
        initDatas();
        initViews();
    }

     /**
      * Re-enables the three third-party buttons that onClick disables when authorization starts,
      * so returning from the provider app, or from a failed or cancelled attempt, lets the user
      * tap again.
      */
     @Override
     protected void onResume() {
         weibo.setEnabled(true);
         weixin.setEnabled(true);
         qq.setEnabled(true);
         super.onResume();
     }

     @Override
     protected void onDestroy() {
         // Detaches the listener so the chat client stops calling into this destroyed activity;
         // nulling it lets a later instance register its own.
         if (mConnectionListener != null) {
             EMClient.getInstance().removeConnectionListener(mConnectionListener);
             mConnectionListener = null;
         }
         super.onDestroy();
     }

     /**
      * 初始化视图
      */
    @Override
    protected void initViews() {

        // Shows the clear-phone icon only while the field holds text, e.g. typing one digit shows
        // it and deleting it hides it again.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length()==0){
                    mIvPhoneDelete.setVisibility(View.GONE);
                }else{
                    mIvPhoneDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same rule for the password field and its clear icon.
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length()==0){
                    mIvPwdDelete.setVisibility(View.GONE);
                }else{
                    mIvPwdDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {

    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    @OnClick({R.id.login_iv_pwd_delete, R.id.login_iv_show_delete,R.id.login_tv_forget,R.id.login_tv_register,R.id.header_iv_left,R.id.login_weixin,R.id.login_qq,R.id.login_weibo,R.id.login_iv_show_password,R.id.login_btn_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left://返回键
                finish();
                break;
            case R.id.login_iv_show_delete://清空输入的手机号
                mEtPhone.setText("");
                break;
            case R.id.login_iv_pwd_delete://清空输入的密码
                mEtPwd.setText("");
                break;
            case R.id.login_tv_forget://忘记密码
                UIController.toFixPwdActivity(this,"忘记密码");
                break;
            case R.id.login_tv_register://立即注册
                UIController.toOtherActivity(this, RegisterActivity.class);
                break;
            case R.id.login_iv_show_password://显示密码
                // When shown, the input type is TYPE_TEXT_FLAG_AUTO_COMPLETE alone, without the
                // password variation, so the characters become visible; hiding restores plain text
                // plus the password variation.
                if (!mIsShow) {
                    mIsShow = true;
                    mEtPwd.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
                } else {
                    mIsShow = false;
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.login_btn_login://登录
                // Reset to 0 so a server error after a phone login does not carry a provider type
                // left from an earlier third-party attempt.
                rgType = 0;
                login();
                break;
            case R.id.login_weixin:
                rgType = 1;
                // Disabled to stop repeated taps while authorization runs; only onResume turns it
                // back on.
                weixin.setEnabled(false);
                umShareAPI = UMShareAPI.get(this);
                umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.login_weibo:
                rgType = 3;
                weibo.setEnabled(false);
                umShareAPI = UMShareAPI.get(this);
                umShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
                break;
            case R.id.login_qq:
                rgType = 2;
                qq.setEnabled(false);
                umShareAPI = UMShareAPI.get(this);
                umShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to Umeng, which delivers the authorization outcome to
        // umAuthListener.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 友盟第三方登录回调
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        // Picks the id by provider: "unionid" for WeChat, "uid" for Weibo, "openid" for QQ. For
        // any other media mOpenId keeps its previous value, and that value is then saved under
        // OPEN_ID and sent by login(String).
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                DialogUtils.showShortToast(LoginActivity.this, "微信认证成功");
                mOpenId = map.get("unionid");
            } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                DialogUtils.showShortToast(LoginActivity.this, "新浪微博认证成功");
                mOpenId = map.get("uid");
            } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                DialogUtils.showShortToast(LoginActivity.this, "QQ认证成功");
                mOpenId = map.get("openid");
            }
            DialogUtils.showLog("第三方登录信息", map.toString());
            CommonFunction.saveLoginInfo(LoginActivity.this,"OPEN_ID",mOpenId);
            login(mOpenId);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Only shows the message; the disabled button stays disabled until the next onResume.
            DialogUtils.showShortToast(LoginActivity.this, "授权失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            DialogUtils.showShortToast(LoginActivity.this, "取消授权");
        }
    };

    /**
     * 登录
     */
    private void login() {
        // Checks the phone format before the password, so with an empty phone only the phone
        // message appears; no request is sent unless both checks pass.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        String phone = mEtPhone.getText().toString();
        if (!ValidationUtils.isMobile(phone)) {
            DialogUtils.showLongToast(this,"请输入正确的手机号");
            return;
        }
        if (ValidationUtils.isEmpty(mEtPwd.getText().toString())) {
            DialogUtils.showLongToast(this,"请输入密码");
            return;
        }
        builder.add("phone", phone);
        builder.add("password", mEtPwd.getText().toString());
        Internet.getInternetData(this, Internet.POST, "User/login", builder, this, this, true, false);
    }


    /**
     * 第三方登录
     *
     * @param oauth
     */
    private void login(String oauth) {
        // Sends the provider id together with the rgType set by the tapped button: 1 WeChat, 2 QQ,
        // 3 Weibo.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("oauth", oauth);
        builder.add("rgType", String.valueOf(rgType));
        Internet.getInternetData(this, Internet.POST, "User/login", builder, this, this, true, false);
    }

    /**
     * 登录请求成功回调
     *
     * @param data
     * @param method
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void processingData(JSONObject data, String method, boolean isFromCache) {
        // The server message is shown first; a missing "msg" or "data" key throws JSONException
        // and skips every later step, including navigation.
        try {
            DialogUtils.showLongToast(this,data.getString("msg"));
            final LoginBean bean = ParseUtils.parseJsonObject(data.getString("data"), LoginBean.class);
            // Falls back to user_id when the response leaves id empty, so the code below always
            // works with one id field.
            if (ValidationUtils.isEmpty(bean.getId())) {
                bean.setId(bean.getUser_id());
            }
            // Users with islabel 1 get only their account and password stored, without the
            // is_login flag, and go to the label screen instead of completing the login here.
            if (bean.getIslabel()==1) {
                CommonFunction.saveLoginInfo(this,"current_acount",bean.getPhone());
                CommonFunction.saveLoginInfo(this,"current_password",bean.getPassword());
                UIController.toAddLabelActivity(this, bean.getId(), 1, 0);
            } else {

                CommonFunction.saveLoginInfo(this,"is_login","yes");
                CommonFunction.saveLoginInfo(this,"current_user_id",bean.getId());
                CommonFunction.saveLoginInfo(this,"current_acount",bean.getPhone());
                CommonFunction.saveLoginInfo(this,"current_user_password",bean.getPassword());
                CommonFunction.saveLoginInfo(this,"current_user_photo",bean.getPhoto_url());
                CommonFunction.saveLoginInfo(this,"current_user_name",bean.getName());
                CommonFunction.saveLoginInfo(this,"is_committee",bean.getIs_committee());
                // Broadcasts the action "MainHomeFragment" so any receiver registered for it can
                // refresh after the session keys above are written.
                sendBroadcast(new Intent("MainHomeFragment"));

                // Reads back the password saved under current_user_password a few lines up; the
                // chat login uses this value, so that save must come first.
                final String pwd=CommonFunction.getLoginInfo(this,"current_user_password");
                //极光与用户id绑定
                JPushInterface.setAliasAndTags(getApplicationContext(),bean.getId(), null,new TagAliasCallback(){
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        DialogUtils.showLog("极光",i+"");
                        DialogUtils.showLog("极光id",""+JPushInterface.getRegistrationID(LoginActivity.this));
                    }
                });
                //极光与用户id绑定
                JPushInterface.setAliasAndTags(getApplicationContext(),bean.getId(), null,new TagAliasCallback(){
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        DialogUtils.showLog("极光",i+"");
                        DialogUtils.showLog("极光id",""+JPushInterface.getRegistrationID(LoginActivity.this));
                    }
                });
                // Logs into the chat server with the user id and stored password. The call is
                // asynchronous, so the navigation below runs without waiting, and a failure is
                // only logged.
                EMClient.getInstance().login(bean.getId(),pwd, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Loads groups and conversations into memory after a successful chat login
                        // so chat screens can read them.
                        EMClient.getInstance().groupManager().loadAllGroups();

                        EMClient.getInstance().chatManager().loadAllConversations();

                        Log.d("main", "登录聊天服务器成功！"+bean.getId());
                        // 从本地获取所有会话
                        EMClient.getInstance().chatManager().loadAllConversations();
                        // 加载本地群组
                        EMClient.getInstance().groupManager().loadAllGroups();
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.d("main", "登录聊天失败！"+bean.getId()+ "   "+message);
                    }
                });

                // 注册一个监听连接状态的listener环信
                if (mConnectionListener == null) {
                    mConnectionListener = new MyConnectionListener();
                    EMClient.getInstance().addConnectionListener(mConnectionListener);
                }
                CommonFunction.hideSoft(this);

                /**
                 * 处理返回值
                 */
                if (getIntent().getExtras() == null) {

                    int activitySize = YikuApplication.getInstance().getActivitySize();
                    if (activitySize <= 1) {//如果只剩当前页面
                        UIController.toMainActivity(LoginActivity.this, 0);
                    } else {
                        finish();
                    }
                } else {
                    String id = getIntent().getExtras().getString("id");
                    if (ValidationUtils.isEmpty(id)) {
                        int activitySize = YikuApplication.getInstance().getActivitySize();
                        if (activitySize == 1) {//如果只剩当前页面
                            UIController.toMainActivity(LoginActivity.this,  0);
                        } else {
                            finish();
                        }
                    } else {
                        UIController.toMainActivity(LoginActivity.this,  0);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //实现ConnectionListener接口
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }
        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(error == 207){
                        // 显示帐号已经被移除
                        DialogUtils.showLog("环信","账号被移出");
                    }else if (error == 206) {
                        // 显示帐号在其他设备登录
                        DialogUtils.showLog("环信","账号在其他设备登录");
                    } else {
                        // For any other error code, checks whether the device has a network so the
                        // log tells a poor connection from an unreachable server.
                        if (NetUtils.hasNetwork(LoginActivity.this)) {
                            DialogUtils.showLog("环信","网络不好");
                        } else {
                            DialogUtils.showLog("环信","连接服务器失败");
                        }
                    }

                }
            });
        }
    }
    @Override
    public void netWork(String method, String errorMessage, org.json.JSONObject errorData) {
        try {
            // "未注册" opens the bind-phone screen with the current mOpenId and rgType and closes
            // this one; every other message is shown as a toast.
            if ("未注册".equals(errorMessage)) {
                UIController.toBindPhoneActivity(LoginActivity.this, mOpenId,rgType);
                finish();
            }else{
                DialogUtils.showLongToast(this,errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
