/*
 * Renders each category of a NewSpecialBean as a header plus a nested list of its content items,
 * built with NewsListAdapter inside a FullyLinearLayoutManager. onBindViewHolder handles the
 * divider above each row and replaces a category name of "no" with an empty string. When the list
 * holds exactly one category with no name, the whole header is hidden.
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

import com.ta.utdid2.android.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.NewsListAdapter;
import com.torvero.yiku.bean.NewSpecialBean;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;

import java.util.List;

public class AntistopGovenmentAdapter extends RecyclerView.Adapter<AntistopGovenmentAdapter.ViewHolder> {

    private Context context;
    private List<NewSpecialBean.CateBean> list;
    private String[] titles;


    public AntistopGovenmentAdapter(Context context, List<NewSpecialBean.CateBean> mTitle) {
        this.context = context;
        list = mTitle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_speccial_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        AutoUtils.auto(view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AntistopGovenmentAdapter.ViewHolder holder, int position) {
        // INVISIBLE keeps the first row's divider space while hiding it. Later rows set it VISIBLE
        // again, so recycled holders are restored.
        if (position == 0) {
            holder.line.setVisibility(View.INVISIBLE);

        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        if (list != null && list.size() > 0) {
            NewSpecialBean.CateBean cateBean = list.get(position);
            // The bean in the shared list is changed in place, so later binds and other holders of
            // this list see "" instead of "no".
            if (!StringUtils.isEmpty(cateBean.getCate()) && cateBean.getCate().equals("no")) {
                cateBean.setCate("");
            }
            holder.cate.setText(cateBean.getCate());
            if (cateBean.getNeirong() != null && cateBean.getNeirong().size() > 0) {
                // A new nested adapter and layout manager are created on every bind. When a
                // category has no content, the nested list is cleared.
                NewsListAdapter adapter = new NewsListAdapter(context, cateBean
                                .getNeirong(),
                        4);
                holder.recyclerView.setLayoutManager(new
                        FullyLinearLayoutManager
                        (context));
                holder.recyclerView.setAdapter(adapter);
            } else {
                holder.recyclerView.setAdapter(null);
            }
            // A lone unnamed category shows only its nested list, because the divider, image,
            // second line and title are all set GONE.
            if (list.size() == 1 && StringUtils.isEmpty(cateBean.getCate())) {
                holder.line.setVisibility(View.GONE);
                holder.view3.setVisibility(View.GONE);
                holder.line2.setVisibility(View.GONE);
                holder.cate.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView cate;
        private ImageView view3;
        private RecyclerView recyclerView;
        private View line;
        private View line2;

        public ViewHolder(View itemView) {
            super(itemView);
            cate = (TextView) itemView.findViewById(R.id.cate);
            view3 = (ImageView) itemView.findViewById(R.id.view3);
            line = itemView.findViewById(R.id.line);
            line2 = itemView.findViewById(R.id.line2);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_special_rv);
        }
    }


}
