/*
 * Shows the user's search history and hot keywords in two four-column grids, reloaded from the
 * server every time the screen resumes. A typed keyword either opens a search or is handed back to
 * the previous screen. The history fetch and the clear-history request both report to
 * processingData, which tells them apart by the request string and refills the lists. Each
 * successful fetch is also cached per user name, so netWork can show the last cached keywords when
 * a request fails. The "type" extra, read once in initData, picks the Enter behaviour and is also
 * passed to both adapters.
 */
package com.torvero.yiku.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.autolayout.AutoLayoutActivity;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.search.SearchKeyAdapter;
import com.torvero.yiku.bean.KeySearchBean;
import com.torvero.yiku.bean.SearchBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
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
 * 搜索关键字界面
 */
public class SearchKeyActivity extends AutoLayoutActivity implements NetWorkError,
        NetWorkDataProcessingCallBack, View.OnClickListener {

    @ViewInject(R.id.searchhistory_recycle)
    private RecyclerView searchhistory;
    @ViewInject(R.id.searchhot_recycle)
    private RecyclerView searchhot;
    /**
     * Both lists go to their adapters in initData and are afterwards only cleared and refilled in
     * place, each time followed by notifyDataSetChanged.
     */
    private ArrayList<SearchBean> searchHistoryList;
    private ArrayList<SearchBean> searchHotList;
    private SearchKeyAdapter historyAdapter;
    private SearchKeyAdapter hotAdapter;
    @ViewInject(R.id.search_white)
    private EditText mEtSearch;
    @ViewInject(R.id.clear)
    private TextView clear;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog dialogs;
    /**
     * Cache key built in initData from a fixed prefix plus the current user name, so each user has
     * separate cached keywords; for a user name u1 it becomes SearchKeyActivityu1.
     */
    private String KEY = "";
    private ACache mACache;
    /**
     * When this is 0, Enter launches a keyword search; any other value sends the text back through
     * UIController.onBack.
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to run before initData, which uses the injected views; any exception in
        // the try block is printed and the screen keeps whatever setup it reached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_no_key);
        LoadImageView.initImageLoader(getApplicationContext());
        try {
            ViewUtils.inject(this);
            ValidationUtils.setSystemBar(this, R.color.header);
            initData();
            // Focus and the soft keyboard are requested so the user can type at once.
            mEtSearch.requestFocus();
            CommonFunction.showSoft(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        mType = getIntent().getExtras().getInt("type");
        mACache = ACache.get(this);
        KEY = "SearchKeyActivity" + CommonFunction.getLoginInfo(
                this, "current_user_name");
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down Enter acts, so one press triggers once rather than also on
                // release; returning false at the end still lets the EditText handle the key
                // itself.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN://回车键
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            // Empty input shows a toast asking for a keyword instead of searching.
                            if (!ValidationUtils.isEmpty(mEtSearch.getText().toString())) {
                                CommonFunction.hideSoft(SearchKeyActivity.this);
                                if (mType == 0) {
                                    UIController.toAntistopActivity(SearchKeyActivity.this, mEtSearch.getText().toString());
                                }else{
                                    UIController.onBack(SearchKeyActivity.this, mEtSearch.getText().toString());
                                }
                            } else {
                                DialogUtils.showShortToast(SearchKeyActivity.this, "请输入搜索关键字");
                            }
                        }
                        break;
                    case KeyEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        searchHistoryList = new ArrayList<>();
        searchHotList = new ArrayList<>();
        // Both adapters get mType, matching the Enter behaviour chosen by the type extra.
        historyAdapter = new SearchKeyAdapter(this, searchHistoryList,mType);
        hotAdapter = new SearchKeyAdapter(this, searchHotList,mType);
        searchhistory.setLayoutManager(new FullyGridLayoutManager(this, 4));
        searchhot.setLayoutManager(new FullyGridLayoutManager(this, 4));
        searchhistory.setAdapter(historyAdapter);
        searchhot.setAdapter(hotAdapter);
        //清空搜索记录
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's first listener only dismisses it; the second dismisses it and sends
                // the clear-history GET for the current user id, whose reply reaches
                // processingData.
                dialogs = DialogUtils.chooseDialog(SearchKeyActivity.this,
                        "是否清空历史记录？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogs.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogs.dismiss();
                                Internet.getInternetData(
                                        SearchKeyActivity.this,
                                        Internet.GET,
                                        "Search/clearHistory" + "?id=" +
                                                CommonFunction.getLoginInfo(SearchKeyActivity.this,
                                                        "current_user_id"),
                                        null,
                                        SearchKeyActivity.this,
                                        SearchKeyActivity.this,
                                        true,
                                        true);
                            }
                        }, "否", "是");
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetching in onResume rather than onCreate refreshes the history each time the user
        // returns here, for example after a search.
        super.onResume();
        getData();
    }

    /**
     * GET Search/searchHistory with the current user id; this activity is passed as both the
     * NetWorkError and the data callback, so the reply ends up in processingData or netWork.
     */
    private void getData() {
        Internet.getInternetData(
                this,
                Internet.GET,
                "Search/searchHistory" + "?id=" + CommonFunction.getLoginInfo(
                        SearchKeyActivity.this, "current_user_id"), null,
                SearchKeyActivity.this, SearchKeyActivity.this, true, true);
    }


    /**
     * The annotation binds this to the back view R.id.black; the keyboard is hidden before the
     * activity closes.
     */
    @OnClick(R.id.black)
    @Override
    public void onClick(View view) {
        CommonFunction.hideSoft(this);
        finish();
    }

    @Override
    public void processingData(final JSONObject jsonObject, String ret, boolean key) {
        // Replies are told apart by the request string: a clear-history reply shows the server's
        // msg and then calls getData, so the now-empty history is reloaded.
        if (ret.contains("Search/clearHistory")) {
            try {
                DialogUtils.showLongToast(this, jsonObject.getString("msg"));
                getData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Any other reply is treated as the history fetch: the data field is parsed,
                // cached under KEY for use by netWork, and then both grids are refilled.
                KeySearchBean searchBean = ParseUtils.parseJsonObject(
                        jsonObject.getString("data"), KeySearchBean.class);
                mACache.put(KEY, searchBean);
                // The clear button shows only when history has at least one entry; a null or empty
                // history hides it, and a null hot list leaves the hot grid as it was.
                if (searchBean.getHistory() != null) {
                    if (searchBean.getHistory().size() > 0) {
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }
                    searchHistoryList.clear();
                    initDatas(historyAdapter, searchHistoryList, searchBean.getHistory());
                } else {
                    clear.setVisibility(View.GONE);
                }
                if (searchBean.getHot() != null) {
                    searchHotList.clear();
                    initDatas(hotAdapter, searchHotList, searchBean.getHot());
                }
                // Called with 1, an empty label and no listener, unlike the -1 call with a retry
                // listener in netWork.
                DialogUtils.loadData(findViewById(R.id.network_error), 1, "", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends without clearing, so every caller clears the target list first; otherwise each
     * refresh would duplicate the entries.
     */
    private void initDatas(SearchKeyAdapter adapter, ArrayList<SearchBean> searchBeanList, List<SearchBean> searchAdapterList) {
        searchBeanList.addAll(searchAdapterList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void netWork(String method, String service, JSONObject jsonObject) {
        DialogUtils.showLongToast(this, service);
        try {
            KeySearchBean searchBean = (KeySearchBean) mACache.getAsObject(KEY);
            if (searchBean == null) {
                return;
            }
            if (searchBean.getHistory() != null) {
                // The lists are cleared first, so cached entries replace whatever is already shown.
                searchHistoryList.clear();
                initDatas(historyAdapter, searchHistoryList, searchBean.getHistory());
            }
            if (searchBean.getHot() != null) {
                searchHotList.clear();
                initDatas(hotAdapter, searchHotList, searchBean.getHot());
            }
            DialogUtils.loadData(findViewById(R.id.network_error),
                    -1, "搜索内容", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.
                                    loadAnimation(getApplicationContext(), R.anim.rotating));
                            getData();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
