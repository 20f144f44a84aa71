/*
 * Shows the members of one group in a five-column grid and lets the user leave that group. The
 * members come from the launching intent's "mobile_value" list of string maps, and the group id
 * comes from "mobile_id". Leaving sends a POST to IM/outGroup. Any successful reply closes the
 * group list and group chat screens through their static activity fields, closes this screen, and
 * toasts the server's "msg".
 */
package com.torvero.yiku.activity.IM;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.im.LookGroupAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
*   Description: 群成员详情
*/
public class LookGroupActivity extends BaseActivity implements View.OnClickListener,NetWorkError,NetWorkDataProcessingCallBack {

	@ViewInject(R.id.header_tv_center)
	private  TextView mTvCenter;

	@ViewInject(R.id.look_group_rv)
	private RecyclerView mRecyclerView;

	private LookGroupAdapter mLookGroupAdapter;
	/**
	 * Overwritten from the "mobile_id" extra in initViews and sent as "groupid" when leaving.
	 */
	private String groupid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_group);
		LoadImageView.initImageLoader(getApplicationContext());
		ViewUtils.inject(this);
		initViews();

	}

	@Override
	protected void initViews() {
		mTvCenter.setText("群成员");
		List<HashMap<String,String>> hashMaps = (List<HashMap<String,String>>) getIntent().getExtras().getSerializable("mobile_value");
		groupid = getIntent().getExtras().getString("mobile_id");
		List<HashMap<String,String>> hashMaps1;
		// A missing member list falls back to an empty one, so the adapter always gets a non-null
		// list.
		hashMaps1 = hashMaps== null? new ArrayList<HashMap<String,String>>():hashMaps;
		mLookGroupAdapter = new LookGroupAdapter(this,hashMaps1);
		// Five members per row.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this,5));
		mRecyclerView.setAdapter(mLookGroupAdapter);


	}

	@OnClick({R.id.header_iv_left,R.id.look_group_btn_out})
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.header_iv_left:
				finish();
				break;
			case R.id.look_group_btn_out:
				deleteGroup();
				break;
		}
	}

	@Override
	public void processingData(JSONObject result, String method, boolean isShow) {
		// Each static reference is checked, finished and reset to null, so a screen already gone
		// is skipped and not finished again later.
		if(GroupListActivity.activity != null){
			GroupListActivity.activity.finish();
			GroupListActivity.activity = null;
		}
		if (GroupChatActivity.activity != null){
			GroupChatActivity.activity.finish();
			GroupChatActivity.activity = null;
		}
		// This screen closes before the toast is shown. If "msg" is missing, only the toast is
		// lost, and the screens are already closing.
		finish();
		try {
			DialogUtils.showLongToast(this,result.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On failure only a toast appears, and all screens stay open.
	 */
	@Override
	public void netWork(String code, String msg, JSONObject json) {
		DialogUtils.showLongToast(this,msg);
	}

	@Override
	protected void initDatas() {

	}

	private void deleteGroup() {
		FormEncodingBuilder mBuilder = new FormEncodingBuilder();
		// The form carries the group id from the intent and the current user id from the login
		// info.
		mBuilder.add("groupid",groupid);
		mBuilder.add("userid",CommonFunction.getLoginInfo(this, "current_user_id"));
		Internet.getInternetData(this, Internet.POST,"IM/outGroup",mBuilder,this,this,true,false);
	}
}
