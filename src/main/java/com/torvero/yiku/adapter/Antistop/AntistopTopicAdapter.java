/*
 * Supplies RecyclerView rows built from a context and a list of ArticlesBean items.
 * onCreateViewHolder inflates the item_antistop_topic row, stretches it to full width with content
 * height, adapts its sizes through AutoUtils and wraps it in a ViewHolder. The ViewHolder
 * constructor looks up the row's widgets once, so later binding need not search the view tree
 * again.
 */
package com.torvero.yiku.adapter.Antistop;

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

import java.util.List;

public class AntistopTopicAdapter extends RecyclerView.Adapter<AntistopTopicAdapter.ViewHolder> {
    /**
     * Context handed to LayoutInflater.from in onCreateViewHolder for every new row.
     */
    private Context context;
    private List<ArticlesBean> list;
    private int limit=-1;
    /**
     * Keeps both references exactly as passed, without checking or copying them.
     */
    public AntistopTopicAdapter(Context context, List<ArticlesBean> list){
        this.context=context;
        this.list=list;
    }
    public AntistopTopicAdapter(Context context, List<ArticlesBean> list,int limit){
        this.context=context;
        this.list=list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's root layout attributes resolve
        // against the RecyclerView, while the RecyclerView attaches the view itself when it lays
        // out the holder.
        View view= LayoutInflater.from(context).inflate(R.layout.item_antistop_topic,parent,false);
        // Replaces the params from inflation so each row spans the parent width and takes only the
        // height its content needs.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Screen adaptation runs once per created row and not per bind, so recycled rows are not
        // scaled a second time.
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }



    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Caches the row's widgets; a recycled row reuses these references instead of looking them up
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titile;//标题
        private TextView like_num;//点赞数量
        private TextView comment_num;//评论数量
        private ImageView like;//点赞
        private ImageView comment;//热评
        private TextView name;//名称
        private TextView content;//评论
        private TextView time;//时间
        private TextView type;//类别
        private TextView titile2;//标题
        private ImageView imageView;//图片
        private TextView like_num2;//点赞数量
        private TextView comment_num2;//评论数量
        private ImageView like2;//点赞
        private ImageView comment2;//热评
        private TextView name2;//名称
        private TextView content2;//评论
        private TextView time2;//时间
        private TextView type2;//类别
        private TextView titile3;//标题
        private TextView like_num3;//点赞数量
        private TextView comment_num3;//评论数量
        private ImageView like3;//点赞
        private ImageView comment3;//热评
        private TextView name3;//名称
        private TextView content3;//评论
        private TextView time3;//时间
        private TextView type3;//类别

        public ViewHolder(View itemView) {
            super(itemView);
            // First block of item_col_* widgets. The id ending nummber2 goes to like_num and
            // nummber1 to comment_num, so the digit in an id does not follow the field order.
            titile=(TextView)itemView.findViewById(R.id.item_col_title);
            like_num=(TextView)itemView.findViewById(R.id.item_col_nummber2);
            comment_num=(TextView)itemView.findViewById(R.id.item_col_nummber1);
            like=(ImageView)itemView.findViewById(R.id.item_col_like);
            comment=(ImageView)itemView.findViewById(R.id.item_col_comment);
            name=(TextView)itemView.findViewById(R.id.item_col_name);
            content=(TextView)itemView.findViewById(R.id.item_col_content);
            time=(TextView)itemView.findViewById(R.id.item_col_time);
            type=(TextView)itemView.findViewById(R.id.item_col_type1);

            // Second block repeats the lookup for the item_col2_* widgets and adds the single
            // image view, with the same pairing: nummber2 to like_num2 and nummber1 to
            // comment_num2.
            titile2=(TextView)itemView.findViewById(R.id.item_col2_title);
            imageView=(ImageView)itemView.findViewById(R.id.item_col2_img);
            like_num2=(TextView)itemView.findViewById(R.id.item_col2_nummber2);
            comment_num2=(TextView)itemView.findViewById(R.id.item_col2_nummber1);
            like2=(ImageView)itemView.findViewById(R.id.item_col2_like);
            comment2=(ImageView)itemView.findViewById(R.id.item_col2_comment);
            name2=(TextView)itemView.findViewById(R.id.item_col2_name);
            content2=(TextView)itemView.findViewById(R.id.item_col2_content);
            time2=(TextView)itemView.findViewById(R.id.item_col2_time);
            type2=(TextView)itemView.findViewById(R.id.item_col2_type1);



        }
    }
}
