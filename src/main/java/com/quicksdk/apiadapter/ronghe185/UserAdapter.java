/*
 * Connects QuickSDK account calls to SuperSYSDK. login and logout call the channel SDK directly,
 * and the public result methods turn login, logout and account-switch outcomes into calls on the
 * matching QuickSDK notifier. A successful login or switch builds a UserInfo from uid, user name
 * and token, caches it, and hands it to Connect for login together with a notifier; logout clears
 * it. setGameRoleInfo maps a GameRoleInfo to a UserExtraData, choosing the report type from flags
 * kept on SdkAdapter.
 */
package com.quicksdk.apiadapter.ronghe185;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.cydator.sdk.SuperSYSDK;
import com.cydator.sdk.UserExtraData;

/**
 * 账号适配器
 */
public class UserAdapter implements IUserAdapter
{
	/**
	 * Holder idiom: the single instance is created when getInstance first touches this class, and
	 * JVM class initialisation makes that thread-safe.
	 */
	private static class AdapterHolder
	{
		static UserAdapter instance = new UserAdapter();
	}

	public static UserAdapter getInstance()
	{
		return AdapterHolder.instance;
	}

	/**
	 * Stays null until loginSuccessed or switchAccountSuccessed runs, and is reset to null by
	 * logoutSuccessed.
	 */
	private UserInfo userInfo = null;
	private String tag = ActivityAdapter.TAG;

	@Override
	public UserInfo getUserInfo(Activity activity)
	{
		return userInfo;
	}

	@Override
	public void login(Activity activity)
	{
		Log.d(tag, "login");
		try
		{
			// Only exceptions thrown by this call reach the catch; they are reported to
			// ExCollector and then passed to the login notifier as a failure.
			SuperSYSDK.getInstance().login(activity);
		} catch (Exception e)
		{
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	public void loginCanceled()
	{
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null)
		{
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void loginFailed(String msg)
	{
		Log.e(tag, "login failed content：" + msg);
		if (QuickSDK.getInstance().getLoginNotifier() != null)
		{
			// A null message becomes an empty string, so the notifier never receives null here;
			// the second argument is always empty.
			msg = msg == null ? "" : msg;
			QuickSDK.getInstance().getLoginNotifier().onFailed(msg, "");
		}
	}

	public void loginFailed(Throwable e)
	{
		Log.e(tag, "login failed");
		// Prints the stack trace through SdkAdapter before the notifier is told.
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLoginNotifier() != null)
		{
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void loginSuccessed(Activity activity, String uid, String userName,
			String token)
	{
		Log.d(tag, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// Passes the login notifier so Connect can report its result to the same listener;
		// switchAccountSuccessed passes the switch notifier instead.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getLoginNotifier());
	}

	@Override
	public void logout(Activity activity)
	{
		Log.d(tag, "logout");
		try
		{
			SuperSYSDK.getInstance().logout();
			// Success is reported as soon as logout returns without throwing.
			logoutSuccessed();
		} catch (Exception e)
		{
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	public void logoutFailed(String msg)
	{
		Log.e(tag, "logout failed content：" + msg);
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
		{
			msg = msg == null ? "" : msg;
			QuickSDK.getInstance().getLogoutNotifier().onFailed(msg, "");
		}
	}

	public void logoutFailed(Throwable e)
	{
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
		{
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void logoutSuccessed()
	{
		Log.d(tag, "logout successed");
		// After this, getUserInfo returns null until the next successful login.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
		{
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo info,
			boolean isCreate)
	{
		Log.d(tag, "setGameRoleInfo");
		CheckGameRoleInfo.setGameRoleInfo(info);
		UserExtraData extraData = new UserExtraData();
		// The type is chosen in this order: create is 2; otherwise a set loggedIn flag gives 3;
		// otherwise a set initialized flag gives 5; otherwise an empty role ID gives 1 and a
		// non-empty one gives 4. The 3 and 5 branches clear their flag. For example, right after
		// login the first non-create call sends 3, and a later call with role ID "1001" and
		// initialized false sends 4.
		int dataType;
		if (isCreate)
		{
			Log.d(tag, "TYPE_CREATE_ROLE");
			dataType = 2;
		} else
		{
			if (SdkAdapter.getInstance().loggedIn)
			{
				Log.d(tag, "TYPE_ENTER_GAME");
				dataType = 3;
				SdkAdapter.getInstance().loggedIn = false;
			} else if (SdkAdapter.getInstance().initialized)
			{
				Log.d(tag, "TYPE_EXIST_GAME");
				dataType = 5;
				SdkAdapter.getInstance().initialized = false;
			} else
			{
				if (info.getGameRoleID() == null
						|| TextUtils.isEmpty(info.getGameRoleID()))
				{
					Log.d(tag, "TYPE_SELECT_SERVER");
					dataType = 1;
					extraData.setDataType(dataType);
					// The select-server report carries only the server fields and returns early.
					// Integer.parseInt throws NumberFormatException for a non-numeric server ID,
					// and nothing here catches it.
					extraData.setServerID(Integer.parseInt(info.getServerID()));
					extraData.setServerName(info.getServerName());
					SuperSYSDK.getInstance().submitExtraData(extraData);
					return;
				} else
				{
					Log.d(tag, "TYPE_LEVEL_UP");
					dataType = 4;
				}
			}
		}

		// Create time and balance are only set when non-empty; they are parsed as long and int.
		String createTime = info.getRoleCreateTime();
		if (createTime != null && !TextUtils.isEmpty(createTime))
		{
			extraData.setRoleCreateTime(Long.parseLong(createTime));
		}

		extraData.setDataType(dataType);
		String balance = info.getGameBalance();
		if (balance != null && !TextUtils.isEmpty(balance))
		{
			extraData.setMoneyNum(Integer.parseInt(balance));
		}
		extraData.setRoleID(info.getGameRoleID());
		extraData.setRoleName(info.getGameRoleName());
		extraData.setRoleLevel(info.getGameRoleLevel());
		extraData.setVip(info.getVipLevel());
		extraData.setServerID(Integer.parseInt(info.getServerID()));
		extraData.setServerName(info.getServerName());
		SuperSYSDK.getInstance().submitExtraData(extraData);
	}

	public void switchAccountCanceled()
	{
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
		{
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void switchAccountFailed(String msg)
	{
		Log.e(tag, "switchAccount failed content：" + msg);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
		{
			msg = msg == null ? "" : msg;
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg, "");
		}
	}

	public void switchAccountSuccessed(Activity activity, String uid,
			String userName, String token)
	{
		Log.d(tag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// Same as loginSuccessed, except the result goes to the switch-account notifier.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}
}
