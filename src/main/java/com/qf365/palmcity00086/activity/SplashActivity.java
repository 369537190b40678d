/*
 * Shows the launch screen while it gathers startup data, then opens HomeActivity. onCreate
 * prepares a cache file, stores the device ID in the application object, creates a Volley queue
 * and defines dbHandler, then jump() runs a background thread. That thread queues the weather,
 * channel-list and home-page requests and reads two RSS feeds synchronously. Volley callbacks fill
 * w, t and msgStr and post to dbHandler, which rebuilds the home table on the main thread. Both
 * feeds are stored in MyApplication.cache for later screens; a null feed leads to the exit dialog,
 * otherwise the collected strings go to HomeActivity after a 3-second wait.
 */
package com.qf365.palmcity00086.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.db.CHListDBService;
import com.qf365.palmcity00086.db.HomeDBService;
import com.qf365.palmcity00086.entity.CHListItem;
import com.qf365.palmcity00086.entity.HomeItem;
import com.qf365.palmcity00086.entity.RSSFeed;
import com.qf365.palmcity00086.global.MyApplication;
import com.qf365.palmcity00086.global.Url;
import com.qf365.palmcity00086.util.LKJsonUtils;
import com.qf365.palmcity00086.util.Utils;
import com.qf365.palmcity00086.xml.RSSReadHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 展示程序启动图片
 */
public class SplashActivity extends Activity {
	/**
	 * Set to this in init(); the DB services, the Volley queue and the dialog all use it, so
	 * init() must run first.
	 */
	Context context = null;
	RequestQueue mQueue = null;
	/**
	 * Weather text and temperature from getWeather; they stay empty if that response has not
	 * arrived when jump() builds the intent.
	 */
	public String w = "";
	public String t = "";
	public String msgStr = "默认首页信息";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		init();

		checkCache();

		// Must be set before jump(), because getHomeMsg and getChannelListMsg read the mobile code
		// from it when building their URLs.
		application = MyApplication.getInstance();
		application.setMobilecode(getAndroidID());
		mQueue = Volley.newRequestQueue(context);
		// Offline start is allowed only when the home table already has rows; with no network and
		// an empty table the exit dialog is shown at once.
		if (Utils.isNetworkConnected(context) || checkCache() > 0) {

		} else {
			exitdialog();
		}
		mQueue.start();
		// Created on the main thread, so handleMessage runs there. It must exist before jump()
		// starts, since the worker thread and the home response both post to it.
		dbHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 == 1 comes from getHomeMsg and what == -1 from a failed feed read; the two
				// checks are independent.
				if (msg.arg1 == 1) {
					initHomeDB();
				}
				if (msg.what == -1) {
					exitdialog();
				}

			}
		};
		jump();
	}

	private void init() {
		context = this;
		// Builds a path of the form <data dir>/data/<package>/cache/qianfan365cache and creates an
		// empty file there if none exists; an IOException is only printed.
		path = Environment.getDataDirectory().getPath() + File.separator
				+ "data" + File.separator + getPackageName() + File.separator
				+ "cache" + File.separator + "qianfan365cache";
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化应用
	 */
	public void jump() {
		// Runs off the main thread because getFeed opens network streams. The three get* calls
		// only enqueue Volley requests and return at once, so their results arrive while the feeds
		// are being read.
		new Thread(new Runnable() {
			public void run() {
				getWeather();
				getChannelListMsg();
				getHomeMsg();
				rssfeed_guonei = getFeed(rssUrl_guonei);
				rssfeed_yule = getFeed(rssUrl_yule);
				// Stored even when null; TopNewsActivity reads these keys for types 2 and 1.
				MyApplication.cache.put("cacherssfeed_guonei", rssfeed_guonei);
				MyApplication.cache.put("cacherssfeed_yule", rssfeed_yule);
				// The single | evaluates both sides; if either feed is null, what = -1 makes
				// dbHandler show the exit dialog instead of navigating.
				if (rssfeed_guonei == null | rssfeed_yule == null) {
					dbHandler.sendEmptyMessage(-1);
				} else {
					try {

						// The pause gives queued responses time to fill w, t and msgStr before
						// they are copied into the intent. Values arriving after this point are
						// not passed on.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					Intent intent = new Intent(SplashActivity.this,
							HomeActivity.class);
					intent.putExtra("w", w);
					intent.putExtra("t", t);
					intent.putExtra("msgStr", msgStr);
					startActivity(intent);
					SplashActivity.this.finish();
				}

			}
		}).start();
	}

	/**
	 * 解析天气信息
	 */
	public void getWeather() {

		// The city name comes from string resources and is URI-encoded so that non-ASCII names
		// survive in the query.
		String url = "http://v.juhe.cn/weather/" + "index?key="
				+ "YOUR_JUHE_API_KEY" + "&dtype=json&cityname="
				+ Uri.encode(getResources().getString(R.string.cityname));
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.d("TAG", response);

						try {
							// Reads result.today.temperature and result.today.weather. A missing
							// key throws JSONException, which leaves t and w at their previous
							// values.
							JSONObject root = new JSONObject(response);
							JSONObject result = root.getJSONObject("result");
							JSONObject today = result.getJSONObject("today");
							t = (String) today.get("temperature");
							w = (String) today.get("weather");

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged; w and t stay empty.
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	/**
	 * 解析首页的数据
	 */
	public void getHomeMsg() {
		String url = Url.getHomePageListUrl + "?clientid=" + Url.clientID
				+ "&mobilecode=" + application.getMobilecode();
		Log.i("HH", "get Home page  url  ++ " + url);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.d("TAG", response);
						// msgStr is assigned before the message is posted, because initHomeDB
						// parses msgStr when dbHandler handles arg1 == 1. The JSON parse below
						// only pretty-prints the reply for the log.
						msgStr = response;
						Message msg = dbHandler.obtainMessage();
						msg.arg1 = 1;
						dbHandler.sendMessage(msg);
						try {
							JSONObject root = new JSONObject(response);
							Log.d("*******获取的homemsg*",
									root.toString(4) + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	/**
	 * Replaces the home table with the contents of msgStr. LKJsonUtils yields a map whose values
	 * are lists of maps, and each inner map becomes one HomeItem row. Clearing dic and mList1
	 * after insertion leaves mList with its keys but empty lists.
	 */
	private void initHomeDB() {
		HomeDBService service = new HomeDBService(context);
		service.deleteAll();
		List mList1 = null;
		mList = LKJsonUtils.fromJson(msgStr);
		Set<String> key = mList.keySet();
		Object[] obj = key.toArray();
		for (int i = 0; i < key.size(); i++) {
			mList1 = (List) mList.get(obj[i].toString());
			for (int j = 0; j < mList1.size(); j++) {
				Map dic = ((HashMap) mList1.get(j));
				HomeItem cs = new HomeItem(dic);
				service.add(cs);
				dic.clear();
			}
			mList1.clear();
		}
		service.select(0, 20);

	}

	/**
	 * 解析频道名称
	 */
	public void getChannelListMsg() {
		String url = Url.getAllChannelUrl + "?clientid=" + Url.clientID
				+ "&mobilecode=" + application.getMobilecode();
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					public void onResponse(String s) {

						// A null or empty reply shows a toast and leaves the existing channel
						// table untouched.
						if (s == null || s.equals("")) {
							Toast.makeText(context, "读取服务器失败...",
									2).show();
						} else {
							Log.e("TAG", "频道列表-----" + s);
							try {
								JSONObject json = new JSONObject(s);
								// The allChannelList array is re-serialized and converted by Gson
								// through a TypeToken into List<CHListItem>. The table is cleared
								// only after this succeeds, so a JSONException keeps the old rows.
								JSONArray ja = json
										.getJSONArray("allChannelList");
								String jsonArrayStr = ja.toString();
								Gson gson = new Gson();
								Type type = new TypeToken<List<CHListItem>>() {
								}.getType();
								List<CHListItem> mlist = gson.fromJson(
										jsonArrayStr, type);
								Log.e("Bean", mlist.toString());

								CHListDBService dbService = new CHListDBService(
										context);
								dbService.deleteAll();
								for (int i = 0; i < mlist.size(); i++) {
									CHListItem user = mlist.get(i);
									dbService.add(user);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							handler.sendMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						Message msg = handler.obtainMessage();
						msg.arg1 = 2;
						handler.sendMessage(msg);
					}
				});
		mQueue.add(request);
	}

	/**
	 * Row count of the home table, narrowed to int. onCreate and getFeed treat a count above zero
	 * as usable offline data.
	 */
	public int checkCache() {
		HomeDBService s = new HomeDBService(context);
		int c = (int) s.getCount();
		Log.i("HH", "db get count is #####  " + c);
		return c;
	}

	/**
	 * 提示用户网络情况
	 */
	protected void exitdialog() {
		// Shown from onCreate when offline with no cache, and from dbHandler when a feed read
		// fails. Confirming dismisses the dialog and finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("请检查您的网络情况，亲,程序即将退出。");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				SplashActivity.this.finish();
			}
		});
		builder.create().show();
	}

	private Handler handler = new Handler();

	/**
	 * 获取设备唯一标识,即IMEI
	 * 
	 * @return IMEI
	 */
	private String getAndroidID() {
		// Returns the telephony device ID, which onCreate stores as the application's mobile code.
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId();
		return szImei;
	}

	private MyApplication application;
	public Handler dbHandler;
	private static final String TAG = "DBOpenHandlerTest";
	public RSSFeed rssfeed_guonei;
	public RSSFeed rssfeed_yule;
	public Map mList = new HashMap();
	/**
	 * Read by getFeed in jump(); the resulting feeds are cached under cacherssfeed_guonei and
	 * cacherssfeed_yule.
	 */
	public String rssUrl_guonei = "http://news.sohu.com/rss/guonei.xml";
	public String rssUrl_yule = "http://news.sohu.com/rss/yule.xml";
	private String path = null;

	/**
	 * Returns null when there is no network and no cache, or when opening or parsing the feed
	 * fails; callers treat null as a failure. Offline with a cached home table it returns an
	 * empty feed, so the app starts from the cache.
	 */
	public RSSFeed getFeed(String rssUrl) {
		RSSFeed rssFeed = null;
		if (Utils.isNetworkConnected(context) || checkCache() > 0) {
			if (!Utils.isNetworkConnected(context)) {
				return new RSSFeed();
			}
			try {
				URL url = new URL(rssUrl);
				RSSReadHandler reader = new RSSReadHandler();
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				xmlReader.setContentHandler(reader);
				InputStream ins = url.openStream();
				InputSource is = new InputSource(ins);
				// The SAX reader drives RSSReadHandler's callbacks over the whole stream, so
				// reader.getFeed() is read only after parse returns.
				xmlReader.parse(is);
				rssFeed = reader.getFeed();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return rssFeed;
	}
}
