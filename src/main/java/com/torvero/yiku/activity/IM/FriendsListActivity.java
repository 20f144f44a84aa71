/*
 * A friend picker for the logged-in user. It shows friends sorted by the first pinyin letter of
 * their names, and a letter sidebar jumps to each group. The launching intent's "mobile_value"
 * ArticlesBean and "mobile_type" int are passed unchanged to UserFriendAdapter. A GET request
 * fills mFriendsList in processingData, and laodFriends writes the list to the application-wide
 * contact map. filledDatas then rebuilds the list from that map, tags each entry with a letter and
 * sorts it.
 */
package com.torvero.yiku.activity.IM;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.friends.CharacterParser;
import com.torvero.yiku.commonUtil.friends.CollectionUtils;
import com.torvero.yiku.commonUtil.friends.MyLetterView;
import com.torvero.yiku.commonUtil.friends.PinyinComparator;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.commonUtil.friends.UserFriendAdapter;
import com.torvero.yiku.customview.listview.XListView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError,View.OnClickListener {

	private XListView listview;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;

	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;

	private ArticlesBean mArticlesBean = null;
	private int type;

	private UserFriendAdapter friendsListAdapter;
	/**
	 * This is the one list the adapter reads; every refresh rewrites it in place and never
	 * replaces it.
	 */
	List<User> mFriendsList;

	@ViewInject(R.id.header_tv_center)
	private TextView mTvCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_list);
		ViewUtils.inject(this);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// getExtras() must be non-null here, so the launching intent has to carry extras.
		mArticlesBean = (ArticlesBean) getIntent().getExtras().getSerializable("mobile_value");
		type = getIntent().getExtras().getInt("mobile_type");
		listview = (XListView) findViewById(R.id.viewpager_chat_friends_pulltoloadview);

		MyLetterView sidbar = (MyLetterView) findViewById(R.id.viewpager_chat_friends_mv);

		mFriendsList = new ArrayList<User>();
		pinyinComparator = new PinyinComparator();
		/** 实例化汉字转拼音类 */
		characterParser = CharacterParser.getInstance();

		// Runs while mFriendsList is still empty, which creates the adapter so the sidebar
		// listener and processingData have one to use.
		queryDatas(listview);
		// 设置右侧触摸监听
		sidbar.setOnTouchingLetterChangedListener(new MyLetterView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = friendsListAdapter.getSelection(s);
				if (position != -1) {
					listview.setSelection(position);
				}

			}
		});
		listview.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				getFriendsList();
			}

			@Override
			public void onLoadMore() {

			}

		}, 1);
		// The first network load; XListView refresh repeats it.
		getFriendsList();

	}

	@Override
	protected void initDatas() {
		mTvCenter.setText("选择好友");
	}

	@Override
	public void processingData(JSONObject result, String method, boolean isShow) {
		try {
			// Stops the list's refresh or load indicators before parsing, so they close even when
			// parsing fails.
			listview.stopAll();
			// The parsed array replaces the old contents wholesale. laodFriends then sorts and
			// tags the list before the adapter is told to redraw.
			mFriendsList.clear();
			List<User> friendsList = ParseUtils.parseJsonArray(result
					.getString("data"), User.class);
			mFriendsList.addAll(friendsList);
			laodFriends();
			friendsListAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void netWork(String code, String msg, JSONObject json) {
		listview.stopAll();
		DialogUtils.showLongToast(this, msg);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 */
	private void filledDatas(List<User> date) {
		mFriendsList.clear();
		for (User sortModel : date) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getUserName());
			// Takes the first pinyin character in upper case. For example, "zhang" gives "Z",
			// which matches [A-Z]; a name whose pinyin starts with a digit gets "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mFriendsList.add(sortModel);
		}
		// 根据a-z进行排序
		Collections.sort(mFriendsList, pinyinComparator);
	}
	
	private void queryDatas(ListView listView) {
		laodFriends();
		// The adapter is created once and bound to mFriendsList; later calls only notify it.
		if (friendsListAdapter == null) {
			friendsListAdapter = new UserFriendAdapter(this, mFriendsList,mArticlesBean ,type);
			listView.setAdapter(friendsListAdapter);
		} else {
			friendsListAdapter.notifyDataSetChanged();
		}
	}

	private void laodFriends() {
		// The current list is stored as the application's contact map, and the displayed list is
		// rebuilt from that map before it is tagged and sorted.
		YikuApplication.getInstance().setContactList(CollectionUtils.list2map(mFriendsList));
		filledDatas(CollectionUtils.map2list(YikuApplication.getInstance().getContactList()));
	}

	private void getFriendsList() {
		// The current user id is sent as "userid"; success goes to processingData and failure to
		// netWork.
		Internet.getInternetData(this, Internet.GET, "IM/showFriends?userid=" + CommonFunction.getLoginInfo(this, "current_user_id"), null
				, this, this, true, true);
	}

	@OnClick({R.id.header_iv_left})
	@Override
	public void onClick(View v) {
		// Bound only to the header's left icon, so every click here closes the picker.
		finish();
	}
}
