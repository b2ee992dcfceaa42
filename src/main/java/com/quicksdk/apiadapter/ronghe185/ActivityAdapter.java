/*
 * Holds only the log tag that CheckGameRoleInfo uses for its warnings.
 */
package com.quicksdk.apiadapter.ronghe185;

/**
 * 生命周期适配器
 */
public class ActivityAdapter
{
	public static final String TAG = "channel.ronghe185";
}
