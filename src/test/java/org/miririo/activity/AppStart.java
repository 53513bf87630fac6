/*
 * Launches the app from LoadingActivity under Robolectric and walks it forward with Screens.next,
 * capturing each screen it reaches as a text dump and a PNG. Without a start.user property it
 * stops at WhatsNew. With one, it clicks through to LoginActivity, types the credentials, logs in
 * and waits for the main grid to fill before capturing it. show idles the main looper first so
 * that pending work gets drawn, and then collect walks the view tree depth first for visible text.
 */
package org.miririo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (tools/start.sh): the app under Robolectric, from its launcher, against the server stand-in.
 * It runs to the screen that waits for the user, prints that screen's texts and writes a screenshot to
 * target/screens/; given -Dstart.user and -Dstart.password it logs in and shows the main grid too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
	@Test
	public void start() throws Exception {
		// Printing the URL tells whoever runs the command where the server listens.
		System.out.println("server stand-in: " + StandIn.start().getUrl());
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		WhatsNew waiting = Screens.next(splash, WhatsNew.class);
		show(waiting, "1-whats-new");
		// The empty default means there is no login unless the property is set.
		String user = System.getProperty("start.user", "");
		if (user.isEmpty()) {
			return;
		}
		waiting.findViewById(R.id.whats_new_start).performClick();
		LoginActivity login = Screens.next(waiting, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("start.password", ""));
		show(login, "2-login");
		login.findViewById(R.id.login_btn).performClick();
		MainActivity main = Screens.next(login, MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.activity_gridview);
		// Waits for child views, not just an adapter, so the capture shows the tiles.
		Screens.waitFor("the main grid", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
		show(main, "3-main");
	}

	/** Prints the screen's texts and writes its screenshot. */
	private static void show(Activity activity, String name) throws Exception {
		// Three seconds of idle time lets posted messages settle before the texts and pixels are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		File dir = new File("target/screens");
		dir.mkdirs();
		StringBuilder texts = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
		collect(activity.getWindow().getDecorView(), texts);
		try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), StandardCharsets.UTF_8)) {
			out.print(texts);
		}
		System.out.print(texts);
		View root = activity.getWindow().getDecorView();
		// Sized to the laid-out decor view; createBitmap throws if either dimension is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view and everything under it are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field contributes its hint instead, so empty input boxes still appear in
			// the dump.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				texts.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
