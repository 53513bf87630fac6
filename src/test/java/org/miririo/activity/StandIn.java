package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.fragment.ChanelFragment;
import org.miririo.activity.util.SharePreferenceUtil;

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

	/** Opens channel editing from the opinion screen and returns it once the first category's tasks show. */
	public static View openChannels(MainActivity main) {
		main.findViewById(R.id.public_opinion_add_task).performClick();
		String tag = ChanelFragment.class.getName();
		Screens.waitFor("channel editing", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		View screen = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
		GridView other = (GridView) screen.findViewById(R.id.otherGridView);
		Screens.waitFor("the first category's tasks", () -> other.getChildCount() > 0);
		return screen;
	}

	/** Taps a task in one of channel editing's grids and waits until that grid holds countAfter tasks. */
	public static void clickTask(GridView grid, int position, int countAfter) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		Screens.waitFor("the move", () -> grid.getAdapter().getCount() == countAfter && grid.getChildCount() == countAfter);
	}

	/** Saves the user's tasks in the stand-in (1005) as channel editing does; tests that save put the data back with it. */
	public static void saveTasks(MainActivity main, String taskIDs) throws InterruptedException {
		Map<String, Object> form = new HashMap<>();
		form.put("method", "saveTask");
		form.put("token", SharePreferenceUtil.getAttributeByKey(main, "system_set", KeyConstant.TOKEN, 0));
		form.put("taskIDs", taskIDs);
		assertFalse("restored", TestSupport.send(1005, form).isError());
	}
}
