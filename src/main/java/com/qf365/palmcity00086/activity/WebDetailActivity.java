/*
 * Shows the "title" extra in the header and loads the "link" extra in a WebView with JavaScript
 * on. The header's back view closes the screen, while the hardware back key first steps back
 * through the WebView's history.
 */
package com.qf365.palmcity00086.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qf365.palmcity00086.R;

/**
 * 新闻详情页面，显示"title"并在网页视图中打开"link"
 */
public class WebDetailActivity extends Activity {
	private WebView webview = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_detail);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.title_web)).setText(intent.getStringExtra("title"));
		findViewById(R.id.web_bk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Kept in a field because onKeyDown needs it as well; it is only set here in onCreate.
		webview = (WebView) findViewById(R.id.detail_webView);
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页面打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(intent.getStringExtra("link"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 网页可以后退时先后退
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
