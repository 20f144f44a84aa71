/*
 * Shows a paged list of recommended articles in a pull-to-refresh RecyclerView, plus a side popup
 * that lists the user's followed labels and suggested labels. Every request goes through
 * Internet.getInternetData with this fragment as both the success and error callback.
 * processingData then picks a branch by the request's method string. The two label lists and the
 * article list keep the same instances throughout and are cleared and refilled in place, so
 * adapters built over them see new data. Tapping a suggested label posts Label/edit, and its
 * response reloads the labels and sets HomeFragment.needRefresh.
 */
package com.torvero.yiku.fragment.home.circle;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.my.CommonAdapter;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.MyattentionBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.customview.view.HBH.LslowLayout;
import com.torvero.yiku.fragment.home.CircleFragment;
import com.torvero.yiku.fragment.home.HomeFragment;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends Fragment implements View.OnClickListener,NetWorkDataProcessingCallBack,NetWorkError {


    /**
     * Binds the suggested labels into the two-column grid of the popup built by showNewPop.
     * Tapping a label's name posts it as a new followed label.
     */
    public class HotLabelAdapter extends RecyclerView.Adapter<HotLabelAdapter.ViewHolder>{

        private Context context;
        private List<LableBean> list;
        public HotLabelAdapter(Context context,List<LableBean> list){
            this.context = context;
            this.list = list;
        }

        @Override
        public HotLabelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           // The item is inflated against the parent without attaching it, which leaves attaching
           // to the RecyclerView. Its layout params are then replaced so the item fills the grid
           // cell's width.
           View rootView  = LayoutInflater.from(context).inflate(R.layout.item_new_lable_layout,parent,false);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AutoUtils.auto(rootView);
            return new ViewHolder(rootView);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(final HotLabelAdapter.ViewHolder holder, int position) {
            final LableBean bean = list.get(position);
            holder.name.setText(bean.getName());

            // The listener is set on the name TextView, not on the whole item, so only taps on the
            // text post the label.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // Unlike the LslowLayout path in initDatas(LslowLayout, List), this path posts
                    // without checking hasMyLabel first.
                    addMyLabel(bean.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            private TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView)itemView.findViewById(R.id.item_add_label_tv_name);
            }
        }
    }


    /**
     * Binds the user's followed labels in the popup. Tapping anywhere on an item opens the label
     * screen with that label's name and id.
     */
    public class MyLabelAdapter extends RecyclerView.Adapter<MyLabelAdapter.ViewHolder>{

        private Context context;
        private List<LableBean> list;
        public MyLabelAdapter(Context context,List<LableBean> list){
            this.context = context;
            this.list = list;
        }


        @Override
        public MyLabelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View rootView  = LayoutInflater.from(context).inflate(R.layout.item_new_lable_layout,parent,false);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AutoUtils.auto(rootView);
            return new ViewHolder(rootView);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(MyLabelAdapter.ViewHolder holder, int position) {

            final LableBean bean = list.get(position);
            holder.name.setText(bean.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    UIController.toLabelActivity(getActivity(),bean.getName(),bean.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            private TextView name;
            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView)itemView.findViewById(R.id.item_add_label_tv_name);
            }
        }
    }

    /**
     * Root view of the fragment; processingData and netWork look up the network_error view in it.
     */
    private View mViewGroup;
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.label_pop)
    private ImageView label_pop;
    // 弹出窗口
    private PopupWindow popupWindow;
    private CommonAdapter commonAdapter;
    private LslowLayout mLslowLayout1;
    private LslowLayout mLslowLayout2;

    /**
     * Screen width in pixels, set in initDatas(); label TextViews are given a quarter of it.
     */
    private int width;

    /**
     * Only read by loadData().
     */
    private List<String> strings = new ArrayList<String>();
    private TextView mTextView;

    /**
     * Backing list of commonAdapter. It is cleared and appended to, never reassigned, so the
     * adapter keeps seeing it.
     */
    private List<ArticlesBean> mArticlesList;
    /**
     * Shared with MyLabelAdapter and hasMyLabel; refilled in place by the Label/myLabel response.
     */
    List<LableBean> mMyLabelList;
    List<LableBean> mHotLabelList;
    private HotLabelAdapter mHotLabelAdapter;
    private MyLabelAdapter mMyLabelAdapter;

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    /**
     * Next page to request. It starts at 1, is reset to 1 on pull-to-refresh, and is incremented
     * after each parsed content response.
     */
    private int currentpage = 1;
    /**
     * Set from total_page in each content response; onLoadMore compares currentpage against it.
     */
    private int totalPage = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mViewGroup = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recommend,container,false);
        // Fills the @ViewInject fields from the inflated view. This must run before initDatas(),
        // which uses recyclerView and mPullToLoadView.
        ViewUtils.inject(this,mViewGroup);
        initDatas();

        label_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is shown before the label request, so popupWindow is already showing
                // when the response arrives and its adapters get notified.
                showNewPop();
                getmyLabel();
            }
        });
        return mViewGroup;
    }

    @ViewInject(R.id.label_pop)
    private TextView myTextView;
    private void initDatas() {
        //获取屏幕的宽度
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Screen width is read once here and reused for every label width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;

        // Both requests start here, ahead of the list setup below. Their results arrive through
        // processingData.
        getData();
        getmyLabel();
        mArticlesList = new ArrayList<ArticlesBean>();
        mHotLabelList = new ArrayList<>();
        mMyLabelList = new ArrayList<>();
        Log.e("mArticlesList",mArticlesList.toString());

        commonAdapter = new CommonAdapter(getActivity(), mArticlesList);
        mPullToLoadView.isLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(commonAdapter);

        //刷新的回调接口
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Going back to page 1 makes processingData clear mArticlesList before appending,
                // so a refresh replaces the list instead of extending it.
                currentpage = 1;
                getData();
                getmyLabel();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                // For example, with totalPage 3, the responses for pages 1, 2 and 3 leave
                // currentpage at 4. The next load-more then reports NO_MORE without sending a
                // request.
                if (currentpage <= totalPage) {
                    getData();
                } else {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });
    }

    /**
     * Builds new adapters over the shared label lists on each call, so the grids show whatever the
     * lists hold now and pick up later refills.
     */
    private void showNewPop(){
        mMyLabelAdapter = new MyLabelAdapter(getActivity(),mMyLabelList);
        mHotLabelAdapter = new HotLabelAdapter(getActivity(),mHotLabelList);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.popopwindow_new_label_layout, null);
        RecyclerView myLabelRecycler = (RecyclerView)layout.findViewById(R.id.label_flowlayout1) ;
        RecyclerView hotLabelRecycler = (RecyclerView)layout.findViewById(R.id.label_flowlayout2);
        myLabelRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        hotLabelRecycler.setLayoutManager(new GridLayoutManager(getActivity(),2));
        myLabelRecycler.setAdapter(mMyLabelAdapter);
        hotLabelRecycler.setAdapter(mHotLabelAdapter);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // cha is only written to the log below.
        int cha = metric.heightPixels - height;

        // The popup runs from the CircleFragment.height offset down to the bottom of the screen.
        // For example, a 1920px screen with an offset of 300 gives a popup 1620px tall, shown at y
        // 300.
        popupWindow = new PopupWindow(layout, ActionBar.LayoutParams.WRAP_CONTENT, metric.heightPixels- CircleFragment.height, true);
        // A background drawable is set because PopupWindow needs one on older platform versions to
        // dismiss on outside touches and back presses.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.color.transparent_100));
        popupWindow.setAnimationStyle(R.style.popWindow_animation_lr);
        CommonFunction.setDismiss(getActivity(), popupWindow);
        popupWindow.showAtLocation(new View(getActivity()), Gravity.LEFT, 0, CircleFragment.height);
        // Looked up in the popup's own layout, so it is the popup's close button, not the
        // fragment's label_pop view.
        ImageView close_iv = (ImageView) layout.findViewById(R.id.label_pop);
        DialogUtils.showLog("CircleFragment.height",CircleFragment.height+"--"+(metric.heightPixels- CircleFragment.height)+"cha"+cha);

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Reads the status_bar_height dimension id from the internal R$dimen class through reflection
     * and converts it to pixels. It returns 0 if any step throws.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 获取PopupWindow实例
     */
    private void showPop() {

        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.popopwindow_label_layout, null);

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

        popupWindow = new PopupWindow(layout, ActionBar.LayoutParams.WRAP_CONTENT, metric.heightPixels-CircleFragment.height, true);
        mLslowLayout1 = (LslowLayout) layout.findViewById(R.id.label_flowlayout1);
        ImageView close_iv = (ImageView) layout.findViewById(R.id.label_pop);
        mLslowLayout2 = (LslowLayout) layout.findViewById(R.id.label_flowlayout2);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.color.transparent_100));
        popupWindow.setAnimationStyle(R.style.popWindow_animation_lr);
        CommonFunction.setDismiss(getActivity(),popupWindow);
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        DialogUtils.showLog("CircleFragment.height",CircleFragment.height+"--"+(metric.heightPixels-CircleFragment.height));
        popupWindow.showAtLocation(new View(getActivity()), Gravity.LEFT, 0, CircleFragment.height);
        //分类lslowlayout布局
        initDatas(mLslowLayout2,mHotLabelList);

        //我的分类
        mMyLabel(mLslowLayout1,mMyLabelList);


        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void mMyLabel(LslowLayout mLslowLayout1, final List<LableBean> list) {
        mLslowLayout1.removeAllViews();
        // One zero-margin params object is shared by every child added below.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        for (int i = 0; i < list.size(); i++) {
            TextView mTextView = new TextView(getActivity());
            mTextView.setText(list.get(i).getName().toString());
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTextView.setSingleLine(true);
            // Every label gets width/4, whatever the length of its text. On a 1080px screen that
            // is 270px.
            mTextView.setWidth(width / 4);
            if (mTextView.getText().length() > 2) {
                mTextView.setWidth(width / 4);
            }
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black1));
            mTextView.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.attention_layer_list));
            // The index is copied into a final local so the anonymous listener can capture it.
            final int finalI = i;
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIController.toLabelActivity(getActivity(),list.get(finalI).getName(),list.get(finalI).getId());
                }
            });
            mLslowLayout1.addView(mTextView, lp);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void initDatas(LslowLayout mLslowLayout2, List<LableBean> list) {

        mLslowLayout2.removeAllViews();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        for (int i = 0; i < list.size(); i++) {
            final TextView mTextView = new TextView(getActivity());
            mTextView.setText(list.get(i).getName().toString());
            // The id goes into the tag so the click handler can read it back without the list.
            mTextView.setTag(list.get(i).getId());
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTextView.setSingleLine(true);
            mTextView.setWidth(width / 4);
            if (mTextView.getText().length() > 2) {
                mTextView.setWidth(width / 4);
            }
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black1));
            mTextView.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.attention_layer_list));
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(hasMyLabel(mTextView.getText().toString())){
                        DialogUtils.showLongToast(getActivity(),"无需重复关注");
                    }else{
                        addMyLabel((String) mTextView.getTag());
                    }
                }
            });
            mLslowLayout2.addView(mTextView, lp);
        }
    }
    /**
     * Matches by name, not by id, with a linear scan of mMyLabelList. An empty list returns false.
     */
    boolean hasMyLabel(String text){
        for(int i = 0;i<mMyLabelList.size();i++){
            if(text.equals(mMyLabelList.get(i).getName())){
                return true;
            }
        }
        return false;
    }
    /**
     * 加载数据
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void loadData() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        for (int i = 0; i < strings.size(); i++) {
            TextView mTextView = new TextView(getActivity());
            mTextView.setText(strings.get(i));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTextView.setSingleLine(true);
            mTextView.setWidth(width / 4);
            if (mTextView.getText().length() > 2) {
                mTextView.setWidth(width / 4);
            }
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.black1));
            mTextView.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.attention_layer_list));
            mLslowLayout1.addView(mTextView, lp);

        }

    }

    /**
     * Clicks are handled by the anonymous listeners; this interface method does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * 获取首页推荐文章
     */
    private void getData() {
        // Requests the current page for the logged-in user. The response goes to processingData,
        // and failures go to netWork.
        Internet.getInternetData(getActivity(), Internet.GET,
                "Recommend/getContent?page="+currentpage+"&user_id="+ CommonFunction.getLoginInfo(getActivity(),"current_user_id"), null,
                this, this, true, true);
    }


    /**
     * 获取我的标签与推荐标签
     */
    private void getmyLabel() {
        // The response fills both mMyLabelList and mHotLabelList.
        Internet.getInternetData(getActivity(), Internet.GET,
                "Label/myLabel?id="+ CommonFunction.getLoginInfo(getActivity(),"current_user_id"), null,
                this, this, true, true);
    }


    /**
     * 添加标签栏id
     */
    private void addMyLabel(String id) {
        // Sends the label id as addid, with delid empty and the current user id. The response is
        // handled by the Label/edit case in processingData.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("addid", id);
        builder.add("delid", "");
        builder.add("userid", CommonFunction.getLoginInfo(getActivity(),"current_user_id"));
        Internet.getInternetData(getActivity(), Internet.POST, "Label/edit", builder, this, this,
                true, false);
    }

    @Override
    public void processingData(JSONObject jsonObject, String method, boolean pullToRefresh) {

        // Branches are chosen by substring match, so a method string carrying query parameters
        // still matches.
        if(method.contains("Label/myLabel")){
            try {
                // Both lists are cleared only after parsing succeeds. If the data field is
                // missing, the JSONException leaves the old labels in place.
                MyattentionBean dataBean = ParseUtils.parseJsonObject(jsonObject.getString("data"),MyattentionBean.class);
                mMyLabelList.clear();
                mHotLabelList.clear();

                mMyLabelList.addAll(dataBean.getMyLabel());
                mHotLabelList.addAll(dataBean.getPropose());
                // The adapters are notified only while the popup is visible; otherwise the
                // refilled lists are read the next time a popup is built.
                if(popupWindow!=null&&popupWindow.isShowing()){
                    mHotLabelAdapter.notifyDataSetChanged();
                    mMyLabelAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(method.contains("Recommend/getContent")){
            try {

                // Success is reported before parsing, so the refresh indicator stops even if the
                // body below fails to parse.
                mPullToLoadView.success();
                totalPage = jsonObject.getInt("total_page");
                List<ArticlesBean> articlesList = ParseUtils.parseJsonArray(jsonObject.getJSONObject("data").getString("content"),ArticlesBean.class);
                if (currentpage == 1) {
                    mArticlesList.clear();
                }

                // The page advances once per parsed response, even when content parses to null and
                // nothing is appended.
                currentpage++;

                if(articlesList!=null){
                    mArticlesList.addAll(articlesList);
                }
                commonAdapter.notifyDataSetChanged();
                // The article count goes to DialogUtils.loadData together with the network_error
                // view.
                DialogUtils.loadData(mViewGroup.findViewById(R.id.network_error), mArticlesList.size(), "推荐", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Unlike the branches above, this case needs an exact match on the method string.
        switch (method) {
            case "Label/edit":
                // After a label is added, the label lists are reloaded, which also refreshes the
                // popup if it is open. HomeFragment is flagged to refresh.
                getmyLabel();
                HomeFragment.needRefresh = true;
                break;

        }
    }

    /**
     * Error callback for every request from this fragment. It ends the refresh with a failure and
     * toasts the message.
     */
    @Override
    public void netWork(String method, String msg, JSONObject data) {
        mPullToLoadView.fail();

        DialogUtils.showLongToast(getActivity(), msg);

        // When articles are already shown they stay on screen; the error view with a retry action
        // appears only when the list is empty.
        if (mArticlesList.size() != 0) {

        } else {
            DialogUtils.loadData(mViewGroup.findViewById(R.id.network_error), -1, "推荐", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View refreshAnimIcon = mViewGroup.findViewById(R.id.image);
                    RotateAnimation mRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
                    refreshAnimIcon.startAnimation(mRotateAnimation);
                    // currentpage only advances on success, so the retry asks for the same page
                    // that failed.
                    getData();
                }
            });
        }
    }
}
