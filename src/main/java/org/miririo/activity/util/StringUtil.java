/*
 * String helpers that treat null and whitespace-only text alike; for example, isEmpty("  ") is
 * true and trimNull(null) gives "".
 */
package org.miririo.activity.util;

/**
 * 功能描述:字符串工具
 */
public class StringUtil {

	/**
	 * null 或只有空白时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * null 变为 "", 其他去掉首尾空白
	 */
	public static String trimNull(String str) {
		return str == null ? "" : str.trim();
	}
}
