/*
 * Builds the whole popup in code. A dimmed frame fills the window, and a white list of the given
 * strings sits at its top, with each row styled by the adapter. A tap on a row goes to the
 * caller's listener and does not close the window; a tap on the frame below the list does.
 */
package com.torvero.yiku.customview.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvero.yiku.R;

import java.util.List;

/**
 * Full-width drop-down of text choices (the filter menus of the search screens). The list sits on
 * a dimmed area of the given height; tapping the dimmed part closes the window.
 */
public class MyListWindow extends PopupWindow {

    public MyListWindow(Activity context, final List<String> items, int height, AdapterView.OnItemClickListener listener) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        // The 0x66 alpha over black dims whatever lies under the part of the frame that the list
        // does not cover.
        root.setBackgroundColor(0x66000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 12dp in pixels. Rows get twice this on the sides and once this above and below; at
        // density 2 that is 48px and 24px.
        final int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, which lets the cast hold. Styling runs
                // on every call because recycled views come back here too.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(15);
                view.setTextColor(0xff333333);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setPadding(padding * 2, padding, padding * 2, padding);
                return view;
            }
        });
        listView.setOnItemClickListener(listener);
        // With a wrap_content list, everything in the frame below the rows stays a dim tap area.
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A height of zero or less means wrap_content, where the frame hugs the list and leaves no
        // dim area to tap.
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.anim_dialog);
        // PopupWindow needs a background drawable to dismiss on outside touches. A fully
        // transparent one leaves the frame's dim as the only colour.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
