/*
 * Shows a list of RSS items taken from the feeds that SplashActivity cached in
 * MyApplication.cache, chosen by the intent's type extra. onCreate wires up the title bar and the
 * back button and picks the feed. It then starts a thread that waits one second and posts to
 * mHandler. On the main thread, mHandler builds the adapter, a text dump of every item and the
 * list listeners. Tapping a row opens WebDetailActivity with that item's title and link.
 */
package com.qf365.palmcity00086.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.adapter.LKRSSListAdapter;
import com.qf365.palmcity00086.entity.RSSFeed;
import com.qf365.palmcity00086.entity.RSSItem;
import com.qf365.palmcity00086.global.MyApplication;
import com.qf365.palmcity00086.util.Utils;
import com.qf365.palmcity00086.xml.RSSReadHandler;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TopNewsActivity extends Activity {
	private MyApplication application;
	Context context = null;
	public RSSFeed rssfeed;
	public RSSItem rssitem;
	List<Map<String, Object>> list = null;
	public Handler mHandler;
	public static final String TAG = "TAG";
	TextView tv = null;
	ListView listView = null;
	LKRSSListAdapter lkListAdapter = null;
	TextView textView;
	private TextView bkbtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topnews);
		context = this;
		// finish() does not end onCreate; the remaining setup still runs, and the activity closes
		// afterwards.
		if(!Utils.isNetworkConnected(context)){
			Toast.makeText(this, "亲，您的网络似乎断了哎。。。", 2).show();
			this.finish();
		}
		textView = (TextView) findViewById(R.id.top_title_city);
		bkbtn = (TextView) findViewById(R.id.top__titleBar_bk);
		bkbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopNewsActivity.this.finish();
			}
		});

		application = MyApplication.getInstance();
		Intent intent = getIntent();
		// Type 1 selects the cached yule feed and type 2 the guonei feed, and both overwrite the
		// title extra. Any other value, including the default 0, gives an empty feed that keeps
		// the passed title.
		int type = intent.getIntExtra("type", 0);
		String title = intent.getStringExtra("title");
		textView.setText(title);
		if (type == 1) {
			rssfeed = (RSSFeed) MyApplication.cache.get("cacherssfeed_yule");
			textView.setText("娱乐新闻");
		} else if (type == 2) {
			rssfeed = (RSSFeed) MyApplication.cache.get("cacherssfeed_guonei");
			textView.setText("热点新闻");
		} else {
			rssfeed = new RSSFeed();
		}
		tv = (TextView) this.findViewById(R.id.text);
		listView = (ListView) this.findViewById(R.id.topnews_lv);

		rssitem = new RSSItem();

		// Bound to the main thread, so it can touch views when the worker thread posts arg1 == 1.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					StringBuilder sb = new StringBuilder();
					// The adapter is created inside the loop; with zero items the loop never runs,
					// lkListAdapter stays null and the list gets no adapter.
					for (int i = 0; i < rssfeed.getItemCount(); i++) {
						rssitem = rssfeed.getItem(i);
						lkListAdapter = new LKRSSListAdapter(context, rssfeed, 0);
						Log.e(TAG, rssitem.getTitle());
						Log.e(TAG, rssitem.getDescription());
						Log.e(TAG, rssitem.getLink());
						Log.e(TAG, rssitem.getPubDate());
						// Each item adds a block such as "NO:0", a newline, the item's toString()
						// and a blank line, shown in tv.
						sb.append("NO:" + i + "\n" + rssitem.toString() + "\n\n");
					}
					tv.setText(sb.toString());
					listView.setAdapter(lkListAdapter);
					listView.setOnItemClickListener(new MyOnItemClickListener());
					listView.setOnItemLongClickListener(new MyOnItemLongClickListener());

				}
			}
		};
		new Thread(new Runnable() {
			public void run() {

				try {
					// A one-second delay before posting; the feed is already in memory, so nothing
					// is loaded here.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		}).start();

	}

	/*
	 * list pressed Listener
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, final int position, long id) {
			// The row position is used directly as the feed index, so the adapter's rows must
			// follow feed order.
			RSSItem tmp = rssfeed.getItem(position);
			Intent intent = new Intent(TopNewsActivity.this, WebDetailActivity.class);
			intent.putExtra("title", tmp.getTitle());
			intent.putExtra("link", tmp.getLink());
			startActivity(intent);
		}
	};

	/*
	 * list long press Listener
	 */
	class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
			// Returning false leaves the long press unconsumed, so nothing is handled here.
			return false;
		}

	};

	/*
	 * list item select Listener
	 */
	class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	/**
	 * The same SAX parse as SplashActivity.getFeed but without the connectivity or cache check.
	 * Any parser, SAX or IO failure returns null.
	 */
	public RSSFeed getFeed(String rssUrl) {
		RSSFeed rssFeed = null;
		try {
			URL url = new URL(rssUrl);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			RSSReadHandler reader = new RSSReadHandler();
			xmlReader.setContentHandler(reader);
			InputSource is = new InputSource(url.openStream());
			xmlReader.parse(is);
			rssFeed = reader.getFeed();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rssFeed;
	}

	private void showList() {

	};
}
