/*
 * Shows messages through one shared, screen-centred Toast with a custom layout, reused for every
 * later message. Each show cancels the pending close task and schedules a new one, so the latest
 * call decides when the toast disappears.
 */
package com.torvero.yiku.commonUtil.commom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvero.yiku.R;

public class CustomToast {

    /**
     * Bound to the looper of the thread that first loads this class; the close task runs there.
     */
    private static Handler mHandler = new Handler();
    private static Toast mToast ;

    /**
     * After the requested delay, waits another 200 ms and then cancels the shared toast.
     */
    private static Runnable cancelToastTask = new Runnable() {
        public void run() {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mToast.cancel();
        }
    };

    public static void closeToast() {
        if (mToast != null) {
            mToast.cancel();
        }

    }

    /**
     * duration is the delay in milliseconds before the close task, not a Toast length constant.
     * context must be an Activity; any failure is only logged.
     */
    public static void showToast(Context context, String str, int duration) {
        try {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            View inflate = layoutInflater.inflate(R.layout.toast_layout, null);
            TextView text = (TextView) inflate.findViewById(R.id.text);
            mHandler.removeCallbacks(cancelToastTask);
            if (mToast != null) {
                text.setText(str);
                mToast.setView(inflate);
            } else {
                mToast = new Toast(context);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setView(inflate);
                text.setText(str);
            }
            mHandler.postDelayed(cancelToastTask, duration);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
