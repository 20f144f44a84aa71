/*
 * Counts down on a button with an AsyncTask. onPreExecute disables the button and shows count. The
 * background loop then sleeps count times and publishes each remaining value. onPostExecute or
 * onCancelled restores the original text and enables the button.
 */
package com.torvero.yiku.commonUtil.commom;

import android.os.AsyncTask;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：execute(间隔毫秒)，期间按钮不可点并显示剩余秒数，
 * 结束或取消后恢复原文字并可再次点击。
 */
public class MyTimeAsyncTask extends AsyncTask<Integer, Integer, Void> {

    private final Button button;
    private final int count;
    private final int textRes;
    private final CharSequence originalText;

    /**
     * @param count   倒计时次数（秒数）
     * @param textRes 倒计时文字，如 "重新获取(%d)"
     */
    public MyTimeAsyncTask(Button button, int count, int textRes) {
        this.button = button;
        this.count = count;
        this.textRes = textRes;
        this.originalText = button.getText();
    }

    @Override
    protected void onPreExecute() {
        button.setEnabled(false);
        onProgressUpdate(count);
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // The interval in milliseconds comes from the first argument to execute; it is 1000 when
        // none or null is passed.
        int interval = params != null && params.length > 0 && params[0] != null ? params[0] : 1000;
        // With count 60 the label shows 60 before the loop starts, then 59 down to 1 after each
        // sleep. The last sleep (i = 0) publishes nothing and the task ends, so there are 60
        // sleeps in all.
        for (int i = count - 1; i >= 0 && !isCancelled(); i--) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                break;
            }
            if (i > 0) publishProgress(i);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        button.setText(button.getContext().getString(textRes, values[0]));
    }

    @Override
    protected void onPostExecute(Void result) {
        reset();
    }

    @Override
    protected void onCancelled() {
        reset();
    }

    private void reset() {
        button.setText(originalText);
        button.setEnabled(true);
    }
}
