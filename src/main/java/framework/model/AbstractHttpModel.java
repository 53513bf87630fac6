/*
 * Turns a parameter object into name/value pairs and posts them, with an optional XML body, to the
 * stored URI through HttpUtil. The outcome is wrapped in a Response that is stored on the model
 * together with the raw HttpResult. Subclasses shape the payload by overriding getSuccessResponse
 * and the two getErrorResponse hooks, each of which returns its argument by default.
 */
package framework.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.util.HttpUtil;
import framework.util.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

public abstract class AbstractHttpModel extends AbstractModel {

	public static String TAG = "AbstractHttpService";

	private String uri;
	private String xmlBody;
	private Object param;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getXmlBody() {
		return xmlBody;
	}

	public void setXmlBody(String xmlBody) {
		this.xmlBody = xmlBody;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	protected AbstractHttpModel() {
		super();
	}
	
	/**
	 * Declared final as a no-op, so subclasses cannot hook the argument-less lifecycle step.
	 */
	@Override
	protected final void onBeforeExecute() {
		
	}
	protected void onBeforeExecute(HttpRequestBase request) {

	}
	@Override
	protected void prepare() {

	}
	protected Object getSuccessResponse(HttpResult httpResult) {
		return httpResult;
	}

	protected Object getErrorResponse(HttpResult httpResult) {
		return httpResult;
	}

	protected Object getErrorResponse(Exception exception) {
		return exception;
	}
	
	@Override
	public void go() {
		HashMap<String, Object> params = null;
		HttpResult httpResult = null;

		Response response = new Response();
		
		response.setTag(getRequest().getTag());
		response.setBundle(getRequest().getBundle());
		Object data=null;
		try {
			List<BasicNameValuePair> param = null;
			if (this.param != null) {
				param = new ArrayList<BasicNameValuePair>();
				// Only a HashMap is read as key/value pairs; any other object, other Map types
				// included, goes through the reflection branch. Keys and values are cast
				// unchecked, and null values stay null in the pair.
				if (this.param instanceof HashMap<?, ?>) {
					params = (HashMap<String, Object>) this.param;
					for (Map.Entry<String, Object> entry : params.entrySet()) {
						String key = entry.getKey();
						Object valueObj = entry.getValue();
						if (valueObj == null) {
							param.add(new BasicNameValuePair(key, null));
						} else {
							param.add(new BasicNameValuePair(key, valueObj
									.toString()));
						}
					}
				} else {
					// read the bean's fields by reflection
					String[] fileds = ObjectInfo.getFiledName(this.param);
					for (int i = 0; i < fileds.length; i++) {
						Object valueObj = ObjectInfo.getFieldValueByName(
								fileds[i], this.param);
						if (valueObj == null) {
							param.add(new BasicNameValuePair(fileds[i], null));
						} else {
							param.add(new BasicNameValuePair(fileds[i],
									valueObj.toString()));
						}
					}
				}
			}
			// param is still null here when no parameter object was set, and it is handed to
			// getPost that way.
			httpResult = HttpUtil.getString(HttpUtil.getPost(getUri(), param, xmlBody), 3);
			if (param != null) {
				param.clear();
			}
			if (httpResult.getCode() == HttpStatus.SC_OK) {
				data = getSuccessResponse(httpResult);
				// A 200 reply whose success hook yields null still counts as an error.
				if (data == null) {
					response.setError(true);
				} else {
					response.setError(false);
				}
			} else {
				data = getErrorResponse(httpResult);
				response.setError(true);		
			}
		} catch (Exception e) {
			e.printStackTrace();
			data=getErrorResponse(e);
			response.setError(true);
			response.setMessage(e.toString());

		}
		response.setData(data);
		setResponse(response);
		// httpResult stays null when the exception came before the request returned, for example
		// from reflection or from getPost.
		setHttpResult(httpResult);
	}

}
