/*
 * Fetches a news results page over HTTP on a background thread, trims parts of it, and shows it in
 * a WebView. The worker stores the trimmed text in mHtml and posts arg1 1 to handler, which
 * dismisses the progress dialog and loads mHtml, or falls back to the intent's "link" extra when
 * mHtml is empty. The WebView never follows tapped links itself: links containing "tel:" are
 * ignored, .apk and .ipa links open a dialog that hands the address to ACTION_VIEW, and any other
 * link is fetched and trimmed the same way.
 */
package com.qf365.palmcity00086.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.util.HtmlFormat;
import com.qf365.palmcity00086.util.HttpGetCon;

import java.io.IOException;

public class LocalNewsActivity extends Activity
{
	private static String TAG="HTML";
	String file_url;
	TextView backbtn=null;
	TextView tv=null;
	WebView webview=null;
	Context context=null;
	ProgressDialog pd=null;
	String mHtml="";
	String mime="text/html";
	String encoding="utf-8";
	Handler handler=null;
	String url="http://m.news.so.com/ns?q=%E5%A4%A9%E6%B4%A5&pn=1&src=srp";//默认地址
	/**
	 * Removes text matching the header block and the related-search-to-footer block, then prefixes
	 * root-relative hrefs with the site address, because the page is later loaded with a null base
	 * URL.
	 */
	private String parseHtml(String str){
		String temp=str;
		temp=HtmlFormat.deleteString("<header class=\"header news\">.*</header>", temp);
		temp=HtmlFormat.deleteString("<div id=\"related-search\">.*</footer>", temp);
		temp=HtmlFormat.replaceString("href=\"/", temp, "href=\"http://m.news.so.com/");
		return temp;
	}
	/**
	 * Runs on the worker thread; an IOException from the fetch skips the message posted here.
	 */
	private void init(String url) throws IOException{
		String html=HttpGetCon.getResponseContent(url);
		mHtml=parseHtml(html);
		Message msg=handler.obtainMessage();
		msg.arg1=1;
		handler.sendMessage(msg);
	}
	/**
	 * Starts a new thread on every call; handler must already exist, which onCreate ensures by
	 * creating it before the first call.
	 */
	public void getHtml(final String url){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
					try {
						init(url);
					} catch (IOException e) {
						e.printStackTrace();
						// mHtml stays empty, so the handler loads the link instead
						handler.sendMessage(handler.obtainMessage(0, 1, 0));
					}
			}
		}).start();
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_detail);
		context=this;
		tv=(TextView)findViewById(R.id.title_web);
		backbtn=(TextView)findViewById(R.id.web_bk);
		backbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Intent intent = getIntent();
		final String title = intent.getStringExtra("title");
		final String link = intent.getStringExtra("link");
		tv.setText(title);
		webview = (WebView)findViewById(R.id.detail_webView);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new chromeClient());
		webSettings.setBuiltInZoomControls(true);
		// Shown once, before the first fetch; link taps later reload without a dialog.
		pd = ProgressDialog.show(context, "正在加载...","请等...");
		handler=new Handler(){
			 @Override  
	            public void handleMessage(Message msg) {
				 	 if(msg.arg1==1){
						 if(pd!=null)
							 pd.dismiss();
						 if(!mHtml.equals("")){
							 Log.i(TAG,mHtml);
							 // With a null base URL, only the absolute links produced by parseHtml
							 // still resolve.
							 webview.loadDataWithBaseURL(null,mHtml,mime,encoding,null);
						 }
						 else
							 webview.loadUrl(link);
			        }
					else{
						if(pd!=null)
							pd.dismiss();
					} 
			 }
		};
		// The first load always uses the default url field, not the intent's link.
		getHtml(url);
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: 链接不做处理
			if (url.indexOf("tel:") < 0) {
				// The suffix test is case-insensitive, so "App.APK" also triggers the download
				// prompt.
				if( url.toLowerCase().endsWith(".ipa")||url.toLowerCase().endsWith(".apk")){
						// 将文件的地址赋给成员变量
						file_url = url;
						AlertDialog.Builder dialog = new AlertDialog.Builder(LocalNewsActivity.this);
						 
						dialog.setMessage(url);
						 
						dialog.setTitle("下载文件");
						 
						dialog.setPositiveButton("确定",
						 
						new DialogInterface.OnClickListener() {
						 
						public void onClick(DialogInterface dialog,int which) {
										Intent intent = new Intent();
											
										Uri uri = Uri.parse(file_url);        
										intent.setAction(Intent.ACTION_VIEW);
										intent.setData(uri);
										startActivity(intent);
											
										// The activity closes once the address has been handed to
										// another app.
										finish();
										}
										});
										 
										dialog.setNegativeButton("取消",
										 
										new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										 
										dialog.dismiss();
										}
				
				});
					dialog.create().show();
				}else{
					getHtml(url);
				}
					
				
			}

			// Returning true for every URL keeps the WebView from navigating itself, so tel: links
			// do nothing at all.
			return true;
		}
		
	}

	
	// Web视图
	private class chromeClient extends WebChromeClient {
		// 会话窗体标题
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 返回
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 如果网页可以返回
			if (webview.canGoBack()) {
				// 返回网页
				webview.goBack();
				return true;
			}
			finish();
			return true;
		}

		return false;
	}

}
