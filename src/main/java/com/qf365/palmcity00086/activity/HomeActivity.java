/*
 * Splits the stored home rows by category: "remainChannelList" items go to the grid, and every
 * other item goes to the news list. Taps are then routed by position into those two lists. Grid
 * cells go through openChannel, which picks a screen from the tag on the cell's image view; list
 * rows go straight to openDetail. The channel editor is opened for a result, and a reported change
 * hands control back to SplashActivity instead of refreshing this screen in place.
 */
package com.qf365.palmcity00086.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.adapter.LKGridAdapter;
import com.qf365.palmcity00086.adapter.LKListAdapter;
import com.qf365.palmcity00086.db.HomeDBService;
import com.qf365.palmcity00086.entity.HomeItem;
import com.qf365.palmcity00086.util.VolleyTool;
import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：标题栏的天气，快速频道表格和新闻列表，数据来自启动页存入的homedata表
 */
public class HomeActivity extends Activity {
	/**
	 * Request code used when the grid's tag "3" cell opens ChannelListActivity.
	 */
	private static final int REQUEST_CHANNELS = 1;
	/**
	 * The result code ChannelListActivity sets after a successful save (the tests check 1993); the
	 * two screens must agree on it.
	 */
	private static final int RESULT_CHANNELS_CHANGED = 1993;

	/**
	 * The click listeners index these lists by the clicked position, so they must stay in the
	 * order the adapters show them.
	 */
	private List<HomeItem> gridList = new ArrayList<HomeItem>();
	private List<HomeItem> newsList = new ArrayList<HomeItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);

		// The launching intent carries the weather status as "w" and the temperature as "t".
		Intent intent = getIntent();
		((TextView) findViewById(R.id.weather_status)).setText(intent.getStringExtra("w"));
		((TextView) findViewById(R.id.weather_tem)).setText(intent.getStringExtra("t"));
		findViewById(R.id.title_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, SettingActivity.class));
			}
		});

		// One image cache held in memory with a cap of 3 × 1024 × 1024 = 3,145,728, shared by both
		// adapters along with the app-wide Volley queue.
		ImageCacheManager imageCacheManager = ImageCacheManager
				.getImageCacheService(this, 2, "memory");
		imageCacheManager.setMax_Memory(3 * 1024 * 1024);
		RequestQueue requestQueue = VolleyTool.getInstance(this).getmRequestQueue();

		// 已选频道进表格，其余条目进新闻列表
		HomeDBService service = new HomeDBService(this);
		// Reads every row, from offset 0 with a count equal to the table size, narrowed from long
		// to int. An empty table leaves both the grid and the list empty.
		for (HomeItem item : service.select(0, (int) service.getCount())) {
			// Calling equals on the literal means a null category sends the item to the news list
			// instead of throwing.
			if ("remainChannelList".equals(item.getCategory())) {
				gridList.add(item);
			} else {
				newsList.add(item);
			}
		}

		GridView grid = (GridView) findViewById(R.id.home_InnerGrid);
		grid.setAdapter(new LKGridAdapter(this, imageCacheManager, gridList, requestQueue));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The route is read from the tag on the clicked cell's image view, not from the
				// HomeItem; the item only supplies the title and link.
				openChannel((String) view.findViewById(R.id.grid_item_img).getTag(),
						gridList.get(position));
			}
		});

		ListView list = (ListView) findViewById(R.id.home_InnerList1);
		LKListAdapter listAdapter = new LKListAdapter(this, imageCacheManager, newsList,
				requestQueue);
		// Gives the list adapter the activity and the ListView it is bound to, before the adapter
		// is attached to the list.
		listAdapter.setActivity(this);
		listAdapter.setListView(list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDetail(newsList.get(position));
			}
		});
	}

	/**
	 * 按格子图片的标签打开对应页面："3"频道设置，"1"/"2"热点新闻，"0"本地新闻，其他为网页详情
	 */
	private void openChannel(String tag, HomeItem item) {
		// Tags are compared as strings, so a null or unknown tag falls through to openDetail. For
		// "1" and "2" the tag is also parsed into the int "type" extra, so "2" gives type 2.
		if ("3".equals(tag)) {
			startActivityForResult(new Intent(this, ChannelListActivity.class), REQUEST_CHANNELS);
		} else if ("1".equals(tag) || "2".equals(tag)) {
			Intent intent = new Intent(this, TopNewsActivity.class);
			intent.putExtra("type", Integer.parseInt(tag));
			intent.putExtra("title", item.getTitle());
			startActivity(intent);
		} else if ("0".equals(tag)) {
			Intent intent = new Intent(this, LocalNewsActivity.class);
			intent.putExtra("title", item.getTitle());
			intent.putExtra("link", item.getUrl());
			startActivity(intent);
		} else {
			openDetail(item);
		}
	}

	private void openDetail(HomeItem item) {
		Intent intent = new Intent(this, WebDetailActivity.class);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("link", item.getUrl());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 频道有改动时重新走启动流程，取回新的首页数据
		if (resultCode == RESULT_CHANNELS_CHANGED && data != null
				&& "1".equals(data.getStringExtra("isChanged"))) {
			// SplashActivity is what fills the home table, so starting it again reloads the data.
			// Finishing this screen keeps a second home screen off the back stack.
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}
	}
}
