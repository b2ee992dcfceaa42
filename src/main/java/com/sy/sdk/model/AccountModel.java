/*
 * Holds one account's uid, user name and nickname; uid is write-only in this class.
 */
package com.sy.sdk.model;

public class AccountModel {
	private String uid;
	private String userName;
	private String nickName;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
