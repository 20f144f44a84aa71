/*
 * Screen for composing a vote: the user fills in a title, a label, start and end times, up to
 * three options, content and an anonymous flag, and can invite friends. The finished vote is
 * posted to "Vote/pushVote", or the form is stored with "Vote/saveDraft". When launched with flag
 * "1", it first requests a saved draft from "Userinfo/editDraftContent" and fills the fields from
 * the reply. Every server reply arrives in processingData, which picks its handling by interface
 * name. Leaving with any text entered asks whether to save a draft first.
 */
package com.torvero.yiku.activity.add;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.circle.CircleMessageAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.EditDraftBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetText;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.commonUtil.iosselect.Select;
import com.torvero.yiku.commonUtil.xunfei.XunfeiUtils;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起投票
 */
public class CallVoteActivity extends BaseActivity implements View.OnClickListener,NetWorkDataProcessingCallBack,NetWorkError {

	@ViewInject(R.id.scrollview)
	private ScrollView mScrollView;
	@ViewInject(R.id.main)
	private LinearLayout mLlmain;
	//打对号的点
	@ViewInject(R.id.add_cb_name)
	private CheckBox mCheckBox;
	@ViewInject(R.id.add_et_title)
	private EditText mEtTitle;
	@ViewInject(R.id.add_rv_join)
	private RecyclerView mJionRecyclerView;
	@ViewInject(R.id.add_et_select1)
	private EditText mEtSelect1;
	@ViewInject(R.id.add_et_select2)
	private EditText mEtSelect2;
	@ViewInject(R.id.add_et_select3)
	private EditText mEtSelect3;

	@ViewInject(R.id.add_et_content)
	private EditText mEtContent;

	@ViewInject(R.id.add_ll_select3)
	private LinearLayout mLlSelect3;

	@ViewInject(R.id.add_tv_label)
	private TextView mTvLabel;

	@ViewInject(R.id.add_tv_start_time)
	private TextView mTvStartTime;
	@ViewInject(R.id.add_tv_end_time)
	private TextView mTvEndTime;
	/**
	 * Hot labels from the "Label/getLabel" reply; their names fill the label popup.
	 */
	private ArrayList<LableBean> mHotLabelList;

	/**
	 * Kept as a field so the popup's item-click listener can dismiss the popup it belongs to.
	 */
	private PopupWindow mLabelPop;
	private LableBean mLableBean;
	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.header_tv_right)
	private TextView mTvRight;


	/*******************************加入人的位置***************************************/
	private List<User> mUserList;
	/**
	 * Shares mUserList, so friends appended in onActivityResult show up after
	 * notifyDataSetChanged.
	 */
	private CircleMessageAdapter mCircleMessageAdapter;


	/**
	 * Replaced in onCreate by the "flag" extra; only "1" loads a draft for editing.
	 */
	private String Flag = "0";
	/**
	 * Draft id from the "mobile_id" extra; sent as "draft_id" on submit, as "id" on draft save,
	 * and used in the draft query.
	 */
	private String mVoteId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		ViewUtils.inject(this);
		LoadImageView.initImageLoader(getApplicationContext());
		ValidationUtils.setSystemBar(this,R.color.header);

		CommonFunction.hiddensoft(this, findViewById(R.id.main));

		Flag=getIntent().getExtras().getString("flag");
		mVoteId=getIntent().getExtras().getString("mobile_id");
		// The draft request is sent before initViews and initDatas, but the views are already
		// injected, so the reply can fill them.
		if(Flag.equals("1")){
			editDraftContent();
			Log.e("1251511515", "141424242");
		}
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mTvCenter.setText("发起投票");
		mTvRight.setText("保存草稿");
		mTvRight.setVisibility(View.VISIBLE);
		CommonFunction.hiddensoft(this, mLlmain);
	}

	@Override
	protected void initDatas() {

		mHotLabelList = new ArrayList<LableBean>();
		mUserList = new ArrayList<User>();

		mCircleMessageAdapter = new CircleMessageAdapter(this, mUserList);
		mJionRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
		mJionRecyclerView.setAdapter(mCircleMessageAdapter);

		getLabel();
	}

	@Override
	public void processingData(JSONObject json, String interfaceName, boolean isCache) {
		// Matched with contains rather than in the switch, because the request name carries a
		// query string (?id=…&user_id=…) and never equals a fixed case label.
		if(interfaceName.contains("Userinfo/editDraftContent")){
			EditDraftBean editDraftBean = null;
			try {
				editDraftBean = ParseUtils.parseJsonObject(json.getString("data"), EditDraftBean.class);
				if (editDraftBean != null) {

					mEtTitle.setText(editDraftBean.getTitle());
					mTvLabel.setText(editDraftBean.getLabel());
					String start_time = editDraftBean.getStart_time();
					// Server times are shown in the pattern "yyyy年M月d日 HH:mm", the same pattern
					// submit and saveDrafts convert back from.
					mTvStartTime.setText(CommonFunction.getNormalTime(start_time, "yyyy年M月d日 HH:mm"));
					String end_time = editDraftBean.getEnd_time();
					mTvEndTime.setText(CommonFunction.getNormalTime(end_time, "yyyy年M月d日 HH:mm"));
					mEtContent.setText(editDraftBean.getContent());
					mEtSelect1.setText(editDraftBean.getOption1());
					mEtSelect2.setText(editDraftBean.getOption2());
					mEtSelect3.setText(editDraftBean.getOption3());
					// Only "1" ticks the anonymous box; any other value leaves it as it is.
					if(editDraftBean.getIshidden().equals("1")){
						mCheckBox.setChecked(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("51515121",editDraftBean==null?"detryui":editDraftBean+"");
		}
		// Exact request names; the draft request matches none of these cases.
		switch (interfaceName) {
			case "Label/getLabel":
				try {
					List<LableBean> data = ParseUtils.parseJsonArray(json.getJSONArray("data").toString(), LableBean.class);
					// Appends to the list, and getLabel runs once per initDatas, so the labels
					// load a single time per screen.
					mHotLabelList.addAll(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "Vote/pushVote":
				try {
					DialogUtils.showLongToast(this, json.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The screen closes after showing the server's message, whatever that message
				// says.
				close();
				break;
			case "Vote/saveDraft":
				close();
				DialogUtils.showLongToast(this,  "保存草稿箱成功");
				break;
		}
	}

	@Override
	public void netWork(String interfaceName, String msg, JSONObject json) {
		// Errors only show the message; the screen and form stay as they are.
		DialogUtils.showLongToast(this, msg);
	}

	@OnClick({R.id.ll_niming, R.id.iv_voice,R.id.add_tv_start_time, R.id.add_tv_end_time,R.id.header_tv_left, R.id.header_tv_right,
			R.id.add_ll_label, R.id.add_ll_add, R.id.add_ll_invate, R.id.add_btn_save})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_niming://匿名
				mCheckBox.setChecked(!mCheckBox.isChecked());
				break;
			case R.id.header_tv_left://返回
				onback();
				break;
			case R.id.header_tv_right://保存草稿
				saveDrafts();
				break;
			case R.id.add_ll_label://打开标签
				// Built from mHotLabelList each time the popup opens, so an item position maps
				// straight to a name; before labels load, the list is empty.
				final List<String> label = new ArrayList<>();
				for (int i = 0; i < mHotLabelList.size(); i++) {
					label.add(mHotLabelList.get(i).getName());
				}
				mLabelPop = DialogUtils.pullPopupWindow(this, v, v.getWidth(), 0, label, new RecyclerOnItemClick() {
					@Override
					public void setOnItemClick(View v, int position) {
						mTvLabel.setText(label.get(position));
						mLabelPop.dismiss();
					}
				});
				break;
			case R.id.add_ll_add://添加另一选项
				// Only reveals the third option row; option3 is sent on every submit, even when
				// the row is hidden.
				mLlSelect3.setVisibility(View.VISIBLE);
				break;
			case R.id.add_ll_invate://邀请人加入
				//进入选择好友界面
				UIController.toSelectFriendsActivity(this, mUserList, 2);
				break;
			case R.id.add_btn_save://保存
				submit();
				break;
			case R.id.add_tv_start_time:
				Select.selectTime(this, 3, new GetText() {
					@Override
					public void getText(String text) {
						mTvStartTime.setText(text);
					}
				});
				break;
			case R.id.add_tv_end_time:
				Select.selectTime(this, 3, new GetText() {
					@Override
					public void getText(String text) {
						mTvEndTime.setText(text);
					}
				});
				break;
			case R.id.iv_voice:
				// Recognized speech is added to the end of the existing content, not put in its
				// place.
				XunfeiUtils xunfeiUtils = new XunfeiUtils(this, new GetText() {
					@Override
					public void getText(String str) {
						String c = mEtContent.getText().toString();
						mEtContent.setText(c + str);
					}
				});
				xunfeiUtils.sendVoice();
				break;
		}
	}

	/**
	 * 保存
	 */
	private void submit() {
		FormEncodingBuilder formEncodingBuilde = new FormEncodingBuilder();
		formEncodingBuilde.add("user_id", CommonFunction.getLoginInfo(CallVoteActivity.this, "current_user_id"));
		formEncodingBuilde.add("title", mEtTitle.getText().toString());
		formEncodingBuilde.add("vote_label", mTvLabel.getText().toString());

		// Converts the shown time to "yyyy-MM-dd HH:mm". That format is fixed-width and
		// zero-padded, so plain string comparison follows time order, e.g. "… 09:05" sorts before
		// "… 10:00" because '0' < '1'.
		String startTime = CommonFunction.timeSwitch(mTvStartTime.getText().toString(), "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");
		String endTime = CommonFunction.timeSwitch(mTvEndTime.getText().toString(), "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");
		DialogUtils.showLog("startTime", startTime + "--" + endTime);
		// Equal times are rejected too, so the end must be strictly later; nothing is sent on
		// failure.
		if (startTime.compareTo(endTime) >= 0) {
			DialogUtils.showLongToast(this, "开始时间必须小于结束时间");
			return;
		}
		formEncodingBuilde.add("start_time", startTime);
		formEncodingBuilde.add("end_time", endTime);
		formEncodingBuilde.add("option1", mEtSelect1.getText().toString());
		formEncodingBuilde.add("option2", mEtSelect2.getText().toString());
		formEncodingBuilde.add("option3", mEtSelect3.getText().toString());
		formEncodingBuilde.add("content", mEtContent.getText().toString());
		formEncodingBuilde.add("draft_id", mVoteId);
		//好友列表
		String friend_ids = "";
		for (int i = 0; i < mUserList.size(); i++) {
			friend_ids += mUserList.get(i).getId();
			if (i < mUserList.size() - 1) {
				friend_ids += ",";
			}
		}
		DialogUtils.showLog("friends_ids", friend_ids);
		formEncodingBuilde.add("friends_ids", friend_ids);
		// Sends "1" when anonymous, otherwise "0" (0 + "" gives "0").
		formEncodingBuilde.add("ishidden", mCheckBox.isChecked() ? "1" : 0 + "");
		// The reply is handled by the "Vote/pushVote" case in processingData.
		Internet.getInternetData(this, Internet.POST, "Vote/pushVote", formEncodingBuilde, this, this, true, false);
	}

	private void getLabel() {

		Internet.getInternetData(this, Internet.GET, "Label/getLabel", null, this, this, true, false);
	}

	private void editDraftContent(){
		mVoteId=getIntent().getExtras().getString("mobile_id");
				Log.e("1251511515",mVoteId);
		// The query string becomes part of the interface name, which is why processingData matches
		// this reply with contains.
		Internet.getInternetData(this, Internet.GET, "Userinfo/editDraftContent"+"?id="+mVoteId+"&user_id="+ CommonFunction.getLoginInfo(CallVoteActivity.this, "current_user_id"), null, this, this,true,true);
	}
	private void saveDrafts() {
		// A draft needs only a title; unlike submit, there is no start/end time check.
		if(ValidationUtils.isEmpty(mEtTitle.getText().toString()))
			DialogUtils.showLongToast(this, "请填写标题");
		else{
			FormEncodingBuilder formEncodingBuilde = new FormEncodingBuilder();
			formEncodingBuilde.add("user_id", CommonFunction.getLoginInfo(CallVoteActivity.this, "current_user_id"));
			formEncodingBuilde.add("title", mEtTitle.getText().toString());
			formEncodingBuilde.add("label", mTvLabel.getText().toString());
			String startTime = CommonFunction.timeSwitch(mTvStartTime.getText().toString(), "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");
			String endTime = CommonFunction.timeSwitch(mTvEndTime.getText().toString(), "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm");
			formEncodingBuilde.add("start_time", startTime);
			formEncodingBuilde.add("end_time", endTime);
			formEncodingBuilde.add("option1", mEtSelect1.getText().toString());
			formEncodingBuilde.add("option2", mEtSelect2.getText().toString());
			formEncodingBuilde.add("option3", mEtSelect3.getText().toString());
			formEncodingBuilde.add("content", mEtContent.getText().toString());
			formEncodingBuilde.add("ishidden", mCheckBox.isChecked()?"1":0+"");
			// Draft save sends the id as "id", while submit uses "draft_id".
			formEncodingBuilde.add("id", mVoteId);
			Internet.getInternetData(this, Internet.POST, "Vote/saveDraft", formEncodingBuilde, this, this, true, false);
		}

	}
	/**
	 * Posting a message delays the scroll until later on the main thread, after the friend list
	 * has been updated, so the scroll reaches the new bottom.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			//滑到底部
			mScrollView.fullScroll(View.FOCUS_DOWN);
		}
	};
	/**********************************************选择好友并返回*******************************************/
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent means nothing to add.
		if (data == null) {
			return;
		}
		try {
			List<User> users = (List<User>) data.getExtras().getSerializable("mobile_value");
			// Adds to the existing invitees rather than replacing them.
			mUserList.addAll(users);
			mHandler.sendEmptyMessage(0);
			mCircleMessageAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * True if any text field or time/label text is non-empty; the anonymous box and the invited
	 * friends are not checked.
	 */
	private boolean checkIsSave(){
		if(!ValidationUtils.isEmpty(mEtTitle.getText().toString())) return true;
		if(!ValidationUtils.isEmpty(mTvLabel.getText().toString())) return true;
		if(!ValidationUtils.isEmpty(mTvStartTime.getText().toString())) return true;
		if(!ValidationUtils.isEmpty(mTvEndTime.getText().toString())) return true;
		if(!ValidationUtils.isEmpty(mEtContent.getText().toString())) return true;
		if(!ValidationUtils.isEmpty(mEtSelect1.getText().toString())) return true;
		if(!ValidationUtils.isEmpty(mEtSelect2.getText().toString())) return true;
		if(!ValidationUtils.isEmpty(mEtSelect3.getText().toString())) return true;
		return false;
	}

	@Override
	public void onBackPressed() {
		onback();
	}

	/**
	 * With content present, a confirm dialog offers to save: saving closes the screen through the
	 * "Vote/saveDraft" reply, and declining closes at once.
	 */
	private void onback(){
		if(checkIsSave()){
			DialogUtils.selectConfirm(this, "是否保存草稿箱？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveDrafts();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
		}else{
			close();
		}
	}

	/**
	 * Ends the activity with the slide animations; every exit path goes through here.
	 */
	private void close(){
		finish();
		overridePendingTransition(R.anim.bottom_to_top500s, R.anim.top_to_bottom500s);
	}
}
