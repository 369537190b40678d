/*
 * Adapts one RSSFeed to a list, taking the count, the items and the rows from the feed by
 * position. Each row shows the item's title in tv1 and its publication date in tv2. Recycled rows
 * have both texts overwritten on every call. The feed is read at each call, so items added later
 * appear once the list redraws.
 */
package com.qf365.palmcity00086.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.entity.RSSFeed;
import com.qf365.palmcity00086.entity.RSSItem;

/**
 * 新闻列表的适配器，每行显示一条RSS的标题和发布时间
 */
public class LKRSSListAdapter extends BaseAdapter {
	private Context mContext;
	private RSSFeed mFeed;

	/**
	 * @param type 列表类型，所有类型的行都一样显示
	 */
	public LKRSSListAdapter(Context context, RSSFeed feed, int type) {
		this.mContext = context;
		this.mFeed = feed;
	}

	@Override
	public int getCount() {
		return mFeed.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return mFeed.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
		}
		RSSItem item = mFeed.getItem(position);
		((TextView) convertView.findViewById(R.id.tv1)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv2)).setText(item.getPubDate());
		return convertView;
	}
}
