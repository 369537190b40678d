/*
 * Settings screen with four entries and a back button, all routed through a single
 * MyOnClickListener that switches on the view id. The entries open an about dialog, the feedback
 * screen, the notices screen, or start a version check. checkVersion sends the installed
 * versionName and Url.clientID to the server. The response's flag and url travel to updateHandler
 * in one Message: arg1 carries the status, what the flag and obj the url. updateHandler then shows
 * a toast or a dialog that can open the url. init must run first because it sets the context field
 * that the handlers and clicks use.
 */
package com.qf365.palmcity00086.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.global.Url;
import com.qf365.palmcity00086.util.VolleyTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面，有关于我们，版本更新，留言板功能
 */
public class SettingActivity extends Activity {

	private Context context = null;

	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView tv3 = null;
	private TextView tv4 = null;
	private TextView backtn = null;
	private Handler checkHandler;
	private String checkVersionResult;


	private Handler updateHandler;
	private String updateurl;// 软件更新url
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		init();
		checkHandler = new Handler(){
			 
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 1){
					Toast.makeText(context, "已是最新版本了啊,亲", 2).show();
				}else{
					Toast.makeText(context, "已是最新版本了啊,亲", 2).show();
				}
			}
		};
		// arg1 -1 means the request failed or the JSON could not be read. arg1 1 with what 0 means
		// the app is up to date, and with what 1 means an update is offered; arg1 1 with any other
		// what does nothing. arg1 0 is ignored.
		updateHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 出现错误
				if (msg.arg1 == -1) {
					Toast.makeText(context, "暂时无法查询到版本更新信息", Toast.LENGTH_SHORT)
							.show();
					// 成功获取url，弹出Dialog，提示用户去软件更新页
				} else if (msg.arg1 == 1) {
					// 如果flag为0，表示为获取的版本号就是最新版本号。
					if (msg.what == 0) {
						Toast.makeText(context, "当前为最新版本，无需更新",
								Toast.LENGTH_SHORT).show();
					}

					if (msg.what == 1) {
						updateurl = (String) msg.obj;
						// A null url is treated the same as a failed lookup, so no dialog appears.
						if (updateurl == null) {
							Toast.makeText(context, "暂时无法查询到版本更新信息",
									Toast.LENGTH_SHORT).show();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage("查询到新版本软件，是否打开升级页面?");
							builder.setTitle("提示");
							builder.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// An empty url closes the dialog without launching
											// anything.
											if (updateurl != null
													&& !updateurl.equals("")) {
												Intent intent = new Intent();
												Uri uri = Uri.parse(updateurl);
												// 浏览器
												intent.setAction("android.intent.action.VIEW");
												intent.setData(uri);
												startActivity(intent);
											}
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}
				}
				else if (msg.arg1 == 0) {
				}

			}
		};
	}

	private void init() {
		context = SettingActivity.this;

		backtn = (TextView) findViewById(R.id.setting__titleBar_bk);
		// Each view gets its own listener instance, but they all share the same switch on the
		// clicked view's id.
		backtn.setOnClickListener(new MyOnClickListener());

		tv1 = (TextView) findViewById(R.id.setting_btn1);
		tv2 = (TextView) findViewById(R.id.setting_btn2);
		tv3 = (TextView) findViewById(R.id.setting_btn3);
		tv4 = (TextView) findViewById(R.id.setting_btn4);

		tv1.setOnClickListener(new MyOnClickListener());
		tv2.setOnClickListener(new MyOnClickListener());
		tv3.setOnClickListener(new MyOnClickListener());
		tv4.setOnClickListener(new MyOnClickListener());

	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Ids outside these five cases fall to default and do nothing.
			switch (v.getId()) {
			case R.id.setting__titleBar_bk:
				finish();
				break;
			case R.id.setting_btn1:
				aboutUs();
				break;
			case R.id.setting_btn2:
				startActivity(new Intent(SettingActivity.this,
						MessageBoardActivity.class));
				break;
			case R.id.setting_btn3:
				startActivity(new Intent(SettingActivity.this,
						NotificationActivity.class));
				break;
			case R.id.setting_btn4:
				checkVersion();
				break;
			default:
				break;
			}
		}
	}

	// 联系我们
	private void aboutUs() {

		PackageManager manager = context.getPackageManager();
		// If the package lookup throws, the dialog shows this fallback version instead of failing.
		String appVersion = "1.0";
		try {
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			appVersion = info.versionName; // 获取app版本号
		} catch (Exception e) {
			// 获取失败时使用默认版本号
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		StringBuilder contactusstr = new StringBuilder();
		contactusstr.append("名称：" + getString(R.string.app_name) + "\r\n");
		contactusstr.append("版本：" + appVersion + "\r\n");
		contactusstr.append("所有人：" + getString(R.string.suoyouren) + "\r\n");
		// The contact line is left out entirely when that string resource is empty.
		if (!getString(R.string.lianxifangshi).equals("")) {
			contactusstr.append("联系方式：" + getString(R.string.lianxifangshi)
					+ "\r\n");
		}
		contactusstr.append("技术支持：" + getString(R.string.jishuzhichi) + "\r\n");
		contactusstr.append("网址：" + getString(R.string.wangzhi) + "\r\n");
		builder.setMessage(contactusstr.toString());
		builder.setTitle("联系我们");
		builder.setIcon(R.drawable.ic_launcher);

		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 版本更新
	private void checkVersion() {

		PackageManager manager = context.getPackageManager();
		// Unlike aboutUs there is no fallback: if the version cannot be read, a toast is shown and
		// no request is sent.
		String appVersion;
		try {
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			appVersion = info.versionName; // 获取app版本号
		} catch (Exception e) {
			Toast.makeText(context, "获取app版本信息失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestQueue mQueue = VolleyTool.getInstance(context).getmRequestQueue();
		// The installed versionName is sent as versionnum, so an app at version 1.2 sends
		// versionnum=1.2 along with the client id.
		String url = "http://app-server.example/zszg/getVersion.do?clientid=" + Url.clientID + "&versionnum=" + appVersion;
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("TAG", response);
						checkVersionResult = response;
						// The Message is taken from checkHandler's pool, but
						// updateHandler.sendMessage retargets it, so only updateHandler processes
						// it.
						Message msg = checkHandler.obtainMessage();
						msg.arg1 = 1;
						try {
							JSONObject object = new JSONObject(response);
							Log.d("Volley", object.toString(4));
							// flag and url are read with get, so a missing key throws
							// JSONException and is reported with arg1 -1.
							int flag = (Integer) object.get("flag");
							String url = (String) object.get("url");
							msg.what = flag;
							msg.obj = url;
							updateHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.arg1 = -1;
							updateHandler.sendMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// A fresh Message carries only arg1 -1; what defaults to 0, and the
						// handler ignores it for this status.
						Message msg = new Message();
						msg.arg1 = -1;
						updateHandler.sendMessage(msg);
					}
				});
		mQueue.add(stringRequest);
	}
}
