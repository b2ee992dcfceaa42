/*
 * Holds one feedback ticket: id, status code, time text, title and order number.
 * FeedbackListAdapter turns the status into a label: 3 shows as closed and any other value as in
 * progress.
 */
package com.sy.sdk.model;

public class FeedbackModel {
	private int id;
	private int state;
	private String time;
	private String title;
	private String orderNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
}
