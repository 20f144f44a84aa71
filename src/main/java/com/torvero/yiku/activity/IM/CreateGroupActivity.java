/*
 * Collects a group name, a description and a set of chosen members, then posts them to create a
 * group chat. The member ids come back from the friend picker through onActivityResult into
 * mUserIdList. The create button checks all three inputs before save builds the form. On success
 * the response's data is used as the new group's id, the group chat screen opens with that id and
 * the typed name, and this screen closes.
 */
package com.torvero.yiku.activity.IM;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群组
 */
public class CreateGroupActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.header_tv_right)
	private TextView mTvRight;
	@ViewInject(R.id.create_group_et_name)
	private EditText mEtName;
	@ViewInject(R.id.create_group_et_desc)
	private EditText mEtDesc;
	/**
	 * Holds the ids chosen in the friend picker; it is created in initViews and fully replaced on
	 * each picker result, and it does not include the current user, whom getMembers adds.
	 */
	private List<String> mUserIdList ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		ViewUtils.inject(this);
		LoadImageView.initImageLoader(getApplicationContext());
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mTvCenter.setText("创建群聊");
		mTvRight.setVisibility(View.GONE);
		// Allocated here, so it is non-null once onCreate has run; the null check in onClick is
		// only a guard.
		mUserIdList = new ArrayList<String>();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	public void processingData(JSONObject result, String url, boolean isRefresh) {
		try {
			// The "msg" text is shown first; a missing "msg" or "data" key throws JSONException,
			// which skips the navigation and leaves this screen open.
			DialogUtils.showLongToast(this, result.getString("msg"));
			User user = new User();
			// The "data" string is used as the new group's id, and the name comes from the edit
			// text as it is at response time, not at submit time.
			user.setId(result.getString("data"));
			user.setName(mEtName.getText().toString());
			UIController.toGroupChatActivity(this, user);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void netWork(String errorCode, String errorMessage, JSONObject object) {
		DialogUtils.showLongToast(this, errorMessage);
	}

	@OnClick({R.id.header_iv_left, R.id.view, R.id.ll_add, R.id.create_group_btn_create })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_iv_left:
			finish();
			break;
		case R.id.view:
			CommonFunction.hideSoft(this);
			break;
		case R.id.ll_add:
			// Passes the current selection, so the picker can start from it, and uses request code
			// 1.
			UIController.toSelectFriendsActivity(this,mUserIdList, 1);
			break;
		case R.id.create_group_btn_create:
			// The checks run in order and each one stops at its first failure, so the user sees
			// one prompt at a time: name, then description, then at least one member.
			if (ValidationUtils.isEmpty(mEtName.getText().toString())) {
				DialogUtils.showLongToast(this, "请输入群组名称");
				return;
			}
			if (ValidationUtils.isEmpty(mEtDesc.getText().toString())) {
				DialogUtils.showLongToast(this, "请输入群组简介");
				return;
			}
			if (mUserIdList == null || mUserIdList.size() == 0) {
				DialogUtils.showLongToast(this, "请添加群成员");
				return;
			}
			save();
			break;
		}
	}

	private void save() {
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("groupname", mEtName.getText().toString());
		params.add("desc", mEtDesc.getText().toString());
		params.add("members", getMembers());
		// The owner is the stored current user id, the same value that getMembers puts first in
		// the member list.
		params.add("owner",CommonFunction.getLoginInfo(this,"current_user_id"));
		Internet.getInternetData(CreateGroupActivity.this, Internet.POST, "IM/createGroup", params, this, this, true, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no Intent, such as a cancelled picker, keeps the previous selection and
		// returns before super is called.
		if(data == null){
			return;
		}
		// requestCode and resultCode are not checked; any result carrying a "mobile_value" list
		// replaces the whole selection.
		List<String> userid = (List<String>) data.getExtras().getSerializable("mobile_value");
		mUserIdList.clear();
		mUserIdList.addAll(userid);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private String getMembers(){
		// Builds a comma-joined string of the current user followed by each selected id, then
		// drops the trailing comma. For example, with the user "10" and the selection ["5","7"],
		// the string grows to "10,5,7," and the result is "10,5,7".
		String membersStr = CommonFunction.getLoginInfo(this,"current_user_id")+",";
		for(int i=0;i<mUserIdList.size();i++){
			String temp = mUserIdList.get(i)+",";
			membersStr = membersStr + temp;
		}
		return  membersStr.substring(0, membersStr.length()-1);
	}
}
