/*
 * Shows one adviser's name and introduction, taken from a GuWenBean passed in the launching intent
 * under "bean", and offers an add request unless the bean marks that person as a friend. onCreate
 * runs initViews before initDatas because initDatas writes into the views that initViews looks up.
 * The user id kept from the bean is what the button passes on to the verification screen.
 */
package com.torvero.yiku.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.GuWenBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.view.MyButtton;
import com.torvero.yiku.customview.view.MyImageView;

public class AdvisoryDetailActivity extends BaseActivity implements View.OnClickListener {

    private MyImageView headerIvLeft;// 返回按钮
    private LinearLayout headerIvRight;
    private TextView tvName, tvInfo;

    /**
     * Null when the intent has no "bean" extra; initDatas then leaves the layout's default texts
     * and id stays null, so the add button does nothing.
     */
    private GuWenBean bean;
    private String id;

    private MyButtton settingsBtnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_detail);
        ValidationUtils.setSystemBar(this, R.color.white);
        LoadImageView.initImageLoader(getApplicationContext());
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        bean = (GuWenBean) getIntent().getSerializableExtra("bean");
        Log.d("aa", "--------------bean-----" + bean);

        headerIvLeft = (MyImageView) findViewById(R.id.header_iv_left);
        headerIvLeft.setOnClickListener(this);
        headerIvRight = (LinearLayout) findViewById(R.id.header_iv_right);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);

        settingsBtnLogout = (MyButtton) findViewById(R.id.settings_btn_logout);
        settingsBtnLogout.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        if (bean != null) {
            id = bean.getUser_id();
            // Only an isfriend value of exactly 1 hides the add button; any other value shows it.
            if (bean.getIsfriend() == 1) {
                settingsBtnLogout.setVisibility(View.GONE);
            } else {
                settingsBtnLogout.setVisibility(View.VISIBLE);
            }
            tvName.setText(bean.getName());
            tvInfo.setText(bean.getIntroduce());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.settings_btn_logout:// 申请添加
                // The verification screen opens only when CommonFunction.isLogin returns true and
                // the bean supplied a non-empty user id; otherwise the click is ignored after the
                // login check.
                if (CommonFunction.isLogin(this)) {
                    if (!TextUtils.isEmpty(id)) {
                        UIController.toVerificationInfoActivity(
                                AdvisoryDetailActivity.this, id);
                    }
                }
                break;
        }
    }
}
