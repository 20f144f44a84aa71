/*
 * Shows a three-tab page: three text tabs sit above a ViewPager of three inflated layouts, with a
 * thin indicator image that slides under the selected tab. Tapping a tab and swiping both end in
 * changeSelected, which shades that tab, and in setCurrentItem, which turns the pager. The third
 * page is wired up only when it is chosen: initViewExchange builds a nested two-page pager
 * (message and find) with its own indicator, and initMessage hooks up the message list and its
 * notifications row. The screen width sets both indicators' offsets, so initCircle and
 * InitImageView must run before their pagers' listeners can fire.
 */
package com.torvero.yiku.fragment.home;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.circle.NotificationsActivity;
import com.torvero.yiku.adapter.MyViewPagerAdapter;
import com.torvero.yiku.adapter.circle.CircleMessageListViewAdapter;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.listview.XListView;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子页 (推荐/政见/交流); height 是标签栏底部到屏幕顶端的距离, 推荐页的弹窗从这里弹出
 */
public class CircleFragment extends Fragment implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError, ViewPager.OnPageChangeListener {
    public static int height;
    @ViewInject(R.id.fragment_circle_tv_recommend)
    private TextView mTvRecommend;
    @ViewInject(R.id.fragment_circle_tv_politics)
    private TextView mTvPolitics;
    @ViewInject(R.id.fragment_circle_tv_exchange)
    private TextView mTvExchange;
    /**
     * Pages of the outer pager in order; positions 0, 1 and 2 match the recommend, politics and
     * exchange tabs, and position 2 is the view initViewExchange wires up.
     */
    @Nullable
    ArrayList<View> viewContainter = new ArrayList<>();
    @ViewInject(R.id.fragment_circle_vp)
    private ViewPager mViewPager;
    @ViewInject(R.id.fragment_circle_iv)
    private ImageView mIvAnimation;

    /**
     * Half the screen width in pixels, set by InitImageView; the exchange indicator slides between
     * 0 and this value.
     */
    private int offset;// 动画图片偏移量

    /**
     * A third of the screen width in pixels, set by initCircle; it is both the outer indicator's
     * width and the step between tab positions.
     */
    private int circleoffset;
    private boolean isFirstRecommend;
    private boolean isFirstPolitics;
    private boolean isFirstExchange;


    ArrayList<Fragment> fragmentsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_circle_layout, container, false);
        // Fills the @ViewInject fields and binds the @OnClick method from the inflated view; it
        // must come before initView, which uses mViewPager and mIvAnimation.
        ViewUtils.inject(this, view);
        // The container is passed only so the page layouts get matching layout params; nothing is
        // attached to it.
        initView(container);
        return view;
    }


    private void initView(ViewGroup container) {
        fragmentsList.add(new MyFragment());
        fragmentsList.add(new HomeFragment());
        fragmentsList.add(new IMFragment());

        // attachToRoot is false, so these pages are not added to the container here.
        viewContainter.add(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_im_layout, container, false));
        viewContainter.add(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_center_layout, container, false));
        viewContainter.add(LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_exchange_layout, container, false));

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewContainter);
        mViewPager.setAdapter(myViewPagerAdapter);

        // Must run before any page change, since every animation in the listener below is built
        // from circleoffset.
        initCircle(mIvAnimation);  //初始化动画图片大小及偏移量
        // Called before the listener is added, so starting on the politics page plays no indicator
        // slide and shades no tab.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Each slide starts from circleoffset, the middle tab's x. On a 1080 px wide
                // screen circleoffset is 360, so page 0 slides 360 to 0, page 1 stays at 360, and
                // page 2 slides 360 to 720.
                Animation animation = null;
                switch (position) {
                    case 0:
                        changeSelected(mTvRecommend);

                        mViewPager.setCurrentItem(0);
                        animation = new TranslateAnimation(circleoffset, 0, 0, 0);
                        break;
                    case 1:
                        changeSelected(mTvPolitics);

                        mViewPager.setCurrentItem(1);
                        animation = new TranslateAnimation(circleoffset, circleoffset, 0, 0);
                        break;
                    case 2:
                        changeSelected(mTvExchange);

                        mViewPager.setCurrentItem(2);
                        // The exchange page is wired up again each time it is selected, which
                        // gives it a fresh inner pager and adapter.
                        initViewExchange(viewContainter.get(2));
                        animation = new TranslateAnimation(circleoffset, circleoffset * 2, 0, 0);
                        break;
                }
                // Resets the bar to one tab wide and 5 px tall with left gravity, replacing the
                // centred gravity set in initCircle, so the translation is counted from the left
                // edge and the bar ends up under the chosen tab.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleoffset, 5);
                layoutParams.gravity = Gravity.LEFT;
                mIvAnimation.setLayoutParams(layoutParams);
                // A TranslateAnimation does not move the view's layout position, so without
                // fill-after the bar would jump back to the left edge when the 100 ms slide ends.
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(100);
                mIvAnimation.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void setInitialSavedState(SavedState state) {
        super.setInitialSavedState(state);

    }

    /**
     * xUtils binds all three tab ids to this method. Each case shades its tab, then turns the
     * pager; an actual page change also runs the listener from initView, which plays the indicator
     * slide.
     */
    @OnClick({R.id.fragment_circle_tv_recommend, R.id.fragment_circle_tv_politics, R.id.fragment_circle_tv_exchange})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_circle_tv_recommend:
                changeSelected(mTvRecommend);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.fragment_circle_tv_politics:
                changeSelected(mTvPolitics);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.fragment_circle_tv_exchange:
                changeSelected(mTvExchange);
                initViewExchange(viewContainter.get(2));
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Setting all three tabs white before shading the given one leaves exactly one tab gray.
     * setBackground needs API 16; the annotation only tells lint about this and adds no check at
     * run time.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void changeSelected(TextView view) {
        mTvExchange.setBackground(ContextCompat.getDrawable(getActivity(), R.color.white));
        mTvPolitics.setBackground(ContextCompat.getDrawable(getActivity(), R.color.white));
        mTvRecommend.setBackground(ContextCompat.getDrawable(getActivity(), R.color.white));
        view.setBackground(ContextCompat.getDrawable(getActivity(), R.color.gray_91));
    }

    /**
     * 交流
     */
    private void initViewExchange(View view) {
        final TextView message = (TextView) view.findViewById(R.id.viewpager_tv_message);
        final ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_iv_message);
        final TextView find = (TextView) view.findViewById(R.id.viewpager_tv_find);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager_exchange_vp);

        // New message and find pages are inflated on every call and a new adapter replaces the old
        // one. With a null parent the inflater drops the layouts' own root layout_* attributes.
        final List<View> viewList = new ArrayList<View>();
        View view_message = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_mesage_layout, null);
        View view_find = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_find_layout, null);
        viewList.add(view_message);
        viewList.add(view_find);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewList);
        viewPager.setAdapter(myViewPagerAdapter);
        initMessage(viewList.get(0));


        // Sets offset before the listener below can use it.
        InitImageView(imageView);  //初始化动画图片大小及偏移量
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 slides the indicator from offset back to 0, page 1 from 0 to offset; on a
                // 1080 px screen offset is 540. The chosen label turns black1 and the other gray2.
                Animation animation = null;
                switch (position) {
                    case 0:
                        animation = new TranslateAnimation(offset, 0, 0, 0);
                        message.setTextColor(ContextCompat.getColor(getActivity(), R.color.black1));
                        find.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray2));

                        break;
                    case 1:
                        animation = new TranslateAnimation(0, offset, 0, 0);
                        find.setTextColor(ContextCompat.getColor(getActivity(), R.color.black1));
                        message.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray2));
                        break;
                }
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(100);
                imageView.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Besides recolouring and turning to page 0, this wires the message page again, which
        // gives its list a new adapter.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setTextColor(ContextCompat.getColor(getActivity(), R.color.black1));
                find.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray2));
                viewPager.setCurrentItem(0);
                initMessage(viewList.get(0));
            }
        });
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find.setTextColor(ContextCompat.getColor(getActivity(), R.color.black1));
                message.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray2));
                viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * 消息
     */
    private void initMessage(View view) {
        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.viewpager_message_ll_version);
        final TextView tvVersion = (TextView) view.findViewById(R.id.viewpager_message_tv_version);
        // The version row opens NotificationsActivity through UIController.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toOtherActivity(getActivity(), NotificationsActivity.class);
            }
        });
        final XListView listView = (XListView) view.findViewById(R.id.viewpager_message_lv);
        // Both callbacks stop the header or footer at once, so a pull to refresh or load more ends
        // with no new data. The 1 is passed to XListView as it stands.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
            }
        }, 1);
        CircleMessageListViewAdapter messageListViewAdapter = new CircleMessageListViewAdapter(getActivity());
        listView.setAdapter(messageListViewAdapter);
    }

    private void initViewPolitics() {

    }

    /**
     * The matrix moves the drawable inside the ImageView; it takes effect only when the
     * ImageView's scale type is MATRIX.
     */
    private void InitImageView(ImageView imageView) {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 2);// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);// 移动图片
        imageView.setImageMatrix(matrix);// 设置动画初始位置

    }

    /**
     * 推荐
     */
    private void initViewRecommend() {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initCircle(ImageView imageView) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Integer division drops the remainder: 1080 px gives 360, and 1081 px gives 360 as well.
        circleoffset = (screenW / 3);// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(circleoffset, 0);// 移动图片

        // The indicator is one third of the width and 5 px tall. Centred gravity places it under
        // the middle tab, which is the page set right after this call.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleoffset, 5);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageMatrix(matrix);// 设置动画初始位置
    }


    /**
     * The network callbacks do nothing on this page.
     */
    @Override
    public void processingData(JSONObject result, String tag, boolean showDialog) {


    }

    @Override
    public void netWork(String errorString, String tag, JSONObject obj) {

    }

    /**
     * The fragment's own page-change methods are empty; the outer pager uses the anonymous
     * listener added in initView.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
