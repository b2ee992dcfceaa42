/*
 * Holds one gift: id, name, two counts and a status string. current and giftNum are plain ints
 * with no rule linking them, and statu is free text.
 */
package com.sy.sdk.model;

public class GiftModel {
	private int giftId;
	private String giftName;
	private int current;
	private int giftNum;
	private String statu;

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}
}
