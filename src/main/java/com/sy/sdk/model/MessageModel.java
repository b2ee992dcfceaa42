/*
 * Holds one message's text, type code and time.
 */
package com.sy.sdk.model;

public class MessageModel {
	private String message;
	private int type;
	private String time;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		// Never returns null: an unset time reads as an empty string.
		return time == null ? "" : time;
	}

	/**
	 * The time setter is named setMessageTime; there is no setTime.
	 */
	public void setMessageTime(String time) {
		this.time = time;
	}
}
