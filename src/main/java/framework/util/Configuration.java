/*
 * Holds HTTP timeouts, retry count and encoding, and replaces the defaults below with values from
 * a properties file when the class loads.
 */
package framework.util;

import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * 配置信息
 */
public class Configuration {
	public static int	CONNECTION_TIMEOUT_INT= 60000;
	public static int	REQUEST_TIMES = 3;
	public static int	SO_TIMEOUT_INT = 60 * 1000;
	public static String httpEncoding = "GBK";
	
	static{
		// Keys are applied in order, so a non-numeric value stops the rest. If SO_TIMEOUT_INT
		// fails to parse, the connection timeout is already updated but encoding and retry count
		// keep their defaults. A missing HTTP_ENCODING leaves httpEncoding null.
		try {
			CONNECTION_TIMEOUT_INT = Integer.parseInt(Configuration.readValue("CONNECTION_TIMEOUT_INT"));
			SO_TIMEOUT_INT = Integer.parseInt(Configuration.readValue("SO_TIMEOUT_INT"));
			httpEncoding = Configuration.readValue("HTTP_ENCODING");
			REQUEST_TIMES = Integer.parseInt(Configuration.readValue("REQUEST_TIMES"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Reloads the properties resource on every call and returns null for an absent key.
     */
    public static String readValue(String key)throws Exception {
		Properties properties=new Properties();
		try (InputStream in = Configuration.class.getResourceAsStream("/assets/SystemConfiguration.properties")) {
			properties.load(in);//读取assets下的配置文件.properties
		}
		String value=properties.getProperty(key);
		Log.d("frameworkLog", String.valueOf(value));
		return value;
	}
}
