/*
 * Keeps an ordered list of ChannelItem objects together with a separately kept count. Adding and
 * removing update the count and return its new value, and removeAllItems resets both. The selected
 * and unselected lists are new lists built by matching each item's status string to "1" or "0", so
 * an item with any other status is in neither.
 */
package com.qf365.palmcity00086.entity;

import java.util.ArrayList;
import java.util.List;

public class ChannelList {

	private int mChannelCount = 0;

	private List<ChannelItem> mChannelList = null;

	public ChannelList() {
		mChannelList = new ArrayList<ChannelItem>();
	}
	
	public void removeAllItems()
	{
		mChannelList.clear();
		mChannelCount = 0;
	}
	
	public List<ChannelItem> getSelectedItems()
	{
		List<ChannelItem> tempChannelList = new ArrayList<ChannelItem>();
		for(int i=0;i<mChannelList.size();i++)
		{
			// getSelectedStatus must not return null here, or the call to equals throws
			// NullPointerException.
			if(mChannelList.get(i).getSelectedStatus().equals("1"))
			{
				tempChannelList.add(mChannelList.get(i));
			}
		}	
		return tempChannelList;
	}
	
	public List<ChannelItem> getUnSelectedItems()
	{
		List<ChannelItem> tempChannelList = new ArrayList<ChannelItem>();
		for(int i=0;i<mChannelList.size();i++)
		{
			if(mChannelList.get(i).getSelectedStatus().equals("0"))
			{
				tempChannelList.add(mChannelList.get(i));
			}
		}	
		return tempChannelList;
	}
	
	public int addChannelItem(ChannelItem item)
	{
		mChannelList.add(item);
		mChannelCount++;
		return mChannelCount;
	}
	
	public int removeChannelItem(ChannelItem item)
	{
		// Only the first equal item is removed, and the count drops only if one was found; with
		// three items, removing one that is absent still returns 3.
		if (mChannelList.remove(item)) {
			mChannelCount--;
		}
		return mChannelCount;
	}
	

	
	public int getChannelCount() {
		return mChannelCount;
	}

	public ChannelItem getChannelItem(int position) {
		return mChannelList.get(position);
	}

}
