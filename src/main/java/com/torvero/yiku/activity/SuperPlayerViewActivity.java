/*
 * Passes the mobile_value extra, turned into text, to VedioViewActivity and finishes at once
 * without setting a layout; with no extras or no value it only finishes.
 */
package com.torvero.yiku.activity;

import android.os.Bundle;

import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.controller.UIController;

/**
 * 视频播放: 把 mobile_value 里的视频地址交给 VedioViewActivity 播放
 */
public class SuperPlayerViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // Any serializable value is accepted; toString turns it into the address.
        Object value = bundle == null ? null : bundle.getSerializable("mobile_value");
        if (value != null) {
            UIController.toVedioViewActivity(this, value.toString());
        }
        finish();
    }
}
