/*
 * Renders a list of ArticlesBean items as RecyclerView rows. Each row is the item_home_rv2 layout,
 * which holds three alternative article layouts. onCreateViewHolder inflates and sizes a row, and
 * the static ViewHolder caches its widgets. onBindViewHolder reads the article at the position,
 * uses its type to show one of the three containers and fills that container's title, author,
 * label, formatted time, counts and images. Images load through LoadImageView with
 * R.mipmap.background as the fallback.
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
import com.torvero.yiku.bean.PicturesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;

import java.util.List;

public class HotProposalAdapter extends RecyclerView.Adapter<HotProposalAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, kept by reference; getItemCount and onBindViewHolder both read it, so
     * after changing it the caller must notify the adapter for rows to update.
     */
    private List<ArticlesBean> list;
    private String[] titles;
    public HotProposalAdapter(Context context, List<ArticlesBean>list){
        titles=titles;
        this.context=context;
        this.list=list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row; the parent is passed
        // only so layout attributes resolve.
        View view= LayoutInflater.from(context).inflate(R.layout.item_home_rv2,parent,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Runs once per created row, so rebinding a recycled holder does not rescale it.
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position stays within 0 to list.size()-1 because getItemCount returns list.size().
        ArticlesBean bean = list.get(position);
        int type = bean.getType();
        // Type chooses the container: 0 shows the second (one image), 2 the third (one image) and
        // 3 the first (three images). Any other value, 1 included, matches no case, so a recycled
        // holder keeps the visibility, text and images of the article it showed before.
        switch (type){
            case 0:
                // All three visibilities are set on each bind because holders are recycled and may
                // still show another container from an earlier article.
                holder.linearLayout1.setVisibility(View.GONE);
                holder.linearLayout2.setVisibility(View.VISIBLE);
                holder.linearLayout3.setVisibility(View.GONE);
                holder.titile2.setText(bean.getTitle());
                holder.name2.setText(bean.getUser_name());
                holder.type2.setText(bean.getLabel());
                holder.time2.setText(CommonFunction.getTime(bean.getPush_time()));
                holder.like_num2.setText(bean.getPraise_times());
                holder.comment_num2.setText(bean.getRecover_times());
                // Only the first entry of getPicture() is shown. With a null or empty list nothing
                // loads, so the ImageView keeps whatever a previous binding put there.
                if(bean.getPicture()!=null && bean.getPicture().size()>0)
                    LoadImageView.showImage(context,bean.getPicture().get(0),
                        holder.imageView,R.mipmap.background);
                break;
            // Same fields as case 0, written to the third container's views and to imageView3.
            case 2:
                holder.linearLayout1.setVisibility(View.GONE);
                holder.linearLayout2.setVisibility(View.GONE);
                holder.linearLayout3.setVisibility(View.VISIBLE);
                holder.titile3.setText(bean.getTitle());
                holder.name3.setText(bean.getUser_name());
                holder.type3.setText(bean.getLabel());
                holder.time3.setText(CommonFunction.getTime(bean.getPush_time()));
                holder.like_num3.setText(bean.getPraise_times());
                holder.comment_num3.setText(bean.getRecover_times());
                if(bean.getPicture()!=null && bean.getPicture().size()>0)
                    LoadImageView.showImage(context,bean.getPicture().get(0),
                        holder.imageView3,R.mipmap.background);
                break;
            case 3:
                holder.linearLayout1.setVisibility(View.VISIBLE);
                holder.linearLayout2.setVisibility(View.GONE);
                holder.linearLayout3.setVisibility(View.GONE);

                // Type 3 reads getPictures(), whose PicturesBean entries are unwrapped with
                // getPicture(). The size()>2 check means images load only when at least three
                // exist; with one or two entries, none of them load.
                if(bean.getPictures()!=null && bean.getPictures().size()>2){
                    LoadImageView.showImage(context,bean.getPictures().get(0).getPicture(),
                            holder.img1,R.mipmap.background);
                    LoadImageView.showImage(context,bean.getPictures().get(1).getPicture(),
                            holder.img2,R.mipmap.background);
                    LoadImageView.showImage(context,bean.getPictures().get(2).getPicture(),
                            holder.img3,R.mipmap.background);
                }
                // The text is set outside the picture check, so the title and counts appear even
                // when no images load.
                holder.titile.setText(bean.getTitle());
                holder.name.setText(bean.getUser_name());
                holder.type.setText(bean.getLabel());
                holder.time.setText(CommonFunction.getTime(bean.getPush_time()));
                holder.like_num.setText(bean.getPraise_times());
                holder.comment_num.setText(bean.getRecover_times());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counting straight from the list means the list must be non-null before the RecyclerView
        // first lays out.
        return list.size();
    }
    /**
     * Static, so it keeps no reference to the adapter; its private fields are still readable from
     * the enclosing adapter, as onBindViewHolder does.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titile;//标题
        private ImageView img1;//图片
        private ImageView img2;//图片
        private ImageView img3;//图片
        private TextView like_num;//点赞数量
        private TextView comment_num;//评论数量
        private ImageView like;//点赞
        private ImageView comment;//热评
        private TextView name;//名称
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
        private ImageView imageView3;//图片
        private TextView like_num3;//点赞数量
        private TextView comment_num3;//评论数量
        private ImageView like3;//点赞
        private ImageView comment3;//热评
        private TextView name3;//名称
        private TextView content3;//评论
        private TextView time3;//时间
        private TextView type3;//类别
        /**
         * onBindViewHolder switches these three containers by article type; each case sets all
         * three.
         */
        LinearLayout linearLayout1;
        LinearLayout linearLayout2;
        LinearLayout linearLayout3;
        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout1 = (LinearLayout) itemView.findViewById(R.id.item_home_ll1);
            linearLayout2 = (LinearLayout) itemView.findViewById(R.id.item_home_ll2);
            linearLayout3 = (LinearLayout) itemView.findViewById(R.id.item_home_ll3);
            //第一个组件
            img1=(ImageView)itemView.findViewById(R.id.item_fm_home_content1_img1);
            img2=(ImageView)itemView.findViewById(R.id.item_fm_home_content1_img2);
            img3=(ImageView)itemView.findViewById(R.id.item_fm_home_content1_img3);
            titile=(TextView)itemView.findViewById(R.id.item_fm_home_content1_tv_title);
            name=(TextView)itemView.findViewById(R.id.item_home_botte1_name);
            comment_num=(TextView)itemView.findViewById(R.id.item_home_botte1_nummber1);
            like_num=(TextView)itemView.findViewById(R.id.item_home_botte1_nummber2);
            time=(TextView)itemView.findViewById(R.id.item_home_botte1_time);
            type=(TextView)itemView.findViewById(R.id.item_home_botte1_type);
            // The icons come from item_col*_ ids; onBindViewHolder never sets them, so they keep
            // whatever the layout defines.
            like=(ImageView)itemView.findViewById(R.id.item_col1_like1);
            comment=(ImageView)itemView.findViewById(R.id.item_col1_comment1);
            //第二个组件
            titile2=(TextView)itemView.findViewById(R.id.item_fm_home_content2_tv_title);
            // Second layout, used for type 0, with a single image view.
            imageView=(ImageView)itemView.findViewById(R.id.item_fm_home_content2_img2);
            name2=(TextView)itemView.findViewById(R.id.item_home_botte2_name);
            comment_num2=(TextView)itemView.findViewById(R.id.item_home_botte2_nummber1);
            like_num2=(TextView)itemView.findViewById(R.id.item_home_botte2_nummber2);
            time2=(TextView)itemView.findViewById(R.id.item_home_botte2_time);
            type2=(TextView)itemView.findViewById(R.id.item_home_botte2_type);
            like2=(ImageView)itemView.findViewById(R.id.item_col2_like1);
            comment2=(ImageView)itemView.findViewById(R.id.item_col2_comment1);
            //第三个组件
            titile3=(TextView)itemView.findViewById(R.id.item_fm_home_content3_tv_title);
            // Third layout, used for type 2, with imageView3 as its only image.
            imageView3=(ImageView)itemView.findViewById(R.id.item_fm_home_content3_img3);
            name3=(TextView)itemView.findViewById(R.id.item_home_botte3_name);
            comment_num3=(TextView)itemView.findViewById(R.id.item_home_botte3_nummber1);
            like_num3=(TextView)itemView.findViewById(R.id.item_home_botte3_nummber2);
            time3=(TextView)itemView.findViewById(R.id.item_home_botte3_time);
            type3=(TextView)itemView.findViewById(R.id.item_home_botte3_type);
            like3=(ImageView)itemView.findViewById(R.id.item_col3_like1);
            comment3=(ImageView)itemView.findViewById(R.id.item_col3_comment1);
        }
    }
}
