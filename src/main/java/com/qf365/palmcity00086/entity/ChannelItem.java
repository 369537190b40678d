/*
 * A plain holder for one channel's id, title, picture URL, text, time and selection status, all
 * stored as strings. Setters store values as given, with no check or conversion.
 */
package com.qf365.palmcity00086.entity;

public class ChannelItem {
	private String itemId;
	private String title;
	private String imgUrl;
	private String content;
	private String time;
	private String selectedStatus;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSelectedStatus() {
		return selectedStatus;
	}

	public void setSelectedStatus(String selectedStatus) {
		this.selectedStatus = selectedStatus;
	}
}
