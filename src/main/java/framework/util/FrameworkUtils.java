/*
 * Reflection helpers that reset an object's fields to zero, false or null, and that read one key
 * from a classpath properties file.
 */
package framework.util;

import android.util.Log;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

@SuppressWarnings({"rawtypes","unchecked"})
public class FrameworkUtils {
	
	// 释放bean
	public static <T> void finalize(T mode, Class<T> clz) throws IllegalArgumentException, IllegalAccessException {
		// Only fields declared on clz itself are reset, not inherited ones, and static fields are
		// skipped.
		Field[] fields = clz.getDeclaredFields();// 获得属性
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			field.setAccessible(true);
			String modifier = Modifier.toString(field.getModifiers());
			if (modifier.lastIndexOf("static") >= 0)//说明是静态变量 不用处理 
				continue;
			// Matching is by the end of the type's text. int, long and Integer get 0, float gets
			// 0f, double 0.0 and boolean false. Any other type, including Long and String, gets
			// null.
			String type = field.getType().toString();
			if (type.endsWith("AtomicInteger"))
				continue;//AtomicInteger 字段保持不变
			if (type.endsWith("int") || type.endsWith("long") || type.endsWith("Integer"))
				field.set(mode, 0);// 置0
			else if ( type.endsWith("float"))
				field.set(mode, 0f);//置0
			else if ( type.endsWith("double"))
				field.set(mode, 0.00);//置0
			else if ( type.endsWith("boolean"))
				field.set(mode, false);
			else
				field.set(mode, null);// 置null
		}
	}
	
    public static String readAssetsPropertiesValue(String filePath, String key)throws Exception {
		Properties properties=new Properties();
		// A path starting with / is resolved from the classpath root, and any other path relative
		// to this class's package. The file is reread on every call.
		try (InputStream in = FrameworkUtils.class.getResourceAsStream(filePath)) {
			properties.load(in);//读取assets或res下的配置文件.properties
		}
		String value=properties.getProperty(key);
		Log.d("frameworkLog", String.valueOf(value));
		return value;
	}
}
