/*
 * Shows each channel as a row with a picture, title, text and check box. The tick state lives in a
 * position-to-Boolean map seeded from each item's isSelectedFlag, where only "1" counts as ticked.
 * Both the map and the item list are static, so the activity reaches them through getIsSelected
 * and setChangedList without holding this adapter. Every instance shares them, and each new
 * instance resets both.
 */
package com.qf365.palmcity00086.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.entity.CHListItem;
import com.qf365.palmcity00086.util.VolleyTool;
import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.util.HashMap;
import java.util.List;

/**
 * 频道列表的适配器，每行一个频道和它的勾选框
 */
public class CheckListAdapter extends BaseAdapter {
	// 记录每个位置的勾选状态
	private static HashMap<Integer, Boolean> isSelected;
	private static List<CHListItem> list;
	private Context context;

	public CheckListAdapter(Context context, ImageCacheManager imageCacheManager,
			List<CHListItem> list) {
		this.context = context;
		CheckListAdapter.list = list;
		// Rebuilt on every construction, so earlier ticks are dropped. A flag that is not "1",
		// including null, starts unticked.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, "1".equals(list.get(i).getIsSelectedFlag()));
		}
	}

	/**
	 * Returns the live map, so changes made through it show up the next time rows are drawn.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces only the list, not the tick map. getView unboxes the map entry for each position,
	 * so a position with no entry throws NullPointerException; a replacement list needs the same
	 * length.
	 */
	public static void setChangedList(List<CHListItem> changedList) {
		list = changedList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.checklistitem, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.check_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.check_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.check_item_content);
			holder.cb = (CheckBox) convertView.findViewById(R.id.check_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CHListItem item = list.get(position);
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getContent());
		// Volley's listener shows nopic while the picture loads and also if loading fails. The
		// bitmap comes from the shared VolleyTool loader and its cache.
		VolleyTool.getInstance(context).getmImageLoader().get(item.getPicurl(),
				ImageLoader.getImageListener(holder.img, R.drawable.nopic, R.drawable.nopic));
		// 勾选框只显示状态，点击由列表的条目点击处理
		holder.cb.setChecked(isSelected.get(position));
		return convertView;
	}

	/**
	 * Holds the four views of a row, found once when the row is inflated, so recycled rows skip
	 * findViewById.
	 */
	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView content;
		public CheckBox cb;
	}
}
