/*
 * Supplies a fixed number of rows built from the advisory-group item layout, each sized to the
 * parent's width and passed through AutoUtils.auto. It holds no data list, only the Context used
 * to inflate the rows.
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

public class RecommendCommitteeAdapter extends RecyclerView.Adapter<RecommendCommitteeAdapter.ViewHolder>{

    private Context context;

    public RecommendCommitteeAdapter(Context cs){
        this.context=cs;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView can add the view itself;
        // the layout params are then replaced so the row takes the full width.
        View view = LayoutInflater.from(context).inflate(R.layout.item_advisory_group_layout,parent,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is a constant, so nine rows are shown whatever the context.
        return 9;
    }

    /** 推荐委员会 */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titile;
        private ImageView imageView;
        private ImageView like;
        private TextView name;
        private TextView content;
        private TextView type;
        public ViewHolder(View itemView) {
            super(itemView);
            // Caches the head portrait, label image, name, content and type views of one row, so
            // they are looked up once per inflated view rather than on each bind.
            imageView = (ImageView) itemView.findViewById(R.id.item_advisory_group_headportrait);
            like = (ImageView) itemView.findViewById(R.id.item_advisory_group_label);
            name = (TextView)itemView.findViewById(R.id.item_advisory_group_name);
            content = (TextView) itemView.findViewById(R.id.item_advisory_group_content);
            type = (TextView) itemView.findViewById(R.id.item_advisory_group_type);
        }
    }


}
