/*
 * Mutable record of the role data a game reports through submitExtraData. Role ID and name start
 * as empty strings and the level starts as "0", so those getters return null only if a setter
 * stores null. serverName and vip start as null, and the numeric fields start at zero.
 */
package com.cydator.sdk;

/**
 * 游戏上报的角色数据
 */
public class UserExtraData {
	/**
	 * An int code for the kind of report; no values are defined or checked in this class.
	 */
	private int dataType;
	private String roleID = "";// a select-server report (UserAdapter) sets only the server: the role fields are sent empty
	private String roleName = "";
	/**
	 * Held as text, unlike serverID and moneyNum, which are ints.
	 */
	private String roleLevel = "0";
	private int serverID;
	private String serverName;
	private int moneyNum;
	/**
	 * Both timestamps are longs whose unit is not fixed here; each reads 0 until it is set.
	 */
	private long roleCreateTime;
	private long roleLevelUpTime;
	private String vip;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
