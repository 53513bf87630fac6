/*
 * Turns a failed request into text for the user and a server state code. Both read the HttpResult
 * body as a JSON object through getField. getField returns null for a blank body, text that is not
 * JSON, a non-object, or a missing or non-primitive field, so callers fall back to a generic
 * message or "".
 */
package org.miririo.activity.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import framework.bean.HttpResult;
import framework.util.FrameworkUtils;

/**
 * 功能描述:公共方法
 * 服务器出错时返回非200状态, 内容为 {"state":"..","message":".."}; state "1" 表示token失效
 */
public class FunUtil {

	/**
	 * 把 clz 中声明的非静态字段置空/置0
	 */
	public static <T> void finalize(T mode, Class<T> clz) throws IllegalArgumentException, IllegalAccessException {
		// Delegates entirely to the framework's helper of the same name.
		FrameworkUtils.finalize(mode, clz);
	}

	/**
	 * @return 要提示给用户的错误信息, 没有时返回 ""
	 */
	public static String getErrorInfo(Object data) {
		if (data instanceof HttpResult) {
			HttpResult result = (HttpResult) data;
			String message = getField(result, "message");
			// A server-supplied message takes priority over any text built from the status.
			if (message != null) {
				return message;
			}
			// Code 0 with an exception means no HTTP status arrived, so this is reported as a
			// connection failure. Otherwise the code is shown, for example 服务器错误(500).
			if (result.getException() != null && result.getCode() == 0) {
				return "网络连接失败";
			}
			return "服务器错误(" + result.getCode() + ")";
		}
		if (data instanceof Exception) {
			return "网络连接失败";
		}
		return "";
	}

	/**
	 * @return 服务器返回的错误状态("1" 为token失效), 没有时返回 ""
	 */
	public static String getErrorState(Object data) {
		if (data instanceof HttpResult) {
			String state = getField((HttpResult) data, "state");
			if (state != null) {
				return state;
			}
		}
		return "";
	}

	/**
	 * 从返回内容的JSON对象中取字段, 不是JSON或没有该字段时返回null
	 */
	private static String getField(HttpResult result, String name) {
		String json = result.getResult();
		if (CheckUtil.isBlankOrNull(json)) {
			return null;
		}
		try {
			JsonElement element = JsonParser.parseString(json);
			if (element.isJsonObject()) {
				JsonElement value = ((JsonObject) element).get(name);
				// Only primitives are returned, so a nested object or array gives null. A number
				// is returned as text, so "state":1 yields "1".
				if (value != null && value.isJsonPrimitive()) {
					return value.getAsString();
				}
			}
		} catch (JsonParseException e) {
			// 不是JSON
		}
		return null;
	}
}
