/*
 * Shows one label: its header (creator, creation time, count of adders, picture), a paged list of
 * articles under it, a follow toggle and, for the label's creator, a way to replace its picture.
 * Every request goes through Internet with this activity as both the success and the error
 * callback, so processingData tells responses apart by substrings of the response URL. Paging
 * state (currentpage, totalpage) is shared by the pull-to-refresh listener and the list branch of
 * processingData. Changing the picture takes three steps in order: the edit button unlocks the
 * image, picking a photo uploads it and stores its URL, and a second press of the button saves
 * that URL to the label.
 */
package com.torvero.yiku.activity.Label;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.LabelInfoBean;
import com.torvero.yiku.bean.ShowLabelBean;
import com.torvero.yiku.commonUtil.LogUtils;
import com.torvero.yiku.commonUtil.commom.AlbumUtils;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.huanxi.widget.emojicon.model.EaseDefaultEmojiconDatas;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    /**
     * Next page to request, not the last one loaded: it starts at 1, is raised after each parsed
     * list response, and a refresh resets it to 1.
     */
    private int currentpage = 1;
    @ViewInject(R.id.header_tv_right)
    private TextView textViewright;
    @ViewInject(R.id.header_tv_center)
    private TextView textViewcenter;
    /**
     * Taken from total_page of each list response; it stays 1 until the first response arrives.
     */
    private int totalpage = 1;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and appended in
     * place, each time followed by notifyDataSetChanged; replacing it would leave the adapter
     * showing the old list.
     */
    private List<ArticlesBean> mLabelList;
    private NewsListAdapter mCommonAdapter;
    private String id;
    /**
     * Set once a follow change succeeds; back navigation then reports result -1
     * (Activity.RESULT_OK) to the caller.
     */
    private boolean isUpdata = false;
    private int i = 0;
    @ViewInject(R.id.item_label)
    private TextView mTvLabel;
    @ViewInject(R.id.item_time)
    private TextView mTvTime;
    @ViewInject(R.id.item_col_count)
    private TextView mTvCount;
    @ViewInject(R.id.item_name)
    private TextView mTvName;
    @ViewInject(R.id.label_img)
    private ImageView imageView;
    @ViewInject(R.id.hide_tv)
    private TextView hidetv;
    /**
     * Edit mode flag: false means the header button still enters edit mode, true means it saves;
     * nothing in this class sets it back to false.
     */
    private boolean isSave;
    private AlbumUtils albumUtils;
    private Uri mImageUri;
    /**
     * URL returned by the LoadImage upload; it stays empty until an upload succeeds, and saving is
     * refused while it is empty.
     */
    private String mImageUrl;
    @ViewInject(R.id.tv_attState)
    private TextView tvAttState;
    /**
     * Follow state from the extras: 0 hides the button, 1 means the label is followed, 2 means it
     * is not; only 1 and 2 are ever toggled.
     */
    private int attState;

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    @ViewInject(R.id.pullToLoadView)
    private RecyclerView mRecyclerView;
    private String type;

    @Override
    protected void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        LoadImageView.initImageLoader(getApplicationContext());
        // Must come after setContentView so the @ViewInject fields and @OnClick handlers find
        // their views, and before initDatas, which uses them.
        ViewUtils.inject(this);
        initDatas();
    }

    @Override
    protected void initDatas() {
        // Without extras, id and type stay null and attState stays 0, which hides the follow
        // button.
        Bundle bundle = getIntent().getExtras();
        if (null !=bundle){
            attState = bundle.getInt("attState");
            id = bundle.getString("mobile_id");
            type = bundle.getString("type");
        }
        mTvLabel.setText(getIntent().getExtras().getString("mobile_name"));
        mLabelList = new ArrayList<ArticlesBean>();
        textViewcenter.setVisibility(View.GONE);
        textViewright.setText("编辑");
        // The picture stays disabled, so tapping it cannot open the album, until edit mode is
        // entered from the header button.
        imageView.setEnabled(false);
        mCommonAdapter = new NewsListAdapter(this, mLabelList, 7);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCommonAdapter);
        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh restarts from page 1; the list is cleared only when that page's response
                // arrives, so old items stay visible while loading.
                currentpage = 1;
                getHomeData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: with total_page 3 and pages 1 to 3 loaded, currentpage is 4, so the
                // footer is closed as no-more instead of sending a request.
                if (currentpage <= totalpage)
                    getHomeData();
                else
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        });
        setAttState();
        getHomeData();
    }

    /**
     * Maps attState onto the button: 0 hides it, 1 shows the followed text on btn_att, 2 shows the
     * follow text on btn_att_cancel; any other value leaves the button as it was.
     */
    public void setAttState(){
        if (attState==0){
            tvAttState.setVisibility(View.GONE);
        }else if (attState==1){
            tvAttState.setVisibility(View.VISIBLE);
            tvAttState.setText("已关注");
            tvAttState.setBackgroundResource(R.drawable.btn_att);
        }else if (attState==2){
            tvAttState.setVisibility(View.VISIBLE);
            tvAttState.setText("关　注");
            tvAttState.setBackgroundResource(R.drawable.btn_att_cancel);
        }
    }

    private void getHomeData() {
        // Requests the current page of this label with the type from the extras; the response
        // reaches the last branch of processingData because its URL contains none of the other
        // markers.
        Internet.getInternetData(this, Internet.GET, "Label/showLabel?id=" + id + "&page=" + currentpage + "&type=" + type, null, this, this, true, true);
    }

    @Override
    @OnClick({R.id.header_iv_left, R.id.header_tv_right,R.id.label_img,R.id.tv_attState})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left:
                // Same result handling as onBackPressed, so the caller learns of a follow change
                // whichever way the user leaves.
                if (isUpdata)
                    setResult(-1);
                finish();
                break;
            case R.id.header_tv_right:
                // The first press only switches to edit mode; later presses save, and only once an
                // uploaded image URL exists.
                if (!isSave) {
                    imageView.setEnabled(true);
                    textViewright.setText("保存");
                    hidetv.setVisibility(View.VISIBLE);
                    isSave = true;
                } else{
                    if (ValidationUtils.isEmpty(mImageUrl)){
                        DialogUtils.showLongToast(this,"请选择图片");
                    }else {
                        saveImage(mImageUrl);
                    }
                }

                break;
            case R.id.label_img:
                albumUtils = new AlbumUtils(this);
                // Request code 100 is not checked in onActivityResult, which treats any returned
                // Intent as a picked image.
                albumUtils.openAlbum(100);
                break;
            case R.id.tv_attState:
                // A followed label (1) sends a removal, an unfollowed one (2) sends an addition;
                // the state flips only when the Label/edit response arrives, not here.
                if (attState==1){
                    editLabel(id,false);
                }else if (attState==2){
                    editLabel(id,true);
                }
                break;
        }
    }

    /*
    * 返回时若已更新则回传结果
    * */
    @Override
    public void onBackPressed() {
        if (isUpdata)
            setResult(-1);
        super.onBackPressed();
        finish();
    }

    /*
    * 取消和添加操作
    * */
    private void editLabel(String id, boolean canceled) {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        // canceled true adds the label under addid and false removes it under delid; the click
        // handler passes true only for state 2.
        if (canceled){
            formEncodingBuilder.add("addid", id);
            LogUtils.d("-----addid-------" + id);
        }else {
            formEncodingBuilder.add("delid", id);
            LogUtils.d("-----delid-------" + id);
        }

        formEncodingBuilder.add("userid", CommonFunction.getLoginInfo(this, "current_user_id"));
        LogUtils.d("-----userid-------" + CommonFunction.getLoginInfo(this, "current_user_id"));
        LogUtils.d("-----type-------" + type);
        formEncodingBuilder.add("type",type);
        Internet.getInternetData(this, Internet.POST, "Label/edit", formEncodingBuilder, this, this, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns no Intent, so nothing is uploaded and the current picture
        // stays.
        if (data == null)
            return;
        mImageUri = data.getData();
        // albumUtils is normally created by the picture click. If the activity was recreated while
        // the picker was open, it is created here.
        if (albumUtils == null)
            albumUtils = new AlbumUtils(this);
        // Resolves the content Uri to a file path, previews a scaled-down bitmap at once and
        // starts the upload; mImageUrl is set only when the LoadImage response arrives.
        String selectPath = albumUtils.getImageRealPath(mImageUri);
        imageView.setImageBitmap(AlbumUtils.getSmallBitmap(selectPath));
        Internet.upLoadFile(this, selectPath, "LoadImage", this, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void processingData(JSONObject jsonObject, String responseUrl, boolean isSuccess) {
        // Checks run in this order; any URL that matches none of the first three is handled as a
        // showLabel page response.
        if (responseUrl.contains("LoadImage")) {
            try {
                mImageUrl = jsonObject.getString("data");
                DialogUtils.showLongToast(this, "图片上传成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (responseUrl.contains("Label/addLabelPicture")){
            try {
                DialogUtils.showLongToast(this,jsonObject.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (responseUrl.contains("Label/edit")){
            // Flips the state the click was based on: 1 becomes 2 and 2 becomes 1, redrawing the
            // button each time.
            if (attState==1){
                attState = 2;
                setAttState();
                DialogUtils.showLongToast(YikuApplication.getActivity(),"取消成功");
            }else if (attState==2){
                attState = 1;
                setAttState();
                DialogUtils.showLongToast(YikuApplication.getActivity(),"添加成功");
            }
            // Marks the change so that leaving the screen reports result -1.
            isUpdata = true;
            EaseDefaultEmojiconDatas.getData();
        }else {
            try {
                mPullToLoadView.success();
                // If total_page or data is missing, the JSONException skips the rest of this
                // branch and the list stays as it was.
                totalpage = jsonObject.getInt("total_page");
                ShowLabelBean labeBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), ShowLabelBean.class);
                if (null != labeBean) {
                    if (null != labeBean.getLabelInfo()) {
                        LabelInfoBean labelInfoBean = labeBean.getLabelInfo();
                        mTvTime.setText("创建于" + CommonFunction.getTime(labelInfoBean.getCreate_time(), "yyyy-MM-dd HH:mm"));
                        mTvCount.setText(labelInfoBean.getCount() + "人添加此标签");
                        mTvName.setText("创建人："+labelInfoBean.getUser_name());
                        String userId = CommonFunction.getLoginInfo(this, "current_user_id");
                        // The edit button is shown only to the label's creator: the logged-in user
                        // id must be non-empty and equal the label's user_id.
                        if (!ValidationUtils.isEmpty(userId) && userId.equals(labeBean.getLabelInfo().getUser_id())) {
                            textViewright.setVisibility(View.VISIBLE);
                        } else {
                            textViewright.setVisibility(View.GONE);
                        }
                        LoadImageView.showImage(this, labelInfoBean.getAd_picture(),imageView,R.mipmap.background);
                    }
                    // Page 1 replaces the list and later pages append; currentpage is raised only
                    // when the bean parsed, so a null parse leaves the same page to be requested
                    // again.
                    if (currentpage == 1) {
                        mLabelList.clear();
                    }
                    if (null != labeBean.getContent()) {
                        mLabelList.addAll(labeBean.getContent());
                    }
                    currentpage++;
                    mCommonAdapter.notifyDataSetChanged();
                    // Passes the list size so the network_error view reflects whether anything is
                    // listed.
                    DialogUtils.loadData(findViewById(R.id.network_error), mLabelList.size(), "信息", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void netWork(String requestUrl, String error, JSONObject errorJson) {
        DialogUtils.showLongToast(this, error);
        mPullToLoadView.fail();
        // The error view with its retry button appears only when nothing has loaded; with items
        // already listed, only the toast and the failed footer state show.
        if (mLabelList.size() == 0)
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "信息", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry spins the image in the error view and repeats the same page, since
                    // currentpage was not advanced.
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                    getHomeData();
                }
            });
    }

    private void saveImage(String imgUrl){
        // The three form fields tie the uploaded URL to this label, read from the extras, and to
        // the current user.
        String label_id = getIntent().getExtras().getString("mobile_id");
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("id",label_id);
        formEncodingBuilder.add("ad_picture",imgUrl);
        formEncodingBuilder.add("user_id",CommonFunction.getLoginInfo(this, "current_user_id"));
        Internet.getInternetData(this,Internet.POST,"Label/addLabelPicture",formEncodingBuilder,this,this,true,false);
    }


}
