// Stand-in for SuperRecycleView SuperBaseAdapter: a RecyclerView adapter with header/footer views and item clicks.
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are: header views, then the data items, then footer views. The row view type of a data
 * item is its layout id, so rows with different layouts never share a holder.
 */
public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {


    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mLayoutInflater;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    /** Each header/footer view gets its own negative view type, so a removed view is never reused. */
    private final SparseArray<View> mTypedViews = new SparseArray<>();
    private int mNextViewType = Integer.MIN_VALUE;
    private OnItemClickListener mOnItemClickListener;

    public SuperBaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /** Fills a data row; position is the index of item in the data list. */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    protected abstract int getItemViewLayoutId(int position, T item);

    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        mTypedViews.put(mNextViewType++, header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer, int index) {
        mFooterViews.add(Math.max(0, Math.min(index, mFooterViews.size())), footer);
        mTypedViews.put(mNextViewType++, footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (!mFooterViews.isEmpty()) {
            for (View footer : mFooterViews) {
                mTypedViews.removeAt(mTypedViews.indexOfValue(footer));
            }
            mFooterViews.clear();
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return mTypedViews.keyAt(mTypedViews.indexOfValue(mHeaderViews.get(position)));
        }
        int dataPos = position - headers;
        if (dataPos < mData.size()) {
            return getItemViewLayoutId(dataPos, mData.get(dataPos));
        }
        View footer = mFooterViews.get(dataPos - mData.size());
        return mTypedViews.keyAt(mTypedViews.indexOfValue(footer));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = mTypedViews.get(viewType);
        if (fixed != null) {
            if (fixed.getLayoutParams() == null) {
                fixed.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(fixed);
        }
        final BaseViewHolder holder = new BaseViewHolder(mLayoutInflater.inflate(viewType, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dataPos = holder.getAdapterPosition() - mHeaderViews.size();
                if (mOnItemClickListener != null && dataPos >= 0 && dataPos < mData.size()) {
                    mOnItemClickListener.onItemClick(v, mData.get(dataPos), dataPos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int dataPos = position - mHeaderViews.size();
        if (dataPos >= 0 && dataPos < mData.size()) {
            convert(holder, mData.get(dataPos), dataPos);
        }
    }
}
