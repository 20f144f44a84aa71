/*
 * Lists downloadable files whose names are highlighted with the search keyword. Tapping a row
 * opens the download address in whatever app handles an ACTION_VIEW intent for that URI, then
 * shows a long toast. The limit given at construction decides the row count. A limit of -1 means
 * the whole list. setPre stores a string in pre.
 */
package com.torvero.yiku.adapter.Antistop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ContentBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.customview.view.SearchTextView;

import java.util.List;

public class AntistopInfosAdapter extends RecyclerView.Adapter<AntistopInfosAdapter.ViewHolder> {

    private Context context;
    private List<ContentBean> list;
    private int limit = -1;
    private String keyword = "";
    /**
     * Set through setPre; the shown methods never read it back.
     */
    private String pre = "";


    public AntistopInfosAdapter(Context context, List<ContentBean> mTitle, int limit, String keyword) {
        this.context = context;
        list = mTitle;
        this.limit = limit;
        this.keyword = keyword;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    @Override
    public AntistopInfosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_antistop_info, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        AntistopInfosAdapter.ViewHolder viewHolder = new AntistopInfosAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AntistopInfosAdapter.ViewHolder holder, final int position) {
        final ContentBean bean = list.get(position);
        // Matches of keyword inside the file name are drawn in the colour parsed from "#ff1744".
        holder.titile.setSpecifiedTextsColor(bean.getFile_name(), keyword, Color.parseColor("#ff1744"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://" + bean.getDownload());//此处uri是web地址
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);

                // The toast comes after startActivity, so it appears once the viewer intent has
                // been launched.
                DialogUtils.showLongToast(context, "如下载完成后无法打开文件，请下载如WPS等办公软件");

            }
        });

        // Selector colours are reapplied on every bind, with white and gray_90.
        CommonFunction.setSelectorColor(context, holder.itemView, R.color.white, R.color.gray_90);
    }

    @Override
    public int getItemCount() {
        // -1 returns the full list size. Any other value is returned directly as the row count.
        if (limit == -1) {
            return list.size();
        } else {
            return limit;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private SearchTextView titile;

        public ViewHolder(View view) {
            super(view);
            titile = (SearchTextView) view.findViewById(R.id.tv_title);
        }
    }

}
