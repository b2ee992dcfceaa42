/*
 * Contract for account actions: login, logout, role-data reporting, and a query for whether a
 * named method is supported.
 */
package com.cydator.sdk;

public interface IUser {
	public boolean isSupportMethod(String methodName);
	public void login();
	public void logout();
	public void submitExtraData(UserExtraData data);
}
