/*
 * Runs a verification-code countdown on the main looper by posting itself a TICK message one
 * second apart. Each tick calls setTime with one less, which shows the new count and posts the
 * next tick. At zero it restores the button instead. The constructor starts the countdown at once,
 * and callers can use setTime to jump or stop it.
 */
package com.torvero.yiku.commonUtil.commom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.torvero.yiku.R;

/**
 * 获取验证码按钮的倒计时：创建即开始，每秒刷新按钮上的剩余秒数，期间按钮不可点；
 * 到 0（或请求失败时 setTime(0)）恢复原文字并可再次点击。
 */
public class MyHandler extends Handler {

    /** 默认倒计时秒数 */
    public static final int DEFAULT_TIME = 60;
    private static final int TICK = 1;

    private final Activity activity;
    private final Button button;
    private final CharSequence originalText;
    private int time = DEFAULT_TIME;

    public MyHandler(Activity activity, Button button) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.button = button;
        this.originalText = button.getText();
        button.setEnabled(false);
        show();
        sendEmptyMessageDelayed(TICK, 1000);
    }

    /**
     * 设置剩余秒数；0 立即结束倒计时
     */
    public void setTime(int time) {
        this.time = time;
        // Dropping any pending tick first keeps at most one scheduled, so repeated calls do not
        // make the countdown run faster.
        removeMessages(TICK);
        if (time <= 0) {
            finish();
        } else {
            show();
            sendEmptyMessageDelayed(TICK, 1000);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != TICK) return;
        // When the activity is finishing, the countdown stops without restoring the button.
        if (activity.isFinishing()) {
            removeMessages(TICK);
            return;
        }
        setTime(time - 1);
    }

    private void show() {
        button.setText(activity.getString(R.string.reget_code, time));
    }

    private void finish() {
        button.setText(originalText);
        button.setEnabled(true);
    }
}
