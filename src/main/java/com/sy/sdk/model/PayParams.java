/*
 * Carries the payment details a game hands to the SDK, and applies the platform discount as soon
 * as an amount is stored.
 */
package com.sy.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 充值接口中向SDK传递的参数。
 *
 */

public class PayParams implements Serializable {
	private static final long serialVersionUID = -3217324350165037947L;
	private int serverID;
	private String serverNAME;
	private String roleID;
	private String roleNAME;
	private String productID;
	private String productNAME;
	/**
	 * Holds 0 until setAmount runs, then the possibly discounted price rounded to two decimals.
	 */
	private float amount = 0;
	private String extension;
	/**
	 * Written only when a positive discount is applied; otherwise it stays 0 or keeps the price
	 * from an earlier discounted call.
	 */
	private float origPrice = 0;

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerNAME() {
		return serverNAME;
	}

	public void setServerNAME(String serverNAME) {
		this.serverNAME = serverNAME;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleNAME() {
		return roleNAME;
	}

	public void setRoleNAME(String roleNAME) {
		this.roleNAME = roleNAME;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductNAME() {
		return productNAME;
	}

	public void setProductNAME(String productNAME) {
		this.productNAME = productNAME;
	}

	public float getAmount() {
		return amount;
	}

	// 如果这个游戏正在打折，则取折扣之后的价格
	public void setAmount(float amount) {
		// The discount is read when the amount is set, so a later change in discount does not
		// reprice an amount already stored.
		String m = BTSDKConstants.getDiscount();
		if (!TextUtils.isEmpty(m)) {
			try {
				// The discount string is in tenths. For example, 8 gives dis 0.8, so 100 becomes
				// 80.00 and origPrice keeps 100. Likewise 8.5 on 9.99 gives 8.4915, which rounds
				// half up to 8.49.
				float dis = Float.valueOf(m) / 10;
				if (dis > 0) {
					origPrice = amount;
					// Going through BigDecimal rounds to two decimal places, half up, before
					// converting back to float.
					BigDecimal b = new BigDecimal(Float.valueOf(amount * dis)
							.doubleValue());
					this.amount = Float.valueOf(b.setScale(2,
							BigDecimal.ROUND_HALF_UP).toString());
				} else {
					this.amount = amount;
				}
			} catch (NumberFormatException e) {
				this.amount = amount;
			}
		} else {
			this.amount = amount;
		}
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public float getOrigPrice() {
		return origPrice;
	}



}
