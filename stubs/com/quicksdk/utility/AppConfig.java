/* Stand-in for the QuickSDK host framework's class com.quicksdk.utility.AppConfig (the real one reads the product code from the packaged QuickSDK config). */
package com.quicksdk.utility;

public class AppConfig
{
	private static final AppConfig instance = new AppConfig();
	private final String productCode = "";

	public static AppConfig getInstance()
	{
		return instance;
	}

	public String getProductCode()
	{
		return productCode;
	}
}
