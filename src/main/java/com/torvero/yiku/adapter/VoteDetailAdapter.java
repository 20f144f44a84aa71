/*
 * Shows the options of one vote, switching each row between a choice mode and a results mode by
 * the adapter-wide voteStatus. In results mode (voteStatus 1) a row shows its share of count as a
 * percent, the raw vote number and a progress bar, and marks the option the user voted for. In any
 * other mode it shows a selected or unselected icon taken from the bean. Taps are only forwarded
 * to ChooseClickListener, so the caller updates the selection and refreshes the adapter. The
 * caller must also set count and voteStatus before rows are bound.
 */
package com.torvero.yiku.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.VoteItemBean;

import java.util.List;

public class VoteDetailAdapter extends RecyclerView.Adapter<VoteDetailAdapter.ViewHolder>{

    private Context context;
    private List<VoteItemBean> list;
    private ChooseClickListener chooseClickListener;
    /**
     * 1 means the vote has ended and results are shown; any other value shows the choice icons.
     */
    private int voteStatus;
    /**
     * Total number of votes, used as the percentage denominator in getBFB.
     */
    private int count;

    public void setChooseClickListener(ChooseClickListener chooseClickListener) {

        this.chooseClickListener = chooseClickListener;
    }

    public int getVoteStatus() {

        return voteStatus;
    }

    public void setVoteStatus(int voteStatus) {

        this.voteStatus = voteStatus;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public VoteDetailAdapter(Context context, List<VoteItemBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_votedetail_layout,parent,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final VoteItemBean bean = list.get(position);
        // The bean's number is parsed on every bind, whatever the mode; a non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        int persent = getBFB(count, Integer.parseInt(bean.getNumber()));

        if (voteStatus == 1){//判断是否为投票结束状态
            holder.choose.setVisibility(View.GONE);
            holder.bfb.setVisibility(View.VISIBLE);
            holder.bfb.setText(persent+"%");

            holder.rs.setVisibility(View.VISIBLE);
            holder.rs.setText("("+bean.getNumber()+")");

            holder.pg_jd.setVisibility(View.VISIBLE);
            holder.pg_jd.setProgress(persent);
            if (bean.getIs_vote() == 1){
                // Draws the option text in #2d3445 and the "(已投)" suffix in #115D8F to mark the
                // user's own vote.
                Spanned spanned = Html.fromHtml("<font color='#2d3445'>"+bean.getOption()+"</>"+"<font color='#115D8F'>(已投)</>");
                holder.content.setText(spanned);
            }else {
                holder.content.setText(bean.getOption());
            }
        }else {
            holder.choose.setVisibility(View.VISIBLE);
            holder.bfb.setVisibility(View.GONE);
            holder.rs.setVisibility(View.GONE);
            holder.content.setText(bean.getOption());

            // Selection comes only from the bean's isSeleted flag, which the listener is expected
            // to change.
            if (bean.isSeleted()){
                holder.choose.setImageResource(R.mipmap.vote_singleormore_choose);
            }else {
                holder.choose.setImageResource(R.mipmap.vote_singleormore_unchoose);
            }
        }

        // Passes the position captured at this bind together with the bean; the adapter itself
        // never changes isSeleted.
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chooseClickListener != null) {
                    chooseClickListener.onChooseClick(position,bean);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView content,bfb,rs;
        private ImageView choose;
        private LinearLayout all;
        private ProgressBar pg_jd;


        public ViewHolder(View itemView) {
            super(itemView);
             all = (LinearLayout) itemView.findViewById(R.id.all);
             content = (TextView) itemView.findViewById(R.id.content);
             bfb = (TextView) itemView.findViewById(R.id.bfb);
             rs = (TextView) itemView.findViewById(R.id.rs);
             choose = (ImageView) itemView.findViewById(R.id.choose);
             pg_jd = (ProgressBar) itemView.findViewById(R.id.pg_jd);
        }
    }


    /**
     * Receives taps on a whole option row, in either mode.
     */
    public interface ChooseClickListener{

        void onChooseClick(int position, VoteItemBean votebean);

    }




    /**
     * 计算百分比
     * @param count 总数
     * @param num  要计算的值
     */
    private int getBFB(int count, int num) {
        // Divides in float and truncates. Count 7 and num 2 give 28.57, returned as 28, so the row
        // percentages can add up to less than 100. With count 0 the float result is NaN or
        // infinity, which the cast turns into 0 or Integer.MAX_VALUE.
        float c = (float) count;
        float n = (float) num;
        return (int)((n/c)*100);
    }
}
