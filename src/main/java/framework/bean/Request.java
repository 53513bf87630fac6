/*
 * Carries the parameters of one request together with a tag, which comes back on the Response so
 * that one listener can tell several requests apart.
 */
package framework.bean;

import android.os.Bundle;

/**
 * 一次请求：tag用于在回调中区分请求，data为请求参数
 */
public class Request<T> {
	private Object tag;
	private T data;
	/**
	 * Optional extra data. The constructor does not set it, so it stays null until setBundle is
	 * called.
	 */
	private Bundle bundle;

	public Request(Object tag, T data) {
		this.tag = tag;
		this.data = data;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public T getData() {
		return data;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
}
