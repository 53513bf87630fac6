/*
 * Robolectric tests of the search screens reached from the search icon on the opinion screen. They
 * cover the flying hot words, the form with its date-range popup and type choice, the result list
 * with paging, the detail with favourite, share and link, and how each type's reply is parsed.
 * openSearch() stores the main activity's fragment manager in screens, and child() finds each
 * screen by a tag equal to its class name. Results are identified by the last path segment of
 * their URL, which matches the article ids in the server's data.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.bean.SearchBean;
import org.miririo.activity.bean.SearchNewsContent;
import org.miririo.activity.bean.SharedBean;
import org.miririo.activity.fragment.PublicOpinionFragment;
import org.miririo.activity.fragment.SearchContentDetailFragment;
import org.miririo.activity.fragment.SearchFragment;
import org.miririo.activity.fragment.SearchListFragment;
import org.miririo.activity.ui.widget.KeywordsFlow;
import org.miririo.activity.view.SwipeRefreshLayout;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The search screens opened from the opinion module's search icon, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Set by openSearch(); child() and the tests read it, so every test calls openSearch() first.
	 */
	private FragmentManager screens;

	private SearchFragment openSearch() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		StandIn.openTile(main, "舆情");
		Screens.waitFor("the opinion screen", () -> main.getSupportFragmentManager()
				.findFragmentById(R.id.main_root_container) instanceof PublicOpinionFragment);
		screens = main.getSupportFragmentManager();
		// The search icon is acition_bar_right2 on the opinion screen's own view.
		screens.findFragmentById(R.id.main_root_container).getView().findViewById(R.id.acition_bar_right2).performClick();
		return (SearchFragment) child(SearchFragment.class);
	}

	/**
	 * A fragment counts as shown only once it is found by its class-name tag and is resumed.
	 */
	private Fragment child(Class<?> type) {
		Screens.waitFor(type.getSimpleName(), () -> screens.findFragmentByTag(type.getName()) != null
				&& screens.findFragmentByTag(type.getName()).isResumed());
		return screens.findFragmentByTag(type.getName());
	}

	/** Types the word, picks the date range in the popup and the type, and searches. */
	private static void search(SearchFragment form, String word, int range, int type) {
		View view = form.getView();
		((EditText) view.findViewById(R.id.search_content)).setText(word);
		view.findViewById(R.id.search_condition_dateRange).performClick();
		// range is the id of a view inside the popup, so the date-range field must be clicked
		// first for the latest popup window to be the one holding it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(range).performClick();
		view.findViewById(type).performClick();
		view.findViewById(R.id.search_btn).performClick();
	}

	private SearchListFragment results() {
		return (SearchListFragment) child(SearchListFragment.class);
	}

	private static List<String> ids(SearchListFragment list) {
		ListAdapter adapter = ((ListView) list.getView().findViewById(R.id.searchList_listview)).getAdapter();
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.add(((SearchBean) adapter.getItem(i)).getUrl().replaceAll(".*/", ""));
		}
		return ids;
	}

	@Test
	public void hotWordsFlyATappedOneGoesIntoTheSearchBoxAndTheyStopWithTheScreen() throws Exception {
		SearchFragment form = openSearch();
		KeywordsFlow flow = (KeywordsFlow) form.getView().findViewById(R.id.keywordsflow);
		Screens.waitFor("the hot words", () -> flow.getChildCount() > 0);
		// Every child of the flow must be one of these hot words.
		List<String> hot = Arrays.asList("地铁", "食品", "空气", "学校", "医保", "招生", "公交");
		for (int i = 0; i < flow.getChildCount(); i++) {
			assertTrue(hot.contains(((TextView) flow.getChildAt(i)).getText().toString()));
		}
		TextView word = (TextView) flow.getChildAt(0);
		word.performClick();
		assertEquals(word.getText().toString(), ((EditText) form.getView().findViewById(R.id.search_content)).getText().toString());
		// After leaving the screen and waiting six seconds, the first child must still be the same
		// view object; a new round would have replaced it.
		form.getView().findViewById(R.id.acition_bar_back).performClick();
		long later = System.currentTimeMillis() + 6000;
		Screens.waitFor("a round's time after leaving", () -> System.currentTimeMillis() > later);
		assertTrue("no new round", flow.getChildAt(0) == word);
	}

	@Test
	public void searchListsTheTypesArticlesWithTheWordInTheRangeAndPagesThroughThem() throws Exception {
		SearchFragment form = openSearch();
		search(form, "地铁", R.id.dateRange_week, R.id.searchType_news);
		SearchListFragment list = results();
		// news within the last seven days; 1043 is seven days old, 1006 is a weibo
		assertEquals(Arrays.asList("1036", "1040", "1010"), ids(list));
		// minusDays(6) plus today gives seven days. yyyy-MM-dd strings order like dates, so
		// compareTo works on the publish dates as long as they start with that form.
		String weekAgo = LocalDate.now().minusDays(6).toString();
		for (int i = 0; i < 3; i++) {
			SearchBean row = (SearchBean) ((ListView) list.getView().findViewById(R.id.searchList_listview)).getAdapter().getItem(i);
			assertEquals(0, row.getSearchType());
			assertTrue(row.getPublishdate().compareTo(weekAgo) >= 0);
			// Each news row's content marks the search word with a highlight span.
			assertTrue(((SearchNewsContent) row).getContent().contains("<span class=\"highlight\">地铁</span>"));
		}
		list.getView().findViewById(R.id.acition_bar_back).performClick();
		Screens.waitFor("the form again", () -> screens.findFragmentByTag(SearchListFragment.class.getName()) == null);

		// "消息" matches 11 news articles in the week: one page of 10, then one more.
		search(form, "消息", R.id.dateRange_week, R.id.searchType_news);
		SearchListFragment all = results();
		List<String> first = ids(all);
		assertEquals(10, first.size());
		SwipeRefreshLayout allSwipe = (SwipeRefreshLayout) all.getView().findViewById(R.id.search_list_swipe_ly);
		all.onLoad();
		Screens.waitFor("the second page", () -> ids(all).size() == 11);
		assertFalse("all shown", allSwipe.pull2load);
		all.onRefresh();
		Screens.waitFor("page one again", () -> ids(all).size() == 10);
		// The refresh returns to the same first ten ids in the same order.
		assertEquals(first, ids(all));
	}

	@Test
	public void anEmptyWordIsRefusedBeforeAnyRequest() throws Exception {
		SearchFragment form = openSearch();
		Screens.waitFor("the hot words", () -> ((KeywordsFlow) form.getView().findViewById(R.id.keywordsflow)).getChildCount() > 0);
		// A lone space is refused: the toast shows, no progress dialog is showing, and no result
		// list was added.
		search(form, " ", R.id.dateRange_today, R.id.searchType_news);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertFalse("no progress: nothing was sent", ShadowDialog.getLatestDialog().isShowing());
		assertNull(screens.findFragmentByTag(SearchListFragment.class.getName()));
	}

	@Test
	public void aResultShowsItsDetailWithFavouriteShareAndLink() throws Exception {
		SearchFragment form = openSearch();
		// Favourites are cleared first, so the first tap adds article 1036 and the second removes
		// it.
		java.util.Map<String, Object> clear = new java.util.HashMap<>();
		clear.put("method", "clipDeleteAll");
		clear.put("token", org.miririo.activity.util.App.mToken);
		TestSupport.send(1012, clear);
		search(form, "地铁", R.id.dateRange_today, R.id.searchType_news);
		SearchListFragment list = results();
		assertEquals(Arrays.asList("1036"), ids(list));
		ListView listView = (ListView) list.getView().findViewById(R.id.searchList_listview);
		// The row view is built through the adapter with no recycled view, so its title and
		// description texts can be read directly.
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("地铁站点服务设施升级", ((TextView) row.findViewById(R.id.opinion_item_title_textview)).getText().toString());
		assertEquals("地铁相关消息：站点服务设施升级。", ((TextView) row.findViewById(R.id.opinion_item_desc_textview)).getText().toString());
		listView.performItemClick(row, 0, 0);
		SearchContentDetailFragment detail = (SearchContentDetailFragment) child(SearchContentDetailFragment.class);
		View view = detail.getView();
		TextView title = (TextView) view.findViewById(R.id.detail_news_title);
		Screens.waitFor("the article", () -> "地铁站点服务设施升级".equals(title.getText().toString()));
		assertTrue(((TextView) view.findViewById(R.id.content_textView)).getText().toString().contains("站点服务设施升级"));

		view.findViewById(R.id.acition_bar_right).performClick();
		Screens.waitFor("added", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		view.findViewById(R.id.acition_bar_right).performClick();
		Screens.waitFor("removed", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));

		view.findViewById(R.id.acition_bar_right2).performClick();
		Intent share = shadowOf(detail.getActivity()).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		// Both the share bean and the link intent carry the article's URL.
		assertEquals("http://news.example.com/article/1036", ((SharedBean) share.getSerializableExtra("bean")).getUrl());
		view.findViewById(R.id.trueLink_url_textView).performClick();
		Intent web = shadowOf(detail.getActivity()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://news.example.com/article/1036", web.getStringExtra("url"));
	}

	@Test
	public void eachTypeParsesItsOwnReplyAndANoMatchStaysOnTheForm() throws Exception {
		SearchFragment form = openSearch();
		// Only the BBS article 1002 has "消息" within three days.
		search(form, "消息", R.id.dateRange_threeday, R.id.searchType_bbs);
		SearchListFragment bbs = results();
		assertEquals("BBS within three days", Arrays.asList("1002"), ids(bbs));
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) bbs.getView().findViewById(R.id.search_list_swipe_ly);
		bbs.onRefresh();
		// After the refresh, pull-to-load must turn off because the single result is all there is.
		Screens.waitFor("realCount read: all shown, no more to load", () -> !swipe.pull2load);
		assertEquals(Arrays.asList("1002"), ids(bbs));
		bbs.getView().findViewById(R.id.acition_bar_back).performClick();
		Screens.waitFor("the form again", () -> screens.findFragmentByTag(SearchListFragment.class.getName()) == null);

		search(form, "地铁", R.id.dateRange_week, R.id.searchType_weibo);
		SearchListFragment weibo = results();
		assertEquals(Arrays.asList("1006"), ids(weibo));
		((ListView) weibo.getView().findViewById(R.id.searchList_listview)).performItemClick(null, 0, 0);
		TextView text = (TextView) child(SearchContentDetailFragment.class).getView().findViewById(R.id.content_textView);
		// A weibo's content starts with its author's name followed by a full-width colon.
		Screens.waitFor("the weibo, its author first", () -> text.getText().toString().startsWith("张明："));
		// Two pops remove the detail screen and then the result list, leaving the form.
		screens.popBackStack();
		screens.popBackStack();
		Screens.waitFor("the form again", () -> screens.findFragmentByTag(SearchListFragment.class.getName()) == null);

		search(form, "地铁", R.id.dateRange_today, R.id.searchType_bbs);
		// With no match, only a toast appears and the app stays on the form, adding no result
		// list.
		Screens.waitFor("the refusal", () -> "未检索到关于当前关键字的相关信息".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(screens.findFragmentByTag(SearchListFragment.class.getName()));
	}
}
