/*
 * Shows the chat tab as a two-page pager: a conversation list and a friends list sorted by pinyin,
 * filled from the server's friends request and the chat SDK's local conversations. The friends
 * response reaches processingData, which refreshes the friends and groups and caches them, then
 * calls getMessage. getMessage rebuilds the conversation list from SDK conversations that match
 * those friends and groups, and also fires the notice request, whose response sets the adapter's
 * notice data. SDK message events and the registered broadcast post to mHandler, which reruns
 * getMessage, while events whose sender check cannot find trigger a new friends fetch instead. The
 * friends page is built only on its first selection, and onDestroyView undoes the receiver, the
 * listener and any pending handler messages.
 */
package com.torvero.yiku.fragment.home.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.IM.CreateGroupActivity;
import com.torvero.yiku.activity.IM.GroupListActivity;
import com.torvero.yiku.adapter.MyViewPagerAdapter;
import com.torvero.yiku.adapter.im.MessageAdapter;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.bean.AllNoticeBean;
import com.torvero.yiku.bean.ChatMessageBean;
import com.torvero.yiku.bean.GroupListBean;
import com.torvero.yiku.bean.UserFriendsBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.CharacterParser;
import com.torvero.yiku.commonUtil.friends.CollectionUtils;
import com.torvero.yiku.commonUtil.friends.MyLetterView;
import com.torvero.yiku.commonUtil.friends.PinyinComparator;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.commonUtil.friends.UserFriendAdapter;
import com.torvero.yiku.customview.listview.XListView;
import com.torvero.yiku.customview.listview.XListView.IXListViewListener;
import com.torvero.yiku.customview.view.MyImageView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainChatFragment extends Fragment implements OnClickListener,
		NetWorkDataProcessingCallBack, NetWorkError {
	@ViewInject (R.id.header_iv_left)
	private MyImageView header_iv_left;// 返回
	@ViewInject (R.id.header_tv_center)
	private TextView mTvCenter;// 标题栏
	@ViewInject ( R.id.fragment_you_chat_tv_message )
	private TextView chatTvmessage;
	@ViewInject ( R.id.fragment_you_chat_tv_list )
	private TextView chatTvlist;
	
	@ViewInject (R.id.imageview)
	private ImageView mImageView;
	@ViewInject (R.id.imageview2)
	private ImageView mImageView2;
	@ViewInject (R.id.viewpager)
	ViewPager pager = null;
	/**
	 * Holds the two page views in pager order, messages at index 0 and friends at index 1;
	 * initView and onClick pick pages by these positions.
	 */
	ArrayList<View> viewContainter = new ArrayList<View>();
	ArrayList<String> titleContainer = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment returns the view itself for the
		// framework to attach.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_you_chat_layout, container, false);
		// Must run before any annotated field is touched, since header_iv_left, pager and the
		// other injected views stay null until then.
		ViewUtils.inject(this, view);
		header_iv_left.setVisibility(View.GONE);
		mTvCenter.setText("友聊");
		// initView sets the pager adapter and the message page, then InitImageView shows the
		// indicator under the messages tab to match page 0.
		initView();
		InitImageView();
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		try {
			// Registered on the application context, so onDestroyView must unregister through the
			// same application context; each broadcast makes mHandler rebuild the conversation
			// list.
			receiver = new MyReceiver();
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction("android.intent.action.MY_BROADCAST");
	        getActivity().getApplication().registerReceiver(receiver, intentFilter);
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		try {
			getActivity().getApplication().unregisterReceiver(receiver);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Removing the listener and clearing queued handler messages keeps SDK events and pending
		// rebuilds from reaching the fragment after its views are gone.
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	private ACache mAcache;
	
	private MessageAdapter messageAdapter;// 消息碎片适配器
	private List<ChatMessageBean> mConversationList;  //消息碎片数据
	
	private XListView pullToLoadView; //消息碎片列表
	/**
	 * 好友数据模块：
	 */
	List<User> mFriendsList;  // 好友列表数据
	/**
	 * Unfiltered copy of the friends, refreshed after each load; the search box rebuilds
	 * mFriendsList from it, so clearing the search restores every friend.
	 */
	List<User> mFriendsCopyList;
	private XListView listview;// 好友列表
	private List<GroupListBean> mGroupList;
	private UserFriendAdapter friendsListAdapter;// 好友列表适配器
	private EditText mEtSearch;
	@SuppressWarnings("unused")
	private CharacterParser characterParser;// 汉字转换成拼音的类
	private PinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类
	private int offset;
	
	private void initView() {
		mAcache = ACache.get(this.getActivity());
		mGroupList = new ArrayList<GroupListBean>();
		mFriendsCopyList = new ArrayList<User>();
		// Both cache keys end with the logged-in user name, so each account reads and writes its
		// own cached friends and groups.
		KEY = "YouChatFragment" + CommonFunction.getLoginInfo(getActivity(), "current_user_name");
		GROUPE_KEY = "GROUPE_KEY" + CommonFunction.getLoginInfo(getActivity(), "current_user_name");
		mFriendsList = new ArrayList<User>();
		viewContainter.clear();
		titleContainer.clear();
		View mastertoSlaveView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_chat_message_layout, null);
		View toCusView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_friends_list_layout, null);
		viewContainter.add(mastertoSlaveView);
		viewContainter.add(toCusView);
		
		titleContainer.add("消息");
		titleContainer.add("好友列表");
		
		pager.setAdapter(new MyViewPagerAdapter(viewContainter));
		// Only the message page is wired here; the friends page is built the first time its tab is
		// clicked.
		initViewMessage(viewContainter.get(0));
	}
	
	/**
	 * 网络请求成功后的数据处理
	 */
	@Override
	public void processingData(JSONObject jsonobject, String url, boolean isSave) {
		// The notice request is recognised by its path; any other response is treated as the
		// friends request from getFriendsList.
		if (url.contains("Message/messageList")) {
			try {
				noticeBean = ParseUtils.parseJsonObject(
						jsonobject.getString("data"), AllNoticeBean.class);
				
				// The adapter keeps its own notice data, which getMessage clears and this response
				// sets again.
				messageAdapter.setNoticeBean(noticeBean);
				messageAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (null != mFriendsList) {
					mFriendsList.clear();
				}
				UserFriendsBean allUsers = ParseUtils.parseJsonObject(
						jsonobject.getString("data"), UserFriendsBean.class);
				if (null != allUsers.getFriends()) {
					mFriendsList.addAll(allUsers.getFriends());
				}
				User user = null;
				// For any user but id 2383, a ZYG entry is stored in allUsers: parsed from
				// data.ZYG when the raw JSON text contains that key, otherwise a default with id
				// 2383. Only the parsed branch assigns user, so getMessage receives the parsed
				// user or null, while the cache keeps the default.
				if (!"2383".equals(CommonFunction.getLoginInfo(getActivity(), "current_user_id")))
					if (jsonobject.toString().contains("ZYG")) {
						user = ParseUtils.parseJsonObject(
								jsonobject.getJSONObject("data").getString("ZYG"), User.class);
						allUsers.setZYG(user);
					} else {
						User defaultZyg = new User();
						defaultZyg.setId("2383");
						defaultZyg.setName("政议哥");
						allUsers.setZYG(defaultZyg);
					}
				
				// The copy is taken after the refill so a later search filters the newest friends.
				mFriendsCopyList.clear();
				mFriendsCopyList.addAll(mFriendsList);
				mGroupList.clear();
				if (null != allUsers.getGroups()) {
					mGroupList.addAll(allUsers.getGroups());
				}
				// Groups are cached so the error path can rebuild group conversations from the
				// last good response.
				mAcache.put(GROUPE_KEY, (Serializable) mGroupList);
				
				// getMessage runs before the friends cache is written and uses the in-memory
				// friends and groups just loaded.
				getMessage(user, "");
				mAcache.put(KEY, allUsers);  // 获取好友列表并缓存
				if (null != pullToLoadView) {
					pullToLoadView.stopAll();
				}
				// listview is non-null only after the friends page was built, so before that, only
				// the message list is refreshed.
				if (null != listview) {
					listview.stopAll();
					laodFriends();  //加载好友, 为了将列表展示给用户
					friendsListAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void netWork(String errorno, String strmsg, JSONObject rawjson) {
		// Shows the server message, then refills friends, groups and conversations from the
		// per-user caches written by processingData.
		DialogUtils.showLongToast(getActivity(), strmsg);
		
		try {
			if (null != pullToLoadView) {
				pullToLoadView.stopAll();
			}
			if (null != listview) {
				listview.stopAll();
			}
			if (null != mFriendsList) {
				mFriendsList.clear();
			}
			// When nothing is cached, the fallback fails partway; the exception is printed and the
			// rest of the fallback is skipped.
			UserFriendsBean allUsers = (UserFriendsBean) mAcache.getAsObject(KEY); //数据出错后，获取缓存中数据进行填充
			if (null != allUsers && null != allUsers.getFriends()) {
				mFriendsList.addAll(allUsers.getFriends());
			}
			
			mFriendsCopyList.clear();
			mFriendsCopyList.addAll(mFriendsList);
			
			mGroupList.clear();
			if (null != allUsers.getGroups()) {
				mGroupList.addAll(allUsers.getGroups());
			}
			mAcache.put(GROUPE_KEY, (Serializable) mGroupList);
			if (null != listview) {
				listview.stopAll();
				laodFriends();
				friendsListAdapter.notifyDataSetChanged();
			}
			
			// Uses the cached ZYG entry, which for users other than 2383 is the parsed or default
			// one stored by processingData.
			getMessage(allUsers.getZYG(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private AllNoticeBean noticeBean = new AllNoticeBean();
	
	private void InitImageView(){
		mImageView.setVisibility(View.VISIBLE);
		mImageView2.setVisibility(View.INVISIBLE);
	}
	
	@Override
	@OnClick ( {R.id.ll_xx,R.id.ll_hy } )
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_hy:
			pager.setCurrentItem(1);
			// isFirstList makes the header, letter bar, search box and first fetch of the friends
			// page happen once; later clicks only switch pages and colours.
			if (isFirstList) {
				initViewFriendsList(viewContainter.get(1));
				getFriendsList();
			}
			isFirstList = false;
			chatTvmessage.setTextColor(getResources().getColor(R.color.home_black_text));
			chatTvlist.setTextColor(getResources().getColor(R.color.header));
			mImageView.setVisibility(View.INVISIBLE);
			mImageView2.setVisibility(View.VISIBLE);
			CommonFunction.hideSoft(getActivity());
			break;
		case R.id.ll_xx:
			pager.setCurrentItem(0);
			chatTvmessage.setTextColor(getResources().getColor(R.color.header));
			chatTvlist.setTextColor(getResources().getColor(R.color.home_black_text));
			mImageView.setVisibility(View.VISIBLE);
			mImageView2.setVisibility(View.INVISIBLE);
			CommonFunction.hideSoft(getActivity());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载消息的View的的初始化
	 * @param view
	 */
	private void initViewMessage(View view) {
		// mConversationList is the list handed to messageAdapter; getMessage clears and refills it
		// in place, so it is never reassigned.
		mConversationList = new ArrayList<ChatMessageBean>();
		pullToLoadView = (XListView) view.findViewById(R.id.viewpager_chat_message_pulltoloadview);
		messageAdapter = new MessageAdapter(getActivity(), mConversationList);
		pullToLoadView.setAdapter(messageAdapter);
		// The first fetch starts at once; its response rebuilds the conversation list through
		// processingData.
		getFriendsList();
		
		// Pull-to-refresh refetches friends, which also rebuilds conversations; load-more has
		// nothing to load and only stops the indicator.
		pullToLoadView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getFriendsList();
			}
			
			@Override
			public void onLoadMore() {
				pullToLoadView.stopAll();
			}
		}, 1);
		// 环信监听
		messageListener = new EMMessageListener() {
			
			@Override
			public void onMessageReceived(List<EMMessage> messages) {
				//收到消息
				for(int i = 0 ;i < messages.size(); i++){
					// A sender found among friends or groups triggers a local rebuild through
					// mHandler; an unknown sender triggers a friends fetch, whose response
					// rebuilds with the new contacts included.
					if (check(messages.get(i).getUserName())){
						// what stays 0 here, so mHandler takes its else branch; only the broadcast
						// receiver sends what 1.
						Message msg = new Message();
						msg.obj = messages.get(i).getUserName();
						mHandler.sendMessage(msg);
					}else {
						getFriendsList();
					}
				}
			}
			
			@Override
			public void onCmdMessageReceived(List<EMMessage> messages) {
				//收到透传消息
				for(int i = 0 ;i < messages.size(); i++){
					if (check(messages.get(i).getUserName())){
						Message msg = new Message();
						msg.obj = messages.get(i).getUserName();
						mHandler.sendMessage(msg);
					}else {
						getFriendsList();
					}
				}
			}
			
			@Override
			public void onMessageReadAckReceived(List<EMMessage> messages) {
				//收到已读回执
				for(int i = 0 ;i < messages.size(); i++){
					if (check(messages.get(i).getUserName())){
						Message msg = new Message();
						msg.obj = messages.get(i).getUserName();
						mHandler.sendMessage(msg);
					}else {
						getFriendsList();
					}
				}
			}
			
			@Override
			public void onMessageDeliveryAckReceived(List<EMMessage> message) {
				//收到已送达回执
				for(int i = 0 ;i < message.size(); i++){
					if (check(message.get(i).getUserName())){
						Message msg = new Message();
						msg.obj = message.get(i).getUserName();
						mHandler.sendMessage(msg);
					}else {
						getFriendsList();
					}
				}
			}
			
			@Override
			public void onMessageChanged(EMMessage message, Object change) {
				//消息状态变动
				if (check(message.getUserName())){
					Message msg = new Message();
					msg.obj = message.getUserName();
					mHandler.sendMessage(msg);
				}else {
					getFriendsList();
				}
			}
		};
		//注册消息监听
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}
	
	private void getSystemMsg(){
		Internet.getInternetData(getActivity(),
				Internet.GET,
				"Message/messageList?id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"),
				null,
				this,
				this,
				true,
				true);
	}
	
	private boolean isFirstList = true;
	private String KEY = "YouChatFragment";
	private String GROUPE_KEY = "GROUPE_KEY";
	/**
	 * 控制好友列表多item的view界面
	 * @param view
	 */
	private void initViewFriendsList(View view) {
		listview = (XListView) view.findViewById(R.id.viewpager_chat_friends_pulltoloadview);
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_friends_list_layout, null);
		listview.addHeaderView(headerView);
		ImageView mHead = (ImageView) headerView.findViewById(R.id.item_friends_list_iv_head);
		LinearLayout mLayout = (LinearLayout) headerView.findViewById(R.id.viewpager_chat_friends_ll_zhengyige);
		View line = headerView.findViewById(R.id.line);
		// For the user with id 2383, the header hides its own fixed-chat row and the divider below
		// it.
		if ("2383".equals(CommonFunction.getLoginInfo(getActivity(),
				"current_user_id"))) {
			mLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		LinearLayout mCreateGroup = (LinearLayout) headerView.findViewById(R.id.viewpager_chat_friends_ll_creat);
		LinearLayout mQunList = (LinearLayout) headerView.findViewById(R.id.viewpager_chat_friends_ll_list);
		mHead.setImageResource(R.mipmap.icon_zhengyige);
		mLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a chat with a user built locally from the fixed id 2383 and name, not from
				// server data.
				User user = new User();
				user.setId("2383");
				user.setName("政议哥");
				UIController.toChatActivity(getActivity(), user, 1);
			}
		});
		mCreateGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIController.toOtherActivity(getActivity(), CreateGroupActivity.class);
			}
		});
		mQunList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIController.toOtherActivity(getActivity(), GroupListActivity.class);
			}
		});
		MyLetterView myLetterView = (MyLetterView) view.findViewById(R.id.viewpager_chat_friends_mv);
		// A fresh list is set before the adapter is created over it; from then on it is only
		// cleared and refilled, never reassigned, so the adapter and the list stay the same
		// object.
		mFriendsList = new ArrayList<User>();
		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();
		queryDatas(listview);  // 通过queryDatas控制返回的数据列表
		myLetterView.setOnTouchingLetterChangedListener(new MyLetterView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = friendsListAdapter.getSelection(s);
				if (position != -1) {
					listview.setSelection(position);
				}
			}
		});
		listview.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getFriendsList();
			}
			@Override
			public void onLoadMore() {
			}
		}, 1);
		
		//搜索好友
		mEtSearch = (EditText) headerView.findViewById(R.id.select_friends_et_search);
		LinearLayout search = (LinearLayout) headerView.findViewById(R.id.ll_searchfriend);
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtSearch.setFocusable(true);
				mEtSearch.setFocusableInTouchMode(true);
				mEtSearch.requestFocus();
				CommonFunction.showSoft(getActivity());
			}
		});
		mEtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Filters by substring of the name, case-sensitive; for example typing one
				// character keeps only names containing it, and an empty text matches every name,
				// restoring the full list, which laodFriends then sorts again.
				mFriendsList.clear();
				for (int j = 0; j < mFriendsCopyList.size(); j++) {
					if (!mFriendsCopyList.get(j).getName().contains(s.toString())) {
						continue;
					} else {
						mFriendsList.add(mFriendsCopyList.get(j));
					}
				}
				laodFriends();
				friendsListAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void filledDatas(List<User> friendsList) {
		mFriendsList.clear();
		for (User friends : friendsList) {
			// The sort letter is the first character of the pinyin spelling, upper-cased; for
			// example a spelling starting with "z" gives "Z", and anything outside A–Z falls into
			// "#".
			String pinyin = characterParser.getSelling(friends.getUserName()).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (pinyin.matches("[A-Z]")) {
				friends.setSortLetters(pinyin.toUpperCase());
			} else {
				friends.setSortLetters("#");
			}
			mFriendsList.add(friends);
		}
		// 根据a-z进行排序源数据
		Collections.sort(mFriendsList, pinyinComparator);
	}
	
	@SuppressWarnings("rawtypes")
	private void queryDatas(ListView listView) {
		laodFriends();
		// The adapter is created only once; later calls just notify it of the refilled list.
		if (friendsListAdapter == null) {
			friendsListAdapter = new UserFriendAdapter(getActivity(), mFriendsList, true);
			listView.setAdapter(friendsListAdapter);
		} else {
			friendsListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getSystemMsg();
	}
	
	@SuppressWarnings("unused")
	private void laodFriends(){
		// Round-trips the friends through a map stored on the application, so other screens share
		// the same contact list, then refills mFriendsList sorted by filledDatas.
		Map<String, User> vfList = CollectionUtils.list2map(mFriendsList);
		YikuApplication.getInstance().setContactList(vfList);
		filledDatas(CollectionUtils.map2list(YikuApplication.getInstance().getContactList()));  //按拼音排序填充好友列表
	}
	
	@SuppressWarnings("rawtypes")
	private void getFriendsList(){
		Internet.getInternetData(getActivity(),
				Internet.GET,
				"IM/showFriends?userid=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"),
				null,	
				this,
				this,
				true,
				true);
	}
	
	@SuppressWarnings ("rawtypes")
	private void getMessage(User zyg,String s){
		// The notice request goes out first; its response arrives later and restores the notice
		// data that this method clears at its end.
		getSystemMsg();
		mConversationList.clear();
		Map<String, EMConversation> conversations = EMClient.getInstance()
				.chatManager().getAllConversations();
		// The list always starts with two fixed entries with no conversation, so it has at least
		// two items.
		ChatMessageBean bean = new ChatMessageBean();
		User use = new User();
		use.setName("系统消息");
		bean.setUser(use);
		mConversationList.add(bean);
		
		ChatMessageBean bean1 = new ChatMessageBean();
		User use1 = new User();
		use1.setName("消息通知");
		bean1.setUser(use1);
		mConversationList.add(bean1);
		// Running total of unread messages over every matched conversation, saved and broadcast
		// below.
		int zuijinxiaoxi = 0;
		// Each SDK conversation is added once for every match: as the ZYG entry when its name
		// equals zyg's id, and once for each friend whose id equals it.
		for (String numId : conversations.keySet()) {
			String id = conversations.get(numId).getUserName();
			if (null != zyg && !ValidationUtils.isEmpty(id)
					&& id.equals(zyg.getId())) {
				ChatMessageBean bean2 = new ChatMessageBean();
				EMConversation c2 = conversations.get(numId);
				bean2.setEmConversation(c2);
				User user = new User();
				user.setId(zyg.getId());
				user.setName("政议哥");
				bean2.setUser(user);
				mConversationList.add(bean2);
				
				zuijinxiaoxi += c2.getUnreadMsgCount();
			}
			for (int j = 0; j < mFriendsList.size(); j++) {
				String userName = mFriendsList.get(j).getId();
				if (ValidationUtils.isEmpty(id) || !id.equals(userName))
					continue;
				ChatMessageBean bean2 = new ChatMessageBean();
				EMConversation c2 = conversations.get(numId);
				bean2.setEmConversation(c2);
				bean2.setUser(mFriendsList.get(j));
				mConversationList.add(bean2);
				
				zuijinxiaoxi += c2.getUnreadMsgCount();
			}
		}
		// Group conversations are listed only when their name equals the id of a group from the
		// last friends response.
		List<EMConversation> qun = EMClient.getInstance().chatManager().getConversationsByType(EMConversation.EMConversationType.GroupChat);
		for (int j = 0; j < qun.size(); j++) {
			String id = qun.get(j).getUserName();
			for (int i = 0; i < mGroupList.size(); i++) {
				String groupId = mGroupList.get(i).getGroupid();
				if (ValidationUtils.isEmpty(id) || !id.equals(groupId))
					continue;
				
				ChatMessageBean bean2 = new ChatMessageBean();
				bean2.setEmConversation(qun.get(j));
				User user = new User();
				user.setId(groupId);
				user.setName(mGroupList.get(i).getGroupname());
				bean2.setUser(user);
				mConversationList.add(bean2);
				
				zuijinxiaoxi += qun.get(j).getUnreadMsgCount();
			}
		}
		// Exchange sort putting the most recent last message first; if reading either time throws,
		// that pair keeps its order, which keeps the two fixed entries in place.
		int n;
		for (int i = 0; i < mConversationList.size(); i = n) {
			n = i + 1;
			for (int j = n; j < mConversationList.size(); j++) {
				ChatMessageBean b1 = mConversationList.get(i);
				ChatMessageBean b2 = mConversationList.get(j);
				// A null entry ends the method at once, before the save, broadcast and adapter
				// refresh below.
				if (b1 == null || b2 == null) {
					return;
				}
				try {
					long t1 = b1.getEmConversation().getLastMessage().getMsgTime();
					long t2 = b2.getEmConversation().getLastMessage().getMsgTime();
					if (t1 < t2) { // 交换
						mConversationList.set(i, b2);
						mConversationList.set(j, b1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Stores the unread total under "you_liao_count" and broadcasts an action that differs
			// from the one this fragment's receiver listens for.
			CommonFunction.saveLoginInfo(getActivity(), "you_liao_count", zuijinxiaoxi + "");
			Intent intent = new Intent("android.intent.action.MY_BROADCAST1");
			getActivity().getApplication().sendBroadcast(intent);
		}
		// 刷新listview
		messageAdapter.setNoticeBean(null);
		messageAdapter.notifyDataSetChanged();
	}
	
	private MyReceiver receiver;
	private EMMessageListener messageListener;

	/**
	 * Created without an explicit looper, so it handles messages on the thread that created the
	 * fragment; SDK callbacks post here so the rebuild and adapter refresh run on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			User user = new User();
			user.setId("2383");
			user.setName("政议哥");
			// Both branches rebuild with a locally built entry with id 2383; what 1 comes from the
			// broadcast receiver, anything else from the SDK listener with the sender in obj.
			if (msg.what == 1) {
				getMessage(user,"");
			} else {
				String ms = msg.obj.toString();
				getMessage(user,ms);
			}
			
		}
	};
	
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only signals mHandler; the rebuild happens when the handler processes it.
			mHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * True when s equals the id of a loaded friend or group; linear scans over both lists, friends
	 * first.
	 */
	boolean check(String s){
		for (int i =0; i < mFriendsList.size(); i++){
			if (s.equals(mFriendsList.get(i).getId())){
				return true;
			}
		}
		for (int i = 0; i < mGroupList.size(); i++){
			if (s.equals(mGroupList.get(i).getGroupid())){
				return true;
			}
		}
		return false;
	}
}
