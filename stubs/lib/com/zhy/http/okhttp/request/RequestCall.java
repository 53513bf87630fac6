/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp): runs a built request on the client
 * that OkHttpUtils.initClient was given.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public Response execute() throws IOException {
		return OkHttpUtils.getOkHttpClient().newCall(request).execute();
	}
}
