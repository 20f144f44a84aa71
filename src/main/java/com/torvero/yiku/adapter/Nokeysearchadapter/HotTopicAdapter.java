/*
 * Binds a list of ArticlesBean items into RecyclerView rows, where each row inflates one layout
 * holding two alternative blocks: a text-only block and a picture block. onBindViewHolder picks
 * the block from the article's picture list. It fills that block's views, shows it and hides the
 * other. It then wires taps on the author name, the label and the whole row to UIController
 * navigation. The list reference passed to a constructor is read on every bind and count, so it is
 * shared with the caller.
 */
package com.torvero.yiku.adapter.Nokeysearchadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

public  class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.ViewHolder>{
    private Context context;
    private int limit = -1;
    /**
     * Read directly on each bind and count; a null list gives zero rows, but a non-null list must
     * hold a bean at every position RecyclerView binds.
     */
    private List<ArticlesBean> list;
    public HotTopicAdapter(Context cs, List<ArticlesBean> list){
        this.context=cs;
        this.list = list;
    }

    public HotTopicAdapter(Context cs, List<ArticlesBean> list,int limit){
        this.context=cs;
        this.list = list;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout containing both blocks, which is why each bind has to
        // set the visibility of both ll1 and ll2.
        View view = LayoutInflater.from(context).inflate(R.layout.item_antistop_topic,parent,false);
        // Replaces the inflated layout params so the row spans the parent's full width and takes
        // the height of its content.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    	// Declared final so the click listeners created below can capture this row's bean.
    	final ArticlesBean bean = list.get(position);
  
    // The picture block is used only when the picture list passes ValidationUtils.isEmpty, has a
    // size other than zero and its first entry passes the same check. For example, a list holding
    // one image path takes this branch, while an empty list, or one whose first entry is empty,
    // falls through to the text-only block.
    if(!ValidationUtils.isEmpty(bean.getPicture())&&bean.getPicture().size()!=0&&!ValidationUtils.isEmpty(bean.getPicture().get(0))){
    	//有图 

        	try{
        	// Any exception while filling the block is printed and the rest of the block is
        	// skipped, so the row can be left partly bound; the row click and selector set after
        	// both branches still run.
        	holder.title2.setText(bean.getTitle());
    		holder.type2.setText(bean.getLabel());
    		holder.time2.setText(CommonFunction.getTime(bean.getPush_time()));
    		if(bean.getPicture()!=null&&bean.getPicture().size()>0){
    			// Only the first entry of the picture list is loaded into the image view, with
    			// R.mipmap.background passed to the loader alongside it.
    			LoadImageView.showImage(context, bean.getPicture().get(0),holder.imageView, R.mipmap.background);
    		
    		}
    		holder.comment_num2.setText(bean.getRecover_times());
    		holder.like_num2.setText(bean.getPraise_times());
    		holder.content2.setText(bean.getContent());
    		// Both visibilities are set on every bind because a recycled holder may last have
    		// shown the other block.
    		holder.ll2.setVisibility(View.VISIBLE);
    		holder.ll1.setVisibility(View.GONE);
    		
    		// Only an ishidden value of exactly "1" replaces the author name with a fixed
    		// anonymous label; any other value, including null, shows getUser_name().
    		if("1".equals(bean.getIshidden())){
    			holder.name2.setText("匿名");
    		}else{
    			holder.name2.setText(bean.getUser_name());
    		}
    		
    		holder.name2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The hidden check is repeated at tap time, so the name of an anonymous author
					// opens no profile.
					if(!"1".equals(bean.getIshidden())){
			    		UIController.toHePersonalInfoActivity(context, bean.getUser_id());
			    		}
				}
			});
    		holder.type2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The picture block calls toLabelActivity with three arguments, the text block
					// with an extra "1". A tap on a null label is ignored.
					if (bean.getLabel() == null) {
						return;
					}
					UIController.toLabelActivity( context, bean.getLabel().toString(), bean.getLabel_id());
					
				}
			});
        	}catch(Exception e){
        		e.printStackTrace(); 	
        	}
    }else{//无图
    	try{
        	// Fills the same fields as the picture block, but into the unsuffixed views inside
        	// ll1, and loads no image.
        	holder.content.setText(bean.getContent());
        	holder.title.setText(bean.getTitle());
        	holder.type.setText(bean.getLabel());
        	holder.content.setText(bean.getContent());
        	holder.time.setText(CommonFunction.getTime(bean.getPush_time()));
    		holder.comment_num.setText(bean.getRecover_times());
    		holder.like_num.setText(bean.getPraise_times());
    		// As in the picture branch, both blocks are toggled so a recycled row never shows
    		// both.
    		holder.ll1.setVisibility(View.VISIBLE);
    		holder.ll2.setVisibility(View.GONE);
    		if("1".equals(bean.getIshidden())){
    			holder.name.setText("匿名");
    		}else{
    			holder.name.setText(bean.getUser_name());
    		}
    		
    		holder.name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(!"1".equals(bean.getIshidden())){
			    		UIController.toHePersonalInfoActivity(context, bean.getUser_id());	
			    		}
				}
			});
        	holder.type.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (bean.getLabel() == null) {
						return;
					}
					UIController.toLabelActivity( context, bean.getLabel().toString(), bean.getLabel_id(),"1");
					
				}
			});
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }	
    	
    	// Set outside both try blocks, so every row opens the article detail by getArticle_id()
    	// even if binding its block failed; the new listener replaces the one left from the
    	// holder's previous item.
    	holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UIController.toPoliticsDetailActivity(context, bean.getArticle_id(), 1);
			}
		});
    	
    	// Applied last and on every row, passing white and gray_90 to the shared selector helper.
    	CommonFunction.setSelectorColor( context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    /**
     * Holds two parallel sets of views, looked up once per inflated row. The unsuffixed ones sit
     * inside ll1 for text-only articles. The ones ending in 2 sit inside ll2, together with
     * imageView, for articles with a picture.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView like_num;
        private TextView comment_num;
        private ImageView like;
        private ImageView comment;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView type;
        private LinearLayout ll1;
        
        
        private TextView title2;
        private ImageView imageView;
        private TextView like_num2;
        private TextView comment_num2;
        private ImageView like2;
        private ImageView comment2;
        private TextView name2;
        private TextView content2;
        private TextView time2;
        private TextView type2;
        private LinearLayout ll2;
        
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.item_col_title);
            // like_num maps to the nummber2 id and comment_num to nummber1, which bind fills with
            // the praise and reply counts.
            like_num = (TextView)itemView.findViewById(R.id.item_col_nummber2);
            comment_num = (TextView)itemView.findViewById(R.id.item_col_nummber1);
            like = (ImageView)itemView.findViewById(R.id.item_col_like);
            comment = (ImageView)itemView.findViewById(R.id.item_col_comment);
            name = (TextView)itemView.findViewById(R.id.item_col_name);
            content = (TextView)itemView.findViewById(R.id.item_col_content);
            time = (TextView)itemView.findViewById(R.id.item_col_time);
            type =(TextView)itemView.findViewById(R.id.item_col_type1);
            ll1 = (LinearLayout)itemView.findViewById(R.id.item1_antistop);
            title2 = (TextView)itemView.findViewById(R.id.item_col2_title);
            imageView = (ImageView)itemView.findViewById(R.id.item_col2_img);
            like_num2= (TextView)itemView.findViewById(R.id.item_col2_nummber2);
            comment_num2 = (TextView)itemView.findViewById(R.id.item_col2_nummber1);
            like2 = (ImageView)itemView.findViewById(R.id.item_col2_like);
            comment2 = (ImageView)itemView.findViewById(R.id.item_col2_comment);
            name2 = (TextView)itemView.findViewById(R.id.item_col2_name);
            content2 = (TextView)itemView.findViewById(R.id.item_col2_content);
            time2 = (TextView)itemView.findViewById(R.id.item_col2_time);
            type2=(TextView)itemView.findViewById(R.id.item_col2_type1);
            ll2= (LinearLayout)itemView.findViewById(R.id.item2_antistop);
        }
    }



}
