/*
 * Shows the settings screen, where the user reads the cache size and app version, checks for
 * updates, clears the cache, opens related screens and logs out. A version check runs on open and
 * on demand; the server's reply comes back through processingData, which compares the remote
 * version with the installed one and may offer the update dialog. Logout asks the server first,
 * and only its success reply clears the chat session, stored login and push alias before
 * restarting at the main screen. Request failures for either call end in netWork, which only shows
 * the error text.
 */
package com.torvero.yiku.activity.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.VersionBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    /**
     * Title text view in the shared header, bound by ViewUtils.inject, so it stays null until
     * onCreate has run the injection.
     */
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.settings_tv_size)
    private TextView mTvSize;
    @ViewInject(R.id.settings_tv_version)
    private TextView tvVersion;
    /**
     * Holds whichever confirm popup was opened last (clear cache or logout), so its button
     * listeners can dismiss it by reading this field when clicked.
     */
    private PopupWindow mPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings2);
        // The image loader is set up before the views are injected and populated, so anything
        // loading images during setup finds it ready.
        LoadImageView.initImageLoader(getApplicationContext());
        // Must come before initDatas, which writes to the injected text views and would fail on
        // null fields otherwise.
        ViewUtils.inject(this);
        initDatas();
    }
    private void setPermission(){
        ActivityCompat.requestPermissions(SettingsActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                }, 100);

    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("设置");
        // Shows the current cache size when the screen opens; the wipe handler refreshes it after
        // clearing.
        mTvSize.setText(CommonFunction.getAcacheSize());
        // Starts the asynchronous update check; the label set just below is shown until the reply
        // may overwrite it in processingData.
        getVersionUpdate();
        tvVersion.setText("当前版本号:" + getVersion());

    }
    private void getVersionUpdate() {
        // No parameters are sent; the reply is routed by the "help/getNewVersion" API name to
        // processingData, or to netWork on error.
        Internet.getInternetData(SettingsActivity.this, Internet.GET, "help/getNewVersion", null, this, this, true, false);
    }
    private void logout() {
        // Only the request is sent here; all local sign-out work waits for the success reply
        // handled under "User/logout" in processingData.
        Internet.getInternetData(SettingsActivity.this, Internet.GET, "User/logout", null, this, this, true, false);
    }

    @Override
    protected void initViews() {
    }

    /**
     * 返回当前程序版本名
     */
    public String getVersion() {
        // Any lookup failure, such as the package not being found, is printed and reported as
        // "1.0", so callers always get a non-null string.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }
    @Override
    public void processingData(JSONObject json, String apiName, boolean isList) {
        // Dispatches on the API path passed to the request, so each case label must match the path
        // string used when the call was made.
        switch (apiName) {
            case "User/logout":
                try {
						DialogUtils.showLongToast(this, "退出成功");
                    // The chat logout runs asynchronously and its result is not awaited: the local
                    // sign-out below proceeds even if onError later logs a failure.
                    EMClient.getInstance().logout(true, new EMCallBack() {

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            DialogUtils.showLog("环信","退出失败" + message + code);
                        }
                    });
                    try {
                        DialogUtils.showLog("环信","qing");
                        CommonFunction.clearLogin(this);
                        // Resets the push service's alias and tags for this device; the result
                        // callback ignores the outcome.
                        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                        DialogUtils.showLog("环信","finish()");
                        // Closes the application's activities before relaunching, and the NEW_TASK
                        // plus CLEAR_TOP flags let MainActivity start as a fresh task from a
                        // context that is being torn down.
                        YikuApplication.getInstance().exit();
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        DialogUtils.showLog("环信","MainActivity()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "help/getNewVersion":
                try {
                    // The version details live under the "data" key; a missing key throws
                    // JSONException, which is printed and leaves the label unchanged.
                    VersionBean bean = ParseUtils.parseJsonObject(json.getString("data"), VersionBean.class);

                    DialogUtils.showLog("Version", getVersion() + "getVersion()" + bean.getVersion_content());
                    // Newer remote version: the label changes and the update dialog opens; equal:
                    // the label says the app is up to date; older remote version: nothing changes.
                    if (compareVersion(bean.getVersion_id(), getVersion()) > 0) {
                        tvVersion.setText("有新版本更新");
                        update(bean.getVersion_content(),bean.getFile_url());
                    }else if(compareVersion(bean.getVersion_id(), getVersion())==0){
                        tvVersion.setText("当前已是最新版本"+getVersion());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Compares dot-separated versions part by part, padding the shorter one with "0". For "1.2"
     * against "1.10", 1 equals 1, then 2 is less than 10, giving -1. "2.0" against "2" gives 0. A
     * part that is not an integer falls back to string comparison, whose result can be any signed
     * value, so callers should check only the sign.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                int x = Integer.parseInt(sa);
                int y = Integer.parseInt(sb);
                c = x < y ? -1 : (x == y ? 0 : 1);
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
    private void update(String unm,final String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_find_new_version_layout, null);
        Button btn_back_later = (Button) view.findViewById(R.id.popupwindow_update_btn_later);
        Button btn_back_now = (Button) view.findViewById(R.id.popupwindow_update_btn_now);
        TextView tv_content = (TextView) view.findViewById(R.id.popupwindow_update_tv_content);
        // Each line break in the release notes is doubled, so the notes show with a blank line
        // between their lines.
        tv_content.setText(unm.replace("\n","\n\n"));
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setView(view);
        ad.show();
        // Set after show; touching outside does not close the dialog, so it can only be closed
        // with one of its two buttons or by going back.
        ad.setCanceledOnTouchOutside(false);
        btn_back_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });

        btn_back_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The server returns a relative file path, which is appended to a fixed base
                    // address and handed to whatever app handles ACTION_VIEW for that URI.
                    Uri uri = Uri.parse("https://admin.example/Api"+url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    ad.dismiss();
                    startActivity(it);
            }
        });
    }

    @Override
    public void netWork(String apiName, String error, JSONObject json) {
        // Any failure of either request only shows the error text; no state or label is reset.
        DialogUtils.showLongToast(this, error);
    }

    /**
     * xUtils binds these view ids to onClick during ViewUtils.inject, so an id added to the switch
     * below also has to be listed here.
     */
    @OnClick({R.id.settings_ll_feedback,
            R.id.settings_textsize,
            R.id.settings_ll_about,
            R.id.settings_ll_password,
            R.id.settings_ll_phone,
            R.id.settings_ll_wipe,
            R.id.settings_ll_share,
            R.id.settings_ll_gengxin,
            R.id.settings_btn_logout,
            R.id.header_iv_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.settings_ll_feedback:
                UIController.toOtherActivity(this, FeedbackActivity.class);
                break;
            case R.id.settings_textsize:
                UIController.toOtherActivity(this, ChangeTextSizeActivity.class);
                break;
            case R.id.settings_ll_share:
                DialogUtils.sharePopupWindow(this);
                break;
            case R.id.settings_ll_about:
                UIController.toOtherActivity(this, AboutActivity.class);
                break;
            case R.id.settings_ll_password:
                UIController.toFixPwdActivity(this, "修改密码");
                break;
            case R.id.settings_ll_phone:
                UIController.toOtherActivity(this, FixPhoneActivity.class);
                break;
            case R.id.settings_ll_wipe:
                // The confirm popup is stored in mPopupWindow before any click can happen, and
                // both listeners close it through that field.
                mPopupWindow = DialogUtils.selectConfirm(this, "确定清空所有缓存吗？", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the cache and then reads the size again, so the label shows the
                        // value after clearing.
                        CommonFunction.clearAcache();
                        mTvSize.setText(CommonFunction.getAcacheSize());
                        DialogUtils.showLongToast(SettingsActivity.this, "清除缓存成功");
                        mPopupWindow.dismiss();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
                break;
            case R.id.settings_btn_logout:
                mPopupWindow = DialogUtils.selectConfirm(this, "确定要退出登录吗？", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only sends the logout request; the popup closes at once, while the
                        // actual sign-out happens when the server reply arrives.
                        logout();
                        mPopupWindow.dismiss();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
                break;
            case R.id.settings_ll_gengxin:
                // Runs the same check as on open, so when a newer version exists each tap opens
                // the update dialog again.
                getVersionUpdate();
                break;
        }
    }
}
