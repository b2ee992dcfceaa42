/*
 * Serializable record of a game role's details: server, role, account name, currency amount,
 * level, times and VIP level. It has plain getters and setters and no validation.
 */
package com.sy.sdk.model;

import java.io.Serializable;

/*
 * 角色信息
 */

public class RoleInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps previously serialized objects readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID=-8369514575122178343L;
	private int dataType;
	private int serverID;
	private String serverNAME;
	private String roleID;
	private String roleNAME;
	private String userNAME;
	/**
	 * The int fields default to 0 and the String fields to null when their setters are never
	 * called.
	 */
	private int moneyNum;
	private int roleLevel;
	/**
	 * Creation and level-up times are kept as strings, so no format is checked here.
	 */
	private String roleCreateTime;
	private String roleLevelUpTime;
	/**
	 * VIP level is a String while roleLevel is an int, so callers must pass it as text.
	 */
	private String vipLevel;

	public String getUserNAME() {
		return userNAME;
	}

	public void setUserNAME(String userNAME) {
		this.userNAME = userNAME;
	}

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

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public void setRoleLevelUpTime(String roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
}
