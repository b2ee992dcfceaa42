/*
 * Returns true when any element's equals matches obj, and false for a null or empty array or no
 * match.
 */
package com.cydator.sdk.utils;

/**
 * 工具类
 */
public class Arrays {


	/**
	 * 判断是否存在数组中
	 *
	 * @param objs
	 * @param obj
	 * @return
	 */
	public static boolean contain(Object[] objs, Object obj) {
		boolean found = false;
		if (null == objs || objs.length == 0) {
			return found;
		}
		for (Object ele : objs) {
			if (ele.equals(obj)) {
				found = true;
				break;
			}
		}
		return found;
	}
}
