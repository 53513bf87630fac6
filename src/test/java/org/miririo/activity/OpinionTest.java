/*
 * Drives the opinion module's pager through MainActivity for several logins and checks the tabs,
 * list paging, the search-type popup and the recommended page. The main field is set by open or
 * directly by a test, and the opinion, pager, strip and view helpers all read through it. Pages
 * are found by their USER_POSITION argument in the activity's and the opinion fragment's child
 * fragment managers. Rows are checked by task id and search type, polled with Screens.waitFor.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.bean.News;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.fragment.ChanelFragment;
import org.miririo.activity.fragment.OpinionContentFragment;
import org.miririo.activity.fragment.OpinionHeadViewContentFragment;
import org.miririo.activity.fragment.PublicContentFragment;
import org.miririo.activity.fragment.PublicOpinionFragment;
import org.miririo.activity.ui.widget.SliderLayout;
import org.miririo.activity.util.App;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.SwipeRefreshLayout;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The opinion module: task tabs, a task's list, the search type and the recommended page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OpinionTest {
	/**
	 * Set by open() or directly by a test. Every helper below reaches the module through it.
	 */
	private MainActivity main;

	/** Logs in, opens 舆情 and waits for its tabs; returns their labels. */
	private List<String> open(String user, String password) throws Exception {
		main = StandIn.loginAndOpenMain(user, password);
		StandIn.openTile(main, "舆情");
		// The labels are read only once the pager has an adapter.
		Screens.waitFor("the tabs", () -> opinion() != null && opinion().getView() != null && pager().getAdapter() != null);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < strip().getChildCount(); i++) {
			labels.add(((TextView) strip().getChildAt(i)).getText().toString());
		}
		return labels;
	}

	private PublicOpinionFragment opinion() {
		return (PublicOpinionFragment) main.getSupportFragmentManager().findFragmentByTag(PublicOpinionFragment.class.getName());
	}

	private ViewPager pager() {
		return opinion().getView().findViewById(R.id.viewpagerLayout);
	}

	private ViewGroup strip() {
		return (ViewGroup) ((ViewGroup) opinion().getView().findViewById(R.id.horizontalScrollView)).getChildAt(0);
	}

	private View view(int id) {
		return opinion().getView().findViewById(id);
	}

	/** The pager's page at that position (the newest, if the pages were rebuilt), wherever its fragment manager keeps it. */
	private <T extends Fragment> T page(Class<T> type, int position) {
		// A page may live in either fragment manager, so both lists are searched. The copy is
		// needed to append the child list.
		List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
		all.addAll(opinion().getChildFragmentManager().getFragments());
		T found = null;
		for (Fragment f : all) {
			// A later match overwrites an earlier one, and finding no match fails the test.
			if (type.isInstance(f) && f.getArguments().getInt(OpinionContentFragment.USER_POSITION) == position) {
				found = type.cast(f);
			}
		}
		if (found == null) {
			throw new AssertionError("no page " + position);
		}
		return found;
	}

	private static List<News> rows(Fragment page) {
		ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.publicopion_listview)).getAdapter();
		// A list with header or footer views wraps its adapter; unwrapping keeps those views out
		// of the rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<News> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((News) adapter.getItem(i));
		}
		return rows;
	}

	private static String prompt(Fragment page) {
		return ((TextView) page.getView().findViewById(R.id.no_data_promp)).getText().toString();
	}

	/** Waits until the page's rows all have that task and search type, and are that many. */
	private static void waitRows(Fragment page, int task, int type, int count) {
		// The count must match exactly and every row must carry the task and type, so a list still
		// holding rows of another task or type keeps the wait going.
		Screens.waitFor(count + " rows of task " + task + ", type " + type, () -> rows(page).size() == count
				&& rows(page).stream().allMatch(n -> n.getTaskID() == task && n.getSearchType() == type));
	}

	private View popupEntry(int id) {
		// Robolectric records the latest PopupWindow shown; the search-type entries are in its
		// content view.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void tabsAreTheUsersTasksAfterRecommendedAndTappingOrSwipingSelectsOne() throws Exception {
		// demo has 推荐 first and three tasks after it. A tab's index equals its pager position.
		assertEquals(Arrays.asList("推荐", "城市交通", "食品安全", "环境保护"), open("demo", "demo123"));
		strip().getChildAt(2).performClick();
		assertEquals(2, pager().getCurrentItem());
		assertTrue(strip().getChildAt(2).isSelected());
		waitRows(page(OpinionContentFragment.class, 2), 2, 0, 3);

		// Setting the pager's item moves the strip selection and sets App.currentTaskSorttype to
		// "3".
		pager().setCurrentItem(3);
		assertTrue(strip().getChildAt(3).isSelected());
		assertFalse(strip().getChildAt(2).isSelected());
		assertEquals("3", App.currentTaskSorttype);
		waitRows(page(OpinionContentFragment.class, 3), 3, 0, 4);
	}

	@Test
	public void taskListLoadsPagesUntilTheTotalAndRefreshStartsAgain() throws Exception {
		open("demo", "demo123");
		strip().getChildAt(1).performClick();
		OpinionContentFragment list = page(OpinionContentFragment.class, 1);
		SwipeRefreshLayout swipe = list.getView().findViewById(R.id.opinion_list_swipe_ly);
		// The first load shows 10 of the 16 rows and enables pull-to-load. onLoad fetches the
		// remaining 6, after which pull2load is off because the total is reached, and onRefresh
		// goes back to the first 10.
		waitRows(list, 1, 0, 10);
		assertTrue(swipe.pull2load);
		list.onLoad();
		waitRows(list, 1, 0, 16);
		assertFalse("all 16 shown", swipe.pull2load);
		list.onRefresh();
		waitRows(list, 1, 0, 10);
		assertEquals(View.GONE, list.getView().findViewById(R.id.no_data_promp).getVisibility());
	}

	@Test
	public void pickingASearchTypeReloadsTheListAndTheTabsShownLater() throws Exception {
		open("demo", "demo123");
		strip().getChildAt(1).performClick();
		OpinionContentFragment first = page(OpinionContentFragment.class, 1);
		waitRows(first, 1, 0, 10);
		// For demo the right action-bar icon opens the popup with 新闻 selected and the newspaper
		// entry visible.
		view(R.id.acition_bar_right).performClick();
		assertTrue(popupEntry(R.id.popup_news).isSelected());
		assertEquals(View.VISIBLE, popupEntry(R.id.popup_report).getVisibility());
		// Choosing 微博 retitles the action bar and reloads page 1 with its two type-2 rows.
		popupEntry(R.id.popup_weibo).performClick();
		assertEquals("微博", ((TextView) view(R.id.acition_bar_title)).getText().toString());
		waitRows(first, 1, 2, 2);

		// Page 2, shown later, uses the chosen type as well. Task 2 has no rows of that type, so
		// it shows the empty prompt.
		pager().setCurrentItem(2);
		OpinionContentFragment next = page(OpinionContentFragment.class, 2);
		Screens.waitFor("the empty prompt", () -> "当前任务类型无数据！".equals(prompt(next)));
		assertTrue("task 2 has no weibo", rows(next).isEmpty());
	}

	@Test
	public void readerHasNoRecommendedTabAndNoNewspaperType() throws Exception {
		// reader has no 推荐 tab, so page 0 is task 2.
		assertEquals(Arrays.asList("食品安全", "教育招生"), open("reader", "reader123"));
		waitRows(page(OpinionContentFragment.class, 0), 2, 0, 3);
		// Tapping the title opens the popup here, and the newspaper entry is hidden for reader.
		view(R.id.acition_bar_title).performClick();
		assertEquals(View.VISIBLE, popupEntry(R.id.popup_bbs).getVisibility());
		assertEquals(View.GONE, popupEntry(R.id.popup_report).getVisibility());
	}

	@Test
	public void withOneSearchTypeTheTypeIconOpensNothingAndTheListStays() throws Exception {
		// newsonly has one task and one search type. The icon leaves the title at 新闻, and a
		// refresh returns the same 10 rows.
		assertEquals(Arrays.asList("城市交通"), open("newsonly", "newsonly123"));
		OpinionContentFragment list = page(OpinionContentFragment.class, 0);
		waitRows(list, 1, 0, 10);
		view(R.id.acition_bar_right).performClick();
		assertEquals("新闻", ((TextView) view(R.id.acition_bar_title)).getText().toString());
		list.onRefresh();
		waitRows(list, 1, 0, 10);
	}

	@Test
	public void pagesRebuiltByAChannelSaveListTheChosenSearchType() throws Exception {
		open("reader", "reader123");
		waitRows(page(OpinionContentFragment.class, 0), 2, 0, 3);
		view(R.id.acition_bar_title).performClick();
		// 论坛 is chosen before the channels are edited.
		popupEntry(R.id.popup_bbs).performClick();
		try {
			// Removing the first of reader's tasks leaves only task 4. After the save, the single
			// rebuilt page keeps 论坛 and lists type-1 rows.
			StandIn.clickTask((GridView) StandIn.openChannels(main).findViewById(R.id.userGridView), 0, 1);
			main.onBackPressed();
			Screens.waitFor("the saved tabs", () -> main.getSupportFragmentManager().findFragmentByTag(ChanelFragment.class.getName()) == null
					&& strip().getChildCount() == 1);
			assertEquals("论坛", ((TextView) view(R.id.acition_bar_title)).getText().toString());
			waitRows(page(OpinionContentFragment.class, 0), 4, 1, 3);
		} finally {
			// Restores the reader's tasks even when an assertion fails.
			StandIn.saveTasks(main, "2,4");
		}
	}

	@Test
	public void recommendedPageListsTheHotNewsAndAHeadlineOpensItsDetail() throws Exception {
		open("demo", "demo123");
		// For demo the recommended page sits at position 0.
		PublicContentFragment recommended = page(PublicContentFragment.class, 0);
		Screens.waitFor("the recommended list", () -> rows(recommended).size() == 10);
		// Rows must be ordered by getSameCount, largest first.
		for (int i = 1; i < 10; i++) {
			assertTrue("most reported first", rows(recommended).get(i - 1).getSameCount() >= rows(recommended).get(i).getSameCount());
		}
		// onLoad appends a second page of 10 rows.
		recommended.onLoad();
		Screens.waitFor("the next page", () -> rows(recommended).size() == 20);
		SliderLayout slider = recommended.getView().findViewById(R.id.head_view_slider);
		Screens.waitFor("the headlines", () -> slider.getAdapter() != null);
		// The slider holds 5 headlines. Clicking the first one opens a detail whose title must
		// equal the headline text shown on the page.
		assertEquals(5, slider.getAdapter().getCount());
		String headline = ((TextView) recommended.getView().findViewById(R.id.head_view_title)).getText().toString();
		slider.getChildAt(0).performClick();
		Screens.waitFor("the headline's detail", () -> {
			Fragment detail = main.getSupportFragmentManager().findFragmentByTag(OpinionHeadViewContentFragment.class.getName());
			return detail != null && detail.getView() != null
					&& headline.equals(((TextView) detail.getView().findViewById(R.id.detail_news_title)).getText().toString());
		});
	}

	@Test
	public void failedTaskRequestLeavesOnlyTheRecommendedTab() throws Exception {
		main = StandIn.loginAndOpenMain("demo", "demo123");
		// The token is replaced before the module opens, so the task request fails and only 推荐
		// remains.
		SharePreferenceUtil.saveOrUpdateAttribute(main, "system_set", KeyConstant.TOKEN, "expired");
		StandIn.openTile(main, "舆情");
		Screens.waitFor("the tabs", () -> opinion() != null && opinion().getView() != null && pager().getAdapter() != null);
		assertEquals(1, strip().getChildCount());
		assertEquals("推荐", ((TextView) strip().getChildAt(0)).getText().toString());
	}
}
