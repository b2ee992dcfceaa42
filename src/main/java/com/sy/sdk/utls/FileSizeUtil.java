package com.sy.sdk.utls;

import java.text.DecimalFormat;

public class FileSizeUtil {

	/**
	 * @param sizeType 1=B 2=KB 3=MB 4=GB
	 */
	public static String FormetFileSize(long fileS, int sizeType) {
		return new DecimalFormat("0.00").format(fileS / Math.pow(1024, sizeType - 1));
	}
}
