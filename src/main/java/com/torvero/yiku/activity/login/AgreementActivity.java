/*
 * Shows the activity_agreement layout with dark status-bar icons; the back arrow is its only
 * action and closes the page. The init hooks, the network callbacks and onDestroy add no
 * behaviour, since the page never sends a request.
 */
package com.torvero.yiku.activity.login;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONObject;

public class AgreementActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);
        LoadImageView.initImageLoader(getApplicationContext());
        // Binds the @OnClick handler for the back arrow; without it the arrow would do nothing.
        ViewUtils.inject(this);
        initDatas();


    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void processingData(JSONObject jsonObject, String url, boolean isSuccess) {

    }

    @Override
    public void netWork(String url, String error, JSONObject errorJson) {

    }

    @OnClick({R.id.header_iv_left})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
