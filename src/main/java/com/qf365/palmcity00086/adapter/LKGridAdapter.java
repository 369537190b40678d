/*
 * Feeds a grid of quick-service cells, each showing a title and a rounded-corner image fetched
 * through the Volley queue. Either constructor fills mHomeItemlist, which getCount, getItem and
 * getView all read. getView draws whatever item sits last with the tb_tjpd add background. It
 * reuses a cell view when one is passed in and sizes the image from the screen width. It also keys
 * the requested url on the image, so that only a response for the url the cell still shows is
 * drawn.
 */
package com.qf365.palmcity00086.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.activity.HomeActivity;
import com.qf365.palmcity00086.entity.HomeItem;
import com.qf365.palmcity00086.view.RoundImage;
import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于生产首页快速服务里面的图片信息
 */
public class LKGridAdapter extends BaseAdapter {

	/**
	 * Label and drawable pair used only by the first constructor to build placeholder cells; resId
	 * is not copied into mHomeItemlist, so getView never sees it.
	 */
	public static class Item {
		public String text;
		public int resId;
	}
	private static String TAG = "LKGridAdapter";
	private List<Item> mItems = new ArrayList<LKGridAdapter.Item>();
	private Context mContext;
	private ImageCacheManager imageCacheManager;
	/**
	 * getView adds one image request per bound cell to this queue, so it must be non-null from
	 * whichever constructor built the adapter.
	 */
	private RequestQueue requestQueue;
	// 这个entity中是全部频道
	private List<HomeItem> mHomeItemlist;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public LKGridAdapter(Context context, ImageCacheManager imageCacheManager,
			RequestQueue requestQueue) {
		// These four placeholder cells plus the add button go into mItems; getCount and getView
		// read mHomeItemlist, so each cell is copied there as an item with its label.
		for (int i = 0; i < 4; i++) {
			Item object = new Item();
			object.text = "Text " + i;
			object.resId = R.drawable.ic_launcher;
			mItems.add(object);
		}
		// 最后一个是添加按钮，添加到gridview中
		Item object = new Item();
		object.text = "添加";
		object.resId = R.drawable.tb_tjpd;
		mItems.add(object);
		mHomeItemlist = new ArrayList<HomeItem>();
		for (Item item : mItems) {
			HomeItem homeItem = new HomeItem();
			homeItem.setTitle(item.text);
			mHomeItemlist.add(homeItem);
		}
		this.mContext = context;
		this.imageCacheManager = imageCacheManager;
		this.requestQueue = requestQueue;
	}

	/**
	 * @param context
	 * @param imageCacheManager
	 * @param list
	 *            HomeItem的链表，为页面快速过滤器准备
	 * 
	 */
	public LKGridAdapter(Context context, ImageCacheManager imageCacheManager,
			List<HomeItem> list, RequestQueue requestQueue) {
		super();
		this.mContext = context;
		this.imageCacheManager = imageCacheManager;
		// The caller's list is kept by reference and grows by one: the appended 添加频道 item with
		// tagView 3 becomes the last position, so a list of 6 channels gives a count of 7, and
		// passing the same list to a second adapter appends another add item.
		this.mHomeItemlist = list;
		HomeItem homeItem = new HomeItem();
		homeItem.setTitle("添加频道");
		homeItem.setTagView("3");
		mHomeItemlist.add(homeItem);
		this.requestQueue = requestQueue;
	}

	@Override
	public int getCount() {
		return mHomeItemlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mHomeItemlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when the grid has none to recycle; a recycled cell keeps its old
		// bitmap until a matching response arrives, while its background is reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.quick_grid_item, null);
		}

		final ImageView image = (ImageView) convertView
				.findViewById(R.id.grid_item_img);
		TextView text = (TextView) convertView
				.findViewById(R.id.grid_item_text);
		// Runs on every bind, since fresh and recycled cells both need the same screen-based
		// square size.
		setViewWH(image);

        final HomeItem it = mHomeItemlist.get(position);

		text.setText(it.getTitle());
		// The plain tag holds tagView, such as 3 on the add item, and is separate from the url
		// stored under the grid_item_img key below.
		image.setTag(it.getTagView());
		String picurl = it.getPicurl();
		// Only the last position is the add cell; the others clear the background with resource 0
		// so a recycled add cell leaves no icon on an ordinary channel.
		if (position == mHomeItemlist.size() - 1) {
			image.setBackgroundResource(R.drawable.tb_tjpd);
		} else {
			image.setBackgroundResource(0);
		}
		// The request is queued before the tag and cache flag are set, so it may already be
		// dispatched when those settings apply. The cell keeps the url it now shows, so a late
		// response for a recycled cell is dropped.
		image.setTag(R.id.grid_item_img, picurl);
		// Width and height of 0 let Volley decode at full size, RGB_565 uses 2 bytes per pixel
		// instead of 4, and with no error listener a failed load leaves the cell unchanged.
		final ImageRequest request = (ImageRequest) requestQueue.add(new ImageRequest(picurl,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						if (it.getPicurl().equals(image.getTag(R.id.grid_item_img))) {
							image.setImageBitmap(RoundImage
									.getRoundedCornerBitmap(response));
						}
					}
				}, 0, 0, Bitmap.Config.RGB_565, null));
		// A RequestQueue.cancelAll with the home activity's simple name drops every pending cell
		// image at once.
		request.setTag(HomeActivity.class.getSimpleName());
		request.setShouldCache(true);

		return convertView;
	}

	/**
	 * 根据屏幕宽度设置ImageView高度
	 */
	private void setViewWH(View view) {
		// mContext must be an Activity or this cast throws; the side is widthPixels*90/480 in
		// integer math, so a 1080 px wide screen gives 97200/480 = 202 px for both width and
		// height.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		params.width = dm.widthPixels * 90 / 480;
		params.height = dm.widthPixels * 90 / 480;
		view.setLayoutParams(params);
	}

}
