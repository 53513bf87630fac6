package org.miririo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helpers that drive the app's screens the way the device does. */
public final class Screens {
	private Screens() {
	}

	/** Idles the main looper until the condition holds, within a time limit. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app to start another of its screens (system screens aside), and starts that one as the device would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] started = new Intent[1];
		waitFor(expected.getSimpleName(), () -> {
			started[0] = shadowOf(from).getNextStartedActivity();
			return started[0] != null && started[0].getComponent() != null;
		});
		if (!started[0].getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + expected.getName());
		}
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}
}
