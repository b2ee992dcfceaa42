/*
 * Integer codes for the login style: 1 means phone login and 0 means account login.
 */
package com.sy.sdk.model;

public class LoginStyle {
	public final static int PHONELOGIN=1;
	public final static int ACCOUNTLOGIN=0;
}
