/*
 * Shows the home screen as a pull-to-refresh list built from one HomeBean, fetched from
 * Index/getIndex for the logged-in user id. onCreateView injects the views, wires the adapter and
 * refresh callback, then sends the request. On success the network layer calls processingData,
 * which parses the "data" field and posts the bean to mHandler. The handler replaces the list,
 * caches it under a per-user key and ends the refresh. On a network error, netWork shows the last
 * cached list instead, and a static flag lets other screens ask for a reload when the hidden state
 * next changes.
 */
package com.torvero.yiku.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.CollectionActivity;
import com.torvero.yiku.activity.SearchNoKey.AntistopActivity;
import com.torvero.yiku.adapter.HomeAdapter;
import com.torvero.yiku.bean.HomeBean;
import com.torvero.yiku.bean.PictureBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.customview.recyclerview.PullCallback;
import com.torvero.yiku.customview.recyclerview.PullToLoadView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 首页
 */

public class HomeFragment extends Fragment implements View.OnClickListener, NetWorkDataProcessingCallBack,NetWorkError {

    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null until then; datas() depends on it.
     */
    @ViewInject(R.id.home_fragment_pulltoloadview1)
    private  PullToLoadView pullToLoadView;

    private List<PictureBean>mImageList;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled, never reassigned;
     * after a load it holds at most one HomeBean.
     */
    private List<HomeBean> mHomeList;
    private ACache aCache;
    private HomeAdapter mHomeAdapter;
    /**
     * Static, so every instance shares it; onHiddenChanged reads it and resets it.
     */
    public  static  boolean needRefresh=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_layout, container, false);
        // Must run before datas(), which dereferences pullToLoadView.
        ViewUtils.inject(this,view);
        datas();
        getHomeData();
        return view;
    }

    /**
     * KEY is set here, before any response or error callback can read it.
     */
    private void datas() {
        aCache = ACache.get(getActivity());
        // The cache key is per user name, e.g. "amy" gives "HomeFragmentamy", so each account's
        // cached home data is kept apart.
        KEY = "HomeFragment"+ CommonFunction.getLoginInfo(getActivity(), "current_user_name");

        mHomeList=new ArrayList<>();
        mImageList=new ArrayList<>();
        mHomeAdapter = new HomeAdapter(getActivity(),this.mHomeList );
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mHomeAdapter);
        // Only pull-to-refresh is used; the load-more callback is empty.
        pullToLoadView.isLoadMoreEnabled(false);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // A refresh re-requests the whole home payload, and handleMessage then replaces
                // the list.
                getHomeData();
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });
    }

    @Override
    public void processingData(JSONObject response, String tag, boolean showDialog) {

        try {
           // A missing "data" field throws JSONException, which is only printed; in that case no
           // message is posted.
           String data = response.getString("data");
            HomeBean homeBean = ParseUtils.parseJsonObject(data, HomeBean.class);
            // Posting hands the bean to the looper of the thread that built the fragment, so the
            // list and adapter are changed there rather than in the network callback.
            Message msg=new Message();
            msg.obj=homeBean;
            mHandler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            HomeBean data= (HomeBean) msg.obj;
            // Clearing first means a null bean leaves an empty list, which is still cached and
            // shown.
            mHomeList.clear();
            if(data!=null) {
                mHomeList.add(data);
                mImageList.addAll(data.getPicture());
            }
            // mHomeList is an ArrayList, so the cast holds; this stored copy is what netWork falls
            // back on.
            aCache.put(KEY,(Serializable)mHomeList);
            mHomeAdapter.notifyDataSetChanged();
            pullToLoadView.setComplete();
        }
    };


    @Override
    public void netWork(String errorString, String tag, JSONObject obj) {
        try {
            // Stops the refresh indicator first, so it ends even if reading the cache throws.
            pullToLoadView.setComplete();
            //获取缓存数据
            List<HomeBean> user = (List<HomeBean>) aCache.getAsObject(KEY);
            // A null here, for example offline before anything was cached for this user, keeps the
            // current list unchanged.
            if (user != null) {
                mHomeList.clear();
                mHomeList.addAll(user);
            }
            mHomeAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only four of these ids have cases below; clicks on the others fall through the switch and do
     * nothing.
     */
    @OnClick({R.id.fm_home_share, R.id.fm_home_member, R.id.fragment_ll_lookall, R.id.fm_home_proposal, R.id.fm_home_data,
            R.id.fm_home_topic, R.id.fm_home_government, R.id.fragment_ll_vote_all, R.id.item_fm_home_content_name, R.id.item_home_search})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fm_home_member:  //会员
                UIController.toOtherActivity(getActivity(), AntistopActivity.class);
                break;
            case R.id.fm_home_share:  //分享
                showPopupWindow(R.layout.item_share);
                break;
            case R.id.fragment_ll_lookall: //收藏
                UIController.toOtherActivity(getActivity(), CollectionActivity.class);
                break;
            case R.id.item_home_search://搜索页
                UIController.toSearchKeyActivity(getActivity(), 0);
                break;

        }

    }

    /**
     * 显示底部弹出对话框(分享列表)
     */
    private void showPopupWindow(int id) {
        getActivity().getWindowManager().getDefaultDisplay().getWidth();
        final View view = LayoutInflater.from(getActivity()).inflate(id, null);
        // Full-screen and focusable (last argument true), so it takes input until dismissed.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setTouchable(true);
        //处理加载布局
        AutoUtils.auto(view);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches go on to the popup's own views.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent_50));
        popupWindow.setAnimationStyle(R.style.popWindow_animation); // 设置动画
        // 设置好参数之后再show
        popupWindow.showAtLocation(new View(getActivity()), Gravity.BOTTOM, 0, 0);

        // The button in the inflated share layout closes the popup.
        Button btn = (Button) view.findViewById(R.id.item_share_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }
    /**
     * Empty until datas() builds it from the current user name.
     */
    private String KEY = "";


    private void getHomeData() {
        // This fragment is passed as both the success and the error callback, so the result
        // reaches processingData or netWork.
        Internet.getInternetData(getActivity(), Internet.GET, "Index/getIndex?id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"), null, this,this, true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only runs when both the request code and the result code are 100; the "mobile_value"
        // extra then replaces the label list of the first HomeBean.
        if (requestCode == 100 && resultCode == 100) {
            Bundle mblBundle = data.getExtras();
            mHomeList.get(0).setLabel((List) mblBundle
                    .getSerializable("mobile_value"));
            mHomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is cleared before the request, so each time it is set produces one reload, on
        // the next hide or show.
        if(needRefresh) {
           needRefresh=false;
           getHomeData();
        }
       }
}
