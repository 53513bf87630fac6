/*
 * Outcome passed to a response listener. AbstractService sends it to onError when error is true
 * and to onSuccess otherwise.
 */
package framework.bean;

import android.os.Bundle;

/**
 * 一次请求的响应：tag与请求相同，data为解析后的结果或错误信息
 */
public class Response {
	private Object tag;
	/**
	 * When AbstractService catches a failure, this holds the thrown Exception. Check isError
	 * before casting the data to a result type.
	 */
	private Object data;
	private boolean error;
	private Bundle bundle;
	private String message;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
