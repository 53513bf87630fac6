/*
 * Sends one HTTP POST per getInputStream call and returns the response body as a stream. Each call
 * builds a new Apache DefaultHttpClient with connect and socket timeouts from Configuration. It
 * uses the system default proxy when one is set and posts either the raw string body or the
 * URL-encoded form pairs given to the constructor. Only a 200 response yields a stream, and other
 * codes or failures surface as ReaderException.
 */
package framework.net;

import android.annotation.SuppressLint;
import android.net.Proxy;
import android.os.Environment;

import framework.exception.ReaderException;
import framework.util.Configuration;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Http网络服务数据读取。
 */
public class HttpClientReader implements Reader {
	/**
	 * Replaced on each getInputStream call. close() shuts down its connection manager, which the
	 * returned stream reads through, so close only after the stream is consumed.
	 */
	@SuppressWarnings("deprecation")
	private DefaultHttpClient client;
	private String		TAG					= getClass().getSimpleName();
	private String		url					= "";
	private List<NameValuePair>	params				= null;
	/**
	 * When non-null, this raw body is sent and params is not used.
	 */
	private String 		strParams			= null;
	/**
	 * Charset for both the string body and the form encoding.
	 */
	private String 		encoding			= "UTF-8";
	
	@SuppressLint("SdCardPath")
	private String		filePath			= Environment.getExternalStorageDirectory().getPath()+"/"+"AB_INS/Log/";

	/**
	 * 单参建
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *           参数
	 */
	public HttpClientReader(String url, List<NameValuePair> params,String strParams) {
		this.url = url;
		this.params = params;
		this.strParams = strParams;
	}
	public HttpClientReader(String url, List<NameValuePair> params,String strParams,String encoding) {
		this.url = url;
		this.params = params;
		this.strParams = strParams;
		this.encoding = encoding;
	}

	@Override
	public InputStream getInputStream() throws ReaderException {
		try {
			HttpParams httpParams = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, Configuration.CONNECTION_TIMEOUT_INT);
			// 设置请求超时时间
			HttpConnectionParams.setSoTimeout(httpParams, Configuration.SO_TIMEOUT_INT);
			client = new DefaultHttpClient(httpParams);
			client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler());

			// Android's global proxy setting; null means the client connects directly.
			String proxyHost = Proxy.getDefaultHost();
			if (proxyHost != null) {
				HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,proxy);
			}
			HttpPost post = new HttpPost(url);
			if(strParams!=null){
				post.setEntity(new StringEntity(strParams, encoding));
			}else{
				post.setEntity(new UrlEncodedFormEntity(params,encoding));
			}
			HttpResponse response = client.execute(post);
			// Any code other than 200, such as 404, counts as a failure, and its number leads the
			// message, e.g. "404:...".
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return response.getEntity().getContent();
			} else {
				throw new ReaderException(response.getStatusLine().getStatusCode() + ":服务器端数据出错，请稍后重试或联系相关管理人员！");
			}
		} catch (ConnectTimeoutException cte) {
			cte.printStackTrace();
			throw new ReaderException("请求超时，请检查网络后再试！", cte);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ReaderException("服务器端数据出错，请稍后重试或联系相关管理人员！", e);
		}
	}

	@Override
	public String getStringStream() {
		return null;
	}

	@Override
	public void close() {
		// Nulling the field makes a second close() do nothing.
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
	
}
