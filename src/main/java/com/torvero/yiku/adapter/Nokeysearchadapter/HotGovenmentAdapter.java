/*
 * Supplies RecyclerView rows from a context and a list of ArticlesBean items, using the
 * item_home_rv2 layout, which holds three alternative article layouts. onCreateViewHolder inflates
 * a row, forces full-width and content-height params and adapts its sizes through AutoUtils. The
 * static ViewHolder then looks up the three LinearLayout containers and each layout's title,
 * images, name, counts, time, type and icons once, so binding can reuse them. HotProposalAdapter
 * uses the same layout and holder shape and shows how the containers are switched by article type.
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

import java.util.List;

public class HotGovenmentAdapter extends RecyclerView.Adapter<HotGovenmentAdapter.ViewHolder> {
    private Context context;
    private List<ArticlesBean> list;
    private String[] titles;
    public HotGovenmentAdapter(Context context, List<ArticlesBean>list){
        titles=titles;
        this.context=context;
        this.list=list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; passing the parent
        // still lets the root's layout attributes resolve.
        View view= LayoutInflater.from(context).inflate(R.layout.item_home_rv2,parent,false);
        // Overrides the inflated params so the row spans the parent width and wraps its height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Screen adaptation runs only when a row is created, never on rebind, so recycled rows
        // keep the sizes already adjusted.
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
     * Being static, the holder has no access to the adapter's context; everything it reads comes
     * from the inflated itemView.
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
         * Containers for the three alternative layouts in one row. Field names map to them by
         * suffix: no suffix for the first, 2 for the second and 3 for the third.
         */
        LinearLayout linearLayout1;
        LinearLayout linearLayout2;
        LinearLayout linearLayout3;
        public ViewHolder(View itemView) {
            super(itemView);
            // The containers are looked up before their children. Each id must exist in
            // item_home_rv2, because findViewById returns null for an id the layout lacks.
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
            // The like and comment icons come from item_col1_* ids, not the item_home_* family
            // used by the text fields.
            like=(ImageView)itemView.findViewById(R.id.item_col1_like1);
            comment=(ImageView)itemView.findViewById(R.id.item_col1_comment1);
            //第二个组件
            titile2=(TextView)itemView.findViewById(R.id.item_fm_home_content2_tv_title);
            // The second layout has a single image view instead of three.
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
            // The third layout likewise has one image, held in imageView3.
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
