/*
 * Shows a web page under a header with a back icon and a title. onCreate injects the annotated
 * views, then initViews configures the WebView, then initDatas reads the title and URL from the
 * intent extras and starts loading. The title comes from the extras, or from the page when the
 * extras give none. The back key steps through the WebView's history before it leaves the screen.
 */
package com.torvero.yiku.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;

/**
 * 网页界面: 标题栏和 WebView (extras webview_title, webview_url, webview_type)
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.header_iv_left)
    private ImageView mIvBack;
    @ViewInject(R.id.header_tv_center)
    private TextView mTvTitle;
    @ViewInject(R.id.webView)
    private WebView webView;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must come before initViews and initDatas, which both use the injected webView and
        // mTvTitle.
        ViewUtils.inject(this);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // The chrome client writes the page title only while mTvTitle is empty. initDatas sets the
        // extras title before loading, so a non-empty extras title wins.
        webView.setWebChromeClient(new MyWebChromeClient(this, mTvTitle));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links in this WebView
                // rather than handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and the title keeps its layout text.
        if (bundle == null) return;
        // The empty default leaves the title for the page itself to fill in.
        mTvTitle.setText(bundle.getString("webview_title", ""));
        mUrl = bundle.getString("webview_url");
        if (mUrl != null) webView.loadUrl(mUrl);
    }

    @OnClick(R.id.header_iv_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before the activity is torn down, so the
        // view is not used after destroy.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
