/*
 * Adapter for the home news list: row 0 uses a title layout with a round image, rows whose
 * category is remainChannelList use the add-channel layout, and all other rows use the ordinary
 * news layout. getItemViewType returns the same three-way split so the ListView only recycles a
 * row into a view of its own layout. Each bind sets the two texts and shows a bundled placeholder
 * bitmap. It then queues a Volley image request whose response replaces that placeholder.
 * mActivity and mListView are public and set from outside; the item list belongs to the caller.
 */
package com.qf365.palmcity00086.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.activity.HomeActivity;
import com.qf365.palmcity00086.entity.HomeItem;
import com.qf365.palmcity00086.image.ImageDownloader;
import com.qf365.palmcity00086.util.VolleyTool;
import com.qf365.palmcity00086.view.RoundImage;
import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public class LKListAdapter extends BaseAdapter {

	private Context mContext;
	// 全部频道的HomeItem链表
	private List<HomeItem> mHomeItemlist;

	static class ViewHolder {
		ImageView iv;
		TextView t1;
		TextView t2;
	}

	/* Public 会有其它页面的类设置 */
	public HomeActivity mActivity = null;
	public ListView mListView = null;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public LKListAdapter(Context context, ImageCacheManager imageCacheManager,
			List<HomeItem> list, RequestQueue requestQueue) {
		this.mContext = context;
		// Held by reference, so changes the caller makes to this list appear after
		// notifyDataSetChanged without building a new adapter.
		this.mHomeItemlist = list;
		this.imageCacheManager = imageCacheManager;
		this.requestQueue = requestQueue;
	}

	/* 设置父Activity */
	public void setActivity(HomeActivity iact) {
		mActivity = iact;
	}

	/* 设置绑定的ListView */
	public void setListView(ListView lv) {
		mListView = lv;
	}

    ImageDownloader mDownloader ;
	private ImageCacheManager imageCacheManager;
	/**
	 * Queue for ordinary rows; the title row fetches its queue from VolleyTool instead.
	 */
	private RequestQueue requestQueue;

	private static final String TAG = "PC";

	/**
	 * Names compared with HomeItem.getCategory(); category3 is the same literal getItemViewType
	 * and getView test to pick the add-channel layout.
	 */
	private String category0 = "localhotNewsList";
	private String category1 = "localNewsList";
	private String category2 = "localTravelList";
	private String category3 = "remainChannelList";

	/**
	 * Buckets are only appended to, so sorting the same list twice puts each item in its bucket
	 * twice.
	 */
	private List<HomeItem> list0 = new ArrayList<HomeItem>();
	private List<HomeItem> list1 = new ArrayList<HomeItem>();
	private List<HomeItem> list2 = new ArrayList<HomeItem>();
	private List<HomeItem> list3 = new ArrayList<HomeItem>();

	private HomeItem homeItem0 = null;
	private HomeItem homeItem1 = null;
	private HomeItem homeItem2 = null;
	private HomeItem homeItem3 = null;

	/**
	 * 填充链表数据，按内容层次
	 * 
	 * @param list
	 */
	private void setHomeListByCategory(List<HomeItem> list) {
		// Each item lands in at most one bucket, first match winning; a category matching none is
		// dropped, and a null category throws on equals.
		for (int i = 0; i < list.size(); i++) {
			HomeItem item = list.get(i);
			if (item.getCategory().equals(this.category0)) {
				this.list0.add(item);
			} else if (item.getCategory().equals(this.category1)) {
				this.list1.add(item);
			} else if (item.getCategory().equals(this.category2)) {
				this.list2.add(item);
			} else if (item.getCategory().equals(this.category3)) {
				this.list3.add(item);
			}
		}
	}

	/**
	 * 反推出item
	 * 
	 * @param list
	 */
	private void setItemByTag(List<HomeItem> list) {
		// A later item with the same tagView overwrites an earlier one, so with two items tagged 0
		// homeItem0 ends as the second; tags other than 0 to 3 are ignored.
		for (int i = 0; i < list.size(); i++) {
			HomeItem tmp = list.get(i);
			if (tmp.getTagView().equals("0")) {
				this.homeItem0 = tmp;
			} else if (tmp.getTagView().equals("1")) {
				this.homeItem1 = tmp;
			} else if (tmp.getTagView().equals("2")) {
				this.homeItem2 = tmp;
			} else if (tmp.getTagView().equals("3")) {
				this.homeItem3 = tmp;
			}
		}
	}

	/**
	 * 根据position 设置homeitem
	 * 
	 * @param position
	 */
	private void setItem(int position) {
		// Positions 0 to 3 pick buckets list0 to list3; any other position leaves the homeItem
		// fields unchanged.
		if (position == 0) {
			setItemByTag(this.list0);
		} else if (position == 1) {
			setItemByTag(this.list1);
		} else if (position == 2) {
			setItemByTag(this.list2);
		} else if (position == 3) {
			setItemByTag(this.list3);
		}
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
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns: 0, 1 and 2.
		return 3;
	}

	// 标题、频道添加按钮、普通条目各用一种布局，避免复用到不同布局的convertView
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		}
		// Example: a remainChannelList item at position 5 is type 1, a localNewsList item at
		// position 5 is type 2, and whatever sits at position 0 is type 0.
		return mHomeItemlist.get(position).getCategory()
				.equals("remainChannelList") ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeItem item = mHomeItemlist.get(position);
		// Position 0 takes the title layout whatever its category, matching view type 0.
		if (position == 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.news_title, null);
			}

			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.news_title_img);
			TextView textView1 = (TextView) convertView
					.findViewById(R.id.news_title_title);
			TextView textView2 = (TextView) convertView
					.findViewById(R.id.news_title_content);

			textView1.setText(item.getTitle());
			textView2.setText(item.getContent());
			// Unlike ordinary rows, the title response below draws without comparing this tag,
			// since only row 0 uses this layout.
			imageView.setTag(item.getPicurl());
			// 先显示默认的标题图片，网络图片加载后替换
			final Bitmap bitmap = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.tb_wntjpd);
			imageView.setImageBitmap(RoundImage.toRoundBitmap(bitmap));
			// Takes the queue from the VolleyTool singleton rather than the one passed to the
			// constructor.
			RequestQueue requestQueue = VolleyTool.getInstance(mContext)
					.getmRequestQueue();
			final ImageRequest request = (ImageRequest) requestQueue.add(new ImageRequest(item
					.getPicurl(), new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					imageView.setImageBitmap(RoundImage.toRoundBitmap(response));
				}
			}, 0, 0, Bitmap.Config.RGB_565, null));
			request.setTag(HomeActivity.class.getSimpleName());
			request.setShouldCache(true);
		} else {
			// 这个是判读是不的remanidtemlist频道如果是就把频道添加的按钮样式弄出来
            final  ImageView imageView;
            final  TextView textView1;
            TextView textView2;

			// Both layouts expose the same three ids, so the branches differ only in which layout
			// a new row inflates; the test must agree with getItemViewType so a recycled view
			// already has the right layout.
			if (item.getCategory().equals("remainChannelList")) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.news_item_btn, null);
				}
				// 设置频道添加按钮
				imageView = (ImageView) convertView
						.findViewById(R.id.news_item_img);
				textView1 = (TextView) convertView
						.findViewById(R.id.news_item_title);
				textView2 = (TextView) convertView
						.findViewById(R.id.news_item_content);

			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.news_item, null);
				}
				imageView = (ImageView) convertView
						.findViewById(R.id.news_item_img);
				textView1 = (TextView) convertView
						.findViewById(R.id.news_item_title);
				textView2 = (TextView) convertView
						.findViewById(R.id.news_item_content);
			}

			textView1.setText(item.getTitle());
			textView2.setText(item.getContent());
			imageView.setTag(item.getPicurl());
			// Width and height come from the screen width on every bind, as in the grid adapter.
			setViewWH(imageView);
			// Each bind first shows the nopic placeholder, so a recycled row does not keep the
			// previous item's picture while its own request is pending.
			Bitmap bitmap = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.nopic);
			imageView.setImageBitmap(RoundImage.getRoundedCornerBitmap(bitmap));

			// Uses the constructor's queue, so a null queue given there fails here on the first
			// ordinary row.
			final ImageRequest request = (ImageRequest) requestQueue.add(new ImageRequest(item
					.getPicurl(), new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					// a recycled row now shows another item's url
					if (item.getPicurl().equals(imageView.getTag())) {
						imageView.setImageBitmap(RoundImage
								.getRoundedCornerBitmap(response));
					}
				}
			}, 0, 0, Bitmap.Config.RGB_565, null));
			request.setTag(HomeActivity.class.getSimpleName());
			request.setShouldCache(true);
		}
		return convertView;
	}

	/**
	 * 根据屏幕宽度设置ImageView高度
	 */
	private void setViewWH(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Integer math: a 720 px wide screen gives 720*90/480 = 135 px for each side.
		params.width = dm.widthPixels * 90 / 480;
		params.height = dm.widthPixels * 90 / 480;
		view.setLayoutParams(params);
	}

}
