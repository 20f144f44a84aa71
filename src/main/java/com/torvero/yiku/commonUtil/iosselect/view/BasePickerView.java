/*
 * Builds a Dialog pinned to the bottom of the screen, with a bar of cancel and confirm text
 * buttons above a horizontal row for wheels. Subclasses add wheels with addWheel after calling
 * super and implement onSubmit. Cancel and touches outside the dialog close it directly, while
 * confirm closes it only when onSubmit returns true. The dialog and its views are built once and
 * reused by every show and dismiss.
 */
package com.torvero.yiku.commonUtil.iosselect.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvero.yiku.commonUtil.iosselect.lib.WheelView;

/**
 * 底部弹出的滚轮选择框：顶部“取消”“确定”，下面一排滚轮。
 */
abstract class BasePickerView {

    /**
     * Used to build views and read display metrics; subclasses use it for their own views and
     * toasts.
     */
    protected final Context context;
    /**
     * Horizontal row that addWheel fills left to right.
     */
    protected final LinearLayout wheelsLayout;
    private final Dialog dialog;

    BasePickerView(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        TextView cancel = makeButton("取消");
        TextView submit = makeButton("确定");
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel sits at the left edge and confirm at the right.
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(cancel, lpCancel);
        bar.addView(submit, lpSubmit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Closes without calling onSubmit, so nothing is delivered.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result leaves the dialog open, for example when validation fails.
                if (onSubmit()) {
                    dismiss();
                }
            }
        });

        dialog = new Dialog(context);
        // The title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        // getWindow can return null, hence the guard.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Bottom gravity with full width and wrapped height makes the dialog a sheet docked at
            // the screen's bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView makeButton(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#057dff"));
        // Gives 12dp of vertical and 24dp of horizontal padding.
        int pad = dp(12);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        return tv;
    }

    protected int dp(float value) {
        // The pixel value is truncated, for example 12dp at density 2.75 becomes 33.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** 加一列滚轮，weight 为所占宽度比例 */
    protected WheelView addWheel(float weight) {
        WheelView wheel = new WheelView(context);
        // Zero width with a weight shares the row by weight. For example, weights 1.4, 1 and 1
        // give the first wheel 1.4 / 3.4 ≈ 41% of the width.
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    /**
     * 点“确定”时调用；返回 true 时关闭选择框。
     */
    protected abstract boolean onSubmit();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Makes dismiss a no-op when the dialog is already hidden.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
