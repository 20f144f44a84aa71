/*
 * Feeds a ListView of User rows with avatar, name and a first-letter header on the first row of
 * each letter group, where the click action depends on the constructor used. When an ArticlesBean
 * was given, a click posts a Message/friendConnect request tying that friend to the article.
 * Otherwise the type field chooses between handing the friend back to the previous screen and
 * opening a chat. With the delete flag set, a long press asks for confirmation and sends an
 * IM/deleteFriend request. The adapter is also the network callback: processingData closes the
 * activity for friendConnect, or removes the row saved in mPosition for a delete, and netWork
 * reports failures.
 */
package com.torvero.yiku.commonUtil.friends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.umeng.socialize.Config;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 通讯录中好友列表界面的Adapter
 *
 */
@SuppressLint("DefaultLocale")
public class UserFriendAdapter extends BaseAdapter implements SectionIndexer, NetWorkDataProcessingCallBack, NetWorkError {

	/**
	 * The list shown; getCount, remove and a finished delete change it in place, and getList
	 * returns this same list.
	 */
	private List<User> data;
	private Context ct;
	/**
	 * Stays -1 unless the article constructor sets it; with no article, 0 returns the clicked
	 * friend to the previous screen and -1 opens a chat with them.
	 */
	private int type = -1;
	private ArticlesBean articlesBean;
	/**
	 * Row index saved when a delete is confirmed, so processingData knows which entry to remove
	 * when the reply arrives; only one pending delete is tracked.
	 */
	private int mPosition = 0;
	/**
	 * Set only by the third constructor; when false, a long press does nothing and is not
	 * consumed.
	 */
	private boolean delete;

	public UserFriendAdapter(Context ct, List<User> data) {
		this.ct = ct;
		this.data = data;
	}

	public UserFriendAdapter(Context ct, List<User> data,ArticlesBean bean,int type) {
		this.ct = ct;
		this.data = data;
		this.articlesBean = bean ;
		this.type = type ;
	}

	public UserFriendAdapter(Context ct, List<User> data,boolean delete) {
		this.ct = ct;
		this.delete = delete;
		this.data = data;
	}

	public void updateListView(List<User> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	public void remove(User user) {
		data.remove(user);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i).getId().equals("2383")){
				data.remove(i);
			}
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ct).inflate(R.layout.item_friends_list_layout, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final User friend = data.get(position);
		String name = friend.getName();
		viewHolder.name.setText(name);
		LoadImageView.showImage(ct, friend.getPhoto_url(), viewHolder.imageView, R.mipmap.icon_head);
		// 当前位置用汉拼首字母做标题
		int section = getSectionForPosition(position);
		// Shows the header text and its container only on the first row of each letter group, e.g.
		// rows 0 and 2 for sort letters "A", "A", "B".
		if (position == getPositionForSection(section)) {
			viewHolder.alpha.setVisibility(View.VISIBLE);
			viewHolder.linearLayout.setVisibility(View.VISIBLE);
			viewHolder.alpha.setText(friend.getSortLetters());
		} else {
			viewHolder.alpha.setVisibility(View.GONE);
			viewHolder.linearLayout.setVisibility(View.GONE);
		}
		// 自动适配屏幕布局尺寸
		AutoUtils.auto(convertView);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An article, when present, takes priority over type; a type other than 0 or -1
				// makes the click do nothing.
				if (articlesBean == null) {
					if(type == 0){
						UIController.onBack((Activity)ct, friend);
					}else if(type == -1){
						UIController.toChatActivity(ct, friend, 1);
					}
				}else{
					atFriends(friend.getId());
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			public PopupWindow pop;
			@Override
			public boolean onLongClick(View v) {
				if (delete) {
					// The popup is kept in a field of this listener so the buttons' handlers can
					// dismiss it.
					pop = DialogUtils.selectConfirm(ct, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Saved before the request so the success callback removes this row.
							mPosition = position;
							pop.dismiss();
							// Keeps the progress dialog in the shared static Config.dialog so the
							// callbacks can dismiss it.
							Config.dialog = DialogUtils.circleProgressDialog(ct, "正在删除...");
							Internet.getInternetData(ct, Internet.GET, "IM/deleteFriend?userid=" + CommonFunction.getLoginInfo(ct, "current_user_id") + "&freindid=" + data.get(position).getId(), null, UserFriendAdapter.this, UserFriendAdapter.this, true, true);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pop.dismiss();
						}
					});
				}
				// When deletion is enabled the long press is consumed, so no normal click follows
				// it.
				return delete;
			}
		});
		return convertView;
	}
	
	@Override
	public void processingData(JSONObject result, String requestImageName, boolean showProgressBar) {
		try {
			DialogUtils.showLongToast(ct, result.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request name tells the two requests apart: a delete's name starts with
		// "IM/deleteFriend?userid=", so it falls to the default branch.
		switch (requestImageName) {
		case "Message/friendConnect":
			((Activity)ct).finish();
			break;
		default:
			// Removes the entry at the index saved when the delete was confirmed, then rebuilds
			// the rows.
			data.remove(mPosition);
			notifyDataSetInvalidated();
			Config.dialog.dismiss();
			break;
		}
	}

	@Override
	public void netWork(String requestImageName, String errMsg, JSONObject result) {
		DialogUtils.showLongToast(ct, errMsg);
		// The friendConnect request opens no dialog, so it may be missing or already closed here.
		if(Config.dialog != null && Config.dialog.isShowing()){
			Config.dialog.dismiss();
		}
	}
	
	/**
	 * 列表ViewHolder，用来保存ListView子项
	 */
	static class ViewHolder {
		private ImageView imageView,weiyuan;// 头像
		TextView name;// 好友名字
		TextView alpha;// 首字母字符
		TextView type;
		LinearLayout linearLayout;

		public ViewHolder(View convertView) {
			alpha = (TextView) convertView.findViewById(R.id.item_friends_list_tv_charset);
			linearLayout = (LinearLayout) convertView.findViewById(R.id.item_friends_list_ll_charset);
			name = (TextView) convertView.findViewById(R.id.item_friends_list_tv_name);
			type = (TextView) convertView.findViewById(R.id.type);
			imageView = (ImageView) convertView.findViewById(R.id.item_friends_list_iv_head);
			weiyuan = (ImageView) convertView.findViewById(R.id.weiyuan);
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		if (ValidationUtils.isEmpty(data.get(position).getSortLetters())) {
			return 0;
		}
		// The section is the character code of the first sort letter, not upper-cased here.
		return data.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Returns -1 as soon as it meets a row with empty sort letters, so no row after that one
		// matches; otherwise it gives the first index whose upper-cased first letter equals the
		// section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).getSortLetters();
			if (ValidationUtils.isEmpty(sortStr)) {
				return -1;
			}
			if (((String) sortStr).toUpperCase().charAt(0) == section)
				return i;
		}
		return -1;
	}

	public int getSelection(String s) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).getSortLetters();
			// Unlike getPositionForSection, rows with empty sort letters are skipped and the
			// search goes on.
			if (ValidationUtils.isEmpty(sortStr)) {
				continue;
			}else if (sortStr.equals(s)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Posts the friend, the logged-in user, the article id and its cname; the reply comes to
	 * processingData under the name "Message/friendConnect".
	 */
	private void atFriends(String friendId) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("friend_id",friendId);
			builder.add("user_id", CommonFunction.getLoginInfo(ct, "current_user_id"));
			builder.add("content_id",articlesBean.getArticle_id());
			builder.add("cname", articlesBean.getCname());
			Internet.getInternetData(ct, Internet.POST, "Message/friendConnect", builder, UserFriendAdapter.this, UserFriendAdapter.this, true, false);
	}

	public List<User> getList() {
		return data;
	}

}
