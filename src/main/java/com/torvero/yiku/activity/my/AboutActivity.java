/*
 * Shows the "about us" screen. On creation it injects the views, sets the header title and sends a
 * GET to "Help/getAboutus". The reply reaches processingData, which parses the "data" string into
 * an AboutBean and fills in the hotline, address and introduction texts. The bean is kept so that
 * a tap on the phone text can start a call. Network errors are shown as a long toast.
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
import com.torvero.yiku.bean.AboutBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener,NetWorkDataProcessingCallBack,NetWorkError {

	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.about_tv_phone)
	private TextView mTvPhone;
	@ViewInject(R.id.about_tv_address)
	private TextView mTvAddress;
	@ViewInject(R.id.about_tv_intro)
	private TextView mTvIntro;
	
	/**
	 * Stays null until a reply has been parsed; onClick checks it before dialling.
	 */
	private AboutBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ViewUtils.inject(this);
		// initViews is empty here, so only initDatas runs. It starts the request.
		initDatas();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
		mTvCenter.setText("关于我们");
		getData();
	}

	@Override
	public void processingData(JSONObject jo, String action, boolean success) {
		try {
			// If "data" is missing, getString throws and the catch below only logs it. The three
			// texts then keep their layout values.
			bean = ParseUtils.parseJsonObject(jo.getString("data"), AboutBean.class);
			if(bean != null){
				mTvPhone.setText("咨询热线："+bean.getPhone());
				mTvAddress.setText("公司地址："+bean.getAddress());
				mTvIntro.setText(bean.getIntroduce());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void netWork(String action, String error, JSONObject jo) {
		DialogUtils.showLongToast(this, error);
	}

	@Override
	@OnClick({ R.id.header_iv_left,R.id.about_tv_phone})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_iv_left:
			this.finish();
			break;
		case R.id.about_tv_phone:
			// A tap before the reply arrives, or after a failed parse, does nothing.
			if(bean != null) 
				UIController.toCall(this, bean.getPhone());
			break;
		}
	}
	/**
	 * 获取关于我们的数据
	 */
	private void getData() {
		Internet.getInternetData(this, Internet.GET, "Help/getAboutus",
				null, this, this, true, false);
	}

}
