/*
 * Lets the user change the account phone number in two requests. getCode checks the typed number
 * and sends a GET to User/getCode; on success a MyTimeAsyncTask is started on the get-code button.
 * fixPhone checks the number and code and POSTs them as a form to User/modifyphone. On success
 * processingData shows a popup, and a delayed Handler message closes the activity two seconds
 * later. Failures of either request only show a toast, and onDestroy cancels the timer task if one
 * was started.
 */
package com.torvero.yiku.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.MyTimeAsyncTask;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFixPhoneActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.fix_et_phone)
    private TextView mEtPhone;
    @ViewInject(R.id.fix_et_code)
    private TextView mEtCode;
    @ViewInject(R.id.fix_btn_get_code)
    private Button mBtnGetCode;
    @ViewInject(R.id.fix_tv_error_phone)
    private TextView mTvErrPhone;
    @ViewInject(R.id.fix_tv_error_code)
    private TextView mTvErrCode;
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;

    private MyTimeAsyncTask myTimeAsyncTask;

    /**
     * Any message finishes the activity; one is sent only after the phone change succeeds, delayed
     * so the popup is up for 2000 ms first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fix_phone);
        ViewUtils.inject(this);
        CommonFunction.hiddensoft(this, findViewById(R.id.new_fix_phone));
        initDatas();
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("修改手机");
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void processingData(JSONObject js, String url, boolean isNetWork) {
        // Code responses are matched with contains, so the URL with its phone and skip query still
        // matches. Each success makes a new task and replaces the reference, so onDestroy cancels
        // only the latest one.
        if (url.contains("User/getCode")) {
            myTimeAsyncTask = new MyTimeAsyncTask(mBtnGetCode, 120, R.string.reget_code);
            myTimeAsyncTask.execute(1000);
            try {
                DialogUtils.showLongToast(this, js.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The modify request is matched by exact string equality, so the url handed back must
        // equal the path passed in fixPhone.
        switch (url){
            case "User/modifyphone":
                showPop();
                // The what value 1 is never inspected by mHandler.
                mHandler.sendEmptyMessageDelayed(1,2000);
                break;
        }
    }

    @Override
    public void netWork(String when, String error, JSONObject js) {
        // Errors from both requests end up here and only toast; the form and the button are left
        // as they were.
        DialogUtils.showLongToast(this, error);
    }

    @OnClick({R.id.header_iv_left, R.id.fix_btn_get_code, R.id.fix_btn_fix})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.fix_btn_get_code:
                getCode();
                break;
            case R.id.fix_btn_fix:
                fixPhone();
                break;
        }
    }

    private void getCode() {
        String phone =mEtPhone.getText().toString();
        // Emptiness is checked before format so each case gets its own message; either one returns
        // without sending a request.
        if (ValidationUtils.isEmpty(phone)) {
            DialogUtils.showLongToast(this, "你尚未输入手机号");
            return;
        } else if (!ValidationUtils.isMobile(phone)) {
            DialogUtils.showLongToast(this, "手机号码格式错误");
            return;
        }

        try {
            // The phone goes into the query string as typed, and skip=1 is sent with every code
            // request.
            Internet.getInternetData(this, Internet.GET, "User/getCode?phone=" + phone + "&skip=1", null, this, this, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //修改手机号码
    protected void fixPhone() {
        // Both error labels are hidden at the start of each attempt; this method never shows them
        // again, and validation messages go to toasts.
        mTvErrPhone.setVisibility(View.INVISIBLE);
        mTvErrCode.setVisibility(View.INVISIBLE);
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        String phone =mEtPhone.getText().toString();
        if (ValidationUtils.isEmpty(phone)) {
            DialogUtils.showLongToast(this, "你尚未输入手机号");
            return;
        } else if (!ValidationUtils.isMobile(phone)) {
            DialogUtils.showLongToast(this, "手机号码格式错误");
            return;
        }
        // The code is only checked for being non-empty; whether it is right is decided by the
        // server's response.
        String code = mEtCode.getText().toString();
        if (ValidationUtils.isEmpty(code)) {
            DialogUtils.showLongToast(this, "你未输入验证码");
            return;
        }
        formEncodingBuilder.add("phone", phone);
        formEncodingBuilder.add("code", code);
        Internet.getInternetData(this, Internet.POST, "User/modifyphone", formEncodingBuilder, this, this, true, false);
    }
    private void showPop() {
        View mPopWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_fixphone_succeed_layout, null);
        // The popup is four fifths of the width field wide, e.g. 1080 gives 864; the final true
        // makes it focusable.
        PopupWindow pop = new PopupWindow(mPopWindowView, width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gray_91_stroke_px10_shape));
        pop.showAtLocation(new View(this), Gravity.CENTER, 0, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task exists only after a code request has succeeded, hence the null check;
        // cancel(true) keeps it from running on after the activity is destroyed.
        if(myTimeAsyncTask!=null){
            myTimeAsyncTask.cancel(true);
        }
    }
}
