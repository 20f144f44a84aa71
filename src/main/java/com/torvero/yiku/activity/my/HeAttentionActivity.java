/*
 * Shows another user's labels as a four-column grid of view-only chips, and tapping a chip opens
 * the label screen for that label. initViews builds the adapter around a list that is kept for the
 * activity's lifetime. initDatas sets the title and requests Label/myLabel with the mobile_id
 * intent extra. processingData parses data.myLabel into LableBean objects and refills that same
 * list before notifying the adapter. Failures show the error text as a toast.
 */
package com.torvero.yiku.activity.my;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as both the success and the error callback for its single label request.
 */
public class HeAttentionActivity extends BaseActivity implements View.OnClickListener,NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;

    @ViewInject(R.id.attion_rv_my_lable)
    private RecyclerView mRecyclerView;
    private MyLabelAdapter mMyLabelAdapter;
    /**
     * The adapter holds a reference to this same list object, so updates must clear and refill it
     * rather than assign a new list.
     */
    List<LableBean> mMyLabelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_attention);


        LoadImageView.initImageLoader(getApplicationContext());

        ViewUtils.inject(this);
        // initViews must run before initDatas, because the request started there fills
        // mMyLabelList, which initViews creates.
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mMyLabelList = new ArrayList<>();
        mMyLabelAdapter = new MyLabelAdapter(this, mMyLabelList);
        // A span count of 4 places four labels per row.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mMyLabelAdapter);

    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("Ta的关注");
        getHeLabel();
    }

    @Override
    public void processingData(JSONObject json, String address, boolean isSuccess) {
        try {
            // A missing data or myLabel key throws JSONException, which leaves the list unchanged.
            // The address is not checked, since this screen makes only one kind of request.
            List<LableBean> list = ParseUtils.parseJsonArray(json.getJSONObject("data").getJSONArray("myLabel").toString(), LableBean.class);
            mMyLabelList.clear();
            mMyLabelList.addAll(list);
            mMyLabelAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String address, String results, JSONObject json) {
        DialogUtils.showLongToast(this,results);
    }
    /**
     * attion_tv_add and attion_tv_save are bound as well, but only the back button has a case, so
     * taps on the other two do nothing here.
     */
    @OnClick({R.id.header_iv_left,R.id.attion_tv_add,R.id.attion_tv_save})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.header_iv_left:
                finish();
                break;
        }
    }
    public class MyLabelAdapter extends RecyclerView.Adapter<MyLabelAdapter.ViewHolder> {

        private Context context;
        private List<LableBean> list;

        public MyLabelAdapter(Context context,List<LableBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_add_label_layout, viewGroup, false);
            // Replaces the inflated params with match-parent width and wrap-content height before
            // AutoUtils.auto adjusts the view's sizes.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            AutoUtils.auto(view);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            final LableBean bean = list.get(i);
            holder.name.setText(bean.getName());
            // The shared item layout includes a delete icon; hiding it leaves each chip as a name
            // only.
            holder.delete.setVisibility(View.GONE);
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the label's name and id, plus the string "1", to
                    // UIController.toLabelActivity.
                    UIController.toLabelActivity(HeAttentionActivity.this,bean.getName(),bean.getId(),"1");
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private ImageView delete;
            public ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.item_add_label_tv_name);
                delete = (ImageView) view.findViewById(R.id.item_add_label_iv_delete);
            }
        }
    }
    private void getHeLabel(){
        // getExtras returns null when the intent has no extras, so the launcher must provide
        // mobile_id; its value is appended to the query string without encoding.
        Bundle extras = getIntent().getExtras();
        String mobile_id = extras.getString("mobile_id");
        Internet.getInternetData(this, Internet.GET, "Label/myLabel?id="+mobile_id, null, this, this, true,true);
    }
}
