/*
 * Runs one chat screen on the Hyphenate SDK. It loads the stored messages of a conversation into a
 * ListView, listens for incoming messages, and sends text, image and voice messages. Each send
 * path first calls hello and addFriends, which post to the app server when mChatType is 2 or 3;
 * when it is 2, the SDK message is not sent at all. Sent messages (once the SDK reports success)
 * and incoming messages reach the screen only through mHandler, which appends them to msgList, the
 * same list object the adapter reads, and refreshes the list. MessageAdapter picks a received or
 * sent row layout by message direction and pulls URLs and durations out of each message's toString
 * text.
 */
package com.torvero.yiku.activity.IM;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.AlbumUtils;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetVoiceData;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信聊天界面
 */
public class ChatActivity extends BaseActivity implements OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener
        , NetWorkDataProcessingCallBack, NetWorkError {
    /**
     * Message list. Its adapter is created in initDatas, after the conversation is loaded.
     */
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.chat_et_content)
    private EmojiconEditText mEtContent;
    /**
     * Set by getAllMessage and read once in initDatas to feed the adapter.
     */
    private EMConversation conversation;
    private AlertDialog mAlertDialog;
    @ViewInject(R.id.chat_iv_font)
    private ImageView mIvFont;
    @ViewInject(R.id.chat_iv_voice)
    private ImageView mIvVoice;
    @ViewInject(R.id.header_iv_right)
    private ImageView mIvRight;
    @ViewInject(R.id.chat_iv_pic)
    private ImageView mIvPic;
    @ViewInject(R.id.chat_ll_open)
    private LinearLayout mLlOpen;


    /**
     * Passed to getConversationType and checked before each send; 2 marks outgoing messages as
     * GroupChat. It stays 1 in this class, so conversations open as single chats.
     */
    private int chatType = 1;
    /**
     * Peer id taken from the User extra. It serves as the conversation id, the recipient of every
     * sent message, the filter for incoming messages and the friend_id in server requests.
     */
    private String toChatUsername = "";
    // 每次从DB查询的消息数
    protected int pagesize = 20;

    private boolean mIsEmoji = true;
    /**
     * True while the voice record button replaces the text field; toggled by chat_iv_voice and
     * cleared by chat_iv_jianpan.
     */
    private boolean mIsVoice = false;
    /**
     * Both this field and mBtnRecord are injected from the same view id, so they are one view
     * typed as Button and as RecordViewButton.
     */
    @ViewInject(R.id.chat_btn_voice)
    private Button mBtnVoice;
    @ViewInject(R.id.chat_btn_voice)
    private RecordViewButton mBtnRecord;
    private boolean mIsNaormal = true;
    /**
     * Created each time the album is opened and reused in onActivityResult to turn the picked Uri
     * into a file path; rebuilt there if it is null.
     */
    private AlbumUtils albumUtils;
    /**
     * Output file of the last camera launch. It is set before the capture intent starts and read
     * back when result 105 arrives.
     */
    private String imgPath = "";
    /**
     * 1:已存在聊天列表
     * 2:能让对方回复
     * 3:需要加好友
     * 4:已经接受的系统工作人员
     */
    private int mChatType=1;
    /**
     * Peer photo URL shown as the avatar of received rows.
     */
    private String mImagFriend;
    /**
     * Logged-in user's photo, read from saved login info, shown on sent rows.
     */
    private String mImageHead;
    /**
     * 头部
     */
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    //表情面板
    @ViewInject(R.id.emojicons)
    private FrameLayout mLlemojicons;
    /**
     * mIvEmoji and mIvJianpan swap visibility: only one shows at a time, the emoji icon in
     * keyboard mode and the keyboard icon while the emoji panel is open.
     */
    @ViewInject(R.id.chat_iv_emoji)
    private ImageView mIvEmoji;
    @ViewInject(R.id.chat_iv_jianpan)
    private ImageView mIvJianpan;

    /**
     * Created on the thread that builds the activity, so list and adapter changes run there no
     * matter which thread the SDK callback ran on. what == 2 signals a failed send; any other
     * message carries the EMMessage to append in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what==2){
                DialogUtils.showLongToast(ChatActivity.this, "发送失败");
            }else {
                // msgList is the adapter's own list object, so this append followed by
                // notifyDataSetChanged adds the new row.
                msgList.add((EMMessage) msg.obj);
				listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
				listView.requestFocus();
                // Always true after the add; it jumps the list to the newest row.
                if(msgList.size()>0){
                    listView.setSelection(msgList.size()-1);
                }
                // Returns focus to the input after the list took it for the scroll.
                mEtContent.requestFocus();
                DialogUtils.showLog("EMMessage",chatType+msg.toString());
                adapter.notifyDataSetChanged();
                // In mode 4 this closes the screen once the first message has landed.
                help();
            }
        }
    };

    /**
     * Used only for mChatType 4. It hides the keyboard, goes back with a fixed result string
     * through UIController and sends a "Committee" broadcast.
     */
    private void help() {
        if (mChatType==4){
            //返回上页  传值
            CommonFunction.hideSoft(ChatActivity.this, findViewById(R.id.chat));
            UIController.onBack(ChatActivity.this, "13456");
            sendBroadcast(new Intent("Committee"));
        }
    }

    private int mSendType=1;

    /**
     * Layout and injection must come before initViews and initDatas, which use the injected views.
     * Any exception in these steps, such as missing extras in initDatas, is printed and swallowed,
     * so the activity stays open with whatever was set up.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        try {
                setContentView(R.layout.activity_chat);
                ViewUtils.inject(this);
                initViews();
                initDatas();
                LoadImageView.initImageLoader(getApplicationContext());
                mEtContent.setEmojiconSize(YikuApplication.getTextSize(this, 50));
                ValidationUtils.setSystemBar(this, R.color.header);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the record button to sendVoice, makes a touch on the list collapse the input panels,
     * and makes Enter send the typed text.
     */
    @Override
    protected void initViews() {
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.tab5);
        // The record button reports the recorded file path and duration; sendVoice rejects an
        // empty path.
        mBtnRecord.mGetText = new GetVoiceData() {

            @Override
            public void getVoiceInfo(String voice, int time) {
                sendVoice(voice, time);
            }
        };
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the messages closes the emoji panel, the extras panel (clearing its
                // open tag) and the keyboard.
                mLlemojicons.setVisibility(View.GONE);
                mLlOpen.setTag(null);
                mLlOpen.setVisibility(View.GONE);
                CommonFunction.hideSoft(ChatActivity.this, findViewById(R.id.chat));
                // Returning false leaves the touch unconsumed, so the list still scrolls.
                return false;
            }
        });
        //设置软键盘的点击事件
        mEtContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one Enter press sends once, not twice for down and
                // up.
                if (keyCode==KeyEvent.KEYCODE_ENTER&& event.getAction()==KeyEvent.ACTION_UP){
                    String msg = mEtContent.getText().toString();
                    // Unlike the send button, this path does not trim, so text with spaces around
                    // it is sent as typed.
                    if (!ValidationUtils.isEmpty(msg)){
                        setMesaage(msg);
                    }
                }
                // The key is not consumed, so the EditText still gets its own handling.
                return false;
            }
        });

    }

    @Override
    protected void initDatas() {

        // Reads the mode from the "mobile_type" extra; a missing extras bundle throws here and is
        // caught in onCreate.
        mChatType = getIntent().getExtras().getInt("mobile_type");
        if (mChatType == 3) {
            DialogUtils.showLongToast(this, "回复消息即可成为好友");
        }
        // The User extra supplies the peer's photo, id and title name.
        User user = (User) getIntent().getExtras().getSerializable("mobile_user_name");
        mImagFriend = user.getPhoto_url();
        mImageHead = CommonFunction.getLoginInfo(this, "current_user_photo");
        toChatUsername = user.getId();
        DialogUtils.showLog("toChatUsername", toChatUsername);
		mTvCenter.setText(user.getName());
        // Must run before the adapter is built, because it sets conversation.
        getAllMessage();
        // The assignment inside the call makes msgList and the adapter's msgs the same list
        // object, which the handler relies on when it appends.
        adapter = new MessageAdapter((msgList = conversation.getAllMessages()),this);
        listView.setAdapter(adapter);
        if(msgList.size()>0){
            // Starts the view scrolled to the last message.
            listView.setSelection(listView.getCount()-1);
        }
        sendBroadcast(new Intent("android.intent.action.MY_BROADCAST"));
        sendBroadcast(new Intent("android.intent.action.MY_BROADCAST1"));          //发送

        // Registered here and removed in onDestroy. Without the removal, the SDK would keep
        // calling into a destroyed activity.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

    }

    /**
     * Opens the conversation, creating it if absent because of the true argument, and marks every
     * message read. It then tops up memory from the local DB to at most one page. Example: 5
     * messages in memory, 50 stored, pagesize 20 loads 15 more, older than the first message's id;
     * with none in memory, msgId stays null and 20 are loaded.
     */
    protected void getAllMessage() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
        // 获取此会话的所有消息
        List<EMMessage> messages = conversation.getAllMessages();
        int msgCount = messages != null ? messages.size() : 0;
        // Loads only when the DB holds more than memory and memory holds less than a page.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
            String msgId = null;
            if (messages != null && messages.size() > 0) {
                msgId = messages.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
        }
    }

    //新建消息的监听
    EMMessageListener msgListener = new EMMessageListener() {

        // Group and chat-room messages belong to the conversation named by their recipient;
        // single-chat messages belong to their sender. Only messages whose id matches
        // toChatUsername are shown; the rest are left untouched here.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                String username = null;
                // 群组消息
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = message.getTo();
                } else {
                    // 单聊消息
                    username = message.getFrom();
                }
                if (username.equals(toChatUsername)) {
                    // what keeps its default 0, so the handler takes the append branch.
                    android.os.Message ms = new android.os.Message();// 这里可以刷新界面
                    ms.obj = message;
                    // Marked read because it is displayed as it arrives.
                    message.setUnread(false);
                    mHandler.sendMessage(ms);
                }

            }
        }

        // This callback and the three that follow only log their arguments.
        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            DialogUtils.showLog("onCmdMessageReceived。。。。",list.toString());

        }
        @Override
        public void onMessageReadAckReceived(List<EMMessage> list) {
            DialogUtils.showLog("onMessageReadAckReceived。。。。",list.toString());
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> list) {
            DialogUtils.showLog("onMessageChanged。。。。",list.toString());
        }

        @Override
        public void onMessageChanged(EMMessage msg, Object change) {
            DialogUtils.showLog("onMessageChanged。。。。",msg.toString());
        }

    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // 注销消息监听接收监听
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);

    }

    /**
     * Emoji panel callbacks edit mEtContent in place, deleting or inserting at the cursor.
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(mEtContent);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mEtContent, emojicon);
    }

    /**
     * Maps 1 to Chat and 2 to GroupChat; every other value, such as 0 or 3, falls through to
     * ChatRoom.
     */
    public EMConversation.EMConversationType getConversationType(int chatType2) {
        EMConversation.EMConversationType type;
        if (chatType2 == 1) {
            type = EMConversation.EMConversationType.Chat;
        } else if (chatType2 == 2) {
            type = EMConversation.EMConversationType.GroupChat;
        } else {
            type = EMConversation.EMConversationType.ChatRoom;
        }
        return type;
    }
    /**
     * 发送图片
     *
     * @param filePath
     */
    private void sendPicture(String filePath) {
        // Server-side steps run first, with a text placeholder standing for the image.
        hello("[图片]");
        addFriends();
        // In mode 2 the server request replaces the IM send. Its reply, through processingData or
        // netWork, closes the screen.
        if (mChatType == 2) {
            return;
        }
        // The false argument asks the SDK not to send the original full-size image.
        EMMessage message = EMMessage.createImageSendMessage(filePath, false, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The status callback is attached before sendMessage, so a quick result is not missed.
        // onSuccess adds the message to the list through the handler.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                android.os.Message ms = new android.os.Message();//这里可以刷新界面
                ms.obj = message;
                mHandler.sendMessage(ms);
            }
            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int arg0, String arg1) {
             // Any send error shows the failure toast through the handler, and the message is
             // never added to the list.
             mHandler.sendEmptyMessage(2);
            }
        });
        // The message appears in the list only after onSuccess; a pending send shows nothing.
        EMClient.getInstance().chatManager().sendMessage(message);

    }

    /**
     * voicename is the recorded file path and time is the duration from the record button. Apart
     * from the empty-path check, it follows the same steps as sendPicture.
     */
    private void sendVoice(String voicename, int time) {
        DialogUtils.showLog("voicePath", voicename);

        // An empty path means nothing was recorded, so the user is asked to enable recording.
        if (ValidationUtils.isEmpty(voicename)) {
            DialogUtils.showLongToast(this, "请打开手机的录音功能");
            return;
        }
        hello("[语音]");
        addFriends();
        if (mChatType == 2) {
            return;
        }
        EMMessage message = EMMessage.createVoiceSendMessage(voicename, time, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                android.os.Message ms = new android.os.Message();//这里可以刷新界面
                ms.obj = message;
                mHandler.sendMessage(ms);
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
     * onActivityResult接受结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the album pick started by chat_iv_pic or the popup; data is null when the
        // pick was cancelled.
        if (requestCode == 100) {// 选择了现有照片
            if (data == null) {
                return;
            }
            // Created here when the activity was recreated while the album was open.
            if (albumUtils == null)
                albumUtils = new AlbumUtils(this);
            // Turns the content Uri into a file path for the SDK.
            String filePath = albumUtils.getImageRealPath(data.getData());
            sendPicture(filePath);
        }
        // Request 105 is the camera. Result code 0 is RESULT_CANCELED, and then no photo is sent.
        if(requestCode==105){
            if(resultCode==0){
                return;
            }
            // The camera app wrote the photo to imgPath, which openCamera or the popup set before
            // launching it.
            String filePath =new File(imgPath).getAbsolutePath();
            sendPicture(filePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * xUtils routes clicks on every listed id to this method, which branches on the view id.
     */
    @OnClick({R.id.chat_et_content, R.id.chat_iv_emoji, R.id.chat_iv_jianpan, R.id.chat_iv_pic, R.id.chat_iv_photo, R.id.chat_iv_add, R.id.chat_iv_voice, R.id.chat_btn_send, R.id.header_iv_left, R.id.header_iv_right, R.id.chat_iv_font})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.header_iv_right:
                // Opens the peer's profile page.
                UIController.toHePersonalInfoActivity(this, toChatUsername);
                break;
            case R.id.chat_btn_send:// 发送消息
                // Trimmed first, so blank or space-only input sends nothing.
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                setMesaage(content);
                break;
            case R.id.chat_iv_voice:// 显示语音图标按钮
                // Toggles between the record button and the text field.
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
            case R.id.chat_iv_add:
                CommonFunction.hideSoft(ChatActivity.this, findViewById(R.id.chat));
                mLlemojicons.setVisibility(View.GONE);
              // The tag marks the extras panel state: null means closed and 0 means open. Every
              // other handler that hides the panel also clears the tag, so the next tap here opens
              // it again.
              if (mLlOpen.getTag()==null){
                  mLlOpen.setVisibility(View.VISIBLE);
                  mLlOpen.setTag(0);
              }else {
                  mLlOpen.setVisibility(View.GONE);
                  mLlOpen.setTag(null);
              }
                break;
            case R.id.chat_iv_pic:
                // Request code 100 matches the branch in onActivityResult.
                albumUtils = new AlbumUtils(ChatActivity.this);
                albumUtils.openAlbum(100);
                break;
            case R.id.chat_iv_photo:
                // Without camera permission it requests it with code 9999 and returns.
                // onRequestPermissionsResult then opens the camera if the permission is granted.
                int State = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (State != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 9999);
                    // This check runs right after the request, before the user answers, so the
                    // toast shows alongside the permission dialog.
                    if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        DialogUtils.showLongToast(this, "请打开相机权限");
                    }
                    return;
                }
                openCamera();
                break;
            case R.id.chat_iv_font:
                // Flips the flag and redraws every row.
                if (mIsNaormal) {
                    mIsNaormal = false;
                    adapter.notifyDataSetChanged();
                } else {
                    mIsNaormal = true;
                    adapter.notifyDataSetChanged();

                }
                break;
            /*******表情******/
            case R.id.chat_iv_emoji:
                // Emoji mode: hides the keyboard, shows the emoji panel, swaps the emoji and
                // keyboard icons, and closes the extras panel.
                CommonFunction.hideSoft(ChatActivity.this, findViewById(R.id.chat));
                mLlemojicons.setVisibility(View.VISIBLE);
                mIvJianpan.setVisibility(View.VISIBLE);
                mIvEmoji.setVisibility(View.GONE);
                mLlOpen.setVisibility(View.GONE);
                mLlOpen.setTag(null);
                break;
            case R.id.chat_et_content:
                // Tapping the text field returns to keyboard mode and closes both panels.
                mLlemojicons.setVisibility(View.GONE);
                mLlOpen.setTag(null);
                mLlOpen.setVisibility(View.GONE);
                mIvEmoji.setVisibility(View.VISIBLE);
                mIvJianpan.setVisibility(View.GONE);
                break;
            case R.id.chat_iv_jianpan:
                // Keyboard mode: shows the keyboard, leaves voice mode and closes both panels.
                CommonFunction.showSoft(this);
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
            default:
                break;
        }
    }

    /**
     * Builds a file path from the current milliseconds, for example /sdcard/test/<millis>.jpg, and
     * creates the parent directory if needed. It then asks the camera app to write to that file
     * and return with request code 105.
     */
    private void openCamera() {
        imgPath = "/sdcard/test/" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(imgPath);
        if (!imageFile.exists()) {
            File fater = imageFile.getParentFile();
            fater.mkdirs();
        }
        Uri uri = Uri.fromFile(imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 105);
    }

    /**
     * Built in initDatas; the handler and the font toggle refresh it.
     */
    MessageAdapter adapter;
    /**
     * The one voice animation that is running, shared by all rows. Starting playback on another
     * row stops it first, and onStop halts and resets it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Same list object as the adapter's msgs.
     */
    private List<EMMessage> msgList;

    /**
     * adapter
     */
    @SuppressLint("InflateParams")
    class MessageAdapter extends BaseAdapter {

        private Context context;
        private List<EMMessage> msgs;
        private LayoutInflater inflater;

        /**
         * Keeps the given list reference, so appends made by the activity show up after
         * notifyDataSetChanged.
         */
        public MessageAdapter(List<EMMessage> msg, Context ctx) {
            this.msgs = msg;
            this.context = ctx;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return msgs.size();
        }

        @Override
        public EMMessage getItem(int arg0) {
            return msgs.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Two types, matching the 0 and 1 from getItemViewType. The ListView then recycles a row
         * only into the same layout, so the getTag casts in getView match.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }


        @Override
        public int getItemViewType(int position) {
            // Received messages use the left layout (0); everything else uses the sent layout (1).
            EMMessage emMessage = getItem(position);
            EMMessage.Direct direct = emMessage.direct();
            if (direct == EMMessage.Direct.RECEIVE) {
                return 0;
            }
            return  1;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            final EMMessage item = getItem(position);
            final ViewHolderLeft viewHolderLeft;
            final ViewHolderRight viewHolderRight;
            int itemViewType = getItemViewType(position);
            if (v == null) {
                switch (itemViewType) {
                    case 0://左
                        v = inflater.inflate(R.layout.item_message_received, parent, false);
                        viewHolderLeft = new ViewHolderLeft(v);
                        v.setTag(viewHolderLeft);
                        viewHolderRight = null;
                        break;
                    case 1://右
                        v = inflater.inflate(R.layout.item_message_sent, parent, false);
                        viewHolderRight = new ViewHolderRight(v);
                        v.setTag(viewHolderRight);
                        viewHolderLeft = null;
                        break;
                    default:
                        viewHolderRight = null;
                        viewHolderLeft = null;
                }

            } else {
                switch (itemViewType) {
                    case 0:
                        viewHolderLeft = (ViewHolderLeft) v.getTag();
                        viewHolderRight = null;
                        break;
                    case 1:
                        viewHolderRight = (ViewHolderRight) v.getTag();
                        viewHolderLeft = null;
                        break;
                    default:
                        viewHolderRight = null;
                        viewHolderLeft = null;
                }
            }
            // Read from msgList, the same list as msgs.
            EMMessage.Type type = msgList.get(position).getType();
            //展现消息
            switch (itemViewType) {
                case 0:
                    // Received rows show the header title, which is the peer's name.
                    viewHolderLeft.name.setText(mTvCenter.getText().toString());
                    viewHolderLeft.head.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            UIController.toHePersonalInfoActivity(ChatActivity.this, toChatUsername);

                        }
                    });
                    // This one fixed peer id gets a bundled avatar instead of its photo URL.
                    if ("2383".equals(toChatUsername)) {
                        viewHolderLeft.head.setImageResource(R.mipmap.icon_zhengyige);
                    } else {
                        LoadImageView.showImage(ChatActivity.this, mImagFriend, viewHolderLeft.head, R.mipmap.icon_head);

                    }



                    if (type== EMMessage.Type.TXT){
                        //文本内容
                        viewHolderLeft.tv.setEmojiconSize(YikuApplication.getTextSize(ChatActivity.this, 50));
                        EMTextMessageBody messageBody = (EMTextMessageBody) item.getBody();
                        viewHolderLeft.tv.setText(messageBody.getMessage());
                        viewHolderLeft.iv.setVisibility(View.GONE);
                        viewHolderLeft.ivvoice.setVisibility(View.GONE);
                        viewHolderLeft.tv.setVisibility(View.VISIBLE);
                        viewHolderLeft.time.setVisibility(View.GONE);
                        viewHolderLeft.ll.setVisibility(View.GONE);
                        try {
                            viewHolderLeft.tv.setText(EaseSmileUtils.getSmiledText(ChatActivity.this, EaseCommonUtils.getMessageDigest(item, ChatActivity.this)), TextView.BufferType.SPANNABLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (type==EMMessage.Type.IMAGE){
                        // The thumbnail URL is taken from the message's toString text: image[1] is
                        // everything after the first "thumbnial:" marker.
                        String split = item.toString();
                        try {
                            //缩略图的地址
                            String[] image =split.split("thumbnial:");
                            viewHolderLeft.tv.setVisibility(View.GONE);
                            viewHolderLeft.iv.setVisibility(View.VISIBLE);
                            viewHolderLeft.ivvoice.setVisibility(View.GONE);
                            viewHolderLeft.time.setVisibility(View.GONE);
                            viewHolderLeft.ll.setVisibility(View.VISIBLE);
                            viewHolderLeft.ll.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the image pager with this single URL at index 0.
                                    String[] strings = {image[1]};
                                    UIController.toImagePagerActivity(ChatActivity.this, 0, strings);
                                }
                            });
                            LoadImageView.loadImage(ChatActivity.this, image[1], viewHolderLeft.iv, R.mipmap.icon_home_intro);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (type== EMMessage.Type.VOICE){
                        viewHolderLeft.tv.setVisibility(View.GONE);
                        viewHolderLeft.iv.setVisibility(View.GONE);
                        viewHolderLeft.ivvoice.setVisibility(View.VISIBLE);
                        viewHolderLeft.time.setVisibility(View.VISIBLE);
                        viewHolderLeft.ll.setVisibility(View.VISIBLE);
                        try {
                            // The duration is the text after "length:" in toString, formatted by
                            // secondToMin. A parse failure is printed and the time view keeps its
                            // old text.
                            viewHolderLeft.time.setText(CommonFunction.secondToMin(item.toString().split("length:")[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        viewHolderLeft.ivvoice.setImageResource(R.mipmap.ease_chatfrom_voice_playing);

                        viewHolderLeft.ll.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The type is checked again at click time, by position.
                                if(msgList.get(position).getType() == EMMessage.Type.VOICE) {
                                    // Swapping in the animation-list drawable lets getDrawable
                                    // return an AnimationDrawable. Any animation still running on
                                    // another row is stopped first.
                                    viewHolderLeft.ivvoice.setImageResource(R.drawable.voice_animation__received_list);
                                    if (null != animationDrawable && animationDrawable.isRunning()) {
                                        animationDrawable.stop();
                                    }
                                    animationDrawable = (AnimationDrawable) viewHolderLeft.ivvoice.getDrawable();
                                    animationDrawable.start();
                                    // The whole toString text is passed on; playVoice extracts the
                                    // URL from it.
                                    playVoice(item.toString());
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    // Sent rows show the saved login name and photo, not per-message data.
                    viewHolderRight.name.setText(CommonFunction.getLoginInfo(ChatActivity.this, "current_user_name"));
                    LoadImageView.showImage(ChatActivity.this, mImageHead, viewHolderRight.head, R.mipmap.icon_head);

                    if (type==EMMessage.Type.TXT){
                        viewHolderRight.tv.setEmojiconSize(YikuApplication.getTextSize(ChatActivity.this, 50));
                        EMTextMessageBody messageBody = (EMTextMessageBody) item.getBody();
                        viewHolderRight.tv.setText(messageBody.getMessage());
                        viewHolderRight.iv.setVisibility(View.GONE);
                        viewHolderRight.ivvoice.setVisibility(View.GONE);
                        viewHolderRight.time.setVisibility(View.GONE);
                        viewHolderRight.tv.setVisibility(View.VISIBLE);
                        viewHolderRight.ll.setVisibility(View.GONE);
                        try {
                            viewHolderRight.tv.setText(EaseSmileUtils.getSmiledText(ChatActivity.this, EaseCommonUtils.getMessageDigest(item,ChatActivity.this)), TextView.BufferType.SPANNABLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else if (type==EMMessage.Type.IMAGE){
                        //服务器的图片
                        String mess=item.toString().split("remoteurl:")[1];
                        // The server image URL is the text after "remoteurl:" up to the next
                        // comma. For example, "remoteurl:ABC,localurl:..." gives "ABC".
                        int i = mess.indexOf(",");
                        String substring = mess.substring(0,i);
                        LoadImageView.loadImage(ChatActivity.this, substring, viewHolderRight.iv, R.mipmap.icon_home_intro);
                        viewHolderRight.tv.setVisibility(View.GONE);
                        viewHolderRight.time.setVisibility(View.GONE);
                        viewHolderRight.iv.setVisibility(View.VISIBLE);
                        viewHolderRight.ivvoice.setVisibility(View.GONE);
                        viewHolderRight.ll.setVisibility(View.VISIBLE);
                    }else if (type==EMMessage.Type.VOICE){
                        viewHolderRight.tv.setVisibility(View.GONE);
                        viewHolderRight.iv.setVisibility(View.GONE);
                        viewHolderRight.time.setVisibility(View.VISIBLE);
                        viewHolderRight.ivvoice.setVisibility(View.VISIBLE);
                        viewHolderRight.ll.setVisibility(View.VISIBLE);
                        try {
                            viewHolderRight.time.setText(CommonFunction.secondToMin(item.toString().split("length:")[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        viewHolderRight.ivvoice.setImageResource(R.mipmap.chatto_voice_playing);

                    }
                    // Set on every sent row and acting on the type at click time. Voice rows play
                    // with an animation and image rows open the pager; text rows hide ll, so they
                    // get no clicks.
                    viewHolderRight.ll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EMMessage.Type type = msgList.get(position).getType();
                            //展现消息
                            if(type == EMMessage.Type.VOICE) {
                                viewHolderRight.ivvoice.setImageResource(R.drawable.voice_animation_list);
                                if (null != animationDrawable && animationDrawable.isRunning()) {
                                    animationDrawable.stop();
                                }
                                animationDrawable = (AnimationDrawable) viewHolderRight.ivvoice.getDrawable();
                                animationDrawable.start();
                                playVoice(item.toString());
                            }else if(type== EMMessage.Type.IMAGE){
                                String mess=item.toString().split("remoteurl:")[1];
                                int i = mess.indexOf(",");
                                String substring = mess.substring(0,i);
                                String[] strings = {substring};
                                UIController.toImagePagerActivity(ChatActivity.this, 0, strings);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            return v;
        }

        /**
         * Takes the remote URL, the text after "remoteurl:" up to the first comma, and returns at
         * once if the marker is absent. An empty remote URL falls back to the text after
         * "localurl:". For example, "remoteurl:,localurl:/a/b.amr," plays "/a/b.amr". A comma must
         * follow the chosen URL.
         */
        private void playVoice(String content) {
            DialogUtils.showLog("body====",content);

            String[] split =content.split("remoteurl:");
            if (split.length<2){
                return;
            }
            // A comma must follow the URL in the text; the path ends just before the first one.
            int i = split[1].indexOf(",");
            String voicePath = split[1].substring(0,i);
            if(ValidationUtils.isEmpty(voicePath)){
                String[] split1=content.split("localurl:");
                voicePath=split1[1].substring(0, split1[1].indexOf(","));
                DialogUtils.showLog("localurl",voicePath);
                Player.play(voicePath, animationDrawable);
            }else {
                Player.play(voicePath, animationDrawable);
                DialogUtils.showLog("voicePath",voicePath);
            }
        }

        /**
         * Caches the views of a received row; the sent layout uses the same ids.
         */
        public class ViewHolderLeft {
            EmojiconTextView tv;
            ImageView iv;
            ImageView head;
            TextView time;
            EmojiconTextView name;
            ImageView ivvoice;
            LinearLayout ll;

            public ViewHolderLeft(View view) {
                tv = (EmojiconTextView) view.findViewById(R.id.tv_chatcontent);
                iv = (ImageView) view.findViewById(R.id.iv_chatcontent);
                head = (ImageView) view.findViewById(R.id.iv_userhead);
                time = (TextView) view.findViewById(R.id.tv_time);
                name = (EmojiconTextView) view.findViewById(R.id.user_name);
                ivvoice = (ImageView) view.findViewById(R.id.iv_chatvoice);
                ll = (LinearLayout) view.findViewById(R.id.ll);

            }
        }

        /**
         * Caches the views of a sent row, looked up by the same ids as ViewHolderLeft.
         */
        public class ViewHolderRight {
            EmojiconTextView tv;
            ImageView iv;
            ImageView ivvoice;
            ImageView head;
            TextView time;
            EmojiconTextView name;
            LinearLayout ll;

            public ViewHolderRight(View view) {
                tv = (EmojiconTextView) view.findViewById(R.id.tv_chatcontent);
                iv = (ImageView) view.findViewById(R.id.iv_chatcontent);
                ivvoice = (ImageView) view.findViewById(R.id.iv_chatvoice);
                head = (ImageView) view.findViewById(R.id.iv_userhead);
                time = (TextView) view.findViewById(R.id.tv_time);
                name = (EmojiconTextView) view.findViewById(R.id.user_name);
                ll = (LinearLayout) view.findViewById(R.id.ll);

            }
        }
    }

    /**
     * 发送文本消息
     */
    private void setMesaage(String content) {
        // Same order as the other sends: server steps first, then the IM send unless the mode is
        // 2.
        hello(content);
        addFriends();
        if (mChatType == 2) {
            return;
        }
        // Text messages go to toChatUsername; chatType 2 turns them into group messages.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if(chatType == 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setMessageStatusCallback(new EMCallBack() {//消息发送的结果回调

            @Override
            public void onSuccess() {
                android.os.Message ms = new android.os.Message();//这里可以刷新界面
                ms.obj = message;
                mHandler.sendMessage(ms);
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                mHandler.sendEmptyMessage(2);
            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // The input is cleared as soon as the message is queued, before the send result comes
        // back.
        mEtContent.setText("");
        mEtContent.requestFocus();
    }

    /**
     * Shows a bottom popup with camera, album and cancel buttons. The camera and album buttons use
     * the same request codes, 105 and 100, as the inline buttons, so onActivityResult treats both
     * paths alike.
     */
    private void showPopupWindow() {

        getWindowManager().getDefaultDisplay().getWidth();
        View layout = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_call, null);
        // The true argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        AutoUtils.auto(layout);
        // The interceptor returns false, so touches still reach the popup's buttons.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_100));
        // 设置好参数之后再show
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(new View(this), Gravity.BOTTOM, 0, 0);
        Button itemShareBtn = (Button) layout.findViewById(R.id.item_share_btn);
        Button item_call_camera = (Button) layout.findViewById(R.id.item_call_camera);
        Button item_call_photo = (Button) layout.findViewById(R.id.item_call_photo);
        CommonFunction.setAlpha(ChatActivity.this, popupWindow);
        itemShareBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        item_call_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                //开启相机
                imgPath = "/sdcard/test/" + System.currentTimeMillis() + ".jpg";
                File imageFile = new File(imgPath);
                if (!imageFile.exists()) {
                    File fater = imageFile.getParentFile();
                    fater.mkdirs();
                }
                Uri uri = Uri.fromFile(imageFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 105);
            }
        });
        item_call_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                albumUtils = new AlbumUtils(ChatActivity.this);
                albumUtils.openAlbum(100);
            }
        });
    }

    /**
     * Success callback for the hello and addFriends requests. It shows the server's "msg", lowers
     * the saved "call_number" count by one (for example "3" becomes "2") and closes the screen. A
     * non-numeric saved count throws NumberFormatException, which the JSONException catch does not
     * handle.
     */
    @Override
    public void processingData(JSONObject jsonObject, String api, boolean show) {
      //消息
        try {
            DialogUtils.showLongToast(this, jsonObject.getString("msg"));
            CommonFunction.saveLoginInfo(this, "call_number", (Integer.valueOf(CommonFunction.getLoginInfo(this, "call_number")) - 1) + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Error callback for the same requests. A friendChat reply with this exact message is reported
     * to the user as a successful send; any other error text is shown as is. Either way the screen
     * closes.
     */
    @Override
    public void netWork(String api, String msg, JSONObject jsonObject) {
        if (api.contains("Message/friendChat") && "数据异常".equals(msg)) {
            DialogUtils.showLongToast(this, "发送成功");
            finish();
        } else {
            DialogUtils.showLongToast(this, msg);
            finish();
        }
    }
    /**
     * 打招呼
     */
    private void hello(String content) {
        // Only in mode 2: posts the user id, peer id and content to Message/friendChat. The reply,
        // through processingData or netWork, closes the screen.
        if (mChatType == 2) {
            FormEncodingBuilder builder=new FormEncodingBuilder();
            builder.add("user_id", CommonFunction.getLoginInfo(this,"current_user_id"));
            builder.add("friend_id", toChatUsername);
            builder.add("content", content);
            Internet.getInternetData(ChatActivity.this, Internet.POST, "Message/friendChat", builder, this, this, true, false);
        }
    }

    /**
     * 加好友
     */
    private void addFriends() {
        // Only in mode 3: posts to Message/addFriend, and the caller still sends the IM message
        // afterward. Because both server callbacks call finish, the reply closes the screen after
        // that first send.
        if (mChatType == 3) {
            FormEncodingBuilder builder=new FormEncodingBuilder();
            builder.add("user_id", CommonFunction.getLoginInfo(this,"current_user_id"));
            builder.add("friend_id", toChatUsername);
            DialogUtils.showLog("user_id","user_id=" + CommonFunction.getLoginInfo(this,"current_user_id")+"friend_id"+ toChatUsername);
            Internet.getInternetData(ChatActivity.this, Internet.POST, "Message/addFriend", builder, this, this, true, false);
        }
    }

    @Override
    protected void onStop() {
        // Stops playback and resets any running voice animation to its first frame, so a row does
        // not stay animated after the screen leaves view.
        Player.stop();
        if(animationDrawable != null &&animationDrawable.isRunning() ){
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 9999 is the camera request from chat_iv_photo. Every other code is treated as the
        // audio permission, and its answer is saved as "yes" or "no" under the RECORD_AUDIO key.
        if (requestCode==9999){
            // The length check covers a request dismissed with no answer, which gives empty
            // results and counts as denied.
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                openCamera();
            }else {
                DialogUtils.showLongToast(this, "请打开相机权限");
            }
        }else {
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                CommonFunction.saveLoginInfo(this, Manifest.permission.RECORD_AUDIO, "yes");
            }else {
                DialogUtils.showLongToast(this, "请打开录音权限");
                CommonFunction.saveLoginInfo(this, Manifest.permission.RECORD_AUDIO, "no");
            }
        }
    }
}
