/*
 * Shows each search keyword as a tappable label. A tap on a keyword that ValidationUtils.isEmpty
 * does not reject hides the soft keyboard, then either opens the keyword's result screen or hands
 * the keyword back to the previous screen, as chosen by type at construction. Both paths cast the
 * context to Activity, so it must be one.
 */
package com.torvero.yiku.adapter.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

/**
 * 搜索项
 * 
 */
public class SearchKeyAdapter extends RecyclerView.Adapter<SearchKeyAdapter.ViewHolder> {

	private Context context;
	private List<SearchBean> list;
	private int type;//0打开搜索结果页，其他返回上一页
	public SearchKeyAdapter(Context context, List<SearchBean> list,int type) {
		this.context = context;
		this.list = list;
		this.type=type;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(context).inflate(R.layout.item_add_label_layout, viewGroup, false);
		view.setLayoutParams(params);
		AutoUtils.auto(view);
		return new ViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// The list must not be null, since its size is read directly here.
		return list.size();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		// Final so that the click listener reads the bean bound at this position.
		final SearchBean  searchBean=list.get(i);
		viewHolder.name.setText(searchBean.getKeywords());
		viewHolder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Keywords that isEmpty rejects make the tap do nothing: no keyboard change and no
				// navigation.
				if (!ValidationUtils.isEmpty(searchBean.getKeywords())) {
					// Runs before either navigation call, so the keyboard is closed before the
					// screen changes.
					CommonFunction.hideSoft((Activity)context);
					if (type==0){
						UIController.toAntistopActivity(context,searchBean.getKeywords());
					}else {
						UIController.onBack((Activity)context,searchBean.getKeywords());
					}
				}
			}
		});
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		private TextView name;
		private ImageView delete;

		public ViewHolder(View view) {
			super(view);
			// Unlike the result adapters, these views are looked up directly with findViewById
			// instead of annotation injection.
			name=(TextView)view.findViewById(R.id.item_add_label_tv_name);
			delete=(ImageView)view.findViewById(R.id.item_add_label_iv_delete);
		}
	}
}
