/*
 * Runs a group chat screen on the Hyphenate SDK (EMClient). It loads the group's conversation,
 * shows its messages in a list with separate received and sent rows, and sends text, picture and
 * voice messages. Send callbacks and the incoming-message listener both post to mHandler, which
 * appends the message to msgList (the conversation's own list) and refreshes the adapter. The
 * group member list is fetched from the server into mFriendsList and used to turn sender ids into
 * names and photos. initViews must run before initDatas, and the listener added in initDatas is
 * removed in onDestroy.
 */
package com.torvero.yiku.activity.IM;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.AlbumUtils;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetVoiceData;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.Player;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.customview.huanxi.widget.emojicon.utils.EaseCommonUtils;
import com.torvero.yiku.customview.huanxi.widget.emojicon.utils.EaseSmileUtils;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconEditText;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconGridFragment;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconsFragment;
import com.torvero.yiku.customview.rockerhieu.emojicon.emoji.Emojicon;
import com.torvero.yiku.customview.view.RecordViewButton;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊页面
 */
public class GroupChatActivity extends BaseActivity implements View.OnClickListener,
		EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener , NetWorkDataProcessingCallBack, NetWorkError {
	@ViewInject(R.id.listView)
	private ListView listView;
	/**
	 * Built in initDatas over msgList; mHandler and the font toggle call notifyDataSetChanged on
	 * it.
	 */
	MessageAdapter adapter;
	/**
	 * Set by getAllMessage; its getAllMessages list becomes msgList, so the adapter and the
	 * handler share one list.
	 */
	private EMConversation conversation;
	// 1 单聊, 2 群聊, 其他为聊天室
	private int chatType = 2;
	/**
	 * Group id taken from the launching intent; it is the conversation id, the recipient of every
	 * sent message and the groupid in both server requests.
	 */
	private String toChatUsername = "";
	/**
	 * Target number of messages in memory after the first load; getAllMessage tops up from the
	 * database to reach it.
	 */
	protected int pagesize = 20;
	/**
	 * Holds the most recently created instance; assigned in onCreate.
	 */
	public static Activity activity;
	// UI
	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.chat_et_content)
	private EmojiconEditText mEtContent;
	@ViewInject(R.id.chat_iv_emoji)
	private ImageView mIvEmoji;
	@ViewInject(R.id.emojicons)
	private FrameLayout mLlemojicons;
	private boolean mIsEmoji = true;
	@ViewInject(R.id.chat_btn_voice)
	private RecordViewButton mBtnRecord;
	@ViewInject(R.id.chat_ll_open)
	private LinearLayout mLlOpen;
	/**
	 * True while the record button replaces the text box; the voice icon flips it and the keyboard
	 * icon resets it to false.
	 */
	private boolean mIsVoice = false;
	/**
	 * Flipped by the font icon, and each flip is followed by a full adapter refresh.
	 */
	private boolean mIsNaormal = true;
	@ViewInject(R.id.header_iv_right)
	private ImageView mIvRight;
	@ViewInject(R.id.chat_iv_font)
	private ImageView mIvFont;
	@ViewInject(R.id.chat_iv_pic)
	private ImageView mIvPic;
	@ViewInject(R.id.chat_iv_voice)
	private ImageView mIvVoice;
	// 用户信息
	private ArrayList<User> mFriendsList,mAddFriendList;
	/**
	 * Photo of the logged-in user from saved login info, shown on every sent row.
	 */
	private String mImageHead;
	/**
	 * Bound to the same view id as mBtnRecord, so both fields point at the one record button; this
	 * field is used only to show or hide it.
	 */
	@ViewInject(R.id.chat_btn_voice)
	private Button mBtnVoice;
	/**
	 * Keyboard icon shown in place of the emoji icon while the emoji panel is open; tapping it
	 * brings back the soft keyboard.
	 */
	@ViewInject(R.id.chat_iv_jianpan)
	private ImageView mIvJianpan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before ViewUtils.inject so the injected views exist, and the
		// image loader is set up before the adapter loads any head or picture.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		ValidationUtils.setSystemBar(this, R.color.header);
		LoadImageView.initImageLoader(getApplicationContext());
		ViewUtils.inject(this);
		activity = this;
		initViews();
		initDatas();
		mEtContent.setEmojiconSize(YikuApplication.getTextSize(this, 50));
	}

	@Override
	protected void initViews() {
		// Creates the pending-invite list and the album helper that onClick and onActivityResult
		// rely on.
		mAddFriendList = new ArrayList<>();
		albumUtils = new AlbumUtils(this);
		// The record button hands back the recorded file path and its length, which go straight
		// into a voice message.
		mBtnRecord.mGetText = new GetVoiceData() {

			@Override
			public void getVoiceInfo(final String data, final int length) {
				sendVoice(data, length);
			}
		};
		// Any touch on the list closes the emoji panel and the more panel and hides the keyboard;
		// returning false lets the list still scroll.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLlemojicons.setVisibility(View.GONE);
				mLlOpen.setTag(null);
				mLlOpen.setVisibility(View.GONE);
				CommonFunction.hideSoft(GroupChatActivity.this, findViewById(R.id.chat));
				return false;
			}
		});

		// Sends on Enter key release; unlike the send button this path does not trim, so only text
		// that ValidationUtils.isEmpty rejects is skipped.
		mEtContent.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					// 回车发送
					String content = mEtContent.getText().toString();
					if (!ValidationUtils.isEmpty(content)) {
						setMesaage(content);
					}
				}
				// Returning false leaves the key event to the edit text as well.
				return false;
			}
		});
		// The right header icon opens the invite popup in onClick.
		mIvRight.setVisibility(View.VISIBLE);
		mIvRight.setImageResource(R.mipmap.icon_chat_add);
	}

	@Override
	protected void initDatas() {
		// The intent must carry a serializable User under "mobile_user_name"; its id is the group
		// id and its name is the title.
		mFriendsList = new ArrayList<User>();
		User user = (User) getIntent().getExtras().getSerializable("mobile_user_name");
		mImageHead = CommonFunction.getLoginInfo(this, "current_user_photo");
		toChatUsername = user.getId();
		mTvCenter.setText(user.getName());
		// The member request is asynchronous, so rows first render with empty names and default
		// heads until processingData refreshes the adapter.
		getGroupUser();
		// 获取消息
		getAllMessage();
		// Must follow getAllMessage, which assigns conversation.
		msgList = conversation.getAllMessages();
		adapter = new MessageAdapter(msgList, this);
		listView.setAdapter(adapter);
		// Jumps to the newest message, the last item.
		listView.setSelection(listView.getCount() - 1);
		// 设置消息接收监听
		EMClient.getInstance().chatManager().addMessageListener(msgListener);
	}
	private List<EMMessage> msgList;
	/**
	 * Opens or creates (flag true) the group conversation, marks it read, then loads older
	 * messages from the local database if memory holds fewer than pagesize.
	 */
	protected void getAllMessage() {
		conversation = EMClient.getInstance().chatManager()
				.getConversation(toChatUsername, getConversationType(chatType), true);
		// 设置当前conversation的所有消息为已读
		conversation.markAllMessagesAsRead();
		List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs != null ? msgs.size() : 0;
		// Example: 3 messages in memory, 50 stored, pagesize 20, so 17 older ones load before the
		// oldest id in memory; with none in memory msgId stays null.
		if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				msgId = msgs.get(0).getMsgId();
			}
			conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
		}
		// Both broadcasts carry no extras, so receivers learn only that the action fired after
		// this conversation was marked read.
		Intent intent = new Intent(BROADCAST_ACTION);
		sendBroadcast(intent);
		intent = new Intent(BROADCAST_ACTION_1);
		sendBroadcast(intent);
	}
	/**
	 * Action strings for the broadcasts; BROADCAST_ACTION is also sent for each incoming message
	 * of this group.
	 */
	public static final String BROADCAST_ACTION = "android.intent.action.MY_BROADCAST";
	public static final String BROADCAST_ACTION_1= "android.intent.action.MY_BROADCAST1";

	/**
	 * Builds a text message to the group id; the chat type is switched to GroupChat because the
	 * message is created as a single chat by default.
	 */
	private void setMesaage(String content) {
		final EMMessage message = EMMessage.createTxtSendMessage(content,
				toChatUsername);
		if (chatType == 2)
			message.setChatType(EMMessage.ChatType.GroupChat);
		// The status callback must be attached before sendMessage so the outcome is reported; both
		// outcomes go through mHandler, which was created on the main thread with the activity.
		message.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				Message newMessage = new Message();
				newMessage.obj = message;
				mHandler.sendMessage(newMessage);
			}

			@Override
			public void onProgress(int arg0, String arg1) {
			}

			@Override
			public void onError(int arg0, String arg1) {
				// what 2 marks failure; success messages keep the default what of 0 and carry the
				// message in obj.
				mHandler.sendEmptyMessage(2);
			}
		});
		// 发送消息
		EMClient.getInstance().chatManager().sendMessage(message);
		// The input clears right away, before the send outcome is known, so a failed text is not
		// kept.
		mEtContent.setText("");
		mEtContent.requestFocus();

	}

	/**
	 * Single entry point for list changes: what 2 shows a failure toast, anything else must carry
	 * an EMMessage in obj that is appended and shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				DialogUtils.showLongToast(GroupChatActivity.this, "发送失败");
			} else {
				msgList.add((EMMessage) msg.obj);
				// Letting the list take focus before its children makes the selection jump to the
				// end stick; focus then goes back to the input.
				listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
				listView.requestFocus();
				listView.setSelection(msgList.size() - 1);
				DialogUtils.showLog("EMMessage", msg.toString());
				mEtContent.requestFocus();
				adapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Renders msgList with two row types: 0 for received messages in the left layout and 1 for
	 * sent messages in the right layout.
	 */
	@SuppressLint("InflateParams")
	class MessageAdapter extends BaseAdapter {
		private List<EMMessage> msgs;
		private Context context;
		private LayoutInflater inflater;

		public MessageAdapter(List<EMMessage> msgs, Context context) {
			this.msgs = msgs;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return msgs.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return msgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the two values getItemViewType returns so the list recycles rows only
			// within the same type.
			return 2;
		}

		/**
		 * Caches the views of a received row; the sender name is made visible because group rows
		 * need to show who wrote.
		 */
		public class ViewHolderLeft {
			EmojiconTextView tv,user_name;
			ImageView iv, head, ivvoice;
			TextView time;
			LinearLayout ll;

			public ViewHolderLeft(View linearLayout1) {
				this.tv = (EmojiconTextView) linearLayout1.findViewById(R.id.tv_chatcontent);
				this.user_name = (EmojiconTextView) linearLayout1.findViewById(R.id.user_name);
				user_name.setVisibility(View.VISIBLE);
				this.iv = (ImageView) linearLayout1.findViewById(R.id.iv_chatcontent);
				this.head = (ImageView) linearLayout1.findViewById(R.id.iv_userhead);
				this.time = (TextView) linearLayout1.findViewById(R.id.tv_time);
				this.ivvoice = (ImageView) linearLayout1.findViewById(R.id.iv_chatvoice);
				this.ll = (LinearLayout) linearLayout1.findViewById(R.id.ll);
			}
		}

		/**
		 * Caches the views of a sent row; its name view gets the logged-in user's name.
		 */
		public class ViewHolderRight {
			EmojiconTextView tv,user_name;
			ImageView iv;
			ImageView head;
			TextView time;
			ImageView ivvoice;
			LinearLayout ll;

			public ViewHolderRight(View view) {
				this.tv = (EmojiconTextView) view.findViewById(R.id.tv_chatcontent);
				this.iv = (ImageView) view.findViewById(R.id.iv_chatcontent);
				this.head = (ImageView) view.findViewById(R.id.iv_userhead);
				this.user_name = (EmojiconTextView) view.findViewById(R.id.user_name);
				this.time = (TextView) view.findViewById(R.id.tv_time);
				this.ivvoice = (ImageView) view.findViewById(R.id.iv_chatvoice);
				this.ll = (LinearLayout) view.findViewById(R.id.ll);
			}
		}

		@Override
		public int getItemViewType(int position) {
			EMMessage emMessage = getItem(position);
			// Received messages map to 0; every other direction maps to 1.
			return emMessage.direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final EMMessage message = (EMMessage) getItem(position);
			int viewType = getItemViewType(position);
			ViewHolderLeft holderLeft = null;
			ViewHolderRight holderRight = null;
			// The list only passes back a recycled row of the same type, so the tag cast matches
			// the holder built for that type.
			if (convertView == null) {
				switch (viewType) {
				case 0:
					convertView = inflater.inflate(R.layout.item_message_received, parent, false);
					holderLeft = new ViewHolderLeft(convertView);
					convertView.setTag(holderLeft);
					break;
				case 1:
					convertView = inflater.inflate( R.layout.item_message_sent, parent,false);
					holderRight = new ViewHolderRight(convertView);
					convertView.setTag(holderRight);
					break;
				}
			} else {
				switch (viewType) {
				case 0:
					holderLeft = (ViewHolderLeft) convertView.getTag();
					break;
				case 1:
					holderRight = (ViewHolderRight) convertView.getTag();
					break;
				}
			}
			// Read from msgList, the same list the adapter holds.
			EMMessage.Type msgType = msgList.get(position).getType();
			// 接收
			if (viewType == 0) {
				// The sender id is mapped through the member list; it gives an empty name until
				// that list has loaded.
				holderLeft.user_name.setText(idToName(message.getUserName()));
				holderLeft.head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UIController.toHePersonalInfoActivity(GroupChatActivity.this,message.getUserName());
					}
				});
				// An unknown id yields an empty URL, so the default head icon shows.
				LoadImageView.showImage(GroupChatActivity.this, idToPicture(message.getUserName()), holderLeft.head,R.mipmap.icon_head);
				// The raw body is set first and then replaced by smiley-spanned text from the
				// message digest; if that throws, the raw text stays.
				if (msgType == EMMessage.Type.TXT ) {
					holderLeft.tv.setEmojiconSize(YikuApplication.getTextSize(GroupChatActivity.this, 50));
					EMTextMessageBody body = (EMTextMessageBody) message.getBody();
					holderLeft.tv.setText(body.getMessage());
					holderLeft.iv.setVisibility(View.GONE);
					holderLeft.ivvoice.setVisibility(View.GONE);
					holderLeft.tv.setVisibility(View.VISIBLE);
					holderLeft.time.setVisibility(View.GONE);
					holderLeft.ll.setVisibility(View.GONE);
					try {
						holderLeft.tv.setText(EaseSmileUtils.getSmiledText(GroupChatActivity.this,
								EaseCommonUtils.getMessageDigest(message, GroupChatActivity.this)),
								TextView.BufferType.SPANNABLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msgType == EMMessage.Type.IMAGE) {
					// The thumbnail address is the text after "thumbnial:" in the message's string
					// form; it is used both for the small image and for the full-screen pager.
					final String body = message.toString();
					try {
						final String[] image = body.split("thumbnial:");
						holderLeft.tv.setVisibility(View.GONE);
						holderLeft.iv.setVisibility(View.VISIBLE);
						holderLeft.ivvoice.setVisibility(View.GONE);
						holderLeft.time.setVisibility(View.GONE);
						holderLeft.ll.setVisibility(View.VISIBLE);
						holderLeft.ll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								String[] image1 = {image[1]};
								UIController.toImagePagerActivity(GroupChatActivity.this,0,image1);
							}
						});
						LoadImageView.loadImage(GroupChatActivity.this, image[1], holderLeft.iv, R.mipmap.icon_home_intro);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msgType == EMMessage.Type.VOICE) {
					holderLeft.tv.setVisibility(View.GONE);
					holderLeft.iv.setVisibility(View.GONE);
					holderLeft.ivvoice.setVisibility(View.VISIBLE);
					holderLeft.time.setVisibility(View.VISIBLE);
					holderLeft.ll.setVisibility(View.VISIBLE);
					try {
						holderLeft.time.setText(CommonFunction.secondToMin(message.toString().split("length:")[1]));
					} catch (Exception e) {
						e.printStackTrace();

					}
					holderLeft.ivvoice.setImageResource(R.mipmap.ease_chatfrom_voice_playing);
					// Final copy so the click listener can reach the holder.
					final ViewHolderLeft finalHolderLeft = holderLeft;
					holderLeft.ll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The type is checked again at click time by position, since the row
							// may have been recycled.
							if (msgList.get(position).getType() == EMMessage.Type.VOICE) {
								finalHolderLeft.ivvoice.setImageResource(R.drawable.voice_animation__received_list);
								// Only one voice animation runs at a time: the previous one is
								// stopped before this row's starts.
								if (animationDrawable != null  && animationDrawable.isRunning()) {
									animationDrawable.stop();
								}
								// After setImageResource with the animation list, the drawable is
								// an AnimationDrawable; the shared field lets onStop and later
								// clicks stop it.
								animationDrawable = (AnimationDrawable) finalHolderLeft.ivvoice.getDrawable();
								animationDrawable.start();
								playVoice(message.toString());
							}

						}
					});
				}

			} else if (viewType == 1) {
				// Sent rows always show the saved login name and photo, not a lookup in the member
				// list.
				holderRight.user_name.setText(CommonFunction.getLoginInfo(GroupChatActivity.this, "current_user_name"));
				LoadImageView.showImage(GroupChatActivity.this, mImageHead, holderRight.head, R.mipmap.icon_head);
				if (msgType == EMMessage.Type.TXT) {
					holderRight.tv.setEmojiconSize(YikuApplication.getTextSize(GroupChatActivity.this, 50));
					EMTextMessageBody body = (EMTextMessageBody) message.getBody();
					holderRight.tv.setText(body.getMessage());
					holderRight.iv.setVisibility(View.GONE);
					holderRight.ivvoice.setVisibility(View.GONE);
					holderRight.time.setVisibility(View.GONE);
					holderRight.tv.setVisibility(View.VISIBLE);
					holderRight.ll.setVisibility(View.GONE);
					try {
						holderRight.tv.setText(EaseSmileUtils.getSmiledText(GroupChatActivity.this,
								EaseCommonUtils.getMessageDigest(message, GroupChatActivity.this)),
								TextView.BufferType.SPANNABLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msgType == EMMessage.Type.IMAGE) {
					// Remote URL is the text after "remoteurl:" up to the next comma; for
					// "remoteurl:abc,localurl:..." it yields "abc".
					String body = message.toString();
					DialogUtils.showLog("body====", body);
					String remote = body.split("remoteurl:")[1];
					String subUrl = remote.substring(0, remote.indexOf(","));
					LoadImageView.loadImage(GroupChatActivity.this, subUrl, holderRight.iv, R.mipmap.icon_home_intro);
					holderRight.tv.setVisibility(View.GONE);
					holderRight.time.setVisibility(View.GONE);
					holderRight.iv.setVisibility(View.VISIBLE);
					holderRight.ivvoice.setVisibility(View.GONE);
					holderRight.ll.setVisibility(View.VISIBLE);
				} else if (msgType == EMMessage.Type.VOICE) {
					holderRight.tv.setVisibility(View.GONE);
					holderRight.iv.setVisibility(View.GONE);
					holderRight.time.setVisibility(View.VISIBLE);
					holderRight.ivvoice.setVisibility(View.VISIBLE);
					holderRight.ll.setVisibility(View.VISIBLE);
					try {
						holderRight.time.setText(CommonFunction.secondToMin(message.toString().split("length:")[1]));
					} catch (Exception e) {
						e.printStackTrace();
					}
					holderRight.ivvoice.setImageResource(R.mipmap.chatto_voice_playing);
				}
				// The click listener is set on every sent row; the type checked at click time
				// picks voice playback or the image pager, and text does nothing.
				final ViewHolderRight finalHolderRight = holderRight;
				holderRight.ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EMMessage.Type type = msgList.get(position).getType();
						if (type == EMMessage.Type.VOICE) {
							finalHolderRight.ivvoice.setImageResource(R.drawable.voice_animation_list);
							if (animationDrawable != null && animationDrawable.isRunning()) {
								animationDrawable.stop();
							}
							animationDrawable = (AnimationDrawable) finalHolderRight.ivvoice.getDrawable();
							animationDrawable.start();
							playVoice(message.toString());
						} else if (type == EMMessage.Type.IMAGE) {
								String body = message.toString();
								DialogUtils.showLog("body====", body);
								String remote = body.split("remoteurl:")[1];
								String subUrl = remote.substring(0, remote.indexOf(","));
								String[] image = {subUrl};
								UIController.toImagePagerActivity(GroupChatActivity.this,0,image);
						}

					}
				});
			}
			return convertView;
		}

		/**
		 * 播放声音, 远程地址为空时播放本地文件
		 * @param toString 消息的字符串形式
		 */
		private void playVoice(String toString) {
			// Example: a string with "remoteurl:,localurl:/v/1.amr," gives an empty remote part,
			// so "/v/1.amr" plays; without "remoteurl:" nothing is played.
			String[] split = toString.split("remoteurl:");
			if (split.length >= 2) {
				String temp = split[1];
				String subUrl = temp.substring(0, temp.indexOf(","));
				// An empty remote URL falls back to the local file path, read in the same
				// text-up-to-comma way.
				if (ValidationUtils.isEmpty(subUrl)) {
					String[] split1 = toString.split("localurl:");
					String substring = split1[1];
					String localPath = substring.substring(0, substring.indexOf(","));
					DialogUtils.showLog("localurl", localPath);
					Player.play(localPath, animationDrawable);
				} else {
					Player.play(subUrl, animationDrawable);
					DialogUtils.showLog("voicePath", subUrl);
				}
				
			}
		}

	}

	/**
	 * 信息接受
	 */
	EMMessageListener msgListener = new EMMessageListener() {

		// Group and chat-room messages are matched by their to field (the group id), single chats
		// by sender; only messages for this group are marked read, broadcast and handed to
		// mHandler.
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				String username = null;
				// group message
				if (message.getChatType() == EMMessage.ChatType.GroupChat
						|| message.getChatType() == EMMessage.ChatType.ChatRoom)
					username = message.getTo();
				else
					// single chat message
					username = message.getFrom();

				// if the message is for current conversation
				if (username.equals(toChatUsername)) {
					// The message goes to mHandler, which appends it on the main thread.
					Message newMessage = new Message();
					newMessage.obj = message;
					message.setUnread(false);
					Intent intent = new Intent(BROADCAST_ACTION);
					sendBroadcast(intent);
					mHandler.sendMessage(newMessage);
				}

			}
		}

		// Command messages are only logged.
		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
			DialogUtils.showLog("onCmdMessageReceived。。。。", messages.toString());
		}

		// Read receipts are only logged.
		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
			DialogUtils.showLog("onMessageReadAckReceived。。。。", messages.toString());
		}


		// Uses the same id rule as onMessageReceived, but appends only messages whose id equals
		// the current user id from login info.
		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				String username = null;
				// group message
				if (message.getChatType() == EMMessage.ChatType.GroupChat
						|| message.getChatType() == EMMessage.ChatType.ChatRoom)
					username = message.getTo();
				else
					// single chat message
					username = message.getFrom();
				DialogUtils.showLog("username。。。。", username);
				if(username.equals(CommonFunction.getLoginInfo(GroupChatActivity.this, "current_user_id"))){
					Message newMessage = new Message();
					message.setUnread(false);
					newMessage.obj = message;
					mHandler.sendMessage(newMessage);
				}
			}
			DialogUtils.showLog("onMessageChanged。。。。", messages.toString());
		}

		// Message changes are only logged.
		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			// 提供消息变动的callback
			DialogUtils.showLog("onMessageChanged。。。。", message.toString());
		}

	};

	/**
	 * Removing the listener added in initDatas stops callbacks into this screen once it is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 主动移除消息接收监听
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Delete key of the emoji panel edits the input box.
		EmojiconsFragment.backspace(mEtContent);

	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// A picked emoji is inserted into the input box.
		EmojiconsFragment.input(mEtContent, emojicon);
	}

	private AlbumUtils albumUtils;

	/**
	 * 将聊天类型转化成可识别类型
	 * @param type 1 单聊, 2 群聊, 其他为聊天室
	 */
	public EMConversation.EMConversationType getConversationType(int type) {
		// Maps 1 to Chat, 2 to GroupChat and any other value to ChatRoom.
		if (type == 1) {
			return EMConversation.EMConversationType.Chat;
		} else if(type==2){
			return EMConversation.EMConversationType.GroupChat;
		}else {
			return EMConversation.EMConversationType.ChatRoom;
		}
	}
	
	/**
	 * 发送图片
	 * @param path
	 */
	private void sendPicture(String path) {
		try {
			// false sends the image compressed rather than the original file; any exception is
			// only logged, so nothing is sent and no toast appears.
			final EMMessage message = EMMessage.createImageSendMessage(path, false,toChatUsername);
			if (chatType == 2)
				message.setChatType(EMMessage.ChatType.GroupChat);
			// The callback is attached before sendMessage, and both outcomes go through mHandler.
			message.setMessageStatusCallback(new EMCallBack() {

				@Override
				public void onSuccess() {
					Message newMessage = new Message();
					newMessage.obj = message;
					mHandler.sendMessage(newMessage);
				}

				@Override
				public void onProgress(int arg0, String arg1) {
				}

				@Override
				public void onError(int arg0, String arg1) {
					mHandler.sendEmptyMessage(2);
				}
			});
			EMClient.getInstance().chatManager().sendMessage(message);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * 发送语音
	 * @param data
	 * @param length
	 */
	private void sendVoice(String data, int length) {
		// data is the recorded file path and length the duration from the record button; it is
		// built and marked as a group message like text and pictures.
		final EMMessage message = EMMessage.createVoiceSendMessage(data, length, toChatUsername);
		if (chatType == 2)
			message.setChatType(EMMessage.ChatType.GroupChat);
		message.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				Message newMessage = new Message();
				newMessage.obj = message;
				mHandler.sendMessage(newMessage);
			}

			@Override
			public void onProgress(int arg0, String arg1) {
			}
			@Override
			public void onError(int arg0, String arg1) {
				mHandler.sendEmptyMessage(2);
			}
		});
		EMClient.getInstance().chatManager().sendMessage(message);
	}
	/**
	 * Set by openCamera before the camera starts and read when request 105 returns.
	 */
	private String imgPath = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 105 is the camera: a result code of 0 (cancelled) sends nothing, otherwise the photo
		// written to imgPath is sent.
		if (requestCode == 105) {
			if (resultCode == 0) {
				return;
			}
			String path = new File(imgPath).getAbsolutePath();
			sendPicture(path);
		}

		// 109 is the album: the returned content Uri is turned into a file path before sending.
		if (requestCode == 109) {
			if (data == null)
				return;
			try {
				String path = albumUtils.getImageRealPath(data.getData());
				sendPicture(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 100){
			if (data == null)
				return;
			Bundle bundle = data.getExtras();
			List<User>  data1 = (List<User>) bundle.getSerializable("mobile_value");
			mAddFriendList.clear();
			mAddFriendList.addAll(data1);
			String ids = "";
			for (int i = 0; i < data1.size(); i++) {
				 ids = ids + data1.get(i).getId()+",";
			}
			// 这里加群
			addUser(ids.substring(0,ids.length()-1));
		}
		// Reached for every request code except the early returns above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	@OnClick({ R.id.header_iv_left, R.id.header_iv_right, R.id.chat_btn_send,
		R.id.chat_iv_font, R.id.chat_iv_voice, R.id.chat_et_content, R.id.chat_iv_emoji, 
		R.id.chat_iv_add, R.id.chat_iv_jianpan,R.id.chat_iv_photo,R.id.chat_iv_pic })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_iv_left:
			finish();
			break;
		case R.id.header_iv_right:
			// 点击右上角图标
			showInvitPop(v);
			break;
		case R.id.chat_btn_send:
			// Trimmed, so whitespace-only input sends nothing.
			final String content = mEtContent.getText().toString().trim();
			if (TextUtils.isEmpty(content))
				return;
			setMesaage(content);
			break;
		// Tapping the input closes both panels and restores the emoji icon.
		case R.id.chat_et_content: // 输入框
			mLlemojicons.setVisibility(View.GONE);
			mLlOpen.setTag(null);
			mLlOpen.setVisibility(View.GONE);
			mIvEmoji.setVisibility(View.VISIBLE);
			mIvJianpan.setVisibility(View.GONE);
			break;
		case R.id.chat_iv_add:
			// 弹出更多操作布局
			CommonFunction.hideSoft(GroupChatActivity.this,findViewById(R.id.chat));
			mLlemojicons.setVisibility(View.GONE);
			// The more panel uses its tag as an open flag: null means closed, 0 means open; every
			// branch that hides the panel also resets the tag so the next tap opens it.
			if (mLlOpen.getTag() == null) {
				mLlOpen.setVisibility(View.VISIBLE);
				mLlOpen.setTag(0);
			} else {
				mLlOpen.setVisibility(View.GONE);
				mLlOpen.setTag(null);
			}
			break;
		// Hides the keyboard before showing the emoji panel so the two don't overlap.
		case R.id.chat_iv_emoji: // 显示表情布局
			CommonFunction.hideSoft(GroupChatActivity.this,
					findViewById(R.id.chat));
			mLlemojicons.setVisibility(View.VISIBLE);
			mIvJianpan.setVisibility(View.VISIBLE);
			mIvEmoji.setVisibility(View.GONE);
			mLlOpen.setVisibility(View.GONE);
			mLlOpen.setTag(null);
			break;
		case R.id.chat_iv_jianpan:
			CommonFunction.showSoft(GroupChatActivity.this);
			mLlOpen.setVisibility(View.GONE);
			mLlOpen.setTag(null);
			mIsVoice = false;
			mBtnVoice.setVisibility(View.GONE);
			mEtContent.setVisibility(View.VISIBLE);
			mIvEmoji.setVisibility(View.VISIBLE);
			mIvJianpan.setVisibility(View.GONE);
			mLlemojicons.setVisibility(View.GONE);
			mEtContent.requestFocus();
			break;
		case R.id.chat_iv_font: // 弹出字体大小
			// Each tap flips mIsNaormal and redraws all rows.
			if (mIsNaormal) {
				mIsNaormal = false;
				adapter.notifyDataSetChanged();
			} else {
				mIsNaormal = true;
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.chat_iv_voice:
			// Switches between the record button and the text box.
			if (mIsVoice) {
				mIsVoice = false;
				mBtnVoice.setVisibility(View.GONE);
				mEtContent.setVisibility(View.VISIBLE);
			} else {
				mIsVoice = true;
				mBtnVoice.setVisibility(View.VISIBLE);
				mEtContent.setVisibility(View.GONE);
			}
			break;
		case R.id.chat_iv_photo:
			// Without camera permission it asks with request code 9999; the check right after runs
			// before the user answers, so the toast shows whenever permission is not yet granted,
			// and the camera opens later from onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.CAMERA },
								9999);
				if (this
						.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					DialogUtils.showLongToast(GroupChatActivity.this, "请打开相机权限");
				}
			} else {
				openCamera();
			}
			break;
		case R.id.chat_iv_pic:
			// Album result comes back under 109.
			albumUtils.openAlbum(109);
			break;
		}
	}
	private void openCamera() {
		// A timestamped file name keeps each photo separate; the parent folder is created when the
		// file is new.
		imgPath = "/sdcard/test/" + System.currentTimeMillis() + ".jpg";
		File file = new File(imgPath);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full photo to this file, which is why onActivityResult reads
		// imgPath instead of the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("android.intent.extra.videoQuality", 1);
		startActivityForResult(intent, 105);
	}

	private void getGroupUser() {
		// GET reply reaches processingData, which picks this request out by the
		// "IM/getUsers?groupid" text in the URL.
		Internet.getInternetData(this, Internet.GET, "IM/getUsers?groupid="+toChatUsername, null, this, this, true,true);
	}
	private void addUser(String add) {
		// Posts the group id and a comma-separated list of user ids.
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("groupid", toChatUsername);
		builder.add("userid", add);
		Internet.getInternetData(GroupChatActivity.this, Internet.POST, "IM/addGroupMember", builder,this, GroupChatActivity.this, true, false);
	}
	@Override
	public void processingData(JSONObject resultString, String url,boolean isRefresh) {
		// The URL decides the branch: member list replies replace mFriendsList, and any other
		// reply (the add-member post) appends the pending invitees and shows the server's msg.
		if (url.contains("IM/getUsers?groupid")) {
			try {
				String data = resultString.getString("data");
				List<User> friends = ParseUtils.parseJsonArray(data, User.class);
				mFriendsList.clear();
				mFriendsList.addAll(friends);
				// The refresh lets rows show the names and photos they could not resolve before.
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			mFriendsList.addAll(mAddFriendList);
			try {
				DialogUtils.showLongToast(this, resultString.getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void netWork(String code, String message,
			JSONObject resultString) {
		// Network or server errors only show the message text.
		DialogUtils.showLongToast(this, message);
	}

	private String idToPicture(String id) {
		// Linear search by id, run for every received row drawn; returns an empty string when the
		// id is not a known member.
		DialogUtils.showLog("mFriendsListId",mFriendsList.size()+"");
		for (int i = 0; i < mFriendsList.size(); i++) {
			DialogUtils.showLog("mFriendsListId", "id="+id+"     mFriendsList.get(i).getId()= "  +  mFriendsList.get(i).getId());
			if (id.equals(mFriendsList.get(i).getId())) {
				return mFriendsList.get(i).getPhoto_url();
			}
		}
		return "";
	}
	private String idToName(String id) {
		// Same search as idToPicture but returns the name, or an empty string when the id is
		// unknown.
		for (int i = 0; i < mFriendsList.size(); i++) {
			DialogUtils.showLog("mFriendsListId", "id="+id+"     mFriendsList.get(i).getId()= "  +  mFriendsList.get(i).getId());
			if (id.equals(mFriendsList.get(i).getId())) {
				return mFriendsList.get(i).getName();
			}
		}
		return "";
	}
	
	/**
	 * 邀请好友和查看群成员
	 * 
	 * @param v
	 */
	private void showInvitPop(View v) {
		// 布局导入
		View inflate = LayoutInflater.from(this).inflate(R.layout.popupwindow_invit_layout, null);
		// 创建PopupWindow
		final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The popup has two entries: invite opens the friend picker with the current members and
		// the value 2, and look opens the member view for this group.
		TextView mIvInvit = (TextView) inflate.findViewById(R.id.popupwindow_iv_invit);
		TextView mIvLook = (TextView) inflate.findViewById(R.id.popupwindow_iv_look);
		mIvInvit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIController.toSelectFriendsActivity(GroupChatActivity.this, mFriendsList,2);
				popupWindow.dismiss();
			}
		});
		mIvLook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIController.toLookGroupActivity(GroupChatActivity.this, mFriendsList, toChatUsername);
				popupWindow.dismiss();
			}
		});
		// A background is needed on older platform versions for outside touches and the back key
		// to dismiss the popup.
		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_100));
		popupWindow.showAsDropDown(v);
	}
	@Override
	protected void onStop() {
		// Stops playback and rewinds any running voice animation to its first frame when the
		// screen is hidden.
		Player.stop();
		 if ( animationDrawable != null  && animationDrawable.isRunning()) {
			 animationDrawable.stop();
			 animationDrawable.selectDrawable(0);
		 }
		super.onStop();
	}
	/**
	 * Shared by all rows, so only the last started voice animation is tracked.
	 */
	private AnimationDrawable animationDrawable;
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// 9999 is the camera request; a grant opens the camera at once.
		if (requestCode == 9999) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				DialogUtils.showLongToast(GroupChatActivity.this, "请打开相机权限");
			}
		} else {
			// Any other code is treated as the record-audio request, and the result is saved as
			// "yes" or "no" in login info under the permission name.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				CommonFunction.saveLoginInfo(GroupChatActivity.this, Manifest.permission.RECORD_AUDIO, "yes");
			} else {
				DialogUtils.showLongToast(GroupChatActivity.this, "请打开录音权限");
				CommonFunction.saveLoginInfo(GroupChatActivity.this, Manifest.permission.RECORD_AUDIO, "no");
			}
		}
	}
}
