/*
 * Lists the logged-in user's drafts in a paged XListView. A tap on a draft opens it in its editor.
 * The header's right text switches into a delete mode, where taps select drafts and a second tap
 * sends one POST that deletes them all. Pages come from a GET to "Userinfo/getDraftContent" with
 * the user id and currentPage. Each good page is appended, currentPage moves on, and the page is
 * cached in ACache under a per-user key. If a page fails to load, the cached items are shown
 * instead. After a successful delete, the mode is reset and the list reloads from page 1.
 */
package com.torvero.yiku.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.my.MyDraftsAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.DraftsBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.listview.XListView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 草稿箱
 */
public class DraftsActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.header_tv_right)
    private TextView mTvRight;
    @ViewInject(R.id.listview)
    private XListView mXListView;

    private ACache mACache;
    /**
     * Set in initDatas to "DraftsActivity" followed by the login name, so each user gets a
     * separate cache entry.
     */
    private String KEY = "";
    /**
     * Total page count taken from the last successful reply. onLoadMore compares it with
     * currentPage.
     */
    private int total_page = 1;
    /**
     * The next page to request, not the last one loaded. It starts at 1 and goes up after each
     * successful page.
     */
    private int currentPage = 1;
    private List<DraftsBean> mDraftsList;

    private MyDraftsAdapter mDraftsAdapter;

    /**
     * Ids chosen in delete mode. add checks contains first, so no id appears twice.
     */
    private ArrayList<String> addId;
    /**
     * True while the list is in delete mode. It changes how item taps and the right header text
     * behave.
     */
    private boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drafts);
        // Any exception during injection or setup is only logged, and the activity stays open.
        try {
            ViewUtils.inject(this);
            LoadImageView.initImageLoader(getApplicationContext());
            initViews();
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        mDraftsList = new ArrayList<DraftsBean>();
        addId = new ArrayList<String>();

        mDraftsAdapter = new MyDraftsAdapter(this, mDraftsList);
        mXListView.setAdapter(mDraftsAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
                                            @Override
                                            public void onRefresh() {
                                                // Going back to page 1 makes processingData clear
                                                // the list before appending, so a refresh replaces
                                                // the list.
                                                currentPage = 1;
                                                getDrafts();
                                            }

                                            @Override
                                            public void onLoadMore() {
                                                // Because currentPage is the next page, loading
                                                // stops after the last page. For example, once pages
                                                // 1–3 of 3 are loaded, currentPage is 4 and only
                                                // stopAll runs.
                                                if (currentPage <= total_page) {
                                                    getDrafts();
                                                } else {
                                                    mXListView.stopAll();
                                                }
                                            }
                                        }
                , 1);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one, so position 1 maps to the first draft.
                DraftsBean bean = mDraftsList.get(position - 1);

                if (isDelete) {
                    if (bean.isSelected()) {
                        // Deselecting removes the id by value and clears the bean's flag.
                        // notifyDataSetChanged then redraws the check state.
                        if (addId != null && addId.size() > 0) {
                            addId.remove(bean.getId());
                            bean.setSelected(false);
                        }
                    } else {
                        if (!addId.contains(bean.getId())) {
                            addId.add(bean.getId());
                            bean.setSelected(true);
                        }
                    }
                    mDraftsAdapter.notifyDataSetChanged();
                } else {
                    // Outside delete mode, a tap opens the draft's editor.
                    jump(bean);
                }
            }
        });
    }

    /**
     * Chooses the editor by the draft's category name, passing the draft id and "1". The three
     * checks are independent, and a name matching none of them opens nothing.
     */
    private void jump(DraftsBean bean) {
        if (bean.getCname().equals("话题")) {
            UIController.toPublishTopicActivity(this, bean.getId(), "1");
        }
        if (bean.getCname().equals("征集提案")) {
            UIController.toCollectProposalActivity(this, bean.getId(), "1");
        }
        if (bean.getCname().equals("投票")) {
            UIController.toCallVoteActivity(this, bean.getId(), "1");
        }
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("草稿箱");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("编辑");
        mACache = ACache.get(this);
        KEY = "DraftsActivity"
                + CommonFunction.getLoginInfo(this, "current_user_name");

        getDrafts();
    }


    /**
     * The user id and page go in the query string. For example, currentPage 2 requests
     * "...?id=<id>&page=2". For this reason the callbacks match this request with contains, not
     * with an exact action.
     */
    private void getDrafts() {
        Internet.getInternetData(this, Internet.GET, "Userinfo/getDraftContent"
                + "?id=" + CommonFunction.getLoginInfo(this, "current_user_id") + "&page=" + currentPage,
                null, this, this, true, true);
    }


    @Override
    public void processingData(JSONObject jo, String action, boolean success) {
        // A successful delete leaves delete mode and reloads from page 1. addId is not cleared
        // here; it is cleared the next time delete mode is entered.
        switch (action) {
            case "Userinfo/deleteDraftContent":
                DialogUtils.showLongToast(this, "删除成功");
                mTvRight.setText("编辑");
                isDelete = false;
                mDraftsAdapter.setDelete(isDelete);
                mDraftsAdapter.notifyDataSetChanged();
                currentPage = 1;
                getDrafts();
                break;
        }
        // This is a separate check, not an else, so it runs after the switch for every response.
        if (action.contains("Userinfo/getDraftContent")) {
            try {
                mXListView.stopAll();
                List<DraftsBean> list = ParseUtils.parseJsonArray(jo.getJSONArray("data").toString(), DraftsBean.class);
                // If "total_page" is missing, getInt throws before the list changes. The catch
                // only logs it.
                total_page = jo.getInt("total_page");

                // Page 1 replaces the list and later pages append. For example, the first load
                // clears the list, adds the items and sets currentPage to 2.
                if (currentPage == 1) {
                    mDraftsList.clear();
                }
                currentPage++;
                mDraftsList.addAll(list);
                // Only the page just received is cached, not the whole list. After page 2 loads,
                // the cache holds page 2's items.
                mACache.put(KEY, (Serializable) list);
                mDraftsAdapter.notifyDataSetChanged();


                // Receives the size of the whole list, not just the new page.
                DialogUtils.loadData(findViewById(R.id.network_error), mDraftsList.size(), "草稿", null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void netWork(String action, String error, JSONObject jo) {
        // Every failed request shows its error text first.
        DialogUtils.showLongToast(this, error);
        if (action.contains("Userinfo/getDraftContent")) {
            mXListView.stopAll();
            // A failed page load replaces the whole list with the cached items. If nothing is
            // cached, the list stays empty.
            mDraftsList.clear();
            List<DraftsBean> list = (List<DraftsBean>) mACache.getAsObject(KEY);
            if (list != null) {
                mDraftsList.addAll(list);
                mDraftsAdapter.notifyDataSetChanged();
            }
        }
        switch (action) {
            // A failed delete leaves delete mode without reloading, so the drafts stay as they
            // were.
            case "Userinfo/deleteDraftContent":
                mTvRight.setText("编辑");
                isDelete = false;
                mDraftsAdapter.setDelete(isDelete);
                mDraftsAdapter.notifyDataSetChanged();
                break;
        }


    }

    @Override
    @OnClick({R.id.header_iv_left, R.id.header_tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                this.finish();
                break;
            case R.id.header_tv_right:
                if (isDelete) {
                    // Joins the selected ids with commas. For example, ["4","9"] gives "4,9".
                    String ids = "";
                    if (addId != null && addId.size() > 0) {
                        for (int i = 0; i < addId.size(); i++) {
                            if (ValidationUtils.isEmpty(ids)) {
                                ids = addId.get(i);
                            } else {
                                ids += "," + addId.get(i);
                            }
                        }
                    }
                    // If nothing is selected, this only leaves delete mode. Otherwise isDelete
                    // stays true until the delete reply arrives.
                    if (ValidationUtils.isEmpty(ids)) {
                        mTvRight.setText("编辑");
                        isDelete = false;
                    } else {
                        delete(ids);
                    }
                } else {
                    mTvRight.setText("删除");
                    isDelete = true;
                    // Entering delete mode clears old selections and every bean's flag, so no
                    // stale marks show.
                    addId.clear();
                    for (int i = 0; i < mDraftsList.size(); i++) {
                        mDraftsList.get(i).setSelected(false);
                    }
                }
                // The adapter learns the current mode after either branch.
                mDraftsAdapter.setDelete(isDelete);
                mDraftsAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Posts the comma-joined ids with the user id. The result comes back through processingData or
     * netWork.
     */
    private void delete(String ids) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("id", ids);
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        Internet.getInternetData(this, Internet.POST, "Userinfo/deleteDraftContent",
                builder, this, this, true, false);
    }

}
