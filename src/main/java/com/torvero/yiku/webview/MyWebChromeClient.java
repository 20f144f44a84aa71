/*
 * Passes a WebView's page title to an optional TextView and its load progress to the activity's
 * progress bar.
 */
package com.torvero.yiku.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 网页的标题和加载进度
 */
public class MyWebChromeClient extends WebChromeClient {
    private Activity activity;
    private TextView titleView;

    public MyWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /** 没有指定标题时显示网页自己的标题 */
    public MyWebChromeClient(Activity activity, TextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title is written only while the TextView is still empty, so a title the caller
        // set first is kept.
        if (titleView != null && titleView.getText().length() == 0) {
            titleView.setText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // WebView reports 0 to 100 and Activity.setProgress takes 0 to 10000, hence the factor: 42
        // becomes 4200.
        activity.setProgress(newProgress * 100);
    }
}
