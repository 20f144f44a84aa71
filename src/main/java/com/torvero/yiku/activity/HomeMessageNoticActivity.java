/*
 * Shows a notice screen with two summary rows, one for system notices and one for interaction
 * messages. Each row has an unread badge, latest content and a timestamp. Views are bound through
 * the ButterKnife injector, and the title is set once in onCreate. Data is fetched again on every
 * onResume, so counts refresh after returning from a detail screen. The server reply arrives in
 * processingData, which fills row one from the xt section and row two from the xx section. Tapping
 * a row opens that category's screen.
 */
package com.torvero.yiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.torvero.yiku.R;
import com.torvero.yiku.activity.IM.MyMessageNotificationActivity;
import com.torvero.yiku.activity.circle.NotificationsActivity;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.AllNoticeBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView;
import com.torvero.yiku.customview.view.MyImageView;
import com.torvero.yiku.customview.view.RoundImageView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMessageNoticActivity extends BaseActivity implements NetWorkError,NetWorkDataProcessingCallBack {


    @InjectView(R.id.header_iv_left)
    MyImageView headerIvLeft;
    @InjectView(R.id.my_toolbar)
    LinearLayout myToolbar;
    @InjectView(R.id.item_message_iv_head)
    RoundImageView itemMessageIvHead;
    @InjectView(R.id.item_message_tv_count)
    TextView itemMessageTvCount;
    @InjectView(R.id.item_message_tv_name)
    TextView itemMessageTvName;
    @InjectView(R.id.item_message_tv_content)
    EmojiconTextView itemMessageTvContent;
    @InjectView(R.id.item_message_tv_time)
    TextView itemMessageTvTime;
    @InjectView(R.id.item_message_iv_head2)
    RoundImageView itemMessageIvHead2;
    @InjectView(R.id.item_message_tv_count2)
    TextView itemMessageTvCount2;
    @InjectView(R.id.item_message_tv_name2)
    TextView itemMessageTvName2;
    @InjectView(R.id.item_message_tv_content2)
    EmojiconTextView itemMessageTvContent2;
    @InjectView(R.id.item_message_tv_time2)
    TextView itemMessageTvTime2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_message);
        // Must follow setContentView so that the injector can find the views. initDatas is not
        // called here.
        ButterKnife.inject(this);
        LoadImageView.initImageLoader(getApplicationContext());
        initViews();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        // The header title view is looked up directly because it has no injected field.
        TextView textView=(TextView) findViewById(R.id.header_tv_center);
        textView.setText("通知");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here rather than in onCreate means the unread counts update each time the
        // user comes back, for example after reading notices in a row's detail screen.
        getMessage();
    }

    private void getMessage() {
        // The current user's id from login info goes into the query string. This activity is
        // passed for both callback interfaces it implements.
        Internet.getInternetData(HomeMessageNoticActivity.this, Internet.GET, "Message/messageList?id=" + CommonFunction.getLoginInfo(HomeMessageNoticActivity.this,"current_user_id"),
                null, HomeMessageNoticActivity.this, HomeMessageNoticActivity.this, true,true);
    }

    @Override
    public void netWork(String identifier, String errorInfo, JSONObject jsonObject) {

    }

    @Override
    public void processingData(JSONObject jsonObject, String identifier, boolean isQiantai) {
        try {
            // The reply's "data" object is turned back into a string and parsed as AllNoticeBean.
            // A missing "data" key raises JSONException, which is caught below, and no row
            // changes.
            AllNoticeBean allNoticeBean= ParseUtils.parseJsonObject(jsonObject.getJSONObject("data").toString(),AllNoticeBean.class);
            if (allNoticeBean!=null){
                if (allNoticeBean.getXt()!=null){
                    // The badge appears only for a positive count. For example, 3 shows "3", while
                    // 0 or a negative count hides the badge with GONE, so it takes no space.
                    if (allNoticeBean.getXt().getNo_read_count() > 0) {
                        itemMessageTvCount.setVisibility(View.VISIBLE);
                        itemMessageTvCount.setText(allNoticeBean.getXt().getNo_read_count()+"");
                    } else {
                        itemMessageTvCount.setVisibility(View.GONE);
                    }
                    itemMessageTvContent.setText(allNoticeBean.getXt().getContent());
                    // The time is formatted only when it is non-empty. Otherwise the time view
                    // keeps its earlier text.
                    if (!ValidationUtils.isEmpty(allNoticeBean.getXt().getTime())){
                        String time=CommonFunction.getTime(allNoticeBean.getXt().getTime(),"yyyy.MM.dd HH:mm");
                        itemMessageTvTime.setText(time);
                    }
                }

                // Same handling as the xt block, applied to the second row's views. Each section
                // is checked separately, so one can be absent while the other still updates.
                if (allNoticeBean.getXx()!=null){
                    if (allNoticeBean.getXx().getNo_read_count() > 0) {
                        itemMessageTvCount2.setVisibility(View.VISIBLE);
                        itemMessageTvCount2.setText(allNoticeBean.getXx().getNo_read_count()+"");
                    } else {
                        itemMessageTvCount2.setVisibility(View.GONE);
                    }
                    itemMessageTvContent2.setText(allNoticeBean.getXx().getContent());
                    if (!ValidationUtils.isEmpty(allNoticeBean.getXx().getTime())){
                        String time=CommonFunction.getTime(allNoticeBean.getXx().getTime(),"yyyy.MM.dd HH:mm");
                        itemMessageTvTime2.setText(time);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single handler for the back icon and both rows, dispatched on the clicked view's id.
     */
    @OnClick({R.id.header_iv_left, R.id.ll_one, R.id.ll_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left:
                // The back icon closes the screen.
                finish();
                break;
            case R.id.ll_one:
                //系统通知
                UIController.toOtherActivity(HomeMessageNoticActivity.this,NotificationsActivity.class);
                break;
            case R.id.ll_two:
                //互动消息
                UIController.toOtherActivity(HomeMessageNoticActivity.this, MyMessageNotificationActivity.class);
                break;
        }
    }
}
