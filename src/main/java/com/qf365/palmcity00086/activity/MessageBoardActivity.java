/*
 * Lets the user type feedback and submit it to a server. A click on the submit button checks
 * connectivity, trims the text and rejects anything under ten characters. Otherwise it shows a
 * progress dialog and calls postMsg, which posts the text in a Volley request. The success
 * listener passes the result to the main-thread handler in Message.arg1; the handler dismisses the
 * dialog and either closes the screen or shows a failure toast. Request errors are handled
 * directly in the error listener.
 */
package com.qf365.palmcity00086.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.http.JsonStringPostRequest;
import com.qf365.palmcity00086.util.Utils;
import com.qf365.palmcity00086.util.VolleyTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 留言板页面
 */
public class MessageBoardActivity extends Activity {

	private Context context;
	private Resources res;

	private EditText edit_text_user_updata_message;// 用户输入的信息
	private Button button_updata_message;// 上传按钮

	private ProgressDialog pDialog;

	/**
	 * Holds the trimmed text from the latest submit click; it is only sent when it has at least
	 * ten characters.
	 */
	private String user_msg_content = "";
	private TextView backbtn;
	
	private Handler handler;
	private Handler handler2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_board);
		context = MessageBoardActivity.this;
		res = getResources();
		
		// Treats arg1 1 as accepted and closes the screen; any other value keeps the screen open
		// so the user can edit and retry. pDialog is always shown before postMsg runs, so
		// dismissing it here needs no null check.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				pDialog.dismiss();
				if(msg.arg1 == 1){
					Toast.makeText(context, "提交成功", Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
				}
			};
		};
		edit_text_user_updata_message = (EditText) this
				.findViewById(R.id.message_updata_message);
		button_updata_message = (Button) this.findViewById(R.id.message_btn);
		backbtn = (TextView) findViewById(R.id.message__titleBar_bk);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button_updata_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!Utils.isNetworkConnected(context)){
					  Toast.makeText(MessageBoardActivity.this, "亲，您的网络似乎断了哎。。。", 2).show();
				  }else{
						// 得到用户输入的信息
						user_msg_content = edit_text_user_updata_message.getText()
								.toString();
						user_msg_content = user_msg_content.trim();
						// Length is measured after trimming, so input with surrounding spaces
						// around a five-letter word counts as 5 characters and is rejected.
						if (user_msg_content.length() < 10) {
							Toast.makeText(context,
									"内容太少了，请多输入点试试", Toast.LENGTH_LONG).show();
						} else {
							// Indeterminate and not cancelable, so the dialog stays up until a
							// response or an error dismisses it.
							pDialog = ProgressDialog.show(context, "",
									"正在提交您的反馈...", true, false);
							postMsg(user_msg_content);
						}	
				  }
			}
		});
	}

	private void postMsg(String content){
		String URL = "http://app-server.example/zszg/addFeedback.do";
		Map<String, String> mMap = new HashMap<String, String>();
		// A fixed client id is sent alongside the feedback text as form parameters.
		mMap.put("clientid", "2");
		mMap.put("content", content);
		
		RequestQueue mQueue = VolleyTool.getInstance(this).getmRequestQueue();
		JsonStringPostRequest jsonStringPostRequest = new JsonStringPostRequest(
				URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("MB", response);
						Message msg = handler.obtainMessage();
						// Success requires the body to be exactly the JSON string literal, quotes
						// included; a bare true or any other body is reported as failure.
						if(response.equals("\"true\"")){
							msg.arg1 = 1;
							handler.sendMessage(msg);
						}else{
							msg.arg1 = 0;
							handler.sendMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or server error, the dialog is dismissed here instead of
						// through the handler, and the screen stays open.
						if (pDialog != null) {
							pDialog.dismiss();
						}
						Toast.makeText(MessageBoardActivity.this, "获取失败",
								Toast.LENGTH_SHORT).show();
					}
				}, mMap);

		mQueue.add(jsonStringPostRequest);
	}
}
