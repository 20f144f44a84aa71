/*
 * Static helpers that turn one call into an Android Intent and launch it, either to a screen of
 * this app or to a system or external app. Each screen helper fills a Bundle under fixed string
 * keys, attaches it and starts the target, so the target must read the same keys. Some helpers
 * start the target for a result with a fixed request code, which comes back in the caller's
 * onActivityResult. The class keeps no state, so calls need no order, but every helper that casts
 * its Context to Activity must be given an Activity. The onBack helpers close the loop by setting
 * result code 100 and finishing.
 */
package com.torvero.yiku.commonUtil.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.torvero.yiku.R;
import com.torvero.yiku.activity.CollectionActivity;
import com.torvero.yiku.activity.IM.ChatActivity;
import com.torvero.yiku.activity.IM.FriendsListActivity;
import com.torvero.yiku.activity.IM.GroupChatActivity;
import com.torvero.yiku.activity.IM.LookGroupActivity;
import com.torvero.yiku.activity.IM.SelectFriendsActivity;
import com.torvero.yiku.activity.Label.LabelActivity;
import com.torvero.yiku.activity.Label.SpecialActivity;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.SearchKeyActivity;
import com.torvero.yiku.activity.SearchNoKey.AntistopActivity;
import com.torvero.yiku.activity.SuperPlayerViewActivity;
import com.torvero.yiku.activity.VedioViewActivity;
import com.torvero.yiku.activity.WebViewPlayerActivity;
import com.torvero.yiku.activity.add.AddVoteActivity;
import com.torvero.yiku.activity.add.CallVoteActivity;
import com.torvero.yiku.activity.add.CollectProposalActivity;
import com.torvero.yiku.activity.add.PublishTopicActivity;
import com.torvero.yiku.activity.circle.FriendRequestActivity;
import com.torvero.yiku.activity.circle.MessageDetailActivity;
import com.torvero.yiku.activity.circle.ReportActivity;
import com.torvero.yiku.activity.circle.VerificationInfoActivity;
import com.torvero.yiku.activity.detail.PoliticsDetailActivity;
import com.torvero.yiku.activity.detail.ProposalDetailActivity;
import com.torvero.yiku.activity.detail.ProposalParticularsActivity;
import com.torvero.yiku.activity.detail.ReplyActivity;
import com.torvero.yiku.activity.detail.TodayZxDetailActivity;
import com.torvero.yiku.activity.detail.VoteDetailsActivity;
import com.torvero.yiku.activity.login.AddLabelActivity;
import com.torvero.yiku.activity.login.BindPhoneActivity;
import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.activity.my.FixPwdActivity;
import com.torvero.yiku.activity.my.HeAttentionActivity;
import com.torvero.yiku.activity.my.HePersonalInfoActivity;
import com.torvero.yiku.activity.my.HeTopicActivity;
import com.torvero.yiku.activity.my.MyAttentionActivity;
import com.torvero.yiku.activity.my.MyPublishActivity;
import com.torvero.yiku.activity.my.PersonalInfoActivity;
import com.torvero.yiku.activity.player.PlayerActivity;
import com.torvero.yiku.bean.NewProVoteBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.commonUtil.picturesload.ImgFileListActivity;
import com.torvero.yiku.commonUtil.zoomImage.ImagePagerActivity;
import com.torvero.yiku.webview.WebviewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 应用程序UI层控制器，用于控制UI跳转
 */
public class UIController {

	/**
	 * 打电话
	 * 
	 * @param context
	 * @param number
	 */
	public static void toCall(Context context, String number) {
		// An empty number shows a long toast from a string resource and returns before any intent
		// is built, so callers need not check the number first.
		if (ValidationUtils.isEmpty(number)) {
			DialogUtils.showLongToast(context, R.string.phone_is_null);
			return;
		}
		// ACTION_DIAL only opens the dialer with the number filled in, and the user still presses
		// call, so no call permission is needed; for example "12345" becomes the Uri "tel:12345".
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	/**
	 * 发短信
	 * 
	 * @param context
	 * @param msg
	 */
	public static void toSms(Context context, String msg) {
		// No data Uri is set here: the messaging app is chosen by the MIME type below, and
		// Intent.setType would clear any data set before it.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		// "sms_body" is the extra messaging apps read to prefill the message text.
		smsIntent.putExtra("sms_body", msg);
		smsIntent.setType("vnd.android-dir/mms-sms");
		context.startActivity(smsIntent);
	}

	/**
	 * 发邮件
	 * 
	 * @param context
	 * @param msg
	 */
	public static void toEmail(Context context, String msg) {
		// ACTION_SEND with "text/plain" matches every app that accepts shared text, not just mail
		// apps, so the chooser at the end lets the user pick one each time, shown here with an
		// empty title.
		Intent data = new Intent(Intent.ACTION_SEND);
		data.putExtra(Intent.EXTRA_EMAIL, "");
		data.putExtra(Intent.EXTRA_TEXT, msg);
		data.setType("text/plain");
		context.startActivity(Intent.createChooser(data, ""));

	}

	/**
	 * 新建或编辑手机联系人
	 * 
	 * @param context
	 */
	public static void toContact(Context context) {
		// Intent.setType replaces any type set earlier, so the type the intent carries is the one
		// from the last of the three setType calls.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType("vnd.android.cursor.item/person");
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
		// Only the phone type is preset as a work number; no number or name is passed, so the user
		// fills those in the contact editor.
		intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
		context.startActivity(intent);
	}

	/**
	 * 启动手机声音设置
	 * 
	 * @param context
	 */
	public static void toSettingSound(Context context) {
		Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
		context.startActivity(intent);
	}

	/**
	 * 打开QQ聊天窗口
	 * 
	 * @param context
	 * @param qq
	 */
	public static void toQQ(Context context, String qq) {
		// Two guards run in order: first the empty id, then whether the target app's package is
		// installed; each failure shows its own toast and returns, so the custom-scheme Uri below
		// is only sent when an app to handle it is present.
		if (ValidationUtils.isEmpty(qq)) {
			DialogUtils.showLongToast(context, R.string.QQ_is_null);
			return;
		}
		if (!ValidationUtils.isPkgInstalled(context, "com.tencent.mobileqq")) {
			DialogUtils.showLongToast(context, R.string.qq_pkgInstall);
			return;
		}

		// The id is appended to the query string as given; for example "12345" ends the Uri with
		// "&uin=12345", and ACTION_VIEW on this scheme resolves to the installed app checked
		// above.
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Same two guards as toQQ, checked in the same order. Unlike toQQ, the wechat value is used
	 * only in the empty check and never put in the intent; the method just opens the target app's
	 * launcher screen.
	 */
	public static void toWecat(Activity context,String wechat){
		if (ValidationUtils.isEmpty(wechat)) {
			DialogUtils.showLongToast(context, R.string.wechat_is_null);
			return;
		}
		if (!ValidationUtils.isPkgInstalled(context, "com.tencent.mm")) {
			DialogUtils.showLongToast(context, R.string.wechat_pkgInstall);
			return;
		}

		// An explicit ComponentName with ACTION_MAIN and CATEGORY_LAUNCHER makes this the same
		// launch as tapping the app's icon, aimed at one named activity class instead of letting
		// the system resolve a match.
		Intent intent = new Intent();
		ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");

		intent.setAction(Intent.ACTION_MAIN);

		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// FLAG_ACTIVITY_NEW_TASK starts the external app in its own task rather than on top of
		// this app's back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setComponent(cmp);

		// The parameter is typed Activity because startActivityForResult needs one; request code 0
		// is used.
		context.startActivityForResult(intent, 0);
	}

	public static void toSina(Activity context){
		// Shows a toast and returns when the app is not installed. Otherwise the intent built
		// below opens its edit screen.
		if (!ValidationUtils.isPkgInstalled(context, "com.sina.weibo")) {
			DialogUtils.showLongToast(context, R.string.sina_pkgInstall);
			return;
		}
		// The launch is built the same way as in toWecat, but started with plain startActivity and
		// aimed at the edit activity class named in the ComponentName.
		Intent intent = new Intent();
		ComponentName cmp=new ComponentName("com.sina.weibo","com.sina.weibo.EditActivity");

		intent.setAction(Intent.ACTION_MAIN);

		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setComponent(cmp);
		context.startActivity(intent);
	}



	/************************************************************/
	/********************      跳转界面      ********************/
	/************************************************************/
	/**
	 * 启动其他Activity
	 */
	public static void toOtherActivity(Context context, Class<?> cls) {
		// Plain explicit launch with no extras or flags; the overload below differs only in
		// starting for a result, which is why it takes an Activity.
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	/**
	 * 启动其他ActivityForResult
	 */
	public static void toOtherActivity(Activity context, Class<?> cls, int requestCode) {
		Intent intent = new Intent(context, cls);
		// requestCode comes back in the caller's onActivityResult once the target sets a result,
		// for example through onBack.
		context.startActivityForResult(intent, requestCode );
	}

	/**
	 * 打开首页
	 *
	 * @param context
	 * @param key
	 */
	public static void toMainActivity(Context context, int key){
		// key travels as the extra "requestCode" and is not a real request code, since the screen
		// is started with startActivity; MainActivity has to read it from its extras.
		Intent intent = new Intent(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("requestCode", key);
		intent.putExtras(bundle);
		// With FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK, if a MainActivity already
		// exists in the task, every activity above it is removed, so this call also serves as a
		// jump back to the home screen from deep screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开添加标签界面
	 *
	 * @param context
	 * @param mobile_id
	 * @param mobile_type 为1时关闭当前界面
	 * @param rgType
	 */
	public static void toAddLabelActivity(Context context, String mobile_id,
										  int mobile_type,int rgType) {
		Intent intent = new Intent(context, AddLabelActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		bundle.putInt("mobile_type", mobile_type);
		bundle.putInt("rgType", rgType);
		intent.putExtras(bundle);
		context.startActivity(intent);
		// A mobile_type of 1 finishes the calling screen right after the start call, so pressing
		// Back in AddLabelActivity does not return to it; the cast means context must be an
		// Activity in that case, while other values accept any Context.
		if(mobile_type==1)
			((Activity)context).finish();
	}

	/**
	 * 打开修改密码界面
	 */
	public static void toFixPwdActivity(Context context, String mobile_value) {
		Intent intent = new Intent(context, FixPwdActivity.class);
		Bundle bundle = new Bundle();
		// The value goes under the key "content", not its parameter name, so FixPwdActivity must
		// read "content".
		bundle.putString("content", mobile_value);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 打开个人信息
	 */
	public static void toPersonalInfoActivity(Context context, Serializable mobile_value){
		// Request code 111 marks this return in the caller's onActivityResult; the cast requires
		// an Activity context.
		Intent intent = new Intent(context, PersonalInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mobile_value", mobile_value);
		intent.putExtras(bundle);
		((Activity)context).startActivityForResult(intent, 111);
	}

	/**
	 * 打开聊天界面
	 */
	public static void toChatActivity(Context context, Serializable mobile_user_name, int mobile_type){
		// This overload starts ChatActivity with CLEAR_TOP and NEW_TASK and expects no result; an
		// existing ChatActivity in the task and everything above it are removed before the new one
		// is shown.
		Intent intent = new Intent(context, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mobile_user_name", mobile_user_name);
		bundle.putInt("mobile_type", mobile_type);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开聊天界面
	 */
	public static void toChatActivity(Context context, Serializable mobile_user_name, int mobile_type,int requestCode){
		// Same extras as the overload above, but no flags, and started for the caller's own
		// requestCode, so context must be an Activity.
		Intent intent = new Intent(context, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mobile_user_name", mobile_user_name);
		bundle.putInt("mobile_type", mobile_type);
		intent.putExtras(bundle);

		((Activity)context).startActivityForResult(intent, requestCode);
	}
	/**
	 * 打开消息详情界面
	 */
	public static void toMessageDetailActivity(Context context, String mobile_id){
		Intent intent = new Intent(context, MessageDetailActivity.class);
		Bundle bundle = new Bundle();
		// The String is stored with putSerializable; Bundle.getString still reads it because it
		// casts the stored object to String, so the receiver may use either getter.
		bundle.putSerializable("mobile_id", mobile_id);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开举报界面
	 */
	public static void toReportActivity(Context context, String mobile_id){
		Intent intent = new Intent(context, ReportActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mobile_id", mobile_id);
		intent.putExtras(bundle);
		// Same key and flags as toMessageDetailActivity: an existing ReportActivity in the task is
		// cleared together with the screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开群组聊天界面
	 */
	public static void toGroupChatActivity(Context context, Serializable mobile_user_name){
		Intent intent = new Intent(context, GroupChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mobile_user_name", mobile_user_name);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 进入我发布的界面
	 */
	public static void toMyPublishActivity(Context context, int mobile_body){
		Intent intent = new Intent(context, MyPublishActivity.class);
		Bundle bundle = new Bundle();
		// putSerializable boxes the int into an Integer; Bundle.getInt reads that Integer back as
		// well, so the receiver can use either getter.
		bundle.putSerializable("mobile_body", mobile_body);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 进入投票详情界面
	 */
	public static void toVotefordetailsActivity(Context context, String mobile_id){
		Intent intent = new Intent(context, VoteDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	/**
	 * 专题即其他标签
	 * @param context
	 * @param mobile_id
	 */
	public static void toSpecialActivity(Context context, String mobile_id, String mobile_title){
		Intent intent = new Intent(context, SpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		bundle.putString("mobile_title", mobile_title);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 去提案详情界面
	 * @param context
	 * @param mobile_id
	 */
	public static void toProposalDetailActivity(Context context, String mobile_id){
		Intent intent = new Intent(context, ProposalDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * 去提案综述界面
	 * @param context
	 * @param mobile_id
	 */
	public static void toProposalParticularsActivity(Context context, String mobile_id){
		Intent intent = new Intent(context, ProposalParticularsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 去资讯专题
	 * @param context
	 * @param mobile_id
	 */
	public static void toCollectionActivity(Context context, String mobile_id, String flag){
		Intent intent = new Intent(context, CollectionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		// flag is passed through unchanged under "flag" for CollectionActivity to read.
		bundle.putString("flag", flag);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 去无标签
	 */

	public static void toAntistopActivity(Context context,String mobile_value){
		Intent intent = new Intent(context, AntistopActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_value", mobile_value);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Defaults type to "1" and, through the next overload, attState to -1.
	 */
	public static void toLabelActivity(Context context,String mobile_name,String mobile_id){
		toLabelActivity(context, mobile_name, mobile_id,"1");
	}

	public static void toLabelActivity(Context context,String mobile_name,String mobile_id,String type){
		// Passes -1 for attState, the value the full overload treats as "not given".
		toLabelActivity(context,  mobile_name,  mobile_id,  type,-1);
	}
	/**
	 * 去标签主页
	 * @param context
	 * @param mobile_name
	 * @param mobile_id
	 */
	public static void toLabelActivity(Context context,String mobile_name,String mobile_id,String type,int attState){
		Intent intent = new Intent(context, LabelActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		bundle.putString("mobile_name", mobile_name);
		bundle.putString("type", type);
		// -1 works as a sentinel: "attState" is added only for other values, so
		// toLabelActivity(ctx, "name", "7") sends type "1" and no attState key, and a getInt
		// lookup on the receiver falls back to its default.
		if (attState!=-1){
			bundle.putInt("attState",attState);

		}
		intent.putExtras(bundle);
		context.startActivity(intent);
	}




	/************************************************************/
	/********************      返回处理      ********************/
	/************************************************************/
	/**
	 * 返回数据
	 *
	 * @param activity
	 * @param mobile_value
	 *            返回最终结果
	 */
	public static void onBack(Activity activity, Serializable mobile_value) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The value always goes under "mobile_value", the same key many launch helpers in this
		// class use for their payload.
		bundle.putSerializable("mobile_value", mobile_value);
		intent.putExtras(bundle);
		// The result code is 100, not Activity.RESULT_OK, so the opener's onActivityResult must
		// compare resultCode with 100. setResult comes before finish so the result is attached
		// when the activity closes.
		activity.setResult(100, intent);
		activity.finish();
	}

	public static void onKeyBack(Activity activity, String key, Serializable mobile_value) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Same as onBack, except the caller chooses the key, so the opening screen must read that
		// same key from the returned intent.
		bundle.putSerializable(key, mobile_value);
		intent.putExtras(bundle);
		activity.setResult(100, intent);
		activity.finish();
	}



	/************************************************************/
	/********************      逻辑方法      ********************/
	/************************************************************/
	/**
	 * 打开搜索界面
	 */
	public static void toSearchKeyActivity(Context context, int type){
		Intent intent = new Intent(context, SearchKeyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		// Request code 222 marks the return from the search screen; the cast requires an Activity
		// context.
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 222);
	}

	/**
	 * 进入我的好友
	 */
	public static void toFriendsListActivity(Context context, Serializable mobile_type, int mobile_id){
		Intent intent = new Intent(context, FriendsListActivity.class);
		Bundle bundle = new Bundle();
		// The Serializable argument is stored under "mobile_value" and the int under
		// "mobile_type", so the receiver reads those keys regardless of the parameter names.
		// Request code is 100.
		bundle.putSerializable("mobile_value", mobile_type);
		bundle.putInt("mobile_type", mobile_id);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 100);
	}


	/**
	 * 跳转到政协详情页
	 * String id
	 */
	public static void toPoliticsDetailActivity(Context context, String id, int type){
		Intent intent = new Intent(context, PoliticsDetailActivity.class);
		Bundle bundle = new Bundle();
		// PoliticsDetailActivity and TodayZxDetailActivity receive the same key layout: the id
		// under "mobile_id" and the int under "mobile_type".
		bundle.putString("mobile_id", id);
		bundle.putInt("mobile_type", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 跳转到今日政协详情页
	 * String id
	 */
	public static void toTodayZxDetailActivity(Context context, String id, int type){
		Intent intent = new Intent(context, TodayZxDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", id);
		bundle.putInt("mobile_type", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * 进入他的话题
	 */
	public static void toHeTopicActivity(Context context, String accedeId){
		Intent intent = new Intent(context, HeTopicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", accedeId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 进入好友请求
	 */
	public static void toFriendRequestActivity(Context context, String accedeId){
		Intent intent = new Intent(context, FriendRequestActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", accedeId);
		intent.putExtras(bundle);
		// CLEAR_TOP with NEW_TASK: an existing FriendRequestActivity in the task is removed with
		// the screens above it before the new one opens.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	/**
	 * 进入新建投票界面
	 */
	public static void toAddVoteActivity(Context context, NewProVoteBean vote_value, int mobile_type){
		Intent intent = new Intent(context, AddVoteActivity.class);
		Bundle bundle = new Bundle();
		// putSerializable takes the bean as a Serializable, so NewProVoteBean must implement
		// Serializable for this to compile. Request code 147 marks the return.
		bundle.putSerializable("vote_value", vote_value);
		bundle.putInt("mobile_type", mobile_type);
		intent.putExtras(bundle);
		((Activity)context).startActivityForResult(intent, 147);
	}


	/**
	 * 去选择好友,选择好友用
	 * @param context
	 * @param accedeId
	 */
	public static void toSelectFriendsActivity(Context context, List accedeId, int type){
		Intent intent = new Intent(context, SelectFriendsActivity.class);
		Bundle bundle = new Bundle();
		// The cast to Serializable throws ClassCastException if the given List implementation is
		// not Serializable, so callers must pass one that is. Request code 100 marks the return.
		bundle.putSerializable("mobile_value", (Serializable) accedeId);
		bundle.putInt("mobile_type", type);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 100);
	}


	/**
	 * 去选择好友,我的界面用
	 * @param context
	 * @param accedeId
	 */
	public static void maintoSelectFriendsActivity(Context context, List accedeId, int type){
		// Same extras as toSelectFriendsActivity; only the request code differs, 998 instead of
		// 100, so a caller that uses both can tell which selection returned.
		Intent intent = new Intent(context, SelectFriendsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mobile_value", (Serializable) accedeId);
		bundle.putInt("mobile_type", type);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 998);
	}



	/**
	 * 跳转到他的个人简介
	 */
	public static void toHePersonalInfoActivity(Context context, String String){
		// An empty id shows a fixed toast text, not a string resource, and returns without
		// starting the screen.
		if(ValidationUtils.isEmpty(String)){
			DialogUtils.showLongToast(context, "不能查看该用户");
			return;
		}
		Intent intent = new Intent(context, HePersonalInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", String);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	/**
	 * 关注的画面
	 * @param context
	 * @param id
	 */
	public static void toHeAttentionActivity(Context context, String id){
		Intent intent = new Intent(context, HeAttentionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 跳转到发起投票界面
	 * @param context
	 */
	public static void toCallVoteActivity(Context context, String mobile_id,String flag){
		Intent intent = new Intent();
		// Building an empty Intent and then calling setClass gives the same explicit target as the
		// constructor form used elsewhere in this class.
		intent.setClass(context, CallVoteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		bundle.putString("flag", flag);
		intent.putExtras(bundle);
		// The animation override after this call must follow startActivity directly to apply to
		// this launch, and its cast requires an Activity context.
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.bottom_to_top500s,R.anim.top_to_bottom500s);
	}

	/**
	 * 跳转到发起提案界面
	 * @param context
	 */
	public static void toCollectProposalActivity(Context context, String mobile_id,String flag){
		Intent intent = new Intent();
		intent.setClass(context, CollectProposalActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		bundle.putString("flag", flag);
		intent.putExtras(bundle);
		// Same extras and enter animation as toCallVoteActivity; only the exit animation differs,
		// top_to_bottom_no instead of top_to_bottom500s.
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.bottom_to_top500s,R.anim.top_to_bottom_no);
	}

	/**
	 * Same extras and the same pair of animations as toCallVoteActivity, aimed at
	 * PublishTopicActivity; the Activity cast after startActivity applies here too.
	 */
	public static void toPublishTopicActivity(Context context, String mobile_id,String flag){
		Intent intent = new Intent(context, PublishTopicActivity.class);
		intent.setClass(context, PublishTopicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		bundle.putString("flag", flag);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.bottom_to_top500s,R.anim.top_to_bottom500s);
	}

	/**
	 * 跳转到查看群员界面
	 * @param context
	 */
	public static void toLookGroupActivity(Context context, List<User> list, String mobile_id){
		Intent intent = new Intent(context, LookGroupActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		// As in toSelectFriendsActivity, the List<User> is cast to Serializable, so the list
		// passed must be a Serializable implementation.
		bundle.putSerializable("mobile_value", (Serializable) list);

		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	/**
	 * 查看验证信息
	 * @param context
	 * @param mobile_id
	 */
	public static void toVerificationInfoActivity(Context context, String mobile_id){
		Intent intent = new Intent(context, VerificationInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	/**
	 * 启动图片浏览器
	 */
	public static void toImagePagerActivity(Context context, int mobile_position, String[] mobile_imageUrls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mobile_position", mobile_position );
		// A String array is Serializable, so putSerializable accepts it; the receiver reads the
		// urls under "images" and the position under "mobile_position".
		bundle.putSerializable("images", mobile_imageUrls );
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	/**
	 * 启动视频地址
	 */

	public static void toVedioViewActivity(Context context, String videoUrl) {
		Intent intent = new Intent(context, VedioViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("video_url", videoUrl);
		intent.putExtras(bundle);
		// FLAG_ACTIVITY_NEW_TASK lets this and the two video helpers below be called with a
		// non-Activity Context such as the application context, from which a plain startActivity
		// throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * Same "video_url" extra and NEW_TASK flag as toVedioViewActivity; only the target screen
	 * differs.
	 */
	public static void toWebViePlayerwActivity(Context context, String videoUrl) {
		Intent intent = new Intent(context, WebViewPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("video_url", videoUrl);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * Same extra and flag again, aimed at PlayerActivity.
	 */
	public static void toPlayerActivity(Context context, String videoUrl) {
		Intent intent = new Intent(context, PlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("video_url", videoUrl);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//进入我关注的
	public static void toMyAttentionActivity(Context context){
		// No extras are sent; request code 100 is shared with toFriendsListActivity and
		// toSelectFriendsActivity. The cast requires an Activity context.
		Intent intent = new Intent(context, MyAttentionActivity.class);
		((Activity) context).startActivityForResult(intent, 100);
	}


	/**
	 * @param context
	 * @param pageSize get传入的页数
	 */
	public static void toImgFileListActivity(Context context, int pageSize){
		Intent intent = new Intent(context, ImgFileListActivity.class);
		Bundle bundle = new Bundle();
		// pageSize is sent as "mobile_page_size" and the return is marked with request code 999.
		bundle.putInt("mobile_page_size", pageSize);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 999);
	}

	/**
	 * 去绑定手机界面
	 * @param context
	 * @param mobile_id
	 */
	public static void toBindPhoneActivity(Context context, String mobile_id,int rgType){
		// Unlike toAddLabelActivity, this helper never finishes the calling screen.
		Intent intent = new Intent(context, BindPhoneActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile_id", mobile_id);
		bundle.putInt("rgType", rgType);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void toLoginActivity(Context context){
		Intent intent = new Intent(context, LoginActivity.class);
		Bundle bundle = new Bundle();
		// Puts a fixed string under "id"; nothing from the caller is sent.
		bundle.putString("id", "123456");
		intent.putExtras(bundle);
		context.startActivity(intent);

	}

	/***************************************************************************/
	/*************************Webview*******************************************/
	/***************************************************************************/
	/**
	 * @param context
	 * @param mobile_title 标题
	 * @param mobile_url  网址
	 */
	public static void toWebviewActivity(Context context,String mobile_title,String mobile_url){
		// Defaults webview_type to 1 before delegating to the full overload.
		toWebviewActivity(context,mobile_title,mobile_url,1);
	}

	/**
	 * @param context
	 * @param mobile_title
	 * @param mobile_url
	 * @param mobile_type
	 */
	public static void toWebviewActivity(Context context,String mobile_title,String mobile_url,int mobile_type){
		Intent intent = new Intent(context, WebviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("webview_title", mobile_title);
		bundle.putString("webview_url", mobile_url);
		bundle.putInt("webview_type", mobile_type);
		intent.putExtras(bundle);
		// CLEAR_TOP with NEW_TASK: an existing WebviewActivity in the task is removed with the
		// screens above it, and a new one opens with these extras.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
   public static void toReplyActivity(Context context, Serializable mobile_value ){
	   Intent intent = new Intent(context, ReplyActivity.class);
	   Bundle bundle = new Bundle();
	   // The payload goes under "mobile_value", the key onBack also uses, with no flags and no
	   // result expected.
	   bundle.putSerializable("mobile_value", mobile_value);
	   intent.putExtras(bundle);
	   context.startActivity(intent);
   }
	public static void toSuperPlayerViewActivity(Context context, Serializable mobile_value ){
		Intent intent = new Intent(context, SuperPlayerViewActivity.class);
		Bundle bundle = new Bundle();
		// Same layout as toReplyActivity: one Serializable under "mobile_value", started with
		// plain startActivity.
		bundle.putSerializable("mobile_value", mobile_value);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
