package com.qf365.palmcity00086.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one RSS feed, in document order.
 */
public class RSSFeed {
	private List<RSSItem> itemList = new ArrayList<RSSItem>();

	public void addItem(RSSItem item) {
		itemList.add(item);
	}

	/**
	 * location must lie in 0 to getItemCount() - 1, or the list throws IndexOutOfBoundsException.
	 */
	public RSSItem getItem(int location) {
		return itemList.get(location);
	}

	public int getItemCount() {
		return itemList.size();
	}
}
