/*
 * Builds the emoji panel in code: a vertical layout whose grid container takes all spare height
 * above an end-aligned backspace label. onViewCreated puts an EmojiconGridFragment with the
 * default set into the container as a child fragment. The host activity receives the taps and uses
 * the static input and backspace helpers to edit its EditText.
 */
package com.torvero.yiku.customview.rockerhieu.emojicon;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvero.yiku.customview.rockerhieu.emojicon.emoji.Emojicon;

/**
 * 聊天界面的表情面板（在布局里声明于 R.id.emojicons 中）：一页表情网格和一个删除键。
 * 宿主 Activity 实现 EmojiconGridFragment.OnEmojiconClickedListener 和
 * OnEmojiconBackspaceClickedListener，再用 input / backspace 修改输入框。
 */
public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /** 表情网格容器的 id（不在资源 id 范围内，重建时保持不变，子 Fragment 才能找回） */
    private static final int GRID_CONTAINER_ID = 0x0e0e0001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f5f5f5"));

        FrameLayout gridContainer = new FrameLayout(getActivity());
        gridContainer.setId(GRID_CONTAINER_ID);
        // Height 0 with weight 1 lets the container fill whatever height the backspace row leaves.
        root.addView(gridContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView backspace = new TextView(getActivity());
        backspace.setText("删除");
        backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backspace.setTextColor(Color.DKGRAY);
        backspace.setGravity(Gravity.CENTER);
        // 10dp in pixels, doubled sideways: at density 2.0 that is 40px left and right, 20px top
        // and bottom.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        backspace.setPadding(pad * 2, pad, pad * 2, pad);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        root.addView(backspace, lp);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager restores the earlier grid into the same id, so adding
        // only when none exists avoids replacing it with a fresh one.
        if (getChildFragmentManager().findFragmentById(GRID_CONTAINER_ID) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(GRID_CONTAINER_ID, EmojiconGridFragment.newInstance(Emojicon.DATA))
                    .commit();
        }
    }

    /**
     * 在光标处插入表情（有选中文字时替换选中部分）。
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        // A missing selection (-1) becomes 0, which inserts at the start; ends given in reverse
        // are ordered, so start 5 and end 2 replace the range 2 to 5.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        Editable text = editText.getText();
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /**
     * 删除光标前的一个字符（表情按完整的 unicode 字符删除），有选中文字时删除选中部分。
     */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // Without a selection the caret is taken as the end of the text.
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (end == 0) {
            return;
        }
        // Steps back one code point, so a surrogate-pair emoji is deleted whole: in "a" plus a
        // pair, end 3 gives from 1 and deletes two chars.
        int from = Character.offsetByCodePoints(text, end, -1);
        // 表情后面的变体选择符（U+FE0F）和前面的表情一起删除
        if (text.charAt(from) == '\uFE0F' && from > 0) {
            // Also steps over the emoji before the selector; the from > 0 guard stops this at the
            // start of the text.
            from = Character.offsetByCodePoints(text, from, -1);
        }
        text.delete(from, end);
    }
}
