/*
 * Reads and writes single keys in a named private preferences file. On reads the value type comes
 * from a type code; on writes it comes from the value's runtime class. A key should be read with
 * the code matching how it was saved.
 */
package org.miririo.activity.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能描述:SharedPreferences 读写
 * 类型代码: 0 String(默认""), 1 Boolean(默认true), 2 Integer(默认0)
 */
public class SharePreferenceUtil {

	public static final int TYPE_STRING = 0;
	public static final int TYPE_BOOLEAN = 1;
	public static final int TYPE_INTEGER = 2;

	/**
	 * 按类型代码读取, 不存在时返回该类型的默认值, 不返回null
	 */
	public static Object getAttributeByKey(Context context, String file, String key, int typeCode) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		switch (typeCode) {
		case TYPE_BOOLEAN:
			// A boolean that was never saved reads as true.
			return sp.getBoolean(key, true);
		case TYPE_INTEGER:
			return sp.getInt(key, 0);
		default:
			// Any unknown type code falls through to the string read.
			return sp.getString(key, "");
		}
	}

	/**
	 * 按值的类型保存, value 为 null 时删除该键
	 */
	public static void saveOrUpdateAttribute(Context context, String file, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			// Other types such as Long or Float are stored as their toString text, so they must be
			// read back with TYPE_STRING. Reading a key with a different type than it was stored
			// with makes SharedPreferences throw ClassCastException.
			editor.putString(key, value.toString());
		}
		// commit writes before returning, so a read made right after sees the new value.
		editor.commit();
	}
}
