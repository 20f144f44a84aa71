/*
 * Shows one topic portal: a header with its picture, the #title# and a collapsible introduction, a
 * paged list of its articles, and a share button. Pages come from Portal/getPortal; each success
 * response refreshes the header and appends articles, while paging state is shared between the
 * pull-to-refresh listener and processingData. The introduction kept in content is also what the
 * share popup sends.
 */
package com.torvero.yiku.activity.Label;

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
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.Antistop.AntistopGovenmentAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.NewSpecialBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.CommentView.ExpandTextView;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;
import com.torvero.yiku.player.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    private List<NewSpecialBean.CateBean> mSpecialList;
    private NewSpecialBean mSpecialBean;
    private AntistopGovenmentAdapter mAntistopGovenmentAdapter;
    private int currentpage = 1;
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    private int totalpage = 1;
    @ViewInject(R.id.header_tv_center)
    private TextView textViewcenter;
    @ViewInject(R.id.header_iv_right)
    private ImageView imageView;
    @ViewInject(R.id.header_tv_right)
    private TextView textViewright;
    @ViewInject(R.id.special_image)
    private ImageView special_image;
    @ViewInject(R.id.special_title)
    private TextView special_title;
    @ViewInject(R.id.special_content)
    private ExpandTextView special_content;
    @ViewInject(R.id.end)
    private TextView end;
    /**
     * Portal id from the extras; used both in the page request and in the share link.
     */
    String mobile_id = "";
    private String title;
    /**
     * Introduction from the latest response; it stays empty until the first page arrives, so
     * sharing before that sends empty text.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catedetail_special);
        LoadImageView.initImageLoader(getApplicationContext());
        ViewUtils.inject(this);
        // initViews runs after injection because it sets the injected header image; initDatas then
        // starts the first request.
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.mipmap.icon_dian);
    }

    @Override
    protected void initDatas() {
        mobile_id = getIntent().getExtras().getString("mobile_id");
        title = getIntent().getExtras().getString("mobile_title");
        // The title is wrapped in '#' characters, e.g. "News" shows as "#News#".
        special_title.setText("#" + title + "#");
        special_title.getPaint().setFakeBoldText(true);
        textViewright.setVisibility(View.GONE);
        mSpecialList = new ArrayList<NewSpecialBean.CateBean>();
        mAntistopGovenmentAdapter = new AntistopGovenmentAdapter(this, mSpecialList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAntistopGovenmentAdapter);
        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentpage = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // currentpage is already one past the last page loaded, so "<=" still allows the
                // final page.
                if (currentpage <= totalpage)
                    getData();
                else
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        });
        getData();
    }

    @Override
    @OnClick({R.id.header_iv_left, R.id.header_iv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
            case R.id.header_iv_right:
                // The shared link carries mobile_id, and the popup also gets the title and the
                // introduction as it stands at the moment of the tap.
                DialogUtils.sharePopupWindow(this, "http://share.example/index.php/Home/Share/webContent?cate=7&id=" + mobile_id, title, content);
                break;
        }
    }


    private void getData() {
        // This request carries the portal id and the page; success goes to processingData, failure
        // to netWork.
        Internet.getInternetData(this, Internet.GET, "Portal/getPortal?portal_id=" + mobile_id + "&page=" + currentpage, null, this, this, true, true);

    }

    @Override
    public void processingData(JSONObject jsonObject, String responseUrl, boolean isSuccess) {

        try {
            // Every response refreshes totalpage, which onLoadMore compares with currentpage.
            totalpage = jsonObject.getInt("total_page");
            mPullToLoadView.success();
            mSpecialBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), NewSpecialBean.class);
            // The header is set up again on every page, not only page 1, using that page's portal
            // data.
            if (mSpecialBean != null && mSpecialBean.getPortal() != null) {
                content = mSpecialBean.getPortal().getIntroduce();
                int with = getResources().getDisplayMetrics().widthPixels;
                int paddingWidth = DensityUtil.dip2px(this, 25);
                special_content.initWidth(getResources().getDisplayMetrics().widthPixels);
                // The introduction is shown collapsed to three lines, measured against the full
                // screen width.
                special_content.setMaxLines(3);
                special_content.setCloseText(content);
                LoadImageView.showImage(this, mSpecialBean.getPortal().getPicture(), special_image, R.mipmap.background);
            }
            if (currentpage == 1) {
                mSpecialList.clear();
            }
            // This runs even when mSpecialBean is null, so a null parse result is checked and
            // skipped here.
            if (mSpecialBean != null && mSpecialBean.getArticles() != null) {
                mSpecialList.addAll(mSpecialBean.getArticles());
            }
            // Raised even when data parsed to null, so that page is not requested again.
            currentpage++;
            mAntistopGovenmentAdapter.notifyDataSetChanged();
            DialogUtils.loadData(findViewById(R.id.network_error), mSpecialList.size(), "专题", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String requestUrl, String error, JSONObject errorJson) {
        mPullToLoadView.fail();
        DialogUtils.showLongToast(this, error);
        // The error view with its retry button appears only when nothing is listed yet.
        if (mSpecialList.size() == 0)
            DialogUtils.loadData(findViewById(R.id.network_error), -1, "专题", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry spins the error image and asks for currentpage again, which a failed
                    // request never advances.
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                    getData();
                }
            });
    }

    /**
     * Cuts content to its first 50 characters and stores the cut text back, so the share button
     * afterwards also sends the shortened text; e.g. an 80-character introduction becomes 50
     * characters, while shorter text is returned unchanged.
     */
    public String getContent() {
        if (content.length() > 50) {
            content = content.substring(0, 50);
        }
        return "" + content;
    }

}
