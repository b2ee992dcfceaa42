/*
 * Holds one recharge record: amount text, game name, order id, status code and time text. gameName
 * and orderid are write-only in this class, and amount stays a string that is never parsed.
 */
package com.sy.sdk.model;

public class RechargeModel {
	private String amount;
	private String gameName;
	private int orderid;
	private int state;
	private String time;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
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
}
