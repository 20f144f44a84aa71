/*
 * An activity meant to show reference material. It sets its layout, initializes the image loader
 * and injects two views with xUtils. Its data setup, view setup and network callbacks have empty
 * bodies. The inner adapter writes fixed values into each row, whatever the item or position.
 */
package com.torvero.yiku.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.CommentBean;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.List;

import org.json.JSONObject;

//查阅资料页
public class LookDataActivity extends BaseActivity implements NetWorkError, NetWorkDataProcessingCallBack {

    @ViewInject(R.id.look_data_superrecylerview)
    private SuperRecyclerView mSuperRecyclerView;
    @ViewInject(R.id.look_data_tv_other)
    private TextView mTvOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_data);
        LoadImageView.initImageLoader(getApplicationContext());
        ViewUtils.inject(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void netWork(String identifier, String errorInfo, JSONObject jsonObject) {

    }

    @Override
    public void processingData(JSONObject jsonObject, String identifier, boolean isQiantai) {

    }

    /**
     * A SuperBaseDragAdapter over CommentBean items that uses one row layout for every position.
     */
    class LookDataAdapter extends SuperBaseDragAdapter<CommentBean> {

        public LookDataAdapter(Context context, List<CommentBean> data) {
            super(context, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentBean item, int position) {
            // Every row gets the same title and empty time and size fields, and its item_look_ll
            // section is made visible. The item argument is not read.
            helper.setText(R.id.item_look_tv_title, "biao");
            helper.setText(R.id.item_look_tv_time, "");
            helper.setText(R.id.item_look_tv_size, "");
            helper.setVisible(R.id.item_look_ll,true);
        }

        @Override
        protected int getItemViewLayoutId(int position, CommentBean item) {
            return R.layout.item_look_data_layout;
        }
    }
}
