/*
 * Lists the vote articles related to a vote, one item_vote_correlation_layout row per
 * ArticlesBean. onBindViewHolder fills the title, the author (or "匿名" when ishidden is "1"), the
 * vote label, a status badge worked out from end_time, and the push time. It wires taps on the
 * row, the label and the author to the vote detail, label and profile screens. The list is held by
 * reference, so getItemCount and the last-row check follow whatever the caller puts in it.
 */
package com.torvero.yiku.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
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

import java.util.List;

public class VoteCorrelationAdapter extends RecyclerView.Adapter<VoteCorrelationAdapter.ViewHolder>{

    private Context context;

    private List<ArticlesBean> list;

    public VoteCorrelationAdapter(Context context, List<ArticlesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VoteCorrelationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vote_correlation_layout,parent,false);
        // Replaces the inflated params with full width and wrap-content height before
        // AutoUtils.auto adjusts the view.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    /**
     * The annotation covers setBackground, which needs API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final VoteCorrelationAdapter.ViewHolder holder, final int position) {

        final ArticlesBean bean = list.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIController.toVotefordetailsActivity(context,bean.getId());
            }
        });
        holder.titile.setText(bean.getTitle());

        // The receiver here is the literal "1", so a null value is safe for this line.
        if ("1".equals(bean.getIshidden())) {
            // Also writes the placeholder into the bean's name field; the name on screen comes
            // from the next statement, not from this field.
            bean.setName("匿名");
        }

        holder.name.setText("1".equals(bean.getIshidden()) ? "匿名" : bean.getUser_name());
        holder.type1.setText(bean.getVote_label());
        holder.type2.setText(CommonFunction.getStatus(bean.getEnd_time()));
        // The badge style is chosen by comparing the text getStatus produced. "已结束" gets the gray
        // outline and gray2 text; any other status gets the header-colored outline and text.
        if ("已结束".equals(holder.type2.getText().toString())){
            holder.type2.setBackground(ContextCompat.getDrawable(context,R.drawable.gray_1_stroke_px10_shape));
            holder.type2.setTextColor(ContextCompat.getColor(context,R.color.gray2));
        }else {
            holder.type2.setBackground(ContextCompat.getDrawable(context,R.drawable.header_stroke_px10_shape));
            holder.type2.setTextColor(ContextCompat.getColor(context,R.color.header));
        }
        holder.time.setText(CommonFunction.getTime(bean.getPush_time()));
        // The divider is hidden only under the last row. The else restores it, because a reused
        // holder may come from the row that used to be last.
        if(position == list.size() - 1){
            holder.line.setVisibility(View.GONE);

        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.toLabelActivity(context,bean.getVote_label(),bean.getLabel_id());
            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the profile needs ishidden to be exactly "0", so a null or any other
                // value also leaves the tap doing nothing.
                if ("0".equals(bean.getIshidden())){
                    UIController.toHePersonalInfoActivity(context,bean.getUser_id());
                }
            }
        });
        CommonFunction.setSelectorColor(context,holder.itemView,R.color.white,R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView titile,name,type1,type2,time;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            titile  = (TextView) itemView.findViewById(R.id.item_col_title);
            name = (TextView) itemView.findViewById(R.id.item_col_name);
            time = (TextView) itemView.findViewById(R.id.item_col_time);
            type1 = (TextView) itemView.findViewById(R.id.item_col_type1);
            type2 = (TextView) itemView.findViewById(R.id.item_col_type2);
            line = itemView.findViewById(R.id.line);
        }
    }
}
