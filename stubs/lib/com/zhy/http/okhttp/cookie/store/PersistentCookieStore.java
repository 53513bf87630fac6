/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp): keeps cookies per host in
 * SharedPreferences, so they survive restarts; expired ones are dropped.
 */
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore {
	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
	}

	public synchronized void add(HttpUrl url, List<Cookie> cookies) {
		List<Cookie> kept = get(url);
		for (Cookie cookie : cookies) {
			for (int i = kept.size() - 1; i >= 0; i--) {
				if (kept.get(i).name().equals(cookie.name())) {
					kept.remove(i);
				}
			}
			if (cookie.expiresAt() > System.currentTimeMillis()) {
				kept.add(cookie);
			}
		}
		Set<String> lines = new HashSet<>();
		for (Cookie cookie : kept) {
			lines.add(cookie.toString());
		}
		prefs.edit().putStringSet(url.host(), lines).apply();
	}

	/**
	 * Parses the host's stored strings on every call, keeping no in-memory copy as the library
	 * does; unparsable or expired cookies are skipped.
	 */
	public synchronized List<Cookie> get(HttpUrl url) {
		List<Cookie> cookies = new ArrayList<>();
		for (String line : prefs.getStringSet(url.host(), new HashSet<String>())) {
			Cookie cookie = Cookie.parse(url, line);
			if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
				cookies.add(cookie);
			}
		}
		return cookies;
	}
}
