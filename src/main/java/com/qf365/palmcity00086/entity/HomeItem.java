/*
 * One home entry as strings, built empty and filled by setters, or built from one map of the home
 * reply. HomeActivity sends it to the grid when category is "remainChannelList" and to the news
 * list otherwise. Its title and url are what HomeActivity passes to the screen it opens.
 */
package com.qf365.palmcity00086.entity;

import java.util.Map;

/**
 * One entry of the home page list, as stored in the homedata table.
 */
public class HomeItem {
	private String category;
	private String id;
	private String content;
	private String pubtime;
	private String clientid;
	private String title;
	private String flag;
	private String picurl;
	private String tagView;
	private String url;

	/**
	 * For code that fills the item field by field through the setters.
	 */
	public HomeItem() {
	}

	/**
	 * Builds the item from one map of the home page reply, keyed by the field names.
	 */
	public HomeItem(Map map) {
		// The map is raw, so each value is cast to String. A missing key gives null, and a value
		// that is not a String throws ClassCastException. Keys must match exactly, including the
		// capital V in "tagView".
		category = (String) map.get("category");
		id = (String) map.get("id");
		content = (String) map.get("content");
		pubtime = (String) map.get("pubtime");
		clientid = (String) map.get("clientid");
		title = (String) map.get("title");
		flag = (String) map.get("flag");
		picurl = (String) map.get("picurl");
		tagView = (String) map.get("tagView");
		url = (String) map.get("url");
	}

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

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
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
}
