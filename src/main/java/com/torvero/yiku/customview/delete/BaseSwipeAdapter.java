package com.torvero.yiku.customview.delete;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for rows holding a {@link SwipeLayout}: a row is made by generateView the first time and
 * filled by fillValues every time. A reused row is closed before it is filled again.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    /** Id of the SwipeLayout inside the row layout. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Inflates a new row; the row's listeners are usually set here. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Binds the data of position to a row made by generateView. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Rows are created only here, so listeners set in generateView are set once per row.
            view = generateView(position, parent);
        } else {
            // A reused row may be left open from its last position; it is closed without animation
            // before new data is shown. instanceof also covers a missing id.
            View swipe = view.findViewById(getSwipeLayoutResourceId(position));
            if (swipe instanceof SwipeLayout) {
                ((SwipeLayout) swipe).close(false);
            }
        }
        // Runs for both new and reused rows.
        fillValues(position, view);
        return view;
    }
}
