/*
 * Lists articles as one-line rows showing each ArticlesBean's title, and opens a different screen
 * on tap depending on the article's type. The list is either an empty one created here or the
 * caller's list, kept by reference. The class also implements NetWorkDataProcessingCallBack and
 * NetWorkError, so it can be handed to the network layer as a callback.
 */
package com.torvero.yiku.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleNewsAdapter extends RecyclerView.Adapter<CircleNewsAdapter.ViewHolder> implements NetWorkDataProcessingCallBack, NetWorkError {
    private List<String> views = new ArrayList<>();
    /**
     * Starts as an empty list, so the one-argument constructor gives zero rows instead of failing
     * in getItemCount.
     */
    private List<ArticlesBean> mArticlesList = new ArrayList<>();
    private Context context;

    public CircleNewsAdapter(Context cs) {
        this.context = cs;
    }

    public CircleNewsAdapter(Context cs, List<ArticlesBean> list) {
        this.context = cs;
        // The caller's list is kept by reference, so items the caller adds later appear once
        // RecyclerView is notified; passing null would make getItemCount throw.
        mArticlesList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_message_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    	final ArticlesBean bean = mArticlesList.get(position);
        // The title is written into the content view, and the name view is left as inflated.
        holder.content.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Type 1 opens the message detail screen by getId(). Any other type, for example
				// 2, opens a web view given the title and getContent(), so for those articles the
				// content field is what the web view receives.
				if(bean.getType()==1){
					UIController.toMessageDetailActivity(context, bean.getId());
				}else{
					UIController.toWebviewActivity(context, bean.getTitle(), bean.getContent());
				}
			}
		});
        // Applied on every bind, passing white and gray_90 to the shared selector helper as the
        // other adapters do.
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        return mArticlesList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.item_viewpager_tv_content);
            name = (TextView) itemView.findViewById(R.id.item_viewpager_tv_name);
        }
    }

	@Override
	public void processingData(JSONObject object, String tag, boolean isSucess) {
	
		
	}

	@Override
	public void netWork(String tag, String error, JSONObject json) {
		
		
	}
}
