/*
 * Shows a paged list of proposals from "Search/searchProposal", narrowed by a category, a level, a
 * community and a keyword. At startup it also requests the category, level and community lists.
 * Each list is cached in ACache on success and reloaded from that cache when its request fails,
 * and the lists fill the three dropdown filters. Picking a filter, or getting a keyword back from
 * the search screen, stores the value in a field, resets currentPage to 1 and calls getData, which
 * posts every current filter. processingData replaces the list when page 1 arrives, appends any
 * later page and advances currentPage after each page it parses.
 */
package com.torvero.yiku.activity.SearchNoKey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.torvero.yiku.activity.player.DensityUtil;
import com.torvero.yiku.adapter.Antistop.AntistopProposalAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.SectorsBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.dialog.MyListWindow;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchProposalActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {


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

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    /**
     * The three SectorsBean lists are filled asynchronously by processingData or netWork;
     * mSectorsList is never assigned here.
     */
    private List<SectorsBean> mTypeList,mLevelList, mSectorsList;
    private List<String> level;
    private List<ArticlesBean> mArticlesList;
    private List<SectorsBean> mCommunityList;
    @ViewInject(R.id.recommend)
    private TextView recommend;
    /**
     * Current filter values sent by getData; an empty string means no filter, and mLevel starts at
     * the first level option.
     */
    private String mSectors = "";
    private String mLevel = "全国";
    private String mCommunity = "";
    private String mKeyWord = "";
    /**
     * currentPage is the next page to request, not the last one shown; total_page is taken from
     * the latest successful search response.
     */
    private int total_page = 1;
    private int currentPage = 1;
    /**
     * The category and level windows are created on first use and then reused; the community
     * window is rebuilt on every click.
     */
    private PopupWindow mSectoPop, mLevelPop, mCommunityPop;

    @ViewInject(R.id.search_white)
    private EditText mEtSearch;

    private ACache mACache;
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.hide_)
    private View view;
    AntistopProposalAdapter mHomeItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_proposal);
        ViewUtils.inject(this);
        LoadImageView.initImageLoader(getApplicationContext());
        ValidationUtils.setSystemBar(this,R.color.header);
        initDatas();
    }
    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
        mACache =ACache.get(this);
        mTypeList = new ArrayList<>();
        mArticlesList = new ArrayList<>();
        mCommunityList = new ArrayList<>();
        mLevelList=new ArrayList<>();
        // The adapter holds mArticlesList itself, so processingData changes that list in place and
        // then calls notifyDataSetChanged.
        mHomeItemAdapter = new AntistopProposalAdapter(this,mArticlesList,-1,"");
        mPullToLoadView.isLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mHomeItemAdapter);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentPage = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Because currentPage goes up after each page is parsed, this test means pages
                // remain: with total_page 3, three loaded pages leave currentPage at 4, so loading
                // stops with NO_MORE.
                if (currentPage <= total_page) {
                    getData();
                } else {
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);

                }
            }
        });
        // Four requests run at once, and each response is routed by its API name; a dropdown
        // opened before its list arrives has only its fixed entries.
        getType();
        getLevel();
        getCommunity();
        getData();
    }

    @Override
    public void processingData(JSONObject result, String apiName, boolean isCache) {
        switch (apiName) {
            case "Proposal/getCategory":
                try {
                    List<SectorsBean> type = ParseUtils.parseJsonArray(result.getJSONArray("data").toString(), SectorsBean.class);
                    mTypeList.clear();
                    // Stored under the API name so that netWork can restore the same list when a
                    // later request fails.
                    mACache.put("Proposal/getCategory", (Serializable) type);
                    mTypeList.addAll(type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/getLevel"://行政级别
                try {
                    List<SectorsBean> level = ParseUtils.parseJsonArray(result.getString("data"), SectorsBean.class);
                    mACache.put( "Userinfo/getLevel",(Serializable) level);
                    // Unlike the other two cases, this list is not cleared before the add.
                    mLevelList.addAll(level);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Tian/getCommunity":
                try {
                    mCommunityList.clear();
                    List<SectorsBean> Community = ParseUtils.parseJsonArray(result.getString("data"), SectorsBean.class);
                    mACache.put("Tian/getCommunity",(Serializable) Community);
                    mCommunityList.addAll(Community);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Search/searchProposal":
                // Ends the pull or load-more indicator before parsing, so it stops even if parsing
                // throws.
                mPullToLoadView.success();
                try {
                    List<ArticlesBean> mList = ParseUtils.parseJsonArray(result.getString("data"), ArticlesBean.class);
                    total_page = result.getInt("total_page");
                    // Page 1 comes from a refresh or a new filter, so it replaces the old results
                    // instead of adding to them.
                    if (currentPage ==1){
                        mArticlesList.clear();
                    }
                    currentPage++;
                    mArticlesList.addAll(mList);
                    mHomeItemAdapter.notifyDataSetChanged();
                    // Passes the item count so the shared error/empty view reflects whether any
                    // proposals are shown.
                    DialogUtils.loadData(findViewById(R.id.network_error),mArticlesList.size(),"提案",null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void netWork(String apiName,String message, JSONObject result) {
        DialogUtils.showLongToast(this,message);
        switch (apiName) {
            case "Proposal/getCategory":
                try {
                    mTypeList.clear();
                    // If nothing was cached, the cast yields null and addAll throws a
                    // NullPointerException; it is caught, leaving the just-cleared list empty.
                    List<SectorsBean> info = (List<SectorsBean>) mACache.getAsObject("Proposal/getCategory");
                    mTypeList.addAll(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/getLevel"://行政级别
                try {
                    mLevelList.clear();
                    List<SectorsBean> info = (List<SectorsBean>) mACache.getAsObject("Userinfo/getLevel");
                    mLevelList.addAll(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Tian/getCommunity":
                try {
                    mCommunityList.clear();
                    List<SectorsBean> info = (List<SectorsBean>) mACache.getAsObject("Tian/getCommunity");
                    mCommunityList.addAll(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Search/searchProposal":
                // The retry view appears only when nothing is listed; its click spins the refresh
                // icon and requests currentPage again.
                if(mArticlesList.size()==0){
                    DialogUtils.loadData(findViewById(R.id.network_error),-1,"提案", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                            getData();}
                    });
                }
                // Marks the pull or load-more as failed so the indicator resets either way.
                mPullToLoadView.fail();
                break;
        }
    }

    @OnClick({R.id.ll_type1, R.id.ll_type2, R.id.ll_type3, R.id.item_home_search, R.id.search_return})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_type1://提案
                // Entry 0 is the "no limit" option, so menu position p maps to mTypeList index
                // p-1: position 2 selects mTypeList.get(1).
                final List<String> list = new ArrayList<>();
                list.add("不限");
                for(int i=0;i<mTypeList.size();i++){
                    list.add(mTypeList.get(i).getName());
                }

                // The window and its click handler keep the `list` built on the first click; later
                // clicks rebuild `list` but reuse this window.
                if (mSectoPop == null) {
                    //动态设置PopupWindow的高度 使其显示在物体的下方
                    int[] location = new int[2];
                    llType1.getLocationOnScreen(location);
                    // Height is the screen height minus the row's top edge and 40dp, filling the
                    // space below the row: for a 1920px screen, a top of 300px and 40dp = 120px,
                    // that gives 1500.
                    int height = (int) (DensityUtil.getHeightInPx(this) - (location[1] + DensityUtil.dip2px(this,40)));

                    mSectoPop = new MyListWindow(this, list, height,new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                if (position == 0) {
                                    mTvType1.setText("不限");
                                    // An empty category id sends procategory as "", so getData
                                    // requests every category.
                                    mSectors = "";
                                } else {
                                    mTvType1.setText(list.get(position).toString());
                                    mSectors = mTypeList.get(position-1).getId();
                                }
                            currentPage = 1;
                            getData();
                            mSectoPop.dismiss();
                        }
                    });
                }
                mSectoPop.showAsDropDown(llType1);
                // The dismiss listener resets the arrow; the arrow is turned down while the window
                // is open.
                mSectoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mIvType1.setImageResource(R.mipmap.ic_triangle_right);
                    }
                });
                mIvType1.setImageResource(R.mipmap.ic_triangle_down);
                break;

            case R.id.ll_type2:
                if (mLevelPop == null) {
                    // The level options are fixed here, not taken from mLevelList.
                    level = new ArrayList<>();
                    level.add("全国");
                    level.add("省");
                    level.add("市");
                    level.add("县");
                    //动态设置PopupWindow的高度 使其显示在物体的下方
                    int[] location = new int[2];
                    llType2.getLocationOnScreen(location);
                    int height = (int) (DensityUtil.getHeightInPx(this) - (location[1] + DensityUtil.dip2px(this,40)));

                    mLevelPop = new MyListWindow(this, level, height, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Choosing any level but the first disables mTvType2 and clears
                            // mCommunity, so the next request drops the community filter.
                            if(i==0){
                                mTvType2.setEnabled(true);
                                mTvType2.setHintTextColor(ContextCompat.getColor(SearchProposalActivity.this, R.color.textcolor));
                            }else {
                                mTvType2.setEnabled(false);
                                mTvType2.setText(null);
                                mTvType2.setHint("届次");
                                mTvType2.setHintTextColor(ContextCompat.getColor(SearchProposalActivity.this, R.color.gray_60));
                                mCommunity="";
                            }
                            // The displayed text is stored as the level; getData turns the first
                            // option into an empty tian_level.
                            mLevel = level.get(i);

                            mTvType2.setText(mLevel);
                            currentPage = 1;
                            getData();mLevelPop.dismiss();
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
                final List<String> communityNames = new ArrayList<>();
                // the first community entry is not offered
                for (int i = 1; i < mCommunityList.size(); i++) {
                    communityNames.add(mCommunityList.get(i).getName());
                }
                // The window is anchored to the clicked row, uses its width and lists the names
                // from mCommunityList index 1 onward.
                mCommunityPop = DialogUtils.pullPopupWindow(SearchProposalActivity.this, v, v.getWidth(), 3, communityNames, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View v, int position) {
                        mTvType3.setText(communityNames.get(position).toString());
                        // position + 1 makes up for the skipped first entry: menu position 0 is
                        // mCommunityList.get(1); the short name, not the display name, is sent.
                        mCommunity = mCommunityList.get(position + 1).getShort_name();
                        currentPage = 1;
                        getData();
                        mCommunityPop.dismiss();
                    }
                });
                break;
            case R.id.item_home_search: //搜索
                int searchType;
                 searchType = 1;
                // Opens the keyword search screen; the chosen keyword comes back through
                // onActivityResult.
                UIController.toSearchKeyActivity(this, searchType);
                break;
            case R.id.search_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts every current filter with currentPage; the reply reaches processingData or netWork
     * under "Search/searchProposal".
     */
    private void getData() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("keywords", mKeyWord);
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("procategory", mSectors);
        // The first level option is sent as an empty tian_level, so only province, city or county
        // narrow the search.
        if("全国".equals(mLevel)){
            builder.add("tian_level", "");
        }else {
            builder.add("tian_level", mLevel);
        }
        builder.add("community", mCommunity);
        builder.add("page", currentPage + "");
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));


        Internet.getInternetData(this, Internet.POST, "Search/searchProposal", builder, this, this, true, false);
        // This toast is shown on every search request, including refreshes and load-more.
        DialogUtils.showLongToast(this, "如资料有误：请到友聊@示例账号");
    }

    /**
     * The three lookup requests are GETs with no form body; their replies are handled by apiName
     * in processingData and netWork.
     */
    private void getType() {
        Internet.getInternetData(this, Internet.GET, "Proposal/getCategory", null, this, this, true, false);
    }

    private void getCommunity() {
        Internet.getInternetData(this, Internet.GET, "Tian/getCommunity", null, this, this, true, false);
    }

    private void getLevel() {
        Internet.getInternetData(this, Internet.GET, "Userinfo/getLevel", null, this, this, true, false);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result leaves the keyword and list unchanged; otherwise the "mobile_value" extra
        // becomes the keyword, is shown in recommend, and page 1 is reloaded.
        if(data==null) return;
        //搜索
            mKeyWord = (String) data.getExtras().getSerializable("mobile_value");
            recommend.setText(mKeyWord);
            currentPage=1;
            getData();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
