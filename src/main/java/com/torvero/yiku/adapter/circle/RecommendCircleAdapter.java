/*
 * Supplies a RecyclerView with rows inflated from item_recommend_layout, each stretched to full
 * width and rescaled by AutoUtils before being wrapped in a ViewHolder. The ViewHolder looks up
 * three groups of title, count, icon, name, time and type views inside that one layout, one group
 * for each id prefix item_col, item_col2 and item_col3. The item count is fixed at one, so a
 * single row is created whatever the list holds, and binding leaves that row's views as the layout
 * defines them.
 */
package com.torvero.yiku.adapter.circle;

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

public class RecommendCircleAdapter extends RecyclerView.Adapter<RecommendCircleAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference for the adapter's lifetime; the row count does not depend on its size.
     */
    private List<ArticlesBean> list;
    private int limit = -1;

    /**
     * Stores the context used for inflation and the article list as given, without copying it.
     */
    public RecommendCircleAdapter(Context context, List<ArticlesBean> list) {
        this.context = context;
        this.list = list;
    }

    public RecommendCircleAdapter(Context context, List<ArticlesBean> list, int limit) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets RecyclerView attach the row itself, while
        // parent still supplies the layout parameter type.
        View v = LayoutInflater.from(context).inflate(R.layout.item_recommend_layout, parent, false);
        v.setLayoutParams(new LinearLayout.LayoutParams(//设置RecyclerView中每个View的宽高
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs after setLayoutParams so the sizes it rescales are the ones the row keeps.
        AutoUtils.auto(v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A fixed count of one means RecyclerView creates and binds exactly one row, at position
        // 0, even when the list is empty or longer.
        return 1;
    }

    /**
     * Caches view references once per inflated row so that rebinding does not repeat the
     * findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titile, like_num, comment_num, name, content, time, type, state, ing;
        private TextView titile2, like_num2, comment_num2, name2, state2, time2, type2;
        private TextView titile3, like_num3, comment_num3, name3, time3, type3, ing3, state3;
        private ImageView like, comment, imageView, like2, comment2, like3, comment3;

        /**
         * findViewById returns null for any id the inflated layout does not contain, so each field
         * is usable only if item_recommend_layout defines its id.
         */
        public ViewHolder(View view) {
            super(view);

            // First group: views whose ids start with item_col.
            titile = (TextView) view.findViewById(R.id.item_col_title);
            like_num = (TextView) view.findViewById(R.id.item_col_nummber2);
            comment_num = (TextView) view.findViewById(R.id.item_col_nummber1);
            like = (ImageView) view.findViewById(R.id.item_col_like);
            comment = (ImageView) view.findViewById(R.id.item_col_comment);
            name = (TextView) view.findViewById(R.id.item_col_name);
            content = (TextView) view.findViewById(R.id.item_col_content);
            time = (TextView) view.findViewById(R.id.item_col_time);
            type = (TextView) view.findViewById(R.id.item_col_type);
            state = (TextView) view.findViewById(R.id.item_col_state);
            ing = (TextView) view.findViewById(R.id.item_col_ing);


            // Second group, item_col2, which is the only group with an image view besides its
            // icons.
            titile2 = (TextView) view.findViewById(R.id.item_col2_title);
            imageView = (ImageView) view.findViewById(R.id.item_col2_img);
            like_num2 = (TextView) view.findViewById(R.id.item_col2_nummber2);
            comment_num2 = (TextView) view.findViewById(R.id.item_col2_nummber1);
            like2 = (ImageView) view.findViewById(R.id.item_col2_like);
            comment2 = (ImageView) view.findViewById(R.id.item_col2_comment);
            name2 = (TextView) view.findViewById(R.id.item_col2_name);
            state2 = (TextView) view.findViewById(R.id.item_col_state2);
            time2 = (TextView) view.findViewById(R.id.item_col2_time);
            type2 = (TextView) view.findViewById(R.id.item_col2_type1);


            // Third group, item_col3; several of its ids put the number at the end of the name
            // instead, such as item_col_name3.
            titile3 = (TextView) view.findViewById(R.id.item_col3_title);
            like_num3 = (TextView) view.findViewById(R.id.item_col3_nummber2);
            comment_num3 = (TextView) view.findViewById(R.id.item_col3_nummber1);
            like3 = (ImageView) view.findViewById(R.id.item_col3_like);
            comment3 = (ImageView) view.findViewById(R.id.item_col3_comment);
            name3 = (TextView) view.findViewById(R.id.item_col_name3);
            state = (TextView) view.findViewById(R.id.item_col_state3);
            time3 = (TextView) view.findViewById(R.id.item_col_time3);
            type3 = (TextView) view.findViewById(R.id.item_col3_type);
            ing = (TextView) view.findViewById(R.id.item_col3_ing3);
        }
    }
}
