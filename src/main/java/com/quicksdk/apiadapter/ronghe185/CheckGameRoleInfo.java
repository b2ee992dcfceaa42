/*
 * Checks the role info a game reports and only logs errors; it never rejects, changes or throws
 * for the data.
 */
package com.quicksdk.apiadapter.ronghe185;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 检查游戏上报的角色信息
 */
public class CheckGameRoleInfo
{
	public static void setGameRoleInfo(GameRoleInfo info)
	{
		if (TextUtils.isEmpty(info.getServerID()))
		{
			Log.e(ActivityAdapter.TAG, "GameRoleInfo serverID is empty");
		}
		// A missing balance is flagged only when a role ID is present, so a report with no role
		// passes without a balance warning.
		if (!TextUtils.isEmpty(info.getGameRoleID())
				&& TextUtils.isEmpty(info.getGameBalance()))
		{
			Log.e(ActivityAdapter.TAG, "GameRoleInfo gameBalance is empty");
		}
	}
}
