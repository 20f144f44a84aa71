/*
 * Feeds a ListView with User rows showing avatar, name and a selection icon, with an upper-case
 * first-letter header on the first row of each letter group. Tapping a row flips its User's type
 * between 0 (grey icon) and 1 (selected icon), writing straight into the shared list. getList and
 * getUserIdList then read the choices back from that same list. Header placement uses the
 * SectionIndexer methods, and those call getCount, which also drops entries with id "2383" from
 * the list.
 */
package com.torvero.yiku.commonUtil.friends;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 通讯录中好友列表界面的Adapter
 *
 */
@SuppressLint("DefaultLocale")
public class SelectFriendsAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * The list being shown, changed in place by remove, getCount and row taps, so callers that
	 * passed it in see these changes.
	 */
	private List<User> data;
	private Context ct;

	public SelectFriendsAdapter(Context ct, List<User> data) {
		this.ct = ct;
		this.data = data;
	}

	/**
	 * Swaps in a new list and redraws; later taps and getList work on this new list.
	 */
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
		// Removes every entry whose id is "2383" each time the row count is asked for, so the
		// count returned excludes them.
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
		// Each row reports id 0.
		return 0;
	}

	@SuppressWarnings("deprecation") @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Only a new row inflates the layout and builds a holder; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(ct).inflate(R.layout.item_select_friends_list_layout, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.checkBox.setVisibility(View.VISIBLE);
		final User friend = data.get(position);
		String name = friend.getName();
		viewHolder.name.setText(name);
		viewHolder.name.getPaint().setFakeBoldText(true);
		LoadImageView.showImage(ct, friend.getPhoto_url(), viewHolder.imageView, R.mipmap.icon_head);
		// Type 0 shows the grey icon and type 1 the selected icon; any other type shows the chat
		// icon and is left alone by taps.
		if (friend.getType() == 0) {
			viewHolder.checkBox.setImageAlpha(255);
			viewHolder.checkBox.setImageResource(R.mipmap.icon_gray);;
		} else if (friend.getType() == 1) {
			viewHolder.checkBox.setImageAlpha(255);
			viewHolder.checkBox.setImageResource(R.mipmap.icon_selected);
		}else{
			viewHolder.checkBox.setImageResource(R.mipmap.icon_chat_gray);
			viewHolder.checkBox.setImageAlpha(255);
		}
		// 当前位置用汉拼首字母做标题
		int section = getSectionForPosition(position);
		// A header is shown only on the first row of its letter group: with sort letters "A", "A",
		// "B", rows 0 and 2 get headers and row 1 does not.
		if (position == getPositionForSection(section)) {
			viewHolder.alpha.setVisibility(View.VISIBLE);
			viewHolder.alpha.setText(friend.getSortLetters());
		} else {
			viewHolder.alpha.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			// 条目点击事件
			@Override
			public void onClick(View v) {
				// Updates the row's icon at once instead of redrawing the list; types other than 0
				// and 1 ignore the tap.
				if (friend.getType() == 0) {
					friend.setType(1);
					// The same User was read from data at this position, so this repeats the
					// change just made on it.
					data.get(position).setType(1);
					viewHolder.checkBox.setImageResource(R.mipmap.icon_selected);
				}else if(friend.getType() == 1){
					friend.setType(0);
					data.get(position).setType(0);
					viewHolder.checkBox.setImageResource(R.mipmap.icon_gray);
				}
			}
		});
		// 自动适配屏幕布局尺寸
		AutoUtils.auto(convertView);
		return convertView;
	}

	/**
	 * 列表ViewHolder，用来保存ListView子项
	 */
	static class ViewHolder {
		private ImageView imageView;// 头像
		TextView name;// 好友名字
		TextView alpha;// 首字母字符
		TextView type;
		private ImageView checkBox,weiyuan;
		TextView detail;
		public ViewHolder(View convertView) {
			alpha = (TextView) convertView.findViewById(R.id.item_friends_list_tv_charset);
			name = (TextView) convertView.findViewById(R.id.item_friends_list_tv_name);
			detail = (TextView) convertView.findViewById(R.id.detail);
			type = (TextView) convertView.findViewById(R.id.type);
			weiyuan = (ImageView) convertView.findViewById(R.id.weiyuan);
			imageView = (ImageView) convertView.findViewById(R.id.item_friends_list_iv_head);
			checkBox = (ImageView) convertView.findViewById(R.id.item_friends_list_iv_select);
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		// Rows with empty sort letters fall in section 0.
		if (ValidationUtils.isEmpty(data.get(position).getSortLetters())) {
			return 0;
		}
		// The section is the character code of the first sort letter, e.g. 'B' gives 66.
		return data.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Calls getCount on every loop test, so its removal step runs each time, and returns the
		// first index whose upper-cased first letter matches the section, or -1 if none does.
		for (int i = 0; i < getCount(); i++) {
			if (!ValidationUtils.isEmpty(data.get(i).getSortLetters()) && data.get(i).getSortLetters().toUpperCase().charAt(0) == section)
				return i;
		}
		return -1;
	}

	/**
	 * Finds the first row whose sort letters equal s exactly, e.g. for jumping the list to a
	 * tapped letter, or -1 if there is none.
	 */
	public int getSelection(String s) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).getSortLetters();
			if (sortStr.equals(s)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {

		// No section objects are given.
		return null;
	}

	/**
	 * 
	 * 获取已选中的好友列表
	 * 
	 * @return 已选中的好友
	 */
	public List<User> getList(){
		// Only type 1 counts as selected here.
		List<User> user = new ArrayList<User>();
		for (int i = 0; i < data.size(); i++) {
			User s = data.get(i);
			if(s.getType() == 1){
				user.add(s);
			}
		}
		return user;
	}
	
	/**
	 * Collects ids for types 1 and 2, so entries shown with the chat icon are included along with
	 * the tapped selections.
	 */
	public List<String> getUserIdList(){
		List<String> user = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			User s = data.get(i);
			if(s.getType() == 1 || s.getType() == 2){
				user.add(s.getId());
			}
		}
		return user;
	}
}
