/*
 * Plain holder for one payment request. A game fills the product, price, server, role, order and
 * extension fields through setters and hands the object to SuperSYSDK.pay, which passes it on
 * unchanged. No field is checked or given a default, so each getter returns null until its setter
 * runs.
 */
package com.cydator.sdk;

/**
 * 游戏传入的支付参数，price单位为元
 */
public class PayParams {
	private String productId;
	private String productName;
	/**
	 * Kept as text, not a number; nothing here parses it, so "6" or "6.00" is passed on exactly as
	 * given.
	 */
	private String price;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String orderID;
	private String extension;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
