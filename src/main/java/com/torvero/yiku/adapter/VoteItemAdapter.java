/*
 * Edits the option list of a vote being created, one EditText row per VoteItemBean, writing typed
 * text straight back into the beans of the shared list. Each bind fills the field from its bean,
 * then pairs a touch listener, a focus listener and a TextWatcher so that only the focused field
 * copies its text into its bean. A field becomes unfocusable when it loses focus and focusable
 * again when touched. Deleting is handed to OnDeleteListening with the row position, and the first
 * two rows have no delete button.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.VoteItemBean;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;

import java.util.List;

public class VoteItemAdapter extends RecyclerView.Adapter<VoteItemAdapter.ViewHolder> {

    private Context context;

    private List<VoteItemBean> list;
    private OnDeleteListening onDeleteListening;

    public void setOnDeleteListening(OnDeleteListening onDeleteListening) {
        this.onDeleteListening = onDeleteListening;
    }

    public VoteItemAdapter(Context context, List<VoteItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VoteItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_votechoose_layout,parent,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VoteItemAdapter.ViewHolder holder, final int position) {

        final VoteItemBean bean = list.get(position);
        // One-based index for the hint: position 0 gives "选项1".
        final int itemposition = position+1;

        // The tag records which position the holder is currently bound to; afterTextChanged checks
        // it before writing to the bean.
        holder.ed_xuanxiang.setTag(position);
        if (((int)holder.ed_xuanxiang.getTag()) == position){//解决复用问题
            // The field is refilled from the bean on each bind, so a reused EditText does not show
            // another option's text; an empty option clears the field and shows the numbered hint.
            if (ValidationUtils.isEmpty(bean.getOption())) {
                holder.ed_xuanxiang.setText("");
                holder.ed_xuanxiang.setHint("选项" + (itemposition));
            }else {
                holder.ed_xuanxiang.setText(bean.getOption());
            }
        }

        holder.ed_xuanxiang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Restores the focusability that was removed when the field lost focus. Returning
                // false lets the EditText still handle the touch itself.
                holder.ed_xuanxiang.setFocusable(true);
                holder.ed_xuanxiang.setFocusableInTouchMode(true);
                holder.ed_xuanxiang.requestFocus();
                return false;
            }
        });
        // A new watcher is created per bind and captures this bind's bean and position.
        final TextWatcher watcher = new TextWatcher() {//通过TextWatcher 给bean赋值
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Writes only while the holder is still bound to this position and the field has
                // focus, so text set during binding does not end up in a bean.
                if (((int)holder.ed_xuanxiang.getTag()) == position && holder.ed_xuanxiang.hasFocus()) {
                    if (s.length() > 0) {
                        bean.setOption(s.toString());
                    } else {
                        // Clearing the field stores an empty option and shows the numbered hint
                        // again.
                        bean.setOption("");
                        holder.ed_xuanxiang.setHint("选项" + (itemposition));
                    }
                }

            }
        };
        // the watcher is only attached while the field has focus
        holder.ed_xuanxiang.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.ed_xuanxiang.addTextChangedListener(watcher);
                } else {
                    // Turning focusability off here is why the touch listener has to turn it back
                    // on before the field can take focus again.
                    holder.ed_xuanxiang.setFocusable(false);
                    holder.ed_xuanxiang.setFocusableInTouchMode(false);
                    holder.ed_xuanxiang.removeTextChangedListener(watcher);
                }
            }
        });

        // The first two options have no delete button, so at least two option rows stay in place.
        if (position < 2){
            holder.delete.setVisibility(View.GONE);
        }else {
            holder.delete.setVisibility(View.VISIBLE);
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onDeleteListening != null) {
                    // Reports the position from this bind; removing the bean and notifying the
                    // adapter is left to the listener.
                    onDeleteListening.onDeleteClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private EditText ed_xuanxiang;
        private ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            ed_xuanxiang = (EditText) itemView.findViewById(R.id.ed_xuanxiang);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Implemented by the owner of the list to remove an option at a given position.
     */
    public interface OnDeleteListening{
        void onDeleteClickListener(int position);
    }
}
