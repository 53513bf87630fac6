/*
 * Checks the statistics tile's charts and task list against values computed directly from
 * stubs/server/data.json, the same file StandIn's server loads. Helpers filter that file's
 * articles by task, age and type, count them per day oldest first, build matching "MM-dd" labels
 * and read a chart's entries in order. assertPage compares a page's line chart with the daily
 * totals and its pie chart with the top three sources. fragment() finds a fragment by type among
 * the activity's fragments and their children, and each test walks from the overview into a task's
 * day, week and month pages while checking the page index saved in preferences.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.bean.AnalysisChartData;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.fragment.AnalysisChartByTaskBaseFragment;
import org.miririo.activity.fragment.AnalysisChartByTaskDayFragment;
import org.miririo.activity.fragment.AnalysisChartByTaskMonthFragment;
import org.miririo.activity.fragment.AnalysisChartByTaskWeekFragment;
import org.miririo.activity.fragment.AnalysisChartFragment;
import org.miririo.activity.util.App;
import org.miririo.activity.util.SharePreferenceUtil;
import org.robolectric.RobolectricTestRunner;

/** The statistics tile: the seven-day overview of all tasks and one task's day, week and month charts, against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	private static JsonObject data() throws Exception {
		// Reads and parses the whole file on every call, decoding it as UTF-8 so source and task
		// names compare correctly.
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")).getAsJsonObject();
	}

	/** data.json's articles of the task, news/BBS/weibo (docTypes 0,1,2), from days-1 days ago to today. */
	private static List<JsonObject> articles(int task, int days) throws Exception {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : data().getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			// daysAgo < days keeps ages 0 through days-1, for days = 7 today and the six days
			// before; searchType ≤ 2 keeps types 0, 1 and 2.
			if (a.get("taskID").getAsInt() == task && a.get("daysAgo").getAsInt() < days && a.get("searchType").getAsInt() <= 2) {
				found.add(a);
			}
		}
		return found;
	}

	/** Positive (2) plus negative (1) articles per day, oldest first; neutral (3) counts in neither. */
	private static List<Float> perDay(int task, int days) throws Exception {
		// Today (daysAgo 0) lands at index days-1 and the oldest day at 0: for days = 7, an
		// article 2 days old goes to 7 - 1 - 2 = 4.
		List<Float> counts = new ArrayList<>(Collections.nCopies(days, 0f));
		for (JsonObject a : articles(task, days)) {
			if (a.get("sentiment").getAsInt() != 3) {
				int i = days - 1 - a.get("daysAgo").getAsInt();
				counts.set(i, counts.get(i) + 1);
			}
		}
		return counts;
	}

	private static List<String> labels(int days) {
		List<String> labels = new ArrayList<>();
		// Counts down from days-1 to 0, so the labels run oldest first like perDay; both use the
		// local date, so they must fall on the same day as the app's clock.
		for (int i = days - 1; i >= 0; i--) {
			labels.add(LocalDate.now().minusDays(i).format(DateTimeFormatter.ofPattern("MM-dd")));
		}
		return labels;
	}

	private static List<Float> values(ChartData<?> data) {
		List<Float> values = new ArrayList<>();
		for (int i = 0; i < data.getDataSets().get(0).getYVals().size(); i++) {
			Entry entry = data.getDataSets().get(0).getYVals().get(i);
			// Each entry's x index must equal its position, so the returned y values line up with
			// the labels.
			assertEquals(i, entry.getXIndex());
			values.add(entry.getVal());
		}
		return values;
	}

	private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
		Fragment[] found = new Fragment[1];
		Screens.waitFor(type.getSimpleName(), () -> {
			// Copying before iterating avoids modifying the list being looped over; only one level
			// of child fragments is added.
			List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
			for (Fragment f : new ArrayList<>(all)) {
				all.addAll(f.getChildFragmentManager().getFragments());
			}
			for (Fragment f : all) {
				// Only fragments whose view is attached to a window count, and the last match in
				// the list wins.
				if (type.isInstance(f) && f.getView() != null && f.getView().isAttachedToWindow()) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	private static ListAdapter openOverview(MainActivity main) {
		StandIn.openTile(main, "统计");
		ListView list = (ListView) fragment(main, AnalysisChartFragment.class).getView().findViewById(R.id.lv_ana_list);
		Screens.waitFor("the task list", () -> list.getAdapter() != null);
		return list.getAdapter();
	}

	/** The page's line chart holds the task's daily totals over days, its pie the top three sources of that span. */
	private static void assertPage(Fragment page, int task, int days) throws Exception {
		LineChart line = (LineChart) page.getView().findViewById(R.id.lc_ana_linechart);
		PieChart pie = (PieChart) page.getView().findViewById(R.id.pc_ana_piechart);
		// Both charts load asynchronously, so their data is awaited before comparing.
		Screens.waitFor(days + " days' charts", () -> line.getData() != null && pie.getData() != null);
		assertEquals(labels(days), line.getData().getXVals());
		assertEquals(perDay(task, days), values(line.getData()));

		Map<String, Integer> sources = new TreeMap<>();
		// The pie counts every article of the span per source, neutral ones included, unlike the
		// line chart.
		for (JsonObject a : articles(task, days)) {
			sources.merge(a.get("sourceName").getAsString(), 1, Integer::sum);
		}
		List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sources.entrySet());
		// The TreeMap orders names alphabetically and the sort is stable, so equal counts stay
		// alphabetical: A=2, B=5, C=2, D=1 ranks B, A, C and drops D.
		ranked.sort((a, b) -> b.getValue() - a.getValue());
		List<String> names = new ArrayList<>();
		List<Float> counts = new ArrayList<>();
		for (Map.Entry<String, Integer> source : ranked.subList(0, Math.min(3, ranked.size()))) {
			names.add(source.getKey());
			counts.add((float) source.getValue());
		}
		assertEquals(names, pie.getData().getXVals());
		assertEquals(counts, values(pie.getData()));
	}

	private static int selectedPage() {
		// Type 2 reads the saved index as an Integer, and the static field on App must hold the
		// same value.
		int saved = (Integer) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "system_set", KeyConstant.CHARTBYTASKPAGERCURRENTSELECTED, 2);
		assertEquals(saved, App.chartByTaskPagerCurrentSelected);
		return saved;
	}

	@Test
	public void overviewChartsSevenDaysOfAllTheUsersTasksAndListsThem() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		ListAdapter list = openOverview(main);
		assertFalse(list.isEmpty());
		// The bar chart must equal the per-day sums of positive plus negative articles over every
		// listed task.
		List<Float> total = new ArrayList<>(Collections.nCopies(7, 0f));
		for (int i = 0; i < list.getCount(); i++) {
			AnalysisChartData task = (AnalysisChartData) list.getItem(i);
			for (JsonElement t : data().getAsJsonArray("tasks")) {
				if (t.getAsJsonObject().get("ID").getAsInt() == task.getTaskId()) {
					// Each listed task's name must match the name data.json gives its ID.
					assertEquals(t.getAsJsonObject().get("name").getAsString(), task.getTaskName());
				}
			}
			List<Float> days = perDay(task.getTaskId(), 7);
			for (int d = 0; d < 7; d++) {
				total.set(d, total.get(d) + days.get(d));
			}
		}
		BarChart bar = (BarChart) fragment(main, AnalysisChartFragment.class).getView().findViewById(R.id.bc_ana_barchart);
		assertEquals(labels(7), bar.getData().getXVals());
		assertEquals(total, values(bar.getData()));

		AnalysisChartData first = (AnalysisChartData) list.getItem(0);
		List<JsonObject> week = articles(first.getTaskId(), 7);
		// With neutral removed, the row's text is formatted from the positive count (size minus
		// negatives) and the negative count.
		week.removeIf(a -> a.get("sentiment").getAsInt() == 3);
		long negative = week.stream().filter(a -> a.get("sentiment").getAsInt() == 1).count();
		// A new ListView serves as the parent so the adapter builds the row off screen.
		TextView row = (TextView) list.getView(0, null, new ListView(main)).findViewById(R.id.ana_list_item_count);
		assertEquals(main.getString(R.string.ana_list_item_count, week.size() - negative, negative), row.getText().toString());
	}

	@Test
	public void aTaskShowsItsDayPageThenWeekBySwipeAndMonthByTab() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		ListAdapter list = openOverview(main);
		int task = ((AnalysisChartData) list.getItem(0)).getTaskId();
		ListView listView = (ListView) fragment(main, AnalysisChartFragment.class).getView().findViewById(R.id.lv_ana_list);
		listView.performItemClick(null, 0, 0);

		assertPage(fragment(main, AnalysisChartByTaskDayFragment.class), task, 7);
		assertEquals(0, selectedPage());

		AnalysisChartByTaskBaseFragment base = fragment(main, AnalysisChartByTaskBaseFragment.class);
		ViewPager pager = (ViewPager) base.getView().findViewById(R.id.vp_ana_base_category_content);
		// Dragging left by 70% of the pager's width moves it to the next page, the 14-day week.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		assertPage(fragment(main, AnalysisChartByTaskWeekFragment.class), task, 14);
		assertEquals(1, selectedPage());

		TextView month = (TextView) base.getView().findViewById(R.id.tv_ana_base_category_month);
		// Clicking the month tab shows 30 days, saves index 2 and turns that tab red.
		month.performClick();
		assertPage(fragment(main, AnalysisChartByTaskMonthFragment.class), task, 30);
		assertEquals(2, selectedPage());
		assertEquals(Color.RED, month.getCurrentTextColor());
	}

	@Test
	public void backFromATaskAndOpeningAnotherStartsAgainOnItsDayPage() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		ListAdapter list = openOverview(main);
		ListView listView = (ListView) fragment(main, AnalysisChartFragment.class).getView().findViewById(R.id.lv_ana_list);
		listView.performItemClick(null, 0, 0);
		AnalysisChartByTaskBaseFragment first = fragment(main, AnalysisChartByTaskBaseFragment.class);
		first.getView().findViewById(R.id.tv_ana_base_category_month).performClick();
		assertPage(fragment(main, AnalysisChartByTaskMonthFragment.class), ((AnalysisChartData) list.getItem(0)).getTaskId(), 30);

		// After the first task was left on its month page, going back and opening the last task
		// starts on the 7-day page with index 0 saved.
		first.getView().findViewById(R.id.acition_bar_back).performClick();
		Screens.waitFor("the overview again", () -> !first.isAdded());
		int last = list.getCount() - 1;
		listView.performItemClick(null, last, last);
		assertPage(fragment(main, AnalysisChartByTaskDayFragment.class), ((AnalysisChartData) list.getItem(last)).getTaskId(), 7);
		assertEquals(0, selectedPage());
	}
}
