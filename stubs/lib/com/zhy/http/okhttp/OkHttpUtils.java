/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no reachable registry serves.
 * Only the members the app calls; the requests themselves are made by okhttp 3.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
	private static OkHttpClient client = new OkHttpClient();

	public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
		client = okHttpClient;
		return new OkHttpUtils();
	}

	public static OkHttpClient getOkHttpClient() {
		return client;
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}
}
