/*
 * Shows the labels fetched from the server in a four-column grid, lets the user pick some, and
 * binds the chosen ids to the user id passed in the intent, then logs the user in. onCreate
 * injects the views, builds the list and adapter in initDatas, then requests Label/getLabel. Every
 * server reply comes back through processingData, which branches on the request path. The chain
 * runs in this order: confirm calls saveLabel, the bindLabel reply starts a third-party or phone
 * login, and the User/login reply saves the account, sets the push alias, signs in to chat,
 * registers the connection listener and closes the login screens and this page.
 */
package com.torvero.yiku.activity.login;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.torvero.yiku.adapter.AddLabelAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.LoginBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添标签的页面
 */
public class AddLabelActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    /**
     * Root layout handed to CommonFunction.hiddensoft during onCreate.
     */
    @ViewInject(R.id.add_lable)
    private LinearLayout add_lable;

    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;

    @ViewInject(R.id.header_tv_right)
    private TextView mTvRight;

    @ViewInject(R.id.add_label_rv)
    private RecyclerView mRecyclerView;

    /**
     * Holds the same list instance as mLabelList, so appending to that list and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private AddLabelAdapter mAddLabelAdapter;
    /**
     * Must not be reassigned after initDatas, or the adapter would keep the old list; saveLabel
     * reads each item's isSelect flag, which the user sets in the grid.
     */
    private List<LableBean> mLabelList;

    /**
     * Filled from the "mobile_id" extra and sent as "userid" when labels are bound.
     */
    private String mUerId = "";
    /**
     * Created only after a User/login reply and added to the chat client once; it is removed and
     * cleared in onDestroy.
     */
    private MyConnectionListener mConnectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_label);
        // Asks for dark status-bar icons, then makes the same request through the Flyme and MIUI
        // helpers.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);
        // Fills the @ViewInject fields and binds @OnClick, so it must run before initDatas touches
        // mTvCenter or mRecyclerView.
        ViewUtils.inject(this);
        CommonFunction.hiddensoft(this, add_lable);

        LoadImageView.initImageLoader(getApplicationContext());
        // The list and adapter must exist before getLabel, because its reply appends into
        // mLabelList.
        initDatas();
        getLabel();

    }

    @Override
    protected void onDestroy() {
        // The listener exists only if a login reply arrived; setting it to null prevents a second
        // removal.
        if (mConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(mConnectionListener);
            mConnectionListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        // getExtras() returns null when the intent has no extras, so this page must be started
        // with a bundle holding "mobile_id".
        mUerId = getIntent().getExtras().getString("mobile_id");
        mLabelList = new ArrayList<>();
        mTvCenter.setText("标签列表");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("确认");

        mAddLabelAdapter = new AddLabelAdapter(this, mLabelList);
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAddLabelAdapter);
    }

    @Override
    public void processingData(JSONObject jsonObject, String url, boolean isSuccess) {
        // msg stays "" if the reply has no "msg" key; only the bindLabel branch shows it.
        String msg = "";
        try {
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Branches on the relative path given to Internet.getInternetData; isSuccess is not
        // checked.
        switch (url) {
            case "Label/getLabel":
                try {
                    // Appends the parsed "data" array instead of replacing the list, so a second
                    // getLabel reply would add the labels again.
                    List<LableBean> temp = ParseUtils.parseJsonArray(jsonObject.getJSONArray("data").toString(), LableBean.class);
                    mLabelList.addAll(temp);
                    mAddLabelAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Label/bindLabel":
                // mobile_type 2 logs in with the stored OPEN_ID; any other value uses the stored
                // phone and password. rgType must be set here, before login(String) reads it.
                int mobile_type = getIntent().getExtras().getInt("mobile_type");
                rgType = getIntent().getExtras().getInt("rgType");
                DialogUtils.showLongToast(AddLabelActivity.this, msg);
                if (mobile_type == 2){
                    login(CommonFunction.getLoginInfo(AddLabelActivity.this, "OPEN_ID"));
                }else{
                    login();
                }
                break;
            case "User/login":
                try {
                    DialogUtils.showLongToast(AddLabelActivity.this,  jsonObject.getString("msg"));
                    final LoginBean loginBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), LoginBean.class);
                    // When id is empty, user_id is used instead, so the saved user id, the push
                    // alias and the chat username are all the same value.
                    if (ValidationUtils.isEmpty(loginBean.getId())) {
                        loginBean.setId(loginBean.getUser_id());

                    }
                    CommonFunction.saveLoginInfo(this, "is_login", "yes");
                    CommonFunction.saveLoginInfo(this, "current_user_id", loginBean.getId());
                    CommonFunction.saveLoginInfo(this, "current_user_name", loginBean.getName());
                    CommonFunction.saveLoginInfo(this, "current_acount", loginBean.getPhone());
                    CommonFunction.saveLoginInfo(this, "current_user_password", loginBean.getPassword());
                    CommonFunction.saveLoginInfo(this, "current_user_photo", loginBean.getPhoto_url());
                    CommonFunction.saveLoginInfo(AddLabelActivity.this, "is_committee", loginBean.getIs_committee());
                    // Read back after the save above, so it equals loginBean.getPassword().
                    final String pwd = CommonFunction.getLoginInfo(AddLabelActivity.this, "current_user_password");
                    // Sets the push alias to the user id with no tags; the callback only logs the
                    // result code and the registration id.
                    JPushInterface.setAliasAndTags(getApplicationContext(), loginBean.getId(), null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            DialogUtils.showLog("极光", i + "");
                            DialogUtils.showLog("极光id", "" + JPushInterface.getRegistrationID(AddLabelActivity.this));
                        }
                    });
                    JPushInterface.setAliasAndTags(getApplicationContext(), loginBean.getId(), null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            DialogUtils.showLog("极光", i + "");
                            DialogUtils.showLog("极光id", "" + JPushInterface.getRegistrationID(AddLabelActivity.this));
                        }
                    });
                    // Signs in to the chat server asynchronously with the user id and saved
                    // password. This page finishes without waiting, and a failure is only logged.
                    EMClient.getInstance().login(loginBean.getId(), pwd, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // 登陆IM成功后要做的工作
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", "登录聊天服务器成功！"+loginBean.getId());
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().groupManager().loadAllGroups();

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d("main", "登录聊天失败！"+loginBean.getId()+"   "+message);
                        }
                    });
                    // Ensures one listener is added per activity instance, even if several login
                    // replies arrive.
                    if (mConnectionListener == null) {
                        mConnectionListener = new MyConnectionListener();
                        EMClient.getInstance().addConnectionListener(mConnectionListener);
                    }
                    // Closes the earlier screens through their static references and clears them,
                    // so after this.finish() no part of the login flow is left on the back stack.
                    if (BindPhoneActivity.activity != null) {
                        BindPhoneActivity.activity.finish();
                        BindPhoneActivity.activity = null;
                    }//销毁绑定手机号的页面
                    if (LoginActivity.activity != null) {
                        LoginActivity.activity.finish();
                        LoginActivity.activity = null;
                    }//销毁登录页

                    this.finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only reports chat disconnections to the log; onConnected does nothing.
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(int error) {
            final int finalError = error;
            // The callback may arrive on a thread other than the UI thread; the network check and
            // logging run on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A removed account or a login on another device is logged as such; any other
                    // error is split by NetUtils.hasNetwork into poor network and failure to reach
                    // the server.
                    if (finalError == EMError.USER_REMOVED) {

                        DialogUtils.showLog("环信", "账号被移出");

                    } else if (finalError == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        DialogUtils.showLog("环信", "账号在其他设备登录");
                    } else {
                        if (NetUtils.hasNetwork(AddLabelActivity.this))
                            DialogUtils.showLog("环信", "网络不好");
                        else
                            DialogUtils.showLog("环信", "连接服务器失败");
                    }
                }
            });
        }
    }

    @Override
    public void netWork(String url, String error, JSONObject errorJson) {
        // Any failed request only shows the error as a toast; nothing is retried and the list
        // keeps its contents.
        DialogUtils.showLongToast(this,error);
    }

    /**
     * Bound by ViewUtils.inject. The back arrow closes the page without binding labels; confirm
     * starts saveLabel.
     */
    @OnClick({R.id.header_iv_left, R.id.header_tv_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.header_tv_right:
                saveLabel();
                break;
        }
    }

    /**
     * 标签列表
     */
    private void getLabel() {
        // Sends a GET with no parameters; the reply is handled in processingData under
        // "Label/getLabel".
        Internet.getInternetData(this, Internet.GET, "Label/getLabel", null, this, this, true, false);

    }

    /**
     * 标签绑定
     */
    private void saveLabel() {

        List<String> s = new ArrayList<>();
        // Each selected id is followed by a comma, and the last comma is removed below; selected
        // ids 3 and 7 give "3,7," and then "3,7".
        String ids = "";
        for (int i = 0; i < mLabelList.size(); i++) {
            if (mLabelList.get(i).isSelect()) {
                s.add(mLabelList.get(i).getId());
                ids += mLabelList.get(i).getId() + ",";
            }
        }
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        // With nothing selected, ids is "" and substring(0, -1) throws; the catch swallows it and
        // the request goes out with only userid and type.
        try {
            formEncodingBuilder.add("userid", mUerId);
            formEncodingBuilder.add("type", "1");
            formEncodingBuilder.add("ids", ids.substring(0, ids.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Internet.getInternetData(this, Internet.POST, "Label/bindLabel", formEncodingBuilder, this, this, true, false);

    }
    /**
     * Copied from the "rgType" extra when the bindLabel reply arrives, and sent by the third-party
     * login.
     */
    private int rgType;
    /**
     * 用第三方登录的
     * @param oauth
     */
    private void login(String oauth){
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        // oauth is the stored OPEN_ID value passed in from the bindLabel branch.
        formEncodingBuilder.add("oauth", oauth);
        formEncodingBuilder.add("rgType", String.valueOf(rgType));
        Internet.getInternetData(this, Internet.POST, "User/login", formEncodingBuilder, this, this, true, false);
    }

    /**
     * 普通登录
     * 账号密码
     */
    private void login() {
        DialogUtils.showLog("AAAA", CommonFunction.getLoginInfo(this, "current_acount"));
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        // Uses stored login values for the phone and password, and always sends rgType "0".
        formEncodingBuilder.add("phone", CommonFunction.getLoginInfo(this, "current_acount"));
        formEncodingBuilder.add("password", CommonFunction.getLoginInfo(this, "current_password"));
        formEncodingBuilder.add("rgType", "0");
        Internet.getInternetData(this, Internet.POST, "User/login", formEncodingBuilder, this, this, true, false);
    }
}
