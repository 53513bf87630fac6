/*
 * Robolectric tests of the favourites list and the handling-records list, each opened from its
 * tile on the main screen. Favourites are set up through direct requests with TestSupport.send, so
 * each test starts from a known set; handling records come from the server's fixed data. Helpers
 * wait for a fragment that has a view, wait for a list to reach an exact row count, and drive the
 * long-press menu. The tests cover pages of ten rows, load-more, refresh, deletion of one or all
 * rows, and detail screens with share and link.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.bean.ClipClipItemBean;
import org.miririo.activity.bean.HandleInfoBean;
import org.miririo.activity.bean.News;
import org.miririo.activity.bean.SearchPagefile;
import org.miririo.activity.bean.SharedBean;
import org.miririo.activity.bean.request.AddClipItemRequest;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.fragment.CollectionContentDetailFragment;
import org.miririo.activity.fragment.CollectionFavoriteFragment;
import org.miririo.activity.fragment.DisposeContentFragment;
import org.miririo.activity.fragment.DisposeListFragment;
import org.miririo.activity.fragment.OpinionContentDetailFragment;
import org.miririo.activity.fragment.OpinionContentFragment;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.SwipeRefreshLayout;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的收藏 (favourites) and 我的信息 (handling records), from their tiles, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * The cast holds because only fragments passing type.isInstance are kept.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
		// A one-element array lets the lambda store its match; among several matching fragments
		// with views, the last one in the manager's list wins.
		Fragment[] found = new Fragment[1];
		Screens.waitFor(type.getSimpleName(), () -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		return (T) found[0];
	}

	/**
	 * Waits for this exact row count, so after a load-more the caller names the new total (12, not
	 * 2) and an emptied list is checked with 0.
	 */
	private static ListView list(Fragment f, int id, int rows) {
		ListView lv = (ListView) f.getView().findViewById(id);
		Screens.waitFor(rows + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return lv;
	}

	/**
	 * Clears the user's favourites (1012), then adds the newest n articles of task 1 (from 1004) oldest first, each
	 * through 1011 as OpinionContentDetailFragment builds it (adding a dozen through that screen would be slow).
	 */
	private static List<News> favourites(MainActivity main, int n) throws Exception {
		// The token saved at login is sent with every request built here.
		String token = (String) SharePreferenceUtil.getAttributeByKey(main, "system_set", KeyConstant.TOKEN, 0);
		Map<String, Object> form = new HashMap<>();
		form.put("method", "clipDeleteAll");
		form.put("token", token);
		// boxtype 2 is also used when adding, so clearing and adding act on the same box.
		form.put("boxtype", 2);
		TestSupport.send(1012, form);
		// The same map is reused, so token and boxtype from the clear request stay in this list
		// request.
		form.put("method", "getListbyTask");
		form.put("taskid", 1);
		form.put("searchtype", 0);
		form.put("pageSize", n);
		// The rows come back newest first. Adding from index n - 1 down to 0 makes news.get(0) the
		// last one added. With n = 12 the favourites list then shows news.get(0) at row 0 and
		// news.get(11) at row 11.
		List<News> news = ((SearchPagefile) TestSupport.send(1004, form).getData()).getData().getRows();
		for (int i = n - 1; i >= 0; i--) {
			News row = news.get(i);
			AddClipItemRequest item = new AddClipItemRequest();
			item.setMethod("clipAddItem");
			item.setToken(token);
			// User and catalogue are fixed at 1, and every item is filed under task 1.
			item.setUserid(1);
			item.setCatalogid(1);
			item.setUrl(row.getUrl());
			item.setTaskid(1);
			item.setDoctype(row.getSearchType());
			item.setBoxtype(2);
			item.setTitle(row.getTitle());
			item.setSourceid(row.getSourceID());
			item.setSourcename(row.getSourceName());
			item.setPublishdate(row.getPublishdate());
			item.setSamecount(row.getSameCount());
			item.setSummary(row.getSummary());
			item.setTruesourcename(row.getOrgSourceName());
			item.setChannel(row.getChannel());
			item.setAuthor(row.getAuthor());
			TestSupport.send(1011, item);
		}
		// The server's order is returned so tests can compare list rows with news by index.
		return news;
	}

	private static String title(ListView lv, int position) {
		return ((ClipClipItemBean) lv.getAdapter().getItem(position)).getTitle();
	}

	/**
	 * Opens the long-press menu for the given row and clicks menu entry option; in the tests
	 * below, 0 deletes that row and 1 deletes all.
	 */
	private static void longPress(ListView lv, int position, int option) {
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, option, option);
	}

	@Test
	public void aFavouriteAddedOnAnArticlesDetailIsListed() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("reader", "reader123");
		// The reader's favourites are cleared first, so the list must end with exactly the one
		// added here.
		Map<String, Object> clear = new HashMap<>();
		clear.put("method", "clipDeleteAll");
		clear.put("token", SharePreferenceUtil.getAttributeByKey(main, "system_set", KeyConstant.TOKEN, 0));
		TestSupport.send(1012, clear);
		StandIn.openTile(main, "舆情");
		// Each task page is tagged with the fragment's class name plus its index, so 0 names the
		// first task's page.
		String page = OpinionContentFragment.class.getName() + 0;
		Screens.waitFor("the first task's articles", () -> main.getSupportFragmentManager().findFragmentByTag(page) != null
				&& !((ListView) main.getSupportFragmentManager().findFragmentByTag(page).getView()
						.findViewById(R.id.publicopion_listview)).getAdapter().isEmpty());
		ListView articles = (ListView) main.getSupportFragmentManager().findFragmentByTag(page).getView()
				.findViewById(R.id.publicopion_listview);
		News news = (News) articles.getAdapter().getItem(0);
		articles.performItemClick(null, 0, 0);
		View favourite = shown(main, OpinionContentDetailFragment.class).getView().findViewById(R.id.acition_bar_right);
		// The favourite icon is enabled once the detail has loaded; clicking waits for that.
		Screens.waitFor("the favourite icon", favourite::isEnabled);
		favourite.performClick();
		Screens.waitFor("added", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Back presses empty the back stack so the main screen's tiles show again before the
		// favourites tile is opened.
		while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			main.onBackPressed();
			Screens.waitFor("back", () -> true);
		}
		StandIn.openTile(main, "我的收藏");
		ListView lv = list(shown(main, CollectionFavoriteFragment.class), R.id.lv_collection, 1);
		assertEquals(news.getTitle(), title(lv, 0));
	}

	@Test
	public void addedFavouritesAreListedNewestFirstWithLoadMoreAndRefresh() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		// Twelve favourites exceed one page of ten, so one load-more is needed to show them all.
		List<News> news = favourites(main, 12);
		StandIn.openTile(main, "我的收藏");
		CollectionFavoriteFragment favourites = shown(main, CollectionFavoriteFragment.class);
		ListView lv = list(favourites, R.id.lv_collection, 10);
		ClipClipItemBean first = (ClipClipItemBean) lv.getAdapter().getItem(0);
		assertEquals(news.get(0).getTitle(), first.getTitle());
		assertEquals(news.get(0).getSourceName(), first.getSourceName());
		assertEquals(news.get(0).getPublishdate(), first.getPublishDate());
		// onLoad fetches the second page, giving 12 rows, and turns off pull-to-load because
		// nothing is left.
		favourites.onLoad();
		list(favourites, R.id.lv_collection, 12);
		assertEquals(news.get(11).getTitle(), title(lv, 11));
		assertFalse(((SwipeRefreshLayout) favourites.getView().findViewById(R.id.id_swipe_ly)).pull2load);
		// A refresh goes back to the first page alone, 10 rows.
		favourites.onRefresh();
		list(favourites, R.id.lv_collection, 10);
	}

	@Test
	public void longPressDeletesOneOrAllAndTheListReloads() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		List<News> news = favourites(main, 12);
		StandIn.openTile(main, "我的收藏");
		CollectionFavoriteFragment favourites = shown(main, CollectionFavoriteFragment.class);
		ListView lv = list(favourites, R.id.lv_collection, 10);
		favourites.onLoad();
		list(favourites, R.id.lv_collection, 12);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) favourites.getView().findViewById(R.id.id_swipe_ly);
		assertFalse(swipe.pull2load);

		// Deleting row 0 reloads from the first page, so news.get(1) moves to the top. Ten rows
		// show again, and pull-to-load comes back because an 11th remains.
		longPress(lv, 0, 0);
		Screens.waitFor("the reload", () -> news.get(1).getTitle().equals(title(lv, 0)));
		assertEquals(10, lv.getAdapter().getCount());
		assertTrue("the 11th is still to load", swipe.pull2load);
		favourites.onLoad();
		list(favourites, R.id.lv_collection, 11);
		// The refresh is left running for a second of looper time plus a real second before the
		// long press. The wait below accepts only news.get(2) on top, meaning the row shown was
		// the one deleted.
		favourites.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(1000);
		longPress(lv, 0, 0);
		Screens.waitFor("the row shown deleted while the refresh reloaded", () -> news.get(2).getTitle().equals(title(lv, 0)));

		// Menu entry 1 deletes every favourite; the list empties and the empty-box toast shows.
		longPress(lv, 3, 1);
		list(favourites, R.id.lv_collection, 0);
		assertEquals("收藏夹列表为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openingAFavouriteShowsItsContentWithShareAndTheOriginalLink() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		News article = favourites(main, 1).get(0);
		StandIn.openTile(main, "我的收藏");
		ListView lv = list(shown(main, CollectionFavoriteFragment.class), R.id.lv_collection, 1);
		lv.performItemClick(null, 0, 0);
		View view = shown(main, CollectionContentDetailFragment.class).getView();
		View share = view.findViewById(R.id.acition_bar_right2);
		// The share button is enabled once the content has loaded.
		Screens.waitFor("the content", share::isEnabled);
		// getCreatedFromResId checks that the share icon was built from btn_share_style.
		assertEquals("the share art", R.drawable.btn_share_style, shadowOf(((ImageView) share).getDrawable()).getCreatedFromResId());
		assertEquals(article.getTitle(), ((TextView) view.findViewById(R.id.detail_news_title)).getText().toString());
		assertTrue(((TextView) view.findViewById(R.id.content_textView)).getText().toString().startsWith(article.getSummary()));

		share.performClick();
		// Sharing starts an activity carrying a SharedBean under "bean"; its URL must be the
		// article's.
		SharedBean bean = (SharedBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("bean");
		assertEquals(article.getUrl(), bean.getUrl());
		view.findViewById(R.id.trueLink_url_textView).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(article.getUrl(), web.getStringExtra("url"));
	}

	@Test
	public void handlingRecordsListNewestFirstWithLoadMoreAndRefresh() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		StandIn.openTile(main, "我的信息");
		DisposeListFragment records = shown(main, DisposeListFragment.class);
		// The server holds 12 handling records, so the first page shows 10.
		ListView lv = list(records, R.id.lv_disposal_list, 10);
		HandleInfoBean first = (HandleInfoBean) lv.getAdapter().getItem(0);
		assertEquals("newest record first", "空气重污染天气预警解除", first.getTitle());
		// The newest record's creation time must start with today's ISO date.
		assertTrue(first.getCreateTime().startsWith(LocalDate.now().toString()));
		records.onLoad();
		list(records, R.id.lv_disposal_list, 12);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) records.getView().findViewById(R.id.id_swipe_ly);
		assertFalse(swipe.pull2load);

		records.onRefresh();
		list(records, R.id.lv_disposal_list, 10);
		// After a refresh back to page one, pull-to-load is enabled again for the two remaining
		// records.
		assertTrue("pull to load works again after a refresh", swipe.pull2load);
	}

	@Test
	public void aHandlingRecordShowsItsArticleAndTheHandlingDialog() throws Exception {
		MainActivity main = StandIn.loginAndOpenMain("demo", "demo123");
		StandIn.openTile(main, "我的信息");
		ListView lv = list(shown(main, DisposeListFragment.class), R.id.lv_disposal_list, 10);
		// The second record is opened, so the detail is checked against a row other than the
		// first.
		HandleInfoBean record = (HandleInfoBean) lv.getAdapter().getItem(1);
		lv.performItemClick(null, 1, 1);
		View view = shown(main, DisposeContentFragment.class).getView();
		Screens.waitFor("the article", () -> view.findViewById(R.id.acition_bar_right2).isEnabled());
		assertEquals("the share art", R.drawable.btn_share_style, shadowOf(((ImageView) view.findViewById(R.id.acition_bar_right2)).getDrawable()).getCreatedFromResId());
		assertEquals(record.getTitle(), ((TextView) view.findViewById(R.id.detail_news_title)).getText().toString());

		// The right action button opens the handling dialog, whose fields must match the server's
		// record for this row.
		view.findViewById(R.id.acition_bar_right).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("紧急", text(dialog, R.id.dispose_grade));
		assertEquals("密切关注，及时上报", text(dialog, R.id.dispose_leader));
		assertEquals("已转交", text(dialog, R.id.dispose_status));
		assertEquals("赵敏", text(dialog, R.id.dispose_people));
		assertEquals(record.getCreateTime(), text(dialog, R.id.dispose_time));
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
