/*
 * Static validators. IsEmpty checks the value's runtime type in a fixed order and treats null,
 * whitespace-only text, empty collections, maps and arrays, and numeric zero as empty. The format
 * checks trim their input and match the whole string against a precompiled pattern. They return
 * false for null instead of throwing.
 */
package org.miririo.activity.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 功能描述:数据校验
 */
public class CheckUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	// 11位手机号
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	// 电话号码(可带+号与区号分隔符)
	private static final Pattern PHONE = Pattern.compile("^\\+?\\d[\\d-]{5,18}\\d$");
	// 身份证号: 15位数字, 或17位数字加一位数字/X
	private static final Pattern ID = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	/**
	 * null、空白字符串、空集合/Map/数组、数值0 为空; 其他非null对象不为空
	 */
	public static boolean IsEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// Trimming first means text of only spaces, such as "   ", counts as empty.
			return obj.toString().trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		if (obj instanceof Number) {
			// The value is compared as a double, so 0, 0L, 0.0 and a BigDecimal of 0.00 are all
			// empty.
			return ((Number) obj).doubleValue() == 0;
		}
		return false;
	}

	public static boolean isBlankOrNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmailFormat(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * Only the 11-digit mobile form passes, so "+86-13800000000" fails here but passes
	 * isPhoneNumberValid.
	 */
	public static boolean isPhoneNum(String phone) {
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	/**
	 * The broader pattern allows an optional leading plus and dashes between digits. It needs 7 to
	 * 20 characters after the plus, and the first and last must be digits.
	 */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * A trailing X may be upper or lower case, and only at position 18.
	 */
	public static boolean isIDFormat(String id) {
		return id != null && ID.matcher(id.trim()).matches();
	}
}
