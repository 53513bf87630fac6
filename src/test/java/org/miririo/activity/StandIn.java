package org.miririo.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;

import java.nio.file.Paths;

import org.robolectric.Robolectric;

import server.StandInServer;

/** The server stand-in for the tests: started once on a free loopback port; the app's setting points at it. */
public final class StandIn {
	private static StandInServer server;

	private StandIn() {
	}

	/** Starts the stand-in if needed and points the app's server-address setting at it. */
	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			server = StandInServer.start(0, Paths.get("stubs/server/data.json"));
		}
		TestSupport.pointAppAt(server.getUrl());
		return server;
	}

	/** Logs in on the app's own login screen and returns MainActivity once its grid is built. */
	public static MainActivity loginAndOpenMain(String user, String password) throws Exception {
		start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		MainActivity main = Screens.next(login, MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.activity_gridview);
		Screens.waitFor("the main grid", () -> grid.getAdapter() != null);
		return main;
	}

	/** Clicks the grid tile with that module name. */
	public static void openTile(MainActivity main, String name) {
		GridView grid = (GridView) main.findViewById(R.id.activity_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			org.miririo.activity.bean.AppModuleBean module = (org.miririo.activity.bean.AppModuleBean) grid.getAdapter().getItem(i);
			if (module.getModuleName().equals(name)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		}
		assertEquals("tile " + name, "missing");
	}
}
