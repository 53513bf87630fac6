/*
 * Parses JSON into a bean with one shared Gson instance. Blank input and malformed JSON both give
 * null, so callers only need a null check.
 */
package org.miririo.activity.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 功能描述:JSON解析(Gson), JSON的键即Bean的字段名
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * @return 解析结果; JSON为空或无法解析时返回null
	 */
	public static <T> T parseJson(String json, Class<T> clazz) {
		if (CheckUtil.isBlankOrNull(json)) {
			return null;
		}
		try {
			// Type mismatches such as text where a number is expected also raise
			// JsonParseException subtypes, so they return null too.
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
