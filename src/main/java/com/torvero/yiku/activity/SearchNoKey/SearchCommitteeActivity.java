/*
 * Shows a paged, filterable list of committee members, with a horizontal strip of advisory groups
 * above it. The filters are keyword, sector, level and province/city/area, and each is kept in a
 * field. Each popup or result handler updates its field, resets currentPage to 1 and calls
 * getData, which posts every filter to Search/searchCommittees. All four request paths report back
 * through processingData on success and netWork on failure, and both handlers pick their branch by
 * the request path string. The sector and level lookups are cached in ACache, so a failed lookup
 * can be refilled from the last good copy.
 */
package com.torvero.yiku.activity.SearchNoKey;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.AdvisoryDetailActivity;
import com.torvero.yiku.activity.player.DensityUtil;
import com.torvero.yiku.adapter.AdvisoryGroupAdapter;
import com.torvero.yiku.adapter.Antistop.AntistopCommitteeAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ContentBean;
import com.torvero.yiku.bean.GuWenBean;
import com.torvero.yiku.bean.SectorsBean;
import com.torvero.yiku.commonUtil.LogUtils;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.commonUtil.iosselect.Select;
import com.torvero.yiku.customview.MyAddressWindow;
import com.torvero.yiku.customview.dialog.MyListWindow;
import com.torvero.yiku.customview.listview.HorizontialListView;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, error handler and data callback, so every
 * Internet.getInternetData call here passes this for both callbacks.
 */
public class SearchCommitteeActivity extends BaseActivity implements View.OnClickListener, NetWorkError, NetWorkDataProcessingCallBack {

    @ViewInject(R.id.search_white)
    private EditText mEtSearch;
    @ViewInject(R.id.hide_)
    private View view;
    @ViewInject(R.id.ll_type1)
    private LinearLayout llType1;
    @ViewInject(R.id.iv_type1)
    private ImageView mIvType1;
    @ViewInject(R.id.tv_type1)
    private TextView mTvType1;
    @ViewInject(R.id.ll_type2)
    private LinearLayout llType2;
    @ViewInject(R.id.iv_type2)
    private ImageView mIvType2;
    @ViewInject(R.id.tv_type2)
    private TextView mTvType2;
    @ViewInject(R.id.ll_type3)
    private LinearLayout llType3;
    @ViewInject(R.id.iv_type3)
    private ImageView mIvType3;
    @ViewInject(R.id.tv_type3)
    private TextView mTvType3;

    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    /**
     * Adapter over mGuwenList for the advisory group strip; both are created in initAdvisoryGroup
     * rather than in initViews.
     */
    private AdvisoryGroupAdapter mAdvisoryBodyAdapter;
    @ViewInject(R.id.hlv_group)
    private HorizontialListView mHlvGroup;
    AntistopCommitteeAdapter mCommitteeAdapter;
    /**
     * Full sector and level records from the two lookups. mSectorNameList holds the labels shown
     * in the sector menu, with the "any" entry (不限) at index 0.
     */
    private List<SectorsBean> mSectorsList;
    private List<SectorsBean> mLevelList;
    private List<String> mSectorNameList;
    /**
     * Rows of the committee list. A response for page 1 clears it, and later pages append to it.
     */
    private List<ContentBean> mContentList;
    private List<GuWenBean> mGuwenList;
    @ViewInject(R.id.gwt)
    private LinearLayout gwt;
    /**
     * 行业
     */
    private String mSectors = "";
    /**
     * 级别
     */
    private String mLevel = "";
    /**
     * The sector popup is built once and reused, while the level popup is rebuilt whenever it is
     * not showing.
     */
    private MyListWindow mSectoPop;
    private PopupWindow mLevelPop;
    private AlertDialog mAlertDialog;
    private ACache mACache;
    /**
     * Search keyword, set only from a returned Intent in onActivityResult; empty means no keyword
     * filter.
     */
    private String mKeyWord = "";
    /**
     * Set true by pull-to-refresh and false by load-more; filter changes leave it as it was. While
     * true, getData shows the correction toast and a search response resets the page to 1 before
     * clearing the list.
     */
    private boolean refresh;
    /**
     * total_page comes from each search response. currentPage is the next page to request and is
     * incremented after every successful page. With 3 pages, after page 3 loads it is 4, and 4 > 3
     * makes load-more report NO_MORE.
     */
    private int total_page = 1;
    private int currentPage = 1;
    private MyAddressWindow myAddressWindow;
    /**
     * Region parts sent with the search; an empty part means no limit. All three are cleared
     * whenever a level is chosen.
     */
    private String province = "", city = "", area = "";
    /**
     * Menu position last chosen in the level popup, 0 for "any". It is passed to MyAddressWindow
     * when the window is created and before each later show.
     */
    private int clickLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ViewUtils.inject binds the @ViewInject fields and @OnClick
        // handler from it. initViews then creates the lists and cache that the responses to
        // requests started in initDatas write into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_committee);
        LoadImageView.initImageLoader(getApplicationContext());
        ViewUtils.inject(this);
        ValidationUtils.setSystemBar(this, R.color.header);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // Cache that keeps the last sector and level lookups, keyed by their request paths, for
        // netWork to restore from.
        mACache = ACache.get(SearchCommitteeActivity.this);
        mSectorsList = new ArrayList<>();
        mLevelList = new ArrayList<>();
        mSectorNameList = new ArrayList<>();
        Select.searchCity(this, false, null);
    }
    @Override
    protected void initDatas() {
        mContentList = new ArrayList<>();
        mCommitteeAdapter = new AntistopCommitteeAdapter(SearchCommitteeActivity.this, mContentList);
        recyclerView.setLayoutManager(new LinearLayoutManager(SearchCommitteeActivity.this));
        recyclerView.setAdapter(mCommitteeAdapter);
        // Enables the load-more gesture, which onLoadMore below answers with the next page or
        // NO_MORE.
        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull restarts at page 1 and sets refresh, so the response clears the list even
                // if currentPage moved in between.
                currentPage = 1;
                refresh = true;
                getData();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (currentPage > total_page) {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                } else {
                    refresh = false;
                    getData();
                }
            }

        });
        // The two lookups fill the filter menus, and getData loads page 1 of the committee list.
        // initAdvisoryGroup creates mGuwenList and its adapter before getGroupData starts the
        // request whose response appends to them.
        getLevel();
        getSectors();
        getData();
        initAdvisoryGroup();
        getGroupData();
    }

    /**
     * Bound by xUtils injection to the back button, the search box and the three filter tabs.
     */
    @OnClick({R.id.back, R.id.item_home_search, R.id.ll_type1, R.id.ll_type2, R.id.ll_type3})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.item_home_search:
                // Opens the keyword search screen; a keyword sent back arrives through
                // onActivityResult.
                UIController.toSearchKeyActivity(SearchCommitteeActivity.this, 1);
                break;

            case R.id.ll_type1:
                // The sector popup is created on the first tap and kept for later taps, so its
                // height is measured only once.
                if (mSectoPop == null) {
                    int[] location = new int[2];
                    llType1.getLocationOnScreen(location);
                    // The list fills the screen below the tab bar, which is taken as 40dp tall.
                    // Example: screen 1920px, tab top at 300px and density 3 give 1920 - (300 +
                    // 120) = 1500px.
                    int mListHeight = (int) (DensityUtil.getHeightInPx(this) - (location[1] + DensityUtil.dip2px(this, 40)));
                    mSectoPop = new MyListWindow(this, mSectorNameList, mListHeight, new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mTvType1.setText(mSectorNameList.get(position));
                            // Position 0 is the "any" entry, so it clears the sector filter, while
                            // its label still shows on the tab.
                            if (position == 0) {
                                mSectors = "";
                            } else {
                                mSectors = mSectorNameList.get(position);
                            }
                            // Any filter change restarts paging at page 1 and hides the advisory
                            // group section before reloading.
                            currentPage = 1;
                            gwt.setVisibility(View.GONE);
                            getData();
                            mSectoPop.dismiss();
                        }
                    });
                }
                mSectoPop.showAsDropDown(llType1);
                // The dismiss listener turns the tab arrow back to the right, and the arrow points
                // down while the menu is open.
                mSectoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mIvType1.setImageResource(R.mipmap.ic_triangle_right);
                    }
                });
                mIvType1.setImageResource(R.mipmap.ic_triangle_down);
                break;
            case R.id.ll_type2:
                // The level menu is rebuilt from mLevelList on every click, and the popup is
                // created again whenever it is not showing, so it shows the current list.
                final List<String> list = new ArrayList<>();
                list.add("不限");
                for (int i = 0; i < mLevelList.size(); i++) {
                    list.add(mLevelList.get(i).getName());
                }
                // A popup that is already showing is shown again as is. Otherwise a new one
                // captures the list just built.
                if (mLevelPop == null || !mLevelPop.isShowing()) {
                    int[] location = new int[2];
                    llType2.getLocationOnScreen(location);
                    int mListHeight = (int) (DensityUtil.getHeightInPx(this) - (location[1] + DensityUtil.dip2px(this, 40)));
                    mLevelPop = new MyListWindow(this, list, mListHeight, new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mTvType2.setText(list.get(position).toString());
                            // Any level choice clears the region filter and resets its label.
                            // clickLevel reaches the region window on its next show.
                            clickLevel = position;
                            mTvType3.setText("不限");
                            province = "";
                            city = "";
                            area = "";
                            if (position == 0) {
                                mLevel = "";
                                llType3.setClickable(true);
                            } else if (position == 1) {
                                mLevel = list.get(position).toString();
                                mTvType3.setText("全国");
                                llType3.setClickable(false);
                            } else {
                                mLevel = list.get(position).toString();
                                llType3.setClickable(true);
                            }
                            currentPage = 1;
                            gwt.setVisibility(View.GONE);
                            getData();
                            mLevelPop.dismiss();
                        }
                    });
                }
                mLevelPop.showAsDropDown(llType2);
                mLevelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mIvType2.setImageResource(R.mipmap.ic_triangle_right);
                    }
                });
                mIvType2.setImageResource(R.mipmap.ic_triangle_down);
                break;
            case R.id.ll_type3:
                // The first tap builds the region window with the current clickLevel, and later
                // taps update that level through setmLevel before showing.
                if (myAddressWindow == null) {
                    initAddress();
                } else {
                    myAddressWindow.setmLevel(clickLevel);
                }
                myAddressWindow.showAsDropDown(llType3);
                myAddressWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mIvType3.setImageResource(R.mipmap.ic_triangle_right);
                    }
                });
                mIvType3.setImageResource(R.mipmap.ic_triangle_down);
                break;
        }
    }

    /**
     * Builds the region popup once. Its callback turns the chosen address into the province, city
     * and area filters and reloads page 1.
     */
    public void initAddress() {
        if (myAddressWindow == null) {
            int[] location = new int[2];
            llType3.getLocationOnScreen(location);
            int mListHeight = (int) (DensityUtil.getHeightInPx(this) - (location[1] + DensityUtil.dip2px(this, 40)));
            myAddressWindow = new MyAddressWindow(this, clickLevel, mListHeight, new MyAddressWindow.MyCallBack() {
                @Override
                public void cb(String address) {
                    LogUtils.d("address:" + address);
                    gwt.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(address)) {
                        // The address is split on "&" into up to three parts, and any part
                        // containing 不限 becomes empty. Example: "A&B&不限" gives province A, city B
                        // and an empty area.
                        String[] temp = address.split("&");
                        province = "";
                        city = "";
                        area = "";
                        if (temp.length > 0) {
                            province = temp[0];
                            if (province.contains("不限")) {
                                province = "";
                            }
                        }
                        if (temp.length > 1) {
                            city = temp[1];
                            if (city.contains("不限")) {
                                city = "";
                            }
                        }
                        if (temp.length > 2) {
                            area = temp[2];
                            if (area.contains("不限")) {
                                area = "";
                            }
                        }
                        // The tab shows the most specific part that is not empty, or nationwide
                        // when all are empty. For "A&B&不限" it shows B.
                        if (ValidationUtils.isEmpty(area)) {
                            if (ValidationUtils.isEmpty(city)) {
                                if (ValidationUtils.isEmpty(province)) {
                                    mTvType3.setText("全国");
                                } else {
                                    mTvType3.setText(province);
                                }
                            } else {
                                mTvType3.setText(city);
                            }

                        } else {
                            mTvType3.setText(area);
                        }

                        // Only a non-empty address reloads the list. An empty one still hides the
                        // advisory section.
                        currentPage = 1;
                        getData();
                    }
                }
            });
        }
    }

    @Override
    public void processingData(JSONObject data, String url, boolean isRefresh) {
        int count;
        List<ContentBean> arr;
        List<GuWenBean> arr_group;
        List<SectorsBean> arrBean;
        switch (url) {
            case "Search/searchCommittees":
                try {
                    // The page count drives the load-more check, and call_number is stored in the
                    // login info as text.
                    total_page = data.getInt("total_page");
                    CommonFunction.saveLoginInfo(SearchCommitteeActivity.this, "call_number", data.getInt("call_number") + "");
                    arr = ParseUtils.parseJsonArray(data.getString("data"), ContentBean.class);
                    // After a pull, the response counts as page 1, so the old rows are cleared
                    // before appending.
                    if (refresh) {
                        currentPage = 1;
                    }
                    if (currentPage == 1) {
                        mContentList.clear();
                    }
                    currentPage++;
                    mContentList.addAll(arr);
                    mPullToLoadView.success();
                    mCommitteeAdapter.notifyDataSetChanged();
                    // Passes the row count to DialogUtils.loadData with the committee label; the
                    // click listener given here does nothing.
                    DialogUtils.loadData(findViewById(R.id.network_error), mContentList.size(), "委员", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/getSectors":
                try {
                    arrBean = ParseUtils.parseJsonArray(data.getJSONArray("data").toString(), SectorsBean.class);
                    // The parsed list is cached under its path, so netWork can rebuild the menu if
                    // a later lookup fails.
                    mACache.put("Userinfo/getSectors", (Serializable) arrBean);
                    mSectorsList.addAll(arrBean);

                    mSectorNameList.add("不限");
                    // Names are read from mSectorsList by the same index. These match arrBean
                    // while mSectorsList started empty, as it does on the first response.
                    for (count = 0; count < arrBean.size(); count++) {
                        mSectorNameList.add(mSectorsList.get(count).getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/getLevel":
                try {
                    arrBean = ParseUtils.parseJsonArray(data.getString("data"), SectorsBean.class);
                    mACache.put("Userinfo/getLevel", (Serializable) arrBean);
                    // Level records feed the level menu, which is rebuilt from mLevelList on each
                    // tap.
                    mLevelList.addAll(arrBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Search/committeeHelp":
                try {
                    mPullToLoadView.success();
                    // The group response stores call_number in the static CommonFunction field,
                    // unlike the search branch, which saves it to login info.
                    CommonFunction.call_number = data.getInt("call_number");
                    arr_group = ParseUtils.parseJsonArray(data.getString("data"), GuWenBean.class);
                    // Groups are appended without clearing mGuwenList, and the retry listener
                    // requests the groups again.
                    mGuwenList.addAll(arr_group);
                    mAdvisoryBodyAdapter.notifyDataSetChanged();
                    DialogUtils.loadData(findViewById(R.id.network_error), mGuwenList.size(), "顾问团", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getGroupData();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void netWork(String url, String msg, JSONObject json) {
        DialogUtils.showLongToast(this, msg);
        int count;
        List<SectorsBean> arrBean;
        switch (url) {
            case "Search/searchCommittees":
                mPullToLoadView.fail();
                // The error view appears only when no committee rows are on screen. Its retry
                // spins the image and runs getData with the current filters and page.
                if (mContentList.size() == 0) {
                    DialogUtils.loadData(findViewById(R.id.network_error), -1, "委员", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                            getData();
                        }
                    });
                }
                break;
            case "Userinfo/getSectors":
                try {
                    // Refills the sector list from the cached copy, clearing the records first so
                    // cached entries are not added after stale ones.
                    mSectorsList.clear();
                    arrBean = (List<SectorsBean>) mACache.getAsObject("Userinfo/getSectors");
                    mSectorsList.addAll(arrBean);

                    // This path adds the leading "any" entry and then the cached names, as the
                    // success path does. A later getAsObject miss or cast failure is caught below
                    // and leaves the menu unchanged.
                    mSectorNameList.add("不限");
                    for (count = 0; count < arrBean.size(); count++) {
                        mSectorNameList.add(mSectorsList.get(count).getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/getLevel":
                try {
                    // The level menu falls back to the cached lookup, and a miss or failed cast is
                    // caught, leaving mLevelList empty.
                    mLevelList.clear();
                    arrBean = (List<SectorsBean>) mACache.getAsObject("Userinfo/getLevel");
                    mLevelList.addAll(arrBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Search/committeeHelp":
                // A group failure also stops the pull indicator. The error view appears only when
                // no groups are shown, and its retry runs getData.
                mPullToLoadView.fail();
                DialogUtils.showLongToast(this, msg);
                if (mGuwenList.size() == 0) {
                    DialogUtils.loadData(findViewById(R.id.network_error), -1, "顾问团", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(
                                    SearchCommitteeActivity.this, R.anim.rotating));
                            getData();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 搜索
     */
    public void getData() {
        // Sends every filter as it stands now, with empty strings meaning no limit. The page sent
        // is currentPage, which a successful response then advances.
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("keywords", mKeyWord);
        params.add("sectors", mSectors);
        params.add("level", mLevel);
        params.add("page", currentPage + "");
        params.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        params.add("province", province);
        params.add("city", city);
        params.add("area", area);
        LogUtils.d("keywords:" + mKeyWord);
        LogUtils.d("sectors:" + mSectors);
        LogUtils.d("level:" + mLevel);
        LogUtils.d("page:" + currentPage);
        LogUtils.d("user_id:" + CommonFunction.getLoginInfo(this, "current_user_id"));
        LogUtils.d("province:" + province);
        LogUtils.d("city:" + city);
        LogUtils.d("area:" + area);
        // The correction toast shows whenever refresh is still true, including for filter reloads
        // made after a pull.
        if (refresh) {
            DialogUtils.showLongToast(SearchCommitteeActivity.this, "如资料有误：请到友聊@小助手");
        }
        Internet.getInternetData(this, Internet.POST, "Search/searchCommittees", params, this, this, true, false);
    }

    public void initAdvisoryGroup() {
        // Creates the group list and its adapter. Tapping a group opens AdvisoryDetailActivity,
        // with the group passed as the "bean" extra.
        mGuwenList = new ArrayList<>();
        mAdvisoryBodyAdapter = new AdvisoryGroupAdapter(this, mGuwenList);
        mHlvGroup.setAdapter(mAdvisoryBodyAdapter);
        mHlvGroup.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchCommitteeActivity.this, AdvisoryDetailActivity.class);
                intent.putExtra("bean", (Serializable) mGuwenList.get(position));
                startActivity(intent);
            }
        });
    }

    private void getGroupData() {
        // Always asks for page 1 of the advisory groups; there is no paging for this strip.
        FormEncodingBuilder params2 = new FormEncodingBuilder();
        params2.add("page", "1");
        params2.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        Internet.getInternetData(this, Internet.POST, "Search/committeeHelp", params2, this, this, true, false);
    }
    private void getSectors() {
        // Both lookups are GET requests without parameters. Their results reach the matching
        // processingData and netWork branches.
        Internet.getInternetData(this, Internet.GET, "Userinfo/getSectors", null, this, this, true, false);
    }
    private void getLevel() {
        Internet.getInternetData(this, Internet.GET, "Userinfo/getLevel", null, this, this, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog("requestCode", requestCode + "" + (data == null));
        // A result without data returns before calling super.onActivityResult.
        if (data == null) {
            return;
        }
        // Request code 1000 shows a confirm dialog whose button opens a chat with the helper
        // account and closes the dialog.
        if (requestCode == 1000) {
            mAlertDialog = DialogUtils.confirm(this, "小助手已收到,正在全速联系该委员,请您耐心等候!", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User friend = new User();
                    friend.setId("2383");// 指定聊天对象userId
                    friend.setName("小助手");
                    UIController.toChatActivity(SearchCommitteeActivity.this, friend, 1);
                    mAlertDialog.dismiss();
                }
            }, "继续和小助手聊天");
        } else {
            // Any other request code with data reads the keyword from the "mobile_value" extra and
            // reloads from page 1.
            mKeyWord = (String) data.getExtras().getSerializable("mobile_value");
            currentPage = 1;
            getData();
            gwt.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
