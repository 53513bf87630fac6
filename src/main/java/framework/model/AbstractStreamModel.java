/*
 * Holds a URI and an arbitrary stream object for subclasses, which must still supply go. Its
 * default hooks return the HTTP result on success, null for an HTTP error, and the exception
 * itself on failure.
 */
package framework.model;

import framework.bean.HttpResult;
import framework.util.FrameworkUtils;

import org.apache.http.client.methods.HttpRequestBase;

public abstract class AbstractStreamModel extends AbstractModel {

	public static String TAG = "AbstractStreamModel";

	/**
	 * @return the uri
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * @param uri the uri to set
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	private String uri;
	private Object stream;

	/**
	 * @return the stream
	 */
	public Object getStream() {
		return stream;
	}

	/**
	 * @param stream the stream to set
	 */
	public void setStream(Object stream) {
		this.stream = stream;
	}

	protected void onBeforeExecute(HttpRequestBase request) {

	}

	protected Object getSuccessResponse(HttpResult httpResult) {
		return httpResult;
	}

	protected Object getErrorResponse(HttpResult httpResult) {
		return null;
	}

	protected Object getErrorResponse(Exception exception) {
		return exception;
	}

	/**
	 * After the superclass finalizer runs, passes this instance and AbstractStreamModel.class to
	 * FrameworkUtils.finalize.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		FrameworkUtils.finalize(this, AbstractStreamModel.class);
	}

}
