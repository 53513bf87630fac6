/*
 * Conversions that accept null or blank input: blank text becomes 0 and null becomes "".
 */
package org.miririo.activity.util;

/**
 * 功能描述:类型转换
 */
public class TypeCastUtil {

	/**
	 * 空字符串为0
	 */
	public static int toInteger(String str) {
		if (StringUtil.isEmpty(str)) {
			return 0;
		}
		// Text that is not numeric, such as "12a", still throws NumberFormatException.
		return Integer.parseInt(str.trim());
	}

	/**
	 * null 为 ""
	 */
	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
