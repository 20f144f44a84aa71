/*
 * Shows a summary screen with one row for each of four notification kinds: praise, comments,
 * @-mentions and friend requests. Each row is filled from the single latest entry of that kind in
 * the Message/noticeList response, and tapping a row opens that kind's full list activity.
 * onCreate inflates the layout, binds the fields through ButterKnife, then initViews sets fixed
 * labels and starts the request. processingData parses data into MsgNoticeBean and hands it to
 * setData, which fills or hides each row. Errors are not reported, and the screen never reloads
 * after the first response.
 */
package com.torvero.yiku.activity.IM;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.MsgNoticeBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView;
import com.torvero.yiku.customview.view.MyImageView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

/***============================================================================
 * <br/>Description: 消息通知列表
 * <br/>============================================================================
 * <br/>
 */
public class MyMessageNotificationActivity extends BaseActivity implements
		NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {
	
	/**
	 * The fields are package-private so the ViewInjector can assign them directly.
	 */
	@InjectView(R.id.header_iv_left)
	MyImageView headerIvLeft;
	@InjectView(R.id.header_tv_center)
	TextView headerTvCenter;
	@InjectView(R.id.pl_count)
	TextView plCount;
	@InjectView(R.id.pl_content)
	EmojiconTextView plContent;
	@InjectView(R.id.pl_time)
	TextView plTime;
	@InjectView(R.id.ll_pinglun)
	LinearLayout llPinglun;
	@InjectView(R.id.dz_count)
	TextView dzCount;
	@InjectView(R.id.dz_content)
	EmojiconTextView dzContent;
	@InjectView(R.id.item_message_tv_time)
	TextView dzTime;
	@InjectView(R.id.ll_dianzan)
	LinearLayout llDianzan;
	@InjectView(R.id.at_count)
	TextView atCount;
	@InjectView(R.id.at_name)
	TextView atName;
	@InjectView(R.id.at_content)
	EmojiconTextView atContent;
	@InjectView(R.id.ll_at)
	LinearLayout llAt;
	@InjectView(R.id.hytz_count)
	TextView hytzCount;
	@InjectView(R.id.hytz_content)
	EmojiconTextView hytzContent;
	@InjectView(R.id.hytz_time)
	TextView hytzTime;
	@InjectView(R.id.at_time)
	TextView atTime;
	@InjectView(R.id.ll_hytz)
	LinearLayout llHytz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessagenotification_layout);
		// Binding must precede initViews, which writes to headerTvCenter and atName.
		ButterKnife.inject(this);
		initViews();
	}

	@Override
	protected void initViews() {
		headerTvCenter.setText("消息通知");
		atName.setText("@我");
		getMessage();
	}

	@Override
	protected void initDatas() {

	}

	/**
	 * This uses the same call shape as the notification list, with the current user's id taken
	 * from stored login info.
	 */
	private void getMessage() {
		Internet.getInternetData(this, Internet.GET,
				"Message/noticeList?id=" + CommonFunction.getLoginInfo(this, "current_user_id"), null, this,
				MyMessageNotificationActivity.this, true, true);
	}

	@Override
	public void processingData(JSONObject object, String tag, boolean isCache) {
		try {
			// A missing data object throws JSONException, which is caught; a null bean leaves
			// every row as the layout defines it.
			MsgNoticeBean bean = ParseUtils.parseJsonObject(object.getJSONObject("data").toString(),
					MsgNoticeBean.class);
			if (bean != null) {
				setData(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On failure nothing happens: there is no toast, no retry, and the rows stay unchanged.
	 */
	@Override
	public void netWork(String tag, String errorMessage, JSONObject object) {

	}

	/**
	 * Each section is filled only when its object is non-null and its name field is non-empty;
	 * otherwise its content text is made INVISIBLE, which keeps its space. Times are set only when
	 * present and are formatted as "yyyy.MM.dd HH:mm".
	 */
	private void setData(MsgNoticeBean bean) {
		//赞
		if (bean.getPraise() != null && !ValidationUtils.isEmpty(bean.getPraise().getFname())){
			if (!ValidationUtils.isEmpty(bean.getPraise().getCreate_time())){
				String time=CommonFunction.getTime(bean.getPraise().getCreate_time(),"yyyy.MM.dd HH:mm");
				dzTime.setText(time);
			}
			String cname = bean.getPraise().getCname();
			// Only the displayed label changes; e.g. fname "A", cname "新闻" and an article_name
			// give "A赞了你的政事评论".
			if ("新闻".equals(cname)) {
				cname = "政事";
			}
			if (!ValidationUtils.isEmpty(bean.getPraise()
					.getArticle_name()))
				dzContent.setText(bean.getPraise().getFname()
						+ "赞了你的"
						+ cname
						+ "评论");
			else
				dzContent.setText(bean.getPraise().getFname()
						+ "赞了你的"
						+ cname);
		}else dzContent.setVisibility(View.INVISIBLE);
		if (bean.getComments() != null && !ValidationUtils.isEmpty(bean.getComments().getName())){
			String cname = bean.getComments().getCname();
			if ("新闻".equals(cname)) {
				cname = "政事";
			}
			if (!ValidationUtils.isEmpty(bean.getComments().getComment_time())){
				String time=CommonFunction.getTime(bean.getComments().getComment_time(),"yyyy.MM.dd HH:mm");
				plTime.setText(time);
			}
			// Type "3" reads "A评论了你的<cname>"; any other type shows the reply text, e.g. name "A"
			// and content "hi" give "A回复：hi".
			if ("3".equals(bean.getComments().getType())){
				plContent.setText(bean.getComments().getName()+"评论了你的"+cname);
			}else
			plContent.setText(bean.getComments().getName()+"回复："+bean.getComments().getComment_content());
		}else plContent.setVisibility(View.INVISIBLE);
		if (bean.getAdd() != null && !ValidationUtils.isEmpty(bean.getAdd().getFreindname())){
			if (!ValidationUtils.isEmpty(bean.getAdd().getCreate_time())){
				String time=CommonFunction.getTime(bean.getAdd().getCreate_time(),"yyyy.MM.dd HH:mm");
				hytzTime.setText(time);
			}
			hytzContent.setText(bean.getAdd().getFreindname()+"申请加你为好友");
		}else hytzContent.setVisibility(View.INVISIBLE);
		if (bean.getContents() != null && !ValidationUtils.isEmpty(bean.getContents().getFname())){
			if (!ValidationUtils.isEmpty(bean.getContents().getCreate_time())){
				String time=CommonFunction.getTime(bean.getContents().getCreate_time(),"yyyy.MM.dd HH:mm");
				atTime.setText(time);
			}
			atContent.setText(bean.getContents().getFname()+"@我");
		}else atContent.setVisibility(View.INVISIBLE);
	}

	/**
	 * The injector attaches listeners for these five IDs; each opens its detail list, except the
	 * back button, which closes the screen.
	 */
	@OnClick({R.id.header_iv_left,R.id.ll_pinglun,R.id.ll_dianzan,R.id.ll_at,R.id.ll_hytz})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_iv_left:
				finish();
				break;
			case R.id.ll_pinglun:
			    UIController.toOtherActivity(this,CommentMessageListActivity.class);
				break;
			case R.id.ll_dianzan:
				UIController.toOtherActivity(this,PraiseMessageListActivity.class);
				break;
			case R.id.ll_at:
				UIController.toOtherActivity(this,ATMessageListActivity.class);
				break;
			case R.id.ll_hytz:
				UIController.toOtherActivity(this,FriendMessageListActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
