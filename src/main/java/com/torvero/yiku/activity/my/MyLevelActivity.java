/*
 * Fetches the signed-in user's score and level rules from Userinfo/getScorelevel once, when the
 * screen is created, and writes them into five text views. The reply is parsed into a
 * ScorelevelBean. A failed request only shows the server's message, and the header back arrow
 * closes the screen.
 */
package com.torvero.yiku.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ScorelevelBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.view.SystemStatusBar;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:我的等级
 */

public class MyLevelActivity extends BaseActivity implements View.OnClickListener,NetWorkDataProcessingCallBack,NetWorkError  {
    @ViewInject(R.id.header_tv_center)private TextView mTvCenter;
    @ViewInject(R.id.my_level_tv_count)private TextView mTvScore;
    @ViewInject(R.id.my_level_tv_content1)private TextView mTvContent1;
    @ViewInject(R.id.my_level_tv_content2)private TextView mTvContent2;
    @ViewInject(R.id.my_level_tv_content3)private TextView mTvContent3;
    @ViewInject(R.id.my_level_tv_content4)private TextView mTvContent4;
    @ViewInject(R.id.statusBar) private SystemStatusBar statusBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level);
        ViewUtils.inject(this);
        // The status bar strip shows the jifen_bg image.
        statusBar.setBackgroundResource(R.mipmap.jifen_bg);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("我的积分");
        // The request is sent right after the title is set, so the views show their layout
        // defaults until the reply arrives.
        getScorelevel();
    }

    @Override
    public void processingData(JSONObject responseObject, String tag, boolean isFromCache) {
        // There is no tag check: getScorelevel is the only request this screen sends, so every
        // reply is read as score data.
        try {
            ScorelevelBean mScorelevelBean = ParseUtils.parseJsonObject(responseObject.getString("data"), ScorelevelBean.class);
            // A null parse result leaves the views as laid out.
            if (mScorelevelBean != null){
                mTvScore.setText(mScorelevelBean.getScore());
                // The four rule texts go, in order, to content views 1 to 4: level, how to earn
                // points, reminder and introduction.
                mTvContent1.setText(mScorelevelBean.getRule().getLevel());
                mTvContent2.setText(mScorelevelBean.getRule().getGetscore());
                mTvContent3.setText(mScorelevelBean.getRule().getRemind());
                mTvContent4.setText(mScorelevelBean.getRule().getIntroduce());
            }
        } catch (JSONException e) {
            // A reply without a data field is only printed, and the views stay unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String tag, String msg, JSONObject rawData) {
        DialogUtils.showLongToast(this,msg);
    }

    @Override
    @OnClick({R.id.header_iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /*获取我的积分*/
    private void getScorelevel(){
        // GET with the current user's id as a query parameter.
        Internet.getInternetData(this,Internet.GET,"Userinfo/getScorelevel?id="+CommonFunction.getLoginInfo(this,"current_user_id"),null,this,this,true,true);
    }
}
