/*
 * Holds one announcement's id, title and time. AnnouncementListViewAdapter multiplies the long
 * time by 1000 before formatting it.
 */
package com.sy.sdk.model;

public class AnnouncementModel {
	private int id;
	private long time;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
