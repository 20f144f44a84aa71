/*
 * Inflates the topic layout and injects its views; every lifecycle hook, click handler and network
 * callback is left empty, so the screen shows only what the layout declares.
 */
package com.torvero.yiku.activity.home;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONObject;

public class TopicActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ViewUtils.inject(this);
        // Runs the empty initDatas; no request is made, so processingData and netWork have nothing
        // to handle.
        initDatas();


    }


    @Override
    protected void initDatas() {

    }

    @Override
    public void processingData(JSONObject object, String url, boolean flag) {


    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void netWork(String url, String message, JSONObject reason) {

    }
}
