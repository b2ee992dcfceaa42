/*
 * Holds one payment tier: id, amount and name as strings, plus two flags. check is write-only in
 * this class.
 */
package com.sy.sdk.model;

public class GearModel {
	private String id;
	/**
	 * The amount is text; nothing in this class parses it.
	 */
	private String money;
	private String name;
	private boolean exsits_pri;
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isExsits_pri() {
		return exsits_pri;
	}

	public void setExsits_pri(boolean exsits_pri) {
		this.exsits_pri = exsits_pri;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
