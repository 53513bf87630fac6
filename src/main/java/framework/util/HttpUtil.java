/*
 * Builds POST readers and reads a reader's whole body as text with retries.
 * Configuration.httpEncoding is used both to build the request and to decode the response.
 */
package framework.util;

import framework.bean.HttpResult;
import framework.net.HttpClientReader;
import framework.net.Reader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通过HttpClientReader发送post请求
 */
public class HttpUtil {

	public static Reader getPost(String url, List<BasicNameValuePair> params, String body) {
		// A null params list stays null rather than becoming an empty list. The copy only widens
		// the element type to NameValuePair.
		List<NameValuePair> pairs = params == null ? null : new ArrayList<NameValuePair>(params);
		return new HttpClientReader(url, pairs, body, Configuration.httpEncoding);
	}

	/**
	 * 读取响应体，失败时重试，最多times次；成功时状态码为200
	 */
	public static HttpResult getString(Reader reader, int times) {
		HttpResult httpResult = new HttpResult();
		// If times is 0 or less, no attempt is made and the result keeps code 0, a null body and a
		// null exception.
		for (int n = 0; n < times; n++) {
			try {
				InputStream in = reader.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Reads into memory in 1 KB chunks. For example, a 2500-byte body takes three
				// reads of 1024, 1024 and 452 bytes.
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				in.close();
				httpResult.setCode(HttpStatus.SC_OK);
				httpResult.setNetCode(HttpStatus.SC_OK);
				httpResult.setResult(out.toString(Configuration.httpEncoding));
				// Clears any exception left by an earlier failed attempt, so a success shows as
				// code 200 with a null exception.
				httpResult.setException(null);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				httpResult.setException(e);
			} finally {
				// The reader is closed after every attempt, success or failure, so each retry
				// opens the stream again through getInputStream.
				reader.close();
			}
		}
		return httpResult;
	}
}
