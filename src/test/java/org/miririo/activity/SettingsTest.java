/*
 * Drives the settings screen under Robolectric, reached from MainActivity after a real login
 * through StandIn against its local server. Each test opens settings with the settings helper,
 * works the dialogs found through ShadowDialog, then checks the "system_set" preferences, the push
 * username in "miririo_androidpn", the service starts and stops queued on the application shadow,
 * toasts and started intents. Screens.waitFor polls each condition, so fragment transactions and
 * background work finish before an assertion reads their result. The @Before hook mounts external
 * storage, which the cache and download tests write into.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.bean.News;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.fragment.SettingAboutFragment;
import org.miririo.activity.fragment.SettingFeedBackFragment;
import org.miririo.activity.fragment.SettingFragment;
import org.miririo.activity.messageclient.NotificationService;
import org.miririo.activity.service.PushMessageService;
import org.miririo.activity.util.SharePreferenceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, the update check and logging out, from the main screen's settings button, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The Robolectric application; preference reads and service-queue shadows go through it, and
	 * it is the application the activities under test run in.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void mounted() {
		// Robolectric reports the state set here; the cache test writes under the external storage
		// directory and the update test checks a download there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Null means no fragment sits in the root container, which openList takes as the main grid
	 * being back on top.
	 */
	private static Fragment top(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_root_container);
	}

	/**
	 * Returns the same activity once SettingFragment is on top, so a call can wrap the login
	 * directly, as in settings(StandIn.loginAndOpenMain(...)).
	 */
	private static MainActivity settings(MainActivity main) {
		main.findViewById(R.id.main_setting).performClick();
		Screens.waitFor("settings", () -> top(main) instanceof SettingFragment);
		return main;
	}

	private static AlertDialog dialog() {
		// Both checks are needed: a dialog of another type, or one already dismissed by an earlier
		// step, keeps the wait going, so a stale dialog is never returned.
		Screens.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Waiting until the dialog is no longer showing lets the click handler run before the
		// caller asserts its effects.
		Screens.waitFor("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private Object pref(String key, int type) {
		// The type argument selects the stored kind; in these tests 0 reads strings (TOKEN as ""),
		// 1 booleans (ISPICTURE as false) and 2 integers (TEXTSIZE as 17).
		return SharePreferenceUtil.getAttributeByKey(app, "system_set", key, type);
	}

	private String pushUser() {
		// Null when the key is absent, which the phone test reads as no push user bound.
		return app.getSharedPreferences("miririo_androidpn", 0).getString("XMPP_USERNAME", null);
	}

	/** Opens the phone dialog, types number (null: leaves it) and presses button. */
	private static void phoneDialog(MainActivity main, String number, int button) {
		main.findViewById(R.id.setting_phone).performClick();
		// The edit field is taken as the first child of the view with id R.id.custom inside the
		// dialog; a null number skips typing, so the field keeps whatever it shows.
		if (number != null) {
			((EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0)).setText(number);
		}
		press(button);
	}

	private void drainServices() {
		// The calls in the condition consume the queued intents, so the body has nothing to do;
		// because of the short-circuit, stopped intents are polled only once no started ones
		// remain, and the loop ends when both queues are empty.
		while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStoppedService() != null) {
		}
	}

	private String stopped() {
		// Consumes one stopped-service intent; with none queued this throws a
		// NullPointerException, which fails the test.
		return shadowOf(app).getNextStoppedService().getComponent().getClassName();
	}

	@Test
	public void phoneNumberIsThePushUserBoundAfterThePermission() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		// Seeding the push username before settings opens lets the next assertion show that the
		// phone label is read from it.
		app.getSharedPreferences("miririo_androidpn", 0).edit().putString("XMPP_USERNAME", "13900000000").commit();
		settings(main);
		TextView phone = main.findViewById(R.id.setting_phone_number);
		assertEquals("13900000000", phone.getText().toString());

		main.findViewById(R.id.setting_phone).performClick();
		// Clicking phone first leads to a permission step: the looper is idled so it runs, the
		// permission is granted on the shadow, and every activity started for a result is answered
		// with RESULT_OK until none are left.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowActivity.IntentForResult request;
		while ((request = shadowOf(main).getNextStartedActivityForResult()) != null) {
			shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		}
		Screens.waitFor("the grant toast", () -> "获取权限成功".equals(ShadowToast.getTextOfLatestToast()));

		// Ten digits are rejected with an error toast and the seeded user stays unchanged.
		phoneDialog(main, "1380013800", DialogInterface.BUTTON_POSITIVE);
		assertEquals("号码输入错误!", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000000", pushUser());

		// Draining first means the stop and start checks below concern only the valid entry.
		drainServices();
		// Eleven digits are accepted: the push user and the label take the number, and
		// NotificationService is queued as stopped and then as started.
		phoneDialog(main, "13800138000", DialogInterface.BUTTON_POSITIVE);
		assertEquals("13800138000", pushUser());
		assertEquals("13800138000", phone.getText().toString());
		assertEquals(NotificationService.class.getName(), stopped());
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Pressing the negative button without typing clears the user and the label, stops
		// NotificationService and starts nothing.
		phoneDialog(main, null, DialogInterface.BUTTON_NEGATIVE);
		assertNull(pushUser());
		assertEquals("", phone.getText().toString());
		assertEquals(NotificationService.class.getName(), stopped());
		assertNull("not restarted", shadowOf(app).getNextStartedService());
	}

	@Test
	public void pictureToggleAndTextSizeReachTheListsAndDetails() throws Exception {
		MainActivity main = settings(StandIn.loginAndOpenMain("demo", "demo123"));
		assertEquals("中", ((TextView) main.findViewById(R.id.tv_text_size)).getText().toString());
		// With no size stored yet, opening settings stores 17 for the middle size shown in the
		// label.
		assertEquals("none stored yet: 中 is stored", 17, pref(KeyConstant.TEXTSIZE, 2));
		((ToggleButton) main.findViewById(R.id.setting_download_picture)).performClick();
		// One click moves the toggle from its default to false.
		assertEquals(false, pref(KeyConstant.ISPICTURE, 1));
		main.findViewById(R.id.setting_typeface).performClick();
		// Item position 2 in the size dialog is the largest choice, shown in the label and stored
		// as 21.
		dialog().getListView().performItemClick(null, 2, 2);
		assertEquals("大", ((TextView) main.findViewById(R.id.tv_text_size)).getText().toString());
		assertEquals(21, pref(KeyConstant.TEXTSIZE, 2));
		main.onBackPressed();

		// With pictures off, an article that has an image URL still gets its image view hidden.
		ListView list = openList(main);
		int row = rowWithPicture(list);
		assertEquals(View.GONE, picture(list, row));
		list.performItemClick(null, row, row);
		Screens.waitFor("the detail", () -> main.findViewById(R.id.content_textView) != null);
		TextView content = main.findViewById(R.id.content_textView);
		// 21 sp converted to pixels with the activity's display metrics, compared with a 0.01
		// tolerance for float rounding.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, main.getResources().getDisplayMetrics()),
				content.getTextSize(), 0.01f);
		// Two backs leave the detail and then the list, so the grid is on top before settings
		// reopens.
		main.onBackPressed();
		main.onBackPressed();
		settings(main);
		((ToggleButton) main.findViewById(R.id.setting_download_picture)).performClick();
		main.onBackPressed();
		list = openList(main);
		assertEquals(View.VISIBLE, picture(list, rowWithPicture(list)));
	}

	private static ListView openList(MainActivity main) {
		// Null on top means no fragment covers the grid, so the tile can be clicked.
		Screens.waitFor("the grid", () -> top(main) == null);
		StandIn.openTile(main, "舆情");
		// Waiting for at least one item ensures rowWithPicture has articles to scan.
		Screens.waitFor("the article list", () -> main.findViewById(R.id.publicopion_listview) != null
				&& ((ListView) main.findViewById(R.id.publicopion_listview)).getAdapter().getCount() > 0);
		return main.findViewById(R.id.publicopion_listview);
	}

	/** The list position of the first article with a picture (the first page has a header row). */
	private static int rowWithPicture(ListView list) {
		// The loop has no upper bound, so it depends on the list holding at least one News with a
		// non-empty image URL; the header row is skipped because it is not a News.
		for (int i = 0;; i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof News && !((News) item).getImageUrl().isEmpty()) {
				return i;
			}
		}
	}

	private static int picture(ListView list, int row) {
		// A new row view is built through the adapter for that position, so the check reflects the
		// adapter's binding rather than whatever row is laid out on screen.
		return list.getAdapter().getView(row, null, list).findViewById(R.id.opinion_item_imageview).getVisibility();
	}

	@Test
	public void cacheSizeShowsAndClearingEmptiesTheFolders() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		// inner is the app's internal cache; outer is a pictures folder under the app's cache path
		// on external storage.
		File inner = main.getCacheDir();
		File outer = new File(Environment.getExternalStorageDirectory(), "Android/data/" + main.getPackageName() + "/cache/pictures");
		// mkdirs returns true only if it created the folder, so this also checks the external path
		// started empty.
		assertTrue(outer.mkdirs());
		// 2048 plus 1024 bytes is 3072 bytes, which the screen shows as 3072 / 1024 = "3.00 KB".
		Files.write(new File(inner, "a.tmp").toPath(), new byte[2048]);
		Files.write(new File(outer, "b.tmp").toPath(), new byte[1024]);
		settings(main);
		TextView size = main.findViewById(R.id.cathc_size_textview);
		Screens.waitFor("the cache size", () -> "3.00 KB".equals(size.getText().toString()));

		main.findViewById(R.id.setting_clear_cache).performClick();
		// After clearing, the size label is empty, the internal file is gone and the whole
		// external cache folder (the parent of pictures) is removed.
		Screens.waitFor("the cleared size", () -> size.getText().length() == 0);
		assertFalse(new File(inner, "a.tmp").exists());
		assertFalse(outer.getParentFile().exists());
	}

	@Test
	public void aboutAndFeedbackOpenAndGoBack() throws Exception {
		MainActivity main = settings(StandIn.loginAndOpenMain("demo", "demo123"));
		main.findViewById(R.id.setting_about).performClick();
		Screens.waitFor("about", () -> top(main) instanceof SettingAboutFragment);
		assertEquals("全网舆情手机客户端", ((TextView) main.findViewById(R.id.about_about_msg)).getText().toString());
		// The about screen's own back button, not the system back, returns to settings.
		main.findViewById(R.id.about_reback).performClick();
		Screens.waitFor("settings again", () -> top(main) instanceof SettingFragment);

		main.findViewById(R.id.setting_opinion).performClick();
		Screens.waitFor("feedback", () -> top(main) instanceof SettingFeedBackFragment);
		((EditText) main.findViewById(R.id.feedback_message)).setText("列表加载很快");
		// Sending the feedback starts a chooser that wraps an ACTION_SEND carrying the typed text,
		// and settings shows on top again afterwards.
		main.findViewById(R.id.feedback_resend).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("列表加载很快", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		Screens.waitFor("settings again", () -> top(main) instanceof SettingFragment);
	}

	/** The installed app is version 1 (manifest), as the stand-in's latest; an older install makes it newer. */
	private void installedVersion(int code) {
		// Overwrites the versionCode of the PackageInfo the shadow package manager hands out, so
		// version lookups afterwards report code.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
	}

	@Test
	public void updateFromSettingsSaysLatestOrDownloadsAndInstalls() throws Exception {
		MainActivity main = settings(StandIn.loginAndOpenMain("demo", "demo123"));
		// At the manifest's version the server's latest is not newer, so checking only shows a
		// toast.
		assertEquals("当前版本：V1.0", ((TextView) main.findViewById(R.id.tv_setting_update)).getText().toString());
		main.findViewById(R.id.setting_update).performClick();
		Screens.waitFor("the latest-version toast", () -> "您的应用已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		installedVersion(0);
		main.findViewById(R.id.setting_update).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// A one-element array holds the intent because the lambda can only assign into an
		// effectively final holder.
		Intent[] started = new Intent[1];
		Screens.waitFor("the install intent", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		Intent install = started[0];
		AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
		// The downloaded file must be 20 × 1024 = 20480 bytes, and the progress bar of the
		// download dialog must read 100.
		assertEquals(20 * 1024, new File(Environment.getExternalStorageDirectory(), "download/opinion.apk").length());
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.update_progress)).getProgress());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent uses a FileProvider content URI, the APK MIME type and a read grant
		// so the installer can open the file.
		assertEquals("content://org.miririo.activity.fileprovider/download/opinion.apk", install.getData().toString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void silentCheckAtStartOffersOnlyANewerVersion() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		// Waiting 1.5 s of wall-clock time lets the background check at start finish before
		// asserting that it showed neither a dialog nor a toast.
		long end = System.currentTimeMillis() + 1500;
		Screens.waitFor("the silent check", () -> System.currentTimeMillis() > end);
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());

		installedVersion(0);
		// With the installed version set to 0, a newly set up MainActivity shows the update dialog
		// on its own; the negative button dismisses it.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("软件更新", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
	}

	@Test
	public void logOutClearsTheAccountStopsPushAndNextStartIsLogin() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		// Builds the push service through its controller, running onCreate and then onStartCommand
		// with flags 0 and start id 1.
		ServiceController<PushMessageService> push = Robolectric.buildService(PushMessageService.class).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// At least one alarm is scheduled before logging out, so the later null check shows it was
		// cancelled.
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		// Draining leaves only the stops made by logging out in the queue.
		drainServices();
		settings(main).findViewById(R.id.setting_exit).performClick();
		press(DialogInterface.BUTTON_POSITIVE);

		// Logging out empties the token and the saved password and stores "1" for PUSHSERVICE.
		assertEquals("", pref(KeyConstant.TOKEN, 0));
		assertEquals("", SharePreferenceUtil.getAttributeByKey(app, KeyConstant.STAFF_INFOR, KeyConstant.PASSWORD, 0));
		assertEquals("1", pref(KeyConstant.PUSHSERVICE, 0));
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		// PushMessageService is queued as stopped before NotificationService.
		assertEquals(PushMessageService.class.getName(), stopped());
		assertEquals(NotificationService.class.getName(), stopped());
		assertTrue(main.isFinishing());
		// Destroying the controller ends the service built above.
		push.destroy();

		// With ISFIRSTUSE false the splash is expected to go straight to LoginActivity, skipping
		// the WhatsNew step that StartTest covers.
		SharePreferenceUtil.saveOrUpdateAttribute(app, KeyConstant.STAFF_INFOR, KeyConstant.ISFIRSTUSE, false);
		Screens.next(Robolectric.buildActivity(LoadingActivity.class).setup().get(), LoginActivity.class);
	}
}
