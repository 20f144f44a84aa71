/*
 * Shows the reply screen: it sets the reply layout, binds the text box, checkbox and submit button
 * through xUtils injection, and attaches a pull-to-refresh listener whose callbacks do nothing.
 * Pressing the submit button only closes the activity. The typed text and checkbox are never read,
 * and the network callbacks are empty, so this screen sends no request.
 */
package com.torvero.yiku.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONObject;

//回帖
public class ReplyActivity extends BaseActivity implements NetWorkDataProcessingCallBack, NetWorkError, View.OnClickListener {

    @ViewInject(R.id.pop_com_box_et)
    private EditText mEtContent;
    @ViewInject(R.id.pop_com_box_rb)
    private CheckBox mCheckBox;
    @ViewInject(R.id.pop_com_box_bt)
    private Button mBtnCommit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        // Injection must come after setContentView, because the annotated fields are looked up in
        // the layout that was just set.
        ViewUtils.inject(this);

        final PullToRefreshLayout refresh_view = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        // Both callbacks are empty, so pulling or loading more triggers nothing.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }

    @OnClick({R.id.pop_com_box_bt})
    @Override
    public void onClick(View v) {
        // The field values are not read, so finishing discards whatever was typed.
        if (v.getId() == R.id.pop_com_box_bt) {
            finish();
        }
    }

    @Override
    public void netWork(String url, String tag, JSONObject data) {

    }

    @Override
    public void processingData(JSONObject jsonObject, String url, boolean isSuccess) {

    }
}
