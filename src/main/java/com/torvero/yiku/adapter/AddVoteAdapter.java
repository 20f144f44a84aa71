/*
 * Binds each VoteItemBean's option text into a row and sets the row to a plain look: the choose
 * marker shown with the unchosen image, and the bfb and rs texts and the pg_jd bar hidden. No view
 * responds to taps, and rows appear in list order.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

/**
 * Read-only list of the options of a vote the user has attached to a proposal; each row shows an
 * empty choose marker and the option text (same row layout as VoteDetailAdapter).
 */
public class AddVoteAdapter extends RecyclerView.Adapter<AddVoteAdapter.ViewHolder> {

    private Context context;
    private List<VoteItemBean> list;

    public AddVoteAdapter(Context context, List<VoteItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout also holds bfb, rs and pg_jd, which this adapter only hides.
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_votedetail_layout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VoteItemBean bean = list.get(position);
        holder.content.setText(bean.getOption());
        // Visibility and image are set on every bind rather than left to the layout's defaults.
        holder.choose.setVisibility(View.VISIBLE);
        holder.choose.setImageResource(R.mipmap.vote_singleormore_unchoose);
        // GONE rather than INVISIBLE, so the hidden views take no space in the row.
        holder.bfb.setVisibility(View.GONE);
        holder.rs.setVisibility(View.GONE);
        holder.pg_jd.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView content, bfb, rs;
        private ImageView choose;
        private ProgressBar pg_jd;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding does no view searches.
            content = (TextView) itemView.findViewById(R.id.content);
            bfb = (TextView) itemView.findViewById(R.id.bfb);
            rs = (TextView) itemView.findViewById(R.id.rs);
            choose = (ImageView) itemView.findViewById(R.id.choose);
            pg_jd = (ProgressBar) itemView.findViewById(R.id.pg_jd);
        }
    }
}
