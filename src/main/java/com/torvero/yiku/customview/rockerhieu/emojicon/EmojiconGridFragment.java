/*
 * Shows one page of emoji as a seven-column grid of centred text cells and reports taps upward.
 * newInstance stores the array in the arguments bundle, and onCreateView reads it back and builds
 * the GridView and its adapter in code. On each tap, findListener looks for a receiver, asking the
 * host activity first and the parent fragment second. Taps with no receiver are dropped.
 */
package com.torvero.yiku.customview.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.torvero.yiku.customview.rockerhieu.emojicon.emoji.Emojicon;

/**
 * 一页表情的网格。点击表情时通知宿主 Activity（或父 Fragment）的 OnEmojiconClickedListener。
 */
public class EmojiconGridFragment extends Fragment {

    private static final String ARG_EMOJICONS = "emojicons";
    private static final int COLUMNS = 7;

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EMOJICONS, emojicons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the default set when the fragment was created without arguments or the
        // stored value is not an Emojicon array.
        Emojicon[] data = Emojicon.DATA;
        if (getArguments() != null && getArguments().getSerializable(ARG_EMOJICONS) instanceof Emojicon[]) {
            data = (Emojicon[]) getArguments().getSerializable(ARG_EMOJICONS);
        }
        // 8dp converted to pixels serves as both the padding and the row spacing; at density 2.0
        // that is 16px.
        final int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(COLUMNS);
        grid.setPadding(pad, pad, pad, pad);
        grid.setVerticalSpacing(pad);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // Resource id 0 is never inflated because getView builds its own TextView instead of
        // calling the superclass.
        grid.setAdapter(new ArrayAdapter<Emojicon>(getActivity(), 0, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) convertView;
                // Gravity and size are set only on new cells; recycled cells keep them and just
                // get new text.
                if (tv == null) {
                    tv = new TextView(getContext());
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                }
                tv.setText(getItem(position).getEmoji());
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looked up on every tap rather than cached, so it follows the current host.
                OnEmojiconClickedListener listener = findListener();
                if (listener != null) {
                    listener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
                }
            }
        });
        return grid;
    }

    private OnEmojiconClickedListener findListener() {
        if (getActivity() instanceof OnEmojiconClickedListener) {
            return (OnEmojiconClickedListener) getActivity();
        }
        if (getParentFragment() instanceof OnEmojiconClickedListener) {
            return (OnEmojiconClickedListener) getParentFragment();
        }
        return null;
    }
}
