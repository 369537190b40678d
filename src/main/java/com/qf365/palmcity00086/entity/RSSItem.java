/*
 * One RSS entry's fields, kept as strings. toString joins title, category, publication date, link
 * and description with newlines, writing any null field as "null". category has only a setter, so
 * toString is its only reader.
 */
package com.qf365.palmcity00086.entity;

public class RSSItem {
	private String title;
	private String link;
	private String description;
	private String category;
	private String pubDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	@Override
	public String toString() {
		return title + "\n" + category + "\n" + pubDate + "\n" + link + "\n" + description;
	}
}
