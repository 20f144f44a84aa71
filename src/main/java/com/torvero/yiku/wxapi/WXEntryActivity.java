/*
 * Completes a WeChat sign-in inside the app. getData can exchange an OAuth code for an
 * access-token response, whose openid is stored and posted to the app's User/login endpoint.
 * processingData then either sends a user who needs labels to the label screen, or saves the
 * session, registers a push alias, logs into the Hyphenate chat server and closes the login
 * screens. A "未注册" error on that login instead hands the openid to phone binding. mOpenId carries
 * the openid between these steps, and a chat connection listener is added at most once and removed
 * in onDestroy.
 */
package com.torvero.yiku.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.bean.LoginBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ShareUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity implements  NetWorkDataProcessingCallBack, NetWorkError, IWXAPIEventHandler {

    private static String TAG = "WXEntryActivity";

    public static boolean hasNewAuth = false;
    private TextView mTvCode;
    private IWXAPI api;
    /**
     * Empty until an openid response arrives; it is read by both the login success path and the
     * phone-binding redirect.
     */
    private String mOpenId = "";
    public static BaseResp mResp;
    /**
     * Null until the first login response is handled; the null checks before each add keep it
     * registered with EMClient only once.
     */
    private MyConnectionListener mConnectionListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the saved share type marks a share flow, the activity closes at once; otherwise it
        // stays open to receive network callbacks.
        String type = CommonFunction.getLoginInfo(this, ShareUtils.SHARE_TYPE);
        Log.i(TAG, "type<------------------------------" + type);
        if (ShareUtils.SHARE.equals(type)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the chat listener so the EMClient singleton no longer holds this activity
        // through the inner class.
        if (mConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(mConnectionListener);
            mConnectionListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "onReq<------------------------------");
    }

    @Override
    public void processingData(JSONObject object, String requestName, boolean isSuccess) {
        // Branches on the request name. The "User/login" case matches the path login() posts to,
        // and every other name, such as the token request made by getData, falls to default.
        switch (requestName) {
            case "User/login":
                try {
                    DialogUtils.showLongToast(this, object.getString("msg"));
                    LoginBean bean = ParseUtils.parseJsonObject(object.getString("data"), LoginBean.class);
                    // An islabel of 1 stores the openid and credentials but not is_login. It opens
                    // the label screen with the user id and returns, so none of the later steps
                    // run.
                    if (bean.getIslabel() == 1) {
                        CommonFunction.saveLoginInfo(this, "OPEN_ID", mOpenId);
                        CommonFunction.saveLoginInfo(this, "current_acount", bean.getPhone());
                        CommonFunction.saveLoginInfo(this, "current_user_password", bean.getPassword());
                        UIController.toAddLabelActivity(WXEntryActivity.this, bean.getId(), 2, 1);
                        return;
                    }
                    CommonFunction.saveLoginInfo(WXEntryActivity.this, "is_login", "yes");
                    CommonFunction.saveLoginInfo(WXEntryActivity.this, "current_user_id", bean.getId());
                    CommonFunction.saveLoginInfo(WXEntryActivity.this, "current_user_name", bean.getName());
                    CommonFunction.saveLoginInfo(WXEntryActivity.this, "current_acount", bean.getPhone());
                    CommonFunction.saveLoginInfo(WXEntryActivity.this, "current_user_password", bean.getPassword());
                    CommonFunction.saveLoginInfo(WXEntryActivity.this, "current_user_photo", bean.getPhoto_url());
                    CommonFunction.saveLoginInfo(WXEntryActivity.this, "OPEN_ID", mOpenId);
                    CommonFunction.saveLoginInfo(WXEntryActivity.this, "is_committee", bean.getIs_committee());
                    // Reads back the password just saved; it becomes the password for the
                    // chat-server login below.
                    final String pwd = CommonFunction.getLoginInfo(WXEntryActivity.this, "current_user_password");
                    // Broadcasts the action "MainHomeFragment" so receivers registered for it can
                    // react to the new login.
                    WXEntryActivity.this.sendBroadcast(new Intent("MainHomeFragment"));

                    // Sets the user id as the push alias with no tags; the callback only logs the
                    // result code and the registration id.
                    JPushInterface.setAliasAndTags(getApplicationContext(), bean.getId(), null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            DialogUtils.showLog("极光", i + "");
                            DialogUtils.showLog("极光id", JPushInterface.getRegistrationID(WXEntryActivity.this) + "");
                        }
                    });
                    // The chat login uses the same id and password as the app account. On success
                    // it loads groups and conversations into memory, and a failure is only logged.
                    EMClient.getInstance().login(bean.getId(), pwd, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", "登录聊天服务器成功！" + bean.getId());
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().groupManager().loadAllGroups();
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d("main", "登录聊天失败！" + bean.getId() + "   " + message);
                        }
                    });
                    if (mConnectionListener == null) {
                        mConnectionListener = new MyConnectionListener();
                        EMClient.getInstance().addConnectionListener(mConnectionListener);
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after the try completes or after a JSONException, because the islabel
                // path has already returned. On success finish() was already called and the
                // listener already exists, so this mainly closes the login screen through the
                // static LoginActivity.activity.
                if (mConnectionListener == null) {
                    mConnectionListener = new MyConnectionListener();
                    EMClient.getInstance().addConnectionListener(mConnectionListener);
                }
                LoginActivity.activity.finish();
                finish();
                break;
            default:
                // Any other response carries the WeChat openid; log in with it
                try {
                    // An access-token response yields the openid, which is saved and then posted
                    // straight to User/login.
                    mOpenId = object.getString("openid");
                    CommonFunction.saveLoginInfo(this, "OPEN_ID", mOpenId);
                    login(mOpenId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void netWork(String url, String errorMsg, JSONObject errorResult) {
        // Only a "User/login" failure whose message is "未注册" is acted on: the openid goes to the
        // bind-phone screen and this activity closes. Any other error leaves it open.
        switch (url) {
            case "User/login":
                if ("未注册".equals(errorMsg)) {
                    UIController.toBindPhoneActivity(this, mOpenId, 1);
                    finish();
                }
                break;
        }
    }

    /**
     * Exchanges a WeChat authorization code for an access token with a GET on the full
     * api.weixin.qq.com URL. The JSON reply reaches the default branch of processingData.
     */
    private void getData(String code) {
        String urls = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        Internet.getInternetData(WXEntryActivity.this, Internet.GET_URL, urls, null, WXEntryActivity.this, WXEntryActivity.this, false, false);
    }

    /**
     * Posts the openid under the form field "oauth", so the server identifies the user by the
     * WeChat openid alone.
     */
    private void login(String token) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("oauth", token);
        Internet.getInternetData(this, Internet.POST, "User/login", params, this, this, true, false);
    }

    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onDisconnected(final int error) {
            // The disconnect handling runs on the UI thread, posted from whatever thread the SDK
            // calls back on.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // 207: account removed, 206: logged in on another device
                    if (error == 207) {
                        DialogUtils.showLog("环信", "账号被移出");
                    } else if (error == 206) {
                        DialogUtils.showLog("环信", "账号在其他设备登录");
                    } else {
                        // For any other code, the network check separates a poor connection from a
                        // failure to reach the server.
                        if (NetUtils.hasNetwork(WXEntryActivity.this))
                            DialogUtils.showLog("环信", "网络不好");
                        else
                            DialogUtils.showLog("环信", "连接服务器失败");
                    }
                }
            });
        }

        /**
         * A successful connection needs no handling here.
         */
        @Override
        public void onConnected() {

        }
    }
}
