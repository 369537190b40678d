/*
 * Holds one text, which getContent and toString both return, null included.
 */
package com.qf365.palmcity00086.entity;

public class InformItem {
	private String content;

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return content;
	}
}
