/*
 * Checks the briefing screens against the records in stubs/server/data.json. articles reads them,
 * day turns each daysAgo into a date counted back from today, and briefings derives the expected
 * list names: one per distinct day, newest first. Each test logs in with StandIn.loginAndOpenMain,
 * opens the briefing tile, and compares what the list adapters hold with those names, using
 * pullUpToEnd to load every page and pickMonth to drive the month dialogs. The waits key on the
 * adapter object being replaced, so they assume each reply installs a new adapter. The later tests
 * follow a briefing into its items, and an item into its content, share and link screens.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.bean.ReportDateListRows;
import org.miririo.activity.bean.ReportDetailsListRows;
import org.miririo.activity.bean.SharedBean;
import org.miririo.activity.dao.SimpleReportDao;
import org.miririo.activity.fragment.SimpleReoprtDetailsContentFragment;
import org.miririo.activity.fragment.SimpleReoprtDetailsFragment;
import org.miririo.activity.fragment.SimpleReoprtFragment;
import org.miririo.activity.view.SwipeRefreshLayout;
import org.miririo.activity.view.VerticalSeekBar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The briefings (简报): the list, its months, the "new" flag, a briefing's items and their contents. */
@RunWith(RobolectricTestRunner.class)
public class BriefingsTest {
	/**
	 * The file is read again on each call; nothing is cached between calls or tests.
	 */
	private static List<JsonObject> articles() throws Exception {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement a : JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json")))
				.getAsJsonObject().getAsJsonArray("articles")) {
			list.add(a.getAsJsonObject());
		}
		return list;
	}

	private static LocalDate day(JsonObject article) {
		// Dates are relative to today, so daysAgo 0 is today and daysAgo 1 is yesterday, whenever
		// the test runs.
		return LocalDate.now().minusDays(article.get("daysAgo").getAsInt());
	}

	/** The briefing names the data gives for a month (yyyy-MM, "" for all), newest first. */
	private static List<String> briefings(String month) throws Exception {
		// The sorted set drops days shared by several articles, and ISO yyyy-MM-dd strings sort in
		// date order, so descendingSet yields the newest day first.
		TreeSet<String> days = new TreeSet<>();
		for (JsonObject a : articles()) {
			days.add(day(a).toString());
		}
		List<String> names = new ArrayList<>();
		for (String d : days.descendingSet()) {
			// startsWith on the ISO string filters by month, and the empty string matches every
			// day.
			if (d.startsWith(month)) {
				// This format must match the names the list shows, including the single space.
				names.add("舆情简报 " + d);
			}
		}
		return names;
	}

	private static Fragment top(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_root_container);
	}

	private static SimpleReoprtFragment openBriefings(MainActivity main) {
		StandIn.openTile(main, "简报");
		Screens.waitFor("the briefings", () -> top(main) instanceof SimpleReoprtFragment
				&& ((ListView) top(main).getView().findViewById(R.id.lv_simplereport)).getAdapter() != null);
		return (SimpleReoprtFragment) top(main);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Names are read from the adapter, not from row views, so rows scrolled out of sight
			// count too.
			names.add(((ReportDateListRows) list.getAdapter().getItem(i)).getFileName());
		}
		return names;
	}

	/** Pulls up, as the widget does while it allows loading, until no more pages come. */
	private static void pullUpToEnd(Fragment fragment, int swipeId, ListView list) {
		SwipeRefreshLayout swipe = fragment.getView().findViewById(swipeId);
		// pull2load is the widget's own more-pages flag; the loop ends once a reply clears it.
		while (swipe.pull2load) {
			// The adapter's identity marks a reply: the wait below ends once a different adapter
			// object has been set.
			Object before = list.getAdapter();
			((SwipeRefreshLayout.OnLoadListener) fragment).onLoad();
			Screens.waitFor("the next page", () -> list.getAdapter() != before);
		}
	}

	/** Opens the month dialog by that view and picks the month (0-based). */
	private static void pickMonth(Fragment fragment, int viewId, int year, int month, ListView list) {
		fragment.getView().findViewById(viewId).performClick();
		// The click must show a DatePickerDialog at once, or this cast throws.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The day of 1 doesn't matter here; the picked year and month are what the reply is
		// checked against.
		dialog.updateDate(year, month, 1);
		// Captured before confirming, so the wait below sees only the reply to this pick.
		Object before = list.getAdapter();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor("the month's reply", () -> list.getAdapter() != before);
	}

	@Test
	public void briefingsComeNewestFirstAndPullingUpLoadsTheRest() throws Exception {
		SimpleReoprtFragment briefings = openBriefings(StandIn.loginAndOpenMain("demo", "demo123"));
		ListView list = briefings.getView().findViewById(R.id.lv_simplereport);
		List<String> all = briefings("");
		// The first page holds fifteen names, so the data needs at least fifteen distinct days for
		// subList not to throw.
		assertEquals(all.subList(0, 15), names(list));
		pullUpToEnd(briefings, R.id.sr_report_date_list, list);
		assertEquals(all, names(list));
		// This toast appears after the last page, when pull2load has been cleared.
		assertEquals("已加载至最后一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void monthsPickedByDialogOrSeekBarListTheirBriefingsAndAnEmptyMonthKeepsTheList() throws Exception {
		SimpleReoprtFragment briefings = openBriefings(StandIn.loginAndOpenMain("demo", "demo123"));
		ListView list = briefings.getView().findViewById(R.id.lv_simplereport);
		LocalDate today = LocalDate.now();
		List<String> firstPage = names(list);

		// The month a year ago holds no articles in the data, so the toast shows and the list
		// keeps its first page.
		pickMonth(briefings, R.id.btn_simplereport_year, today.getYear() - 1, today.getMonthValue() - 1, list);
		assertEquals("该月无简报!", ShadowToast.getTextOfLatestToast());
		assertEquals(firstPage, names(list));
		// Pulling up after the refused month loads every day, not just one month's.
		pullUpToEnd(briefings, R.id.sr_report_date_list, list);
		assertEquals("the page and month came back too", briefings(""), names(list));

		// The month of the day 28 days back, which may be last month or this one depending on
		// today's date.
		LocalDate oldest = today.minusDays(28);
		pickMonth(briefings, R.id.acition_bar_right2, oldest.getYear(), oldest.getMonthValue() - 1, list);
		pullUpToEnd(briefings, R.id.sr_report_date_list, list);
		assertEquals(briefings(oldest.toString().substring(0, 7)), names(list));

		VerticalSeekBar seekBar = briefings.getView().findViewById(R.id.sb_vertical);
		Screens.waitFor("the layout", () -> seekBar.getHeight() > 0);
		// The bar runs three steps per month, with December at 0 and January at 33; in May this
		// gives 3*(12-5) = 21.
		int progress = 3 * (12 - today.getMonthValue());
		// Maps progress to a y coordinate, using the left and right paddings as the track's ends
		// because the bar is vertical; for 21 on a 340-pixel bar with 10-pixel paddings this is 10
		// + 21*320/33, about 213.6.
		float y = seekBar.getPaddingLeft() + progress * (seekBar.getHeight() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 33f;
		Object before = list.getAdapter();
		// A down and then an up at the same point, each with a fresh timestamp, make the tap that
		// sets the progress.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, seekBar.getWidth() / 2f, y, 0));
		}
		Screens.waitFor("the month's reply", () -> list.getAdapter() != before);
		ListView months = briefings.getView().findViewById(R.id.lv_simplereport_month);
		assertEquals(progress, seekBar.getProgress());
		// The month column has 60 rows and can only scroll until its last row is visible, so min
		// caps the expected first visible row at 60 minus the rows shown.
		Screens.waitFor("the month column to follow", () -> months.getFirstVisiblePosition() == Math.min(progress, 60 - months.getChildCount()));
		pullUpToEnd(briefings, R.id.sr_report_date_list, list);
		List<String> thisMonth = briefings(today.toString().substring(0, 7));
		assertEquals(thisMonth, names(list));

		// An empty month picked from the query button leaves this month's list as it was.
		pickMonth(briefings, R.id.btn_query, today.getYear() - 1, today.getMonthValue() - 1, list);
		assertEquals("该月无简报!", ShadowToast.getTextOfLatestToast());
		assertEquals(thisMonth, names(list));
	}

	@Test
	public void todaysBriefingIsNewUntilOpenedOnce() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		SimpleReoprtFragment briefings = openBriefings(main);
		ListView list = briefings.getView().findViewById(R.id.lv_simplereport);
		// With no convertView, getView builds a fresh row from the adapter's data.
		View todayRow = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, todayRow.findViewById(R.id.simple_report_item_flag).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.simple_report_item_flag).getVisibility());

		// The click hides the flag on that same row view and records the id in SimpleReportDao,
		// which is why the rebuilt list later shows it hidden too.
		list.performItemClick(todayRow, 0, 0);
		assertEquals(View.GONE, todayRow.findViewById(R.id.simple_report_item_flag).getVisibility());
		assertTrue(new SimpleReportDao().queryReportDateList(((ReportDateListRows) list.getAdapter().getItem(0)).getId()));
		Screens.waitFor("the briefing", () -> top(main) instanceof SimpleReoprtDetailsFragment);
		// Two Backs close the briefing and then the briefing list, returning to the grid.
		main.onBackPressed();
		main.onBackPressed();
		Screens.waitFor("the grid", () -> top(main) == null);

		ListView again = openBriefings(main).getView().findViewById(R.id.lv_simplereport);
		assertEquals(View.GONE, again.getAdapter().getView(0, null, again).findViewById(R.id.simple_report_item_flag).getVisibility());
	}

	@Test
	public void aBriefingListsItsItemsAndEachItemShowsItsContentByType() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		SimpleReoprtFragment briefings = openBriefings(main);
		ListView list = briefings.getView().findViewById(R.id.lv_simplereport);
		pullUpToEnd(briefings, R.id.sr_report_date_list, list);
		// Types 0, 1, 2 and 6 each take the newest article of that type; the asserts below expect
		// a title and pictures only below 2, an author prefix only for 2 and a heading line only
		// for 6.
		for (int type : new int[] { 0, 1, 2, 6 }) {
			JsonObject article = articles().stream().filter(a -> a.get("searchType").getAsInt() == type)
					.min(Comparator.comparingInt(a -> a.get("daysAgo").getAsInt())).get();
			// Kept as a JsonElement so that the filter below matches articles by equals on the
			// same daysAgo value.
			JsonElement day = article.get("daysAgo");
			// The briefing row for that article's day, looked up by its displayed name.
			int position = names(list).indexOf("舆情简报 " + day(article));
			list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
			Screens.waitFor("the items", () -> top(main) instanceof SimpleReoprtDetailsFragment
					&& ((ListView) top(main).getView().findViewById(R.id.lv_simplereport_details)).getAdapter() != null);
			Fragment items = top(main);
			ListView itemList = items.getView().findViewById(R.id.lv_simplereport_details);
			assertEquals(((ReportDateListRows) list.getAdapter().getItem(position)).getCreateTime(),
					((TextView) items.getView().findViewById(R.id.tv_details_date)).getText().toString());
			TreeSet<String> expected = new TreeSet<>(), titles = new TreeSet<>();
			articles().stream().filter(a -> a.get("daysAgo").equals(day)).forEach(a -> expected.add(a.get("title").getAsString()));
			// index ends at the row whose id matches the article, or at the last such row if
			// several match.
			int index = -1;
			for (int i = 0; i < itemList.getAdapter().getCount(); i++) {
				ReportDetailsListRows row = (ReportDetailsListRows) itemList.getAdapter().getItem(i);
				titles.add(row.getTitle());
				index = row.getId() == article.get("id").getAsInt() ? i : index;
			}
			assertEquals(expected, titles);
			assertFalse("one page holds them all", ((SwipeRefreshLayout) items.getView().findViewById(R.id.sr_report_details_list)).pull2load);

			// The click goes by position, so no row view is passed.
			itemList.performItemClick(null, index, index);
			Screens.waitFor("the content", () -> top(main) instanceof SimpleReoprtDetailsContentFragment
					&& ((TextView) top(main).getView().findViewById(R.id.content_textView)).length() > 0);
			View content = top(main).getView();
			String text = ((TextView) content.findViewById(R.id.content_textView)).getText().toString();
			String title = article.get("title").getAsString();
			TextView titleView = content.findViewById(R.id.detail_news_title);
			assertTrue(type + ": " + text, text.contains("引发市民广泛关注"));
			assertEquals(type + " title", type < 2, titleView.getVisibility() == View.VISIBLE && titleView.getText().toString().equals(title));
			assertEquals(type + " pictures", type < 2 ? article.get("images").getAsInt() : 0,
					((ViewGroup) content.findViewById(R.id.detail_img_llayout)).getChildCount());
			assertEquals(type + " newspaper heading", type == 6, text.startsWith(title + "\n"));
			assertEquals(type + " author in the text", type == 2, text.startsWith(article.get("author").getAsString() + "："));

			// The right action-bar button shares the article: the next started activity is
			// SharedActivity, with a SharedBean that holds the article's url.
			content.findViewById(R.id.acition_bar_right2).performClick();
			Intent shared = shadowOf(main).getNextStartedActivity();
			assertEquals(SharedActivity.class.getName(), shared.getComponent().getClassName());
			assertEquals(article.get("url").getAsString(), ((SharedBean) shared.getSerializableExtra("bean")).getUrl());
			// The link text starts another activity that carries the same url as a string extra.
			content.findViewById(R.id.trueLink_url_textView).performClick();
			assertEquals(article.get("url").getAsString(), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
			// Two Backs pop the content and then the items, returning to the very same briefings
			// fragment instance.
			main.onBackPressed();
			main.onBackPressed();
			Screens.waitFor("the briefings again", () -> top(main) == briefings);
		}
	}

	@Test
	public void aBriefingsNextItemsKeepTheScrollAndAFailedPageIsAskedAgain() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		SimpleReoprtFragment briefings = openBriefings(main);
		ListView list = briefings.getView().findViewById(R.id.lv_simplereport);
		pullUpToEnd(briefings, R.id.sr_report_date_list, list);
		// The day 40 days back holds eleven items, one more than the first page of ten.
		int position = names(list).indexOf("舆情简报 " + LocalDate.now().minusDays(40));
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.waitFor("ten of its eleven items", () -> top(main) instanceof SimpleReoprtDetailsFragment
				&& ((ListView) top(main).getView().findViewById(R.id.lv_simplereport_details)).getCount() == 10);
		SimpleReoprtDetailsFragment items = (SimpleReoprtDetailsFragment) top(main);
		ListView itemList = items.getView().findViewById(R.id.lv_simplereport_details);
		// Scrolled to row 4 before the next page arrives, so the end of the test can check that
		// the scroll survived the reload.
		itemList.setSelection(4);
		Screens.waitFor("the scroll", () -> itemList.getFirstVisiblePosition() == 4);

		// A one-slot array lets the lambda record the page index it was asked for.
		String[] asked = new String[1];
		// Every post gets status 500 and an empty body, while the requested pageIndex is kept.
		var down = TestSupport.canned(form -> {
			asked[0] = form.get("pageIndex");
			return new TestSupport.Reply(500, "");
		});
		items.onLoad();
		// Both must hold: the request was seen, and the progress dialog closed after the failure.
		Screens.waitFor("the failed page", () -> asked[0] != null && !ShadowDialog.getLatestDialog().isShowing());
		// Stopped with no delay, and StandIn.start then brings back the usual server for the
		// retry.
		down.stop(0);
		StandIn.start();
		// The retry has to ask again for the page that failed, so the eleventh item arrives.
		items.onLoad();
		Screens.waitFor("the eleventh item", () -> itemList.getCount() == 11);
		assertEquals("门诊服务调整通报（11）", ((ReportDetailsListRows) itemList.getItemAtPosition(10)).getTitle());
		// Layout must finish before the scroll is read, or getFirstVisiblePosition may not yet
		// reflect the reload.
		Screens.waitFor("the layout", () -> !itemList.isLayoutRequested());
		assertEquals("the scroll is kept", 4, itemList.getFirstVisiblePosition());
	}
}
