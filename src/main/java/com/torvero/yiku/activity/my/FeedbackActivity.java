/*
 * Sends user feedback. A tap on the commit button posts the content text, the contact text and the
 * user id to "Userinfo/feedBack". Any reply that reaches processingData shows a success toast and
 * clears the content field; the contact field is kept. Errors are shown as a toast. A help row
 * opens a chat with a fixed user built in place, and the right header tap does nothing.
 */
package com.torvero.yiku.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener,NetWorkDataProcessingCallBack,NetWorkError {

	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.header_tv_right)
	private TextView mTvRight;

	@ViewInject(R.id.feedback_et_contact)
	private TextView mEtContact;
	@ViewInject(R.id.feedback_et_content)
	private TextView mEtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		LoadImageView.initImageLoader(getApplicationContext());
		ViewUtils.inject(this);
		initDatas();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
		mTvCenter.setText("意见反馈");
	}

	@Override
	public void processingData(JSONObject jo, String action, boolean success) {
		// Neither the success flag nor the action is checked here, so any reply delivered to this
		// method counts as a success.
		DialogUtils.showLongToast(this, "意见反馈成功");
		mEtContent.setText("");
	}

	@Override
	public void netWork(String action, String error, JSONObject jo) {
		DialogUtils.showLongToast(this, error);
	}

	@Override
	@OnClick({ R.id.header_iv_left,R.id.header_tv_right,R.id.feedback_btn_commit,R.id.feedback_ll_help})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_iv_left:
			this.finish();
			break;
		// Handled so that a tap is accepted, but nothing happens.
		case R.id.header_tv_right:
			break;
		case R.id.feedback_btn_commit:
			feedBack();
			break;
		case R.id.feedback_ll_help:
				// The chat partner is built from a fixed id and name with an empty photo URL and
				// is passed with 1 to the chat screen.
				User user = new User();
				user.setId("2383");
				user.setName("政议哥");
				user.setPhoto_url("");
				UIController.toChatActivity(this, user, 1);
			break;
		}
	}

	/**
	 * Sends both texts exactly as typed; this method does not check them for emptiness.
	 */
	private void feedBack() {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("user_id",
				CommonFunction.getLoginInfo(this, "current_user_id"));
		builder.add("suggestion", mEtContent.getText().toString());
		builder.add("phone", mEtContact.getText().toString());
		Internet.getInternetData(this, Internet.POST,
				"Userinfo/feedBack", builder, this, this, true, false);
	}

}
