/*
 * Plays a video page full-screen in a WebView, loading the URL passed in the "video_url" extra.
 * initDatas sets up the WebView with JavaScript, plugins, zoom and storage enabled and caching
 * turned off, then loads the URL. Links open inside the same view, and pages with SSL errors are
 * cancelled. The back key moves back through the WebView history before it leaves the activity,
 * and the close button stops loading and finishes.
 */
package com.torvero.yiku.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.webview.MyWebChromeClient;

public class WebViewPlayerActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.webView)
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is set to match the parent in both directions before the content is set.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		this.setContentView(R.layout.activity_web_view_player);
		ViewUtils.inject(this);
		// Only initDatas is called from onCreate; initViews has no body.
		initDatas();
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initDatas() {
		// getExtras() is used directly, so the activity has to be started with extras that include
		// "video_url".
		String url = getIntent().getExtras().getString("video_url");
		webView.setWebChromeClient(new MyWebChromeClient(this));
		webView.requestFocus();
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);

		// With LOAD_NO_CACHE each load goes to the network, even though the app cache is turned on
		// further down.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setNeedInitialFocus(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);

		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setGeolocationEnabled(true); // 开启地理定位
		webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
		webSettings.setDatabaseEnabled(true);// 开启 database storage API 功能

		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setAppCacheEnabled(true);// 应用可以有缓存

        // The URL loads before the WebViewClient below is set.
        webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
	        @Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	            // Any SSL error cancels that load, so the page is not shown.
	            handler.cancel();
	        }
	    });
	}

	@OnClick(R.id.close)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			webView.stopLoading();
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's own history; only when there is none left does it
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is destroyed here when the activity closes.
		webView.destroy();
		webView.stopLoading();
		super.onDestroy();
	}
}
