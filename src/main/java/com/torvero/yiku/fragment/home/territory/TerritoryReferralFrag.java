/*
 * Shows a paged article list in a RecyclerView inside a pull-to-refresh layout, fetching pages of
 * Recommend/getAddressContent for the logged-in user. currentPage is the next page to request and
 * advances only when a non-empty page arrives; total_page comes from each reply and gates
 * load-more. Pulling down resets to page 1 and empties the list, and a network failure with
 * nothing loaded shows a retry view.
 */
package com.torvero.yiku.fragment.home.territory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.ArticlesResponse;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TerritoryReferralFrag extends Fragment implements NetWorkDataProcessingCallBack ,NetWorkError {

    private List<ArticlesBean> mArticlesList;
    private NewsListAdapter mGovenmentAdapter;
    @ViewInject(R.id.pullToLoadView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;
    private String mKeyWord="";
    /**
     * Example: with total_page 3, after pages 1 to 3 arrive currentPage is 4, so the next
     * load-more reports NO_MORE instead of requesting.
     */
    private int total_page=1,currentPage=1;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= LayoutInflater.from(getActivity()).inflate(R.layout.ftag_territory_refrerra,container,false);
        // Fills the @ViewInject fields, so it must run before initDatas uses recyclerView and
        // mPullToLoadView.
        ViewUtils.inject(this, view);
        initDatas();
        return view;
    }

    protected void initDatas(){
        mArticlesList=new ArrayList<>();
        mGovenmentAdapter=new NewsListAdapter<ArticlesBean>(getActivity(), mArticlesList,7);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mGovenmentAdapter);
        mPullToLoadView.isLoadMore(true);
        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Clearing and notifying before the request removes old articles at once; the
                // reply then appends page 1.
                currentPage=1;
                mArticlesList.clear();
                mGovenmentAdapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if(currentPage<=total_page){
                    getData();
                }else{
                    mPullToLoadView.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });
        getData();
    }

    @Override
    public void processingData(JSONObject data, String uri, boolean state) {
        // Called before parsing, so it runs even when the parsing below throws.
        mPullToLoadView.success();
        try {
            ArticlesResponse articlesResponse=ParseUtils.parseJsonObject(data.getString("data"), ArticlesResponse.class);
            total_page=data.getInt("total_page");
            // An empty or missing page neither appends nor advances currentPage, so the next
            // load-more asks for the same page again while currentPage is not above total_page.
            if(articlesResponse!=null&&articlesResponse.getContent()!=null&&articlesResponse.getContent().size()>0){
                currentPage++;
                if(articlesResponse.getContent()!=null&&articlesResponse.getContent().size()>0){
                    mArticlesList.addAll(articlesResponse.getContent());
                }
                mGovenmentAdapter.notifyDataSetChanged();
            }
            // Runs after any append, so it receives the list's current size; any exception in this
            // block is only logged.
            DialogUtils.loadData(view.findViewById(R.id.network_error),mArticlesList.size(),"政事",null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String uri, String msg, JSONObject data) {
        DialogUtils.showLongToast(getActivity(),msg);
        mPullToLoadView.fail();
        // The retry view appears only when no article has loaded; otherwise a failure just toasts
        // and calls fail.
        if(mArticlesList.size()==0){
            DialogUtils.loadData(view.findViewById(R.id.network_error),-1,"政事", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation operatingAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotating);
                    // The click parameter shadows the field, so the fragment's own view is named
                    // explicitly to find the image to spin.
                    TerritoryReferralFrag.this.view.findViewById(R.id.image).startAnimation((RotateAnimation) operatingAnim);
                    getData();
                }
            });
        }
    }


    public void refreshData(){
        currentPage=1;
        mArticlesList.clear();
        // Requests page 1 directly rather than through getData; a non-empty reply then moves
        // currentPage to 2.
        Internet.getInternetData(getActivity(), Internet.GET, "Recommend/getAddressContent?user_id="+CommonFunction.getLoginInfo(getActivity(),"current_user_id")+"&page=1",null,this,this,true,false);
    }


    public void getData(){
        // Uses currentPage as it stands, so it must already point at the next unloaded page.
        Internet.getInternetData(getActivity(), Internet.GET, "Recommend/getAddressContent?user_id="+CommonFunction.getLoginInfo(getActivity(),"current_user_id")+"&page="+currentPage,null,this,this,true,false);
    }

}
