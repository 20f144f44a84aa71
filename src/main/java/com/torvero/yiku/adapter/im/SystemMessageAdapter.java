/*
 * Lists system messages from a list of ArticlesBean, one row per bean, showing time, an optional
 * picture and the title. Tapping a row's more area either opens the message detail screen or, for
 * other message types, sends a read request to the server and opens the message content in a web
 * view. The adapter registers itself as both the data callback and the error callback of that
 * request, and both callback methods are empty, so the reply is not used.
 */
package com.torvero.yiku.adapter.im;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.ViewHolder> implements
		NetWorkDataProcessingCallBack, NetWorkError {
	
	private List<String> views = new ArrayList<String>();
	/**
	 * Starts empty, so the one-argument constructor yields zero rows; the two-argument constructor
	 * replaces it with the caller's list object, so changes to that list appear once the adapter
	 * is notified.
	 */
	private List<ArticlesBean> mArticlesList = new ArrayList<>();
	private Context context;

	public SystemMessageAdapter(Context context) {
		this.context = context;
	}

	public SystemMessageAdapter(Context context, List<ArticlesBean> list) {
		this.context = context;
		this.mArticlesList = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_system_messageremind_layout, viewGroup, false);
		// Gives the inflated row full width and content height, whatever params the parent would
		// give it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		AutoUtils.auto(view);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		final ArticlesBean bean = mArticlesList.get(i);

		viewHolder.time.setText(CommonFunction.getTime(bean.getPush_time(), "yyyy.MM.dd HH:mm"));

		// Visibility is set in both branches because holders are recycled: without GONE, a row
		// with no listimg would keep the previous row's picture.
		if (!ValidationUtils.isEmpty(bean.getListimg())) {
			viewHolder.iv.setVisibility(View.VISIBLE);
			LoadImageView.showImage(context, bean.getListimg(), viewHolder.iv, R.mipmap.icon_home_intro);
		} else {
			viewHolder.iv.setVisibility(View.GONE);
		}

		viewHolder.content.setText(bean.getTitle());
		viewHolder.title.setText(bean.getTitle());

		viewHolder.llMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 goes straight to the detail screen by id. Any other type first marks the
				// message read with a GET to Message/urlgetMessage, built from the stored
				// current_user_id and the message id, and then shows title and content in a web
				// view without waiting for the reply.
				if (bean.getType() == 1) {
					UIController.toMessageDetailActivity(context, bean.getId());
				} else {
					//阅读消息的接口
					StringBuilder inUrl = new StringBuilder();
					inUrl.append("Message/urlgetMessage");
					inUrl.append("?user_id=" + CommonFunction.getLoginInfo(context, "current_user_id"));
					inUrl.append("&message_id=" + bean.getId());
					Internet.getInternetData(context, Internet.GET, inUrl.toString(), null, SystemMessageAdapter.this, SystemMessageAdapter.this, true,
							true);
					
					UIController.toWebviewActivity(context, bean.getTitle(), bean.getContent());
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return mArticlesList.size();
	}

	/**
	 * The fields are non-private so the injector class in this package can assign them.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		@InjectView(R.id.time)
		TextView time;
		@InjectView(R.id.title)
		TextView title;
		@InjectView(R.id.iv)
		ImageView iv;
		@InjectView(R.id.content)
		TextView content;
		@InjectView(R.id.ll_more)
		LinearLayout llMore;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Left empty, so errors from the read request are dropped.
	 */
	@Override
	public void netWork(String flag, String where, JSONObject json) {

	}

	/**
	 * Left empty, so the read request's reply is not processed.
	 */
	@Override
	public void processingData(JSONObject json, String flag, boolean isSuccess) {

	}
}
