/*
 * Robolectric tests that follow push messages from the server to the app's database rows,
 * notifications, message lists and broadcast receivers. The server is the one StandIn starts.
 * post() sends it form requests at /opinion/app, and article() reads the expected titles and URLs
 * from stubs/server/data.json. Robolectric only records the services the app asks to start. The
 * tests build each one from its recorded intent, so each test decides when PushMessageService and
 * NotificationService really run. started(), idRows() and notifications() then read back what the
 * app did: started services, stored id rows and posted notifications.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.bean.PushMessageData;
import org.miririo.activity.bean.PushMessageID;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.dao.PushMessageDao;
import org.miririo.activity.dao.PushMessageIDDao;
import org.miririo.activity.db.MessageDataHelper;
import org.miririo.activity.fragment.PushMessageReadFragment;
import org.miririo.activity.fragment.PushMessageUnreadFragment;
import org.miririo.activity.fragment.SettingFragment;
import org.miririo.activity.messageclient.NotificationService;
import org.miririo.activity.receiver.HeartActionBroadCast;
import org.miririo.activity.service.PushMessageService;
import org.miririo.activity.service.RequestDetailPushService;
import org.miririo.activity.util.SharePreferenceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Push messages: from the stand-in's push to the client's rows, the detail fetch, the notification, the lists and the receivers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The phone number bound in the settings dialog and also used as the username that pushes
	 * target; a push reaches the running client only when both match.
	 */
	private static final String PHONE = "13800138000";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Posts a form to the stand-in as any client would; returns the reply body. */
	private static String post(String... pairs) throws Exception {
		// Every request carries the token saved at login under system_set first. The rest of the
		// arguments alternate name and value, so callers must pass an even count or pairs[i + 1]
		// runs past the array.
		StringBuilder form = new StringBuilder("token=" + SharePreferenceUtil.getAttributeByKey(app(), "system_set", KeyConstant.TOKEN, 0));
		for (int i = 0; i < pairs.length; i += 2) {
			// Only values are URL-encoded, so values with commas or Chinese text, such as
			// "1001,1002", arrive intact; names are assumed to need no encoding.
			form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
		}
		// Each request asks StandIn.start() for the server's base URL and appends the /opinion/app
		// path.
		HttpURLConnection connection = (HttpURLConnection) new URL(StandIn.start().getUrl() + "/opinion/app").openConnection();
		// With output enabled and the body written through getOutputStream, HttpURLConnection
		// sends a POST with the form as its body.
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		// Reading the input stream completes the exchange; an error status makes it throw
		// IOException, which fails the calling test.
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The stand-in pushes a message of these articles to the bound user; returns its message id. */
	private static String push(String phone, String articles) throws Exception {
		// The reply is JSON whose data field is the new message id; one pushSend for "1001,1002"
		// yields a single id covering both articles, which is why the first test expects one id
		// row and two message rows.
		return JsonParser.parseString(post("method", "pushSend", "username", phone, "articles", articles)).getAsJsonObject().get("data").getAsString();
	}

	/**
	 * Re-reads the data file on each call and scans its articles array linearly; an id not in the
	 * file throws an AssertionError naming that id.
	 */
	private static JsonObject article(int id) throws Exception {
		for (JsonElement article : JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject().getAsJsonArray("articles")) {
			if (article.getAsJsonObject().get("id").getAsInt() == id) {
				return article.getAsJsonObject();
			}
		}
		throw new AssertionError("article " + id);
	}

	/** The last start of that service the app asked the system for (drains the record). */
	private static Intent started(Class<?> service) {
		// getNextStartedService removes each entry it returns, so this loop empties Robolectric's
		// record and keeps the last matching intent. A second call returns null unless the app has
		// started the service again.
		Intent found = null;
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
			if (intent.getComponent().getClassName().equals(service.getName())) {
				found = intent;
			}
		}
		return found;
	}

	/**
	 * getHelper opens the database helper for one query of every PushMessageID row; the finally
	 * block closes it even when the query throws.
	 */
	private static List<PushMessageID> idRows() throws Exception {
		MessageDataHelper helper = MessageDataHelper.getHelper(app());
		try {
			return helper.getDao(PushMessageID.class).queryForAll();
		} finally {
			helper.close();
		}
	}

	/**
	 * Each notification becomes "title: text", so tests can compare against app_name + ": " + the
	 * expected text.
	 */
	private static List<String> notifications() {
		List<String> texts = new ArrayList<>();
		for (Notification n : shadowOf((NotificationManager) app().getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
			texts.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
		}
		return texts;
	}

	@Test
	public void messagePushedToTheBoundPhoneIsRecordedFetchedAndNotifiedUntilTheClientStops() throws Exception {
		// At login the phone-state permission is not yet granted, so no PushMessageService start
		// may have been recorded.
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		assertNull("not before READ_PHONE_STATE is granted", started(PushMessageService.class));
		// Granting the permission alone does not start anything; the result is replayed to the
		// fragment tagged XXPermissions, and only then does the app request PushMessageService and
		// NotificationService.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		main.getFragmentManager().findFragmentByTag("XXPermissions").onRequestPermissionsResult(1,
				new String[] { Manifest.permission.READ_PHONE_STATE }, new int[] { PackageManager.PERMISSION_GRANTED });
		// started() returns the recorded intent and drains the record; create() and startCommand()
		// then actually run the services, in the order the device would.
		ServiceController<PushMessageService> pushService = Robolectric.buildService(PushMessageService.class, started(PushMessageService.class)).create().startCommand(0, 1);
		ServiceController<NotificationService> client = Robolectric.buildService(NotificationService.class, started(NotificationService.class)).create().startCommand(0, 1);

		main.findViewById(R.id.main_setting).performClick();
		Screens.waitFor("settings", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_root_container) instanceof SettingFragment);
		main.findViewById(R.id.setting_phone).performClick();
		// The bind dialog's custom area holds the EditText as its first child, where the phone
		// number is typed.
		AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) bind.findViewById(R.id.custom)).getChildAt(0)).setText(PHONE);
		bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the positive button run before the
		// stopped services are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Binding stops NotificationService. The old controller is destroyed and a new one is
		// built from the restart the app recorded, so the running client uses the bound phone.
		assertEquals(NotificationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		client.destroy();
		client = Robolectric.buildService(NotificationService.class, started(NotificationService.class)).create().startCommand(0, 1);

		JsonObject first = article(1001);
		// Two articles are pushed in one message; the wait below passes once the notification
		// shows the title of the first, 1001.
		String messageid = push(PHONE, "1001,1002");
		Screens.waitFor("the notification", () -> notifications().contains(main.getString(R.string.app_name) + ": " + first.get("title").getAsString()));
		List<PushMessageID> rows = idRows();
		assertEquals(1, rows.size());
		assertEquals(messageid, rows.get(0).getMessageid());
		// Once notified, the single id row holds the pushed id with state "2". Querying with "0"
		// returns the two stored articles, the same rows the unread tab lists in the list test.
		assertEquals("2", rows.get(0).getState());
		assertEquals(2, new PushMessageDao().queryPushMessageList("0").size());

		// Pressing the phone item again and choosing the negative button unbinds, and the app
		// stops the client once more.
		main.findViewById(R.id.setting_phone).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NotificationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		client.destroy();
		// With the client destroyed, this push must not arrive. After four seconds there is still
		// only the one id row, and the server's pushPoll for the phone still lists the new id,
		// quoted as JSON.
		String unheard = push(PHONE, "1003");
		Thread.sleep(4000);
		assertEquals("nothing recorded once disconnected", 1, idRows().size());
		assertTrue("still queued for the phone", post("method", "pushPoll", "username", PHONE).contains("\"" + unheard + "\""));
		pushService.destroy();
	}

	@Test
	public void detailWorkerStoresFetchedMessagesAndPutsFailedOnesBack() throws Exception {
		// The permission is granted before login here, so logging in records the
		// PushMessageService start without any replayed permission result.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		Intent start = started(PushMessageService.class);
		PushMessageIDDao ids = new PushMessageIDDao();
		// The message is pushed to a phone no one binds in this test, so the app learns of it only
		// through the id row inserted below.
		String good = push("13900139000", "1006");
		// Two id rows in state "0", one the server knows and one it does not, so the worker meets
		// one successful fetch and one failed fetch.
		for (String messageid : new String[] { good, "no-such-message" }) {
			PushMessageID row = new PushMessageID();
			row.setMessageid(messageid);
			row.setTitle("推送" + messageid);
			row.setState("0");
			ids.insert(row);
		}

		// The thread snapshot is taken before the service is created, so the worker it starts can
		// be told apart from threads that already existed.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<PushMessageService> pushService = Robolectric.buildService(PushMessageService.class, start).create().startCommand(0, 1);
		// The worker is the new thread that is a RequestDetailPushService; findFirst().get()
		// throws if creating the service started none.
		Thread worker = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof RequestDetailPushService && !before.contains(t)).findFirst().get();
		// The notification text is the id row's title, "推送" plus the id as set above, not the
		// article's title.
		Screens.waitFor("the notification", () -> notifications().contains(main.getString(R.string.app_name) + ": 推送" + good));
		List<PushMessageData> stored = new PushMessageDao().queryPushMessageList("0");
		assertEquals(1, stored.size());
		JsonObject weibo = article(1006);
		// Title and URL of the stored row come from the fetched article 1006, and the message id
		// from the id row; doctype is expected to be 2 for that article.
		assertEquals(weibo.get("title").getAsString(), stored.get(0).getTitle());
		assertEquals(weibo.get("url").getAsString(), stored.get(0).getUrl());
		assertEquals(2, stored.get(0).getDoctype());
		assertEquals(good, stored.get(0).getMessageid());
		// The failed fetch puts its id row back to state "0", so queryUnRequestMessage lists only
		// it and no longer lists the fetched one.
		Screens.waitFor("the failed fetch back to 0", () -> {
			List<PushMessageID> waiting = ids.queryUnRequestMessage();
			return waiting.size() == 1 && waiting.get(0).getMessageid().equals("no-such-message");
		});
		assertEquals("没有找到该推送消息", ShadowToast.getTextOfLatestToast());
		// Only the good message produced a notification; the failed one produced just the toast.
		assertEquals(1, notifications().size());

		pushService.destroy();
		// Destroying the service must also end its worker thread; the wait fails after its time
		// limit if the thread lives on.
		Screens.waitFor("the worker to end", () -> !worker.isAlive());
	}

	@Test
	public void pushListsShowUnreadAndReadOpenTheDetailAndDeleteOnLongPress() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		PushMessageDao dao = new PushMessageDao();
		// Two messages are inserted straight into the database, 1004 first and then 1001; the
		// unread list then shows 1001 at position 0.
		for (int id : new int[] { 1004, 1001 }) {
			JsonObject article = article(id);
			PushMessageData data = new PushMessageData();
			data.setMessageid("m" + id);
			data.setTitle(article.get("title").getAsString());
			data.setUrl(article.get("url").getAsString());
			// doctype takes the article's searchType value from the data file.
			data.setDoctype(article.get("searchType").getAsInt());
			dao.insert(data);
		}
		StandIn.openTile(main, "推送");
		// Screens.next waits for the start the tile requested and builds that activity as the
		// device would.
		PushMessageActivity list = Screens.next(main, PushMessageActivity.class);
		ListView unread = shownList(list, PushMessageUnreadFragment.class);
		Screens.waitFor("the unread list", () -> unread.getAdapter() != null && unread.getAdapter().getCount() == 2);
		JsonObject opened = article(1001);
		assertEquals(opened.get("title").getAsString(), ((PushMessageData) unread.getAdapter().getItem(0)).getTitle());

		// Opening the first unread item starts the detail screen. Afterwards the read tab lists
		// exactly that message, so opening it moved it from unread to read.
		unread.performItemClick(null, 0, 0);
		PushMessageContentBaseActivity detail = Screens.next(list, PushMessageContentBaseActivity.class);
		TextView title = (TextView) detail.findViewById(R.id.detail_news_title);
		Screens.waitFor("the detail", () -> opened.get("title").getAsString().equals(title.getText().toString()));
		assertTrue(((TextView) detail.findViewById(R.id.content_textView)).getText().toString().startsWith(opened.get("content").getAsString().split("\n")[0]));
		// The favourite icon gets its drawable once the favourite check has returned; clicks wait
		// for that.
		Screens.waitFor("the favourite check", () -> ((ImageView) detail.findViewById(R.id.acition_bar_right)).getDrawable() != null);
		// Tapping twice adds the favourite and then removes it again, leaving the server's
		// favourites as they were.
		detail.findViewById(R.id.acition_bar_right).performClick();
		Screens.waitFor("added", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.acition_bar_right).performClick();
		Screens.waitFor("removed again", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.acition_bar_right2).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		// The source link starts an activity whose "url" extra is the article's URL.
		detail.findViewById(R.id.trueLink_url_textView).performClick();
		assertEquals(opened.get("url").getAsString(), shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

		list.findViewById(R.id.tv_pushmessage_base_read).performClick();
		ListView read = shownList(list, PushMessageReadFragment.class);
		Screens.waitFor("the read list", () -> read.getAdapter() != null && read.getAdapter().getCount() == 1);
		assertEquals(opened.get("title").getAsString(), ((PushMessageData) read.getAdapter().getItem(0)).getTitle());
		// On the read tab, menu item 1 deletes the row from the database, leaving no rows under
		// "1".
		longPressAndPick(read, 1);
		assertTrue(dao.queryPushMessageList("1").isEmpty());
		// An emptied tab may show no adapter at all or one with zero rows; both count as empty.
		Screens.waitFor("the read tab emptied", () -> read.getAdapter() == null || read.getAdapter().getCount() == 0);

		list.findViewById(R.id.tv_pushmessage_base_unread).performClick();
		ListView again = shownList(list, PushMessageUnreadFragment.class);
		Screens.waitFor("the unread list", () -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
		// On the unread tab, menu item 0 deletes the row, shows the deletion toast and leaves no
		// rows under "0".
		longPressAndPick(again, 0);
		Screens.waitFor("the message deleted", () -> again.getAdapter().getCount() == 0);
		assertTrue(ShadowToast.showedToast("已删除该条信息"));
		assertTrue(dao.queryPushMessageList("0").isEmpty());
	}

	/**
	 * Switching tabs replaces the fragment in pushmessage_base_container, so the ListView is
	 * looked up again after waiting until the container holds the requested tab type.
	 */
	private static ListView shownList(PushMessageActivity list, Class<?> tab) {
		Screens.waitFor(tab.getSimpleName(), () -> tab.isInstance(list.getSupportFragmentManager().findFragmentById(R.id.pushmessage_base_container)));
		return (ListView) list.getSupportFragmentManager().findFragmentById(R.id.pushmessage_base_container).getView().findViewById(R.id.lv_pushmessage);
	}

	private static void longPressAndPick(ListView listView, int which) {
		// The listener is called directly for position 0; the option index then picks a row of the
		// menu dialog it opens.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
	}

	/**
	 * Sends the broadcast, idles the main looper so manifest receivers run, and reports whether
	 * PushMessageService was requested. started() drains the record, so successive calls do not
	 * see each other's starts.
	 */
	private static boolean startsPush(String action) {
		app().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		return started(PushMessageService.class) != null;
	}

	@Test
	public void bootStartsPushUnlessSwitchedOffRestartAlwaysAndHeartbeatHoldsTheWakeLock() throws Exception {
		assertTrue(startsPush(Intent.ACTION_BOOT_COMPLETED));
		// With PUSHSERVICE set to "1" under system_set, boot no longer starts the push service,
		// but the restart action still does.
		SharePreferenceUtil.saveOrUpdateAttribute(app(), "system_set", KeyConstant.PUSHSERVICE, "1");
		assertFalse("switched off at logout", startsPush(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(startsPush("org.miririo.activity.receiver.BootBroadcastReceiver.restart"));

		// The heartbeat action must resolve to HeartActionBroadCast in the manifest before
		// onReceive is called by hand on new instances.
		Intent heartbeat = new Intent("org.miririo.activity.receiver.HeartActionBroadCast");
		assertEquals(HeartActionBroadCast.class.getName(),
				app().getPackageManager().queryBroadcastReceivers(heartbeat, 0).get(0).activityInfo.name);
		// a manifest receiver is a new instance for every broadcast
		new HeartActionBroadCast().onReceive(app(), new Intent(heartbeat).putExtra("LL", 0));
		// A heartbeat with LL 0 leaves the newest wake lock held.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// After a heartbeat with LL 1 the lock stays held through 29 seconds of main-looper time
		// and is released by 30, so the release runs as a delayed main-thread task.
		new HeartActionBroadCast().onReceive(app(), new Intent(heartbeat).putExtra("LL", 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertTrue(lock.isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(lock.isHeld());
	}
}
