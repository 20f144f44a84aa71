/*
 * Renders rows that each hold a banner slideshow, a search field and an article list, all filled
 * from the first PoliticBean of the list, and runs a keyword search against the server. The row
 * views are injected twice: into the ViewHolder for binding, and into the adapter itself so that
 * search() can reach the search field. A search fires on the search button's click or when the
 * clear icon at the right of the field is tapped. The response replaces the first bean's articles,
 * and notifyDataSetChanged rebinds, building a new HomeItemAdapter from them.
 */
package com.torvero.yiku.adapter.circle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.HomeItemAdapter;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.PictureBean;
import com.torvero.yiku.bean.PoliticBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.customview.banner.SlideShowView;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CirclePoliticalViewAdapter extends RecyclerView.Adapter<CirclePoliticalViewAdapter.ViewHolder> implements View.OnClickListener,NetWorkDataProcessingCallBack,NetWorkError{
    private Context context;
    private List<PoliticBean> list;

    /**
     * Injected from the row created most recently in onCreateViewHolder. It stays null until the
     * first row exists, then points at the newest row's field. search() reads the keyword from it.
     */
    @ViewInject(R.id.et_search)
    private EditText mEtSearch;
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView content;
        private TextView name;
        @ViewInject(R.id.item_home_search1)
        private LinearLayout search1;
        @ViewInject(R.id.item_home_search2)
        private LinearLayout search2 ;
        @ViewInject(R.id.fm_home_vp)
        private SlideShowView mSlideShowView;

        @ViewInject(R.id.recyclerView)
        private RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            ViewUtils.inject(this,view);
        }
    }

    public CirclePoliticalViewAdapter(Context context) {
        this.context = context;
    }
    public CirclePoliticalViewAdapter(Context context, List<PoliticBean> list) {
        this.list = list;
        this.context = context;
    }
    /**
     * Replaced on every bind, so it refers to the adapter of the row bound last.
     */
    private HomeItemAdapter mHomeItemAdapter;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view =  LayoutInflater.from(context).inflate(R.layout.item_political_view_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Injecting the adapter itself into the row wires mEtSearch and routes clicks on
        // btn_search to onClick through the @OnClick annotation.
        ViewUtils.inject(this, view);
        AutoUtils.auto(view);
        // Tapping the right-hand drawable clears the keyword and searches again
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. Without one, no
                // touch counts as a clear tap.
                Drawable drawable = mEtSearch.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Hit test for the drawable: with a width of 600, right padding of 20 and a
                // 40-pixel drawable, only an ACTION_UP at an x above 540 clears the text and
                // searches.
                if (event.getX() > mEtSearch.getWidth() - mEtSearch.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    mEtSearch.setText("");
                    search();
                }
                // Returning false even after clearing lets the EditText still handle the touch
                // itself, so focus and cursor placement keep working.
                return false;
            }
        });


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding ignores position and always reads element 0, so with several beans every row
        // shows the first bean's banner and articles.
        if(list != null && list.size()>0) {
            PoliticBean politicBean = list.get(0);
            List<String> images = new ArrayList<>();
            if(politicBean.getImages() != null) {
                for (int i = 0; i < politicBean.getImages().size(); i++) {
                    images.add(((PictureBean) politicBean.getImages().get(i)).getAd_picture());
                }
            }
            holder.mSlideShowView.initUI(context, politicBean.getImages());
            mHomeItemAdapter = new HomeItemAdapter(context, politicBean.getArticles(), 2);
            holder.recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
            holder.recyclerView.setAdapter(mHomeItemAdapter);
        }
    }

    @OnClick(R.id.btn_search)
    @Override
    public void onClick(View v) {
        search();
    }
    private void search(){
        // The keyword is concatenated URL-encoded. Only the first page of results is ever
        // requested.
        String search="Politic/searchPolitic?keywords=" + Uri.encode(mEtSearch.getText().toString());
                String current_user_id = CommonFunction.getLoginInfo(context,"current_user_id");
        // user_id is added only when a login id is stored. Example: keyword "a b" for user 7 gives
        // keywords=a%20b&user_id=7&page=1.
        if(!ValidationUtils.isEmpty(current_user_id)){
            search += "&user_id="+current_user_id;
        }
        search +="&page="+"1";
        Internet.getInternetData(context, Internet.GET, search, null, this,this, true,true);
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached until a list is
        // supplied.
        return list == null ? 0 : list.size();
    }

    @Override
    public void processingData(JSONObject jsonObject, String s, boolean b) {
        try {
            List<ArticlesBean> articlesBeanList = ParseUtils.parseJsonArray(jsonObject.getString("data"), ArticlesBean.class);
            if(list != null && list.size()>0) {
                list.get(0).setArticles(articlesBeanList);
            }
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String s, String s1, JSONObject jsonObject) {
        // Errors are shown to the user as a long toast of the second string.
        DialogUtils.showLongToast(context, s1);
    }
}
