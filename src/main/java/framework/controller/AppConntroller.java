/*
 * Keeps the first Application passed to init in a static field; later calls leave it unchanged.
 */
package framework.controller;

import android.app.Application;

public class AppConntroller {
	public static Application theInstance;
	
	public static void initAppConntroller(Application that) {
		if (theInstance == null) {
			theInstance = that;
		}
	}
	
	public static Application getAppConntroller() {
		return theInstance;
	}
}
