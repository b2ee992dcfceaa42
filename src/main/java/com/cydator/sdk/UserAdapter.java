/*
 * No-op base for IUser: each operation does nothing and isSupportMethod returns false for any
 * name, so subclasses override only what they support.
 */
package com.cydator.sdk;

public abstract class UserAdapter implements IUser {
	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public void login() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void submitExtraData(UserExtraData data) {
	}
}
