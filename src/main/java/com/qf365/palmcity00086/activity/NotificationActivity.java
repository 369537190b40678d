/*
 * Shows a list of notices fetched from the server. onCreate shows a loading dialog when the device
 * is online and starts initMsg, a Volley GET request. Its success callback reads the informlList
 * array from the JSON response and converts it with Json2Beans into InformItem objects stored in
 * informList. Both callbacks report to handler through arg1: 1 builds the list through init, and
 * any other value dismisses the dialog and shows a toast. MyListAdapter reads informList directly,
 * so init runs only after informList has been filled.
 */
package com.qf365.palmcity00086.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.entity.InformItem;
import com.qf365.palmcity00086.json.Json2Beans;
import com.qf365.palmcity00086.util.Utils;
import com.qf365.palmcity00086.util.VolleyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知页面
 */
public class NotificationActivity extends Activity {

	private Map resultMap = new HashMap();
	private List resultList = new ArrayList();
	/**
	 * Stays null until a response parses successfully; the adapter dereferences it, so the adapter
	 * is created only on the success path.
	 */
	private List<InformItem> informList = null;
	private Context context = null;
	private ListView listView = null;
	private MyListAdapter adapter = null;
	private TextView backbtn;
	private Handler handler;
	private ProgressDialog pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notification);
		context = this;
		backbtn = (TextView) findViewById(R.id.noti__titleBar_bk);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		if(!Utils.isNetworkConnected(context)){
			  Toast.makeText(this, "亲，您的网络似乎断了哎。。。", 2).show();
		  }else{
			  // The dialog is only created when online, but initMsg still runs offline, so every
			  // dismiss in the handler checks pDialog for null.
			  pDialog = ProgressDialog.show(this, "", "数据正在加载中...",true,false);
		  }
		initMsg();
		// arg1 1 means informList is ready to display. Both failure paths send arg1 2, which only
		// closes the dialog and shows a toast.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 1){
					init();
					if (pDialog != null) {
						pDialog.dismiss();
					}
				}else{
					if (pDialog != null) {
						pDialog.dismiss();
					}
					Toast.makeText(NotificationActivity.this, "亲,没有获取到数据。。。", 2).show();
				}
			}
		};
		
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		resultList.add("我们的祖国！！！！！为什么这么困难？？？？？？");
		
	}

	private void init() {
		adapter = new MyListAdapter();
		listView = (ListView) findViewById(R.id.notification_listView);
		listView.setDivider(null);
		listView.setAdapter(adapter);
	}
	
	private void initMsg(){
		String url = "http://app-server.example/zszg/getInform.do?clientid=2";
		RequestQueue mQueue = VolleyTool.getInstance(context).getmRequestQueue();
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("NN", response);
				JSONArray array = null;
				try {
					JSONObject object = new JSONObject(response);
					// The key must match the server's spelling exactly; a missing key throws
					// JSONException and takes the failure path below.
					array = object.getJSONArray("informlList");
					Log.d("NN", object.toString(4));
				} catch (JSONException e) {
					e.printStackTrace();
					// obtainMessage(what, arg1, arg2) sets arg1 to 2, the same failure code the
					// error listener uses.
					handler.sendMessage(handler.obtainMessage(0, 2, 0));
					return;
				}
				// The anonymous TypeToken subclass keeps the generic type List<InformItem>, so
				// Gson builds InformItem objects instead of untyped maps.
				informList = Json2Beans.getJsonList(array.toString(), new TypeToken<List<InformItem>>(){});
				// Logs each parsed item with its index for debugging; nothing is changed.
				for(int size = 0; size < informList.size(); size ++){
					InformItem item = informList.get(size);
					Log.d("NN", "InformItem############   " + size + item.toString());
				}
				Log.d("NN", "informList############"+informList.toString());
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("NN", error.getMessage(), error);
				Message msg = handler.obtainMessage();
				msg.arg1 = 2;
				handler.sendMessage(msg);
			}
		});
		mQueue.add(stringRequest);
	}
	
	/**
	 * Supplies one row per InformItem, using the row position as its id.
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when the ListView offers one, and inflates a new
			// notification_item layout only when convertView is null.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.notification_item, null);
			}
			TextView tv = (TextView) view
					.findViewById(R.id.noti_item_text);
			// Each row shows only the item's content text.
			tv.setText(informList.get(position).getContent());
			return view;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public Object getItem(int arg0) {
			return informList.get(arg0);
		}

		@Override
		public int getCount() {
			return informList.size();
		}
	}
}
