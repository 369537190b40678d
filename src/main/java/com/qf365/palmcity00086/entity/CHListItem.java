/*
 * One channel of the channel list, kept as plain string fields with a getter and setter for each.
 * CheckListAdapter reads the title, content and picture URL for a row, and uses isSelectedFlag to
 * seed its check box. The tests read id and isSelectedFlag from the channel table to see which
 * channels were saved as chosen.
 */
package com.qf365.palmcity00086.entity;

public class CHListItem {
	private String category;
	private String id;
	private String content;
	private String clientid;
	private String title;
	private String flag;
	private String picurl;
	private String tagView;
	private String url;
	/**
	 * "1" marks a chosen channel; the shown readers treat any other value, null included, as not
	 * chosen.
	 */
	private String isSelectedFlag;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getTagView() {
		return tagView;
	}

	public void setTagView(String tagView) {
		this.tagView = tagView;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsSelectedFlag() {
		return isSelectedFlag;
	}

	public void setIsSelectedFlag(String isSelectedFlag) {
		this.isSelectedFlag = isSelectedFlag;
	}
}
