/*
 * Wraps the OkHttpUtils library in a lazily created singleton for POST requests with retry. The
 * first getHttpUtils call configures the library's shared client with 20-second connect and read
 * timeouts and a cookie store persisted through the application context. Every later request
 * through OkHttpUtils shares those cookies. post chooses form or string posting and repeats it
 * until an attempt finishes without an exception. It returns an HttpResult that holds the status
 * code and the body text, or the caught exception.
 */
package framework.util;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import framework.bean.HttpResult;
import framework.controller.AppConntroller;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FrameOkUtils {
	
	private static FrameOkUtils httpUtils;
	private FrameOkUtils(){}
	
	/**
	 * Synchronized so concurrent first calls cannot create and configure the client twice.
	 */
	public static synchronized FrameOkUtils getHttpUtils() {
		if(httpUtils==null){
			httpUtils=new FrameOkUtils();
			httpUtils.initSetting(AppConntroller.getAppConntroller());
		}
		return httpUtils;
	}
	
	private void initSetting(Context context){
		CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(context));
		// 使用系统默认的证书校验
		OkHttpUtils.initClient(new OkHttpClient.Builder()
				.connectTimeout(20000L, TimeUnit.MILLISECONDS)
				.readTimeout(20000L, TimeUnit.MILLISECONDS)
				.cookieJar(cookieJar)
				.build());
	}
	
	/**
	 * 请求
	 * @param params 不为null且不为空时用postParams请求数据为params
	 * @param data 否则不为null或""时用postString请求数据为string
	 * @return
	 */
	public HttpResult post(String url, Map<String, Object> params, String data, int times){
		HttpResult httpResult=null;
		// Returns null when times is zero or negative, or when params and data are both empty,
		// since every pass is then skipped.
		for(int n=0;n<times;n++){
			// Non-empty params take priority, and data is then ignored.
			if(params==null||params.isEmpty()){
				if(data==null||"".equals(data.trim())){
					continue;
				}else{
					httpResult=postString(url, data);
				}
			}else{
				httpResult=postParams(url, params);
			}
			// Only an exception triggers another attempt. A reply with an error status such as 500
			// still ends the loop. If every try throws, the last failed result is returned.
			if(httpResult!=null){//请求无异常则不再重试
				if(httpResult.getException()==null){
					break;
				}
			}
		}
		return httpResult;
	}

	/**
	 * 请求数据为params
	 * @param url
	 * @param params
	 * @return
	 */
	private HttpResult postParams(String url, Map<String, Object> params){
		HttpResult httpResult = new HttpResult();
		PostFormBuilder postFormBuilder= OkHttpUtils.post().url(url);
		Iterator<Entry<String, Object>> it = params.entrySet().iterator(); 
		while(it.hasNext()){
			Map.Entry<String, Object> entry = it.next(); 
			Object value = entry.getValue();
			// Null values are sent as empty strings, and all others through toString().
			if(value==null)
				value="";
			postFormBuilder.addParams(entry.getKey(), value.toString());
		}
		try {
			Response response=postFormBuilder.build().execute();
			int code = response.code();
			httpResult.setCode(code);
			httpResult.setNetCode(code);
			ResponseBody responseBody=response.body();
			// The whole body is read into memory as text.
			String result = responseBody.string();
			httpResult.setResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			httpResult.setException(e);
		}
		return httpResult;
	}
	
	/**
	 * 请求数据为string
	 * @param url
	 * @param content
	 * @return
	 */
	private HttpResult postString(String url,String content){
		HttpResult httpResult = new HttpResult();
		PostStringBuilder postStringBuilder = new PostStringBuilder().url(url);
		try {
			// The body is sent as XML with a UTF-8 charset, whatever the content.
			Response response=postStringBuilder.content(content)
			.mediaType(MediaType.parse("application/XML; charset=UTF-8"))
			.build().execute();
			int code = response.code();
			httpResult.setCode(code);
			httpResult.setNetCode(code);
			ResponseBody responseBody=response.body();
			String result = responseBody.string();
			httpResult.setResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			httpResult.setException(e);
		}
		return httpResult;
	}
	
}
