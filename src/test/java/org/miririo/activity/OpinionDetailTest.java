/*
 * Drives the opinion module's article detail and channel editor through MainActivity after a
 * StandIn login, polling with Screens.waitFor until each screen settles. Fragments are found by
 * tag, which is the class name plus the position for pager pages, and their views are read
 * directly. The share a detail builds is read from its oks field. Tests that change the saved
 * channels restore them to "2,4" in a finally block, so every test starts from the same tabs.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.bean.News;
import org.miririo.activity.bean.SharedBean;
import org.miririo.activity.bean.TaskDesc;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.fragment.ChanelFragment;
import org.miririo.activity.fragment.OpinionContentDetailFragment;
import org.miririo.activity.fragment.OpinionContentFragment;
import org.miririo.activity.util.SharePreferenceUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An article's detail (favourite, share, link) and channel editing in the opinion module, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OpinionDetailTest {
	private static final String DETAIL = OpinionContentDetailFragment.class.getName();
	private static final String CHANNEL = ChanelFragment.class.getName();

	private static View view(MainActivity main, String tag) {
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		// Returns null both when no fragment has the tag and before its view exists, so callers
		// can poll on it.
		return fragment == null ? null : fragment.getView();
	}

	/** The list of the task page at that position, once it shows rows. */
	private static ListView loadedPage(MainActivity main, int position) {
		// Pager pages are tagged with the class name followed by the position.
		String tag = OpinionContentFragment.class.getName() + position;
		// Waits until the page exists and its list adapter holds at least one row; the list is
		// then looked up again after the wait.
		Screens.waitFor("page " + position, () -> view(main, tag) != null
				&& !((ListView) view(main, tag).findViewById(R.id.publicopion_listview)).getAdapter().isEmpty());
		return (ListView) view(main, tag).findViewById(R.id.publicopion_listview);
	}

	/** The share that the shown article detail built, or null. */
	private static SharedBean share(MainActivity main) {
		Fragment detail = main.getSupportFragmentManager().findFragmentByTag(DETAIL);
		// Reads the fragment's oks field directly; it stays null until the detail has built its
		// share.
		return detail == null ? null : ((OpinionContentDetailFragment) detail).oks;
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int icon(ImageView view) {
		// The Robolectric shadow reports the resource id a drawable was created from, which lets
		// the test compare it with R.mipmap ids. No drawable gives 0.
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static String tabs(MainActivity main) {
		// The tab strip is the first child of the horizontal scroll view. Each child is a TextView
		// label, and the labels are joined with single spaces.
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.horizontalScrollView)).getChildAt(0);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < strip.getChildCount(); i++) {
			names.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	private static String names(GridView grid) {
		StringBuilder names = new StringBuilder();
		// Names come from the adapter's items, not the grid's child views, so cells that are not
		// laid out still count.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.append(((TaskDesc) grid.getAdapter().getItem(i)).getName()).append(' ');
		}
		return names.toString().trim();
	}

	private static MainActivity opinion() throws Exception {
		// Each test starts from a fresh login as reader and then opens the 舆情 tile.
		MainActivity main = StandIn.loginAndOpenMain("reader", "reader123");
		StandIn.openTile(main, "舆情");
		return main;
	}

	@Test
	public void articleDetailShowsTheArticleKeepsTheFavouriteAndShares() throws Exception {
		MainActivity main = opinion();
		ListView list = loadedPage(main, 0);
		int row = 0;
		// Finds the row whose URL ends in /1026, the article the assertions below describe.
		while (!((News) list.getAdapter().getItem(row)).getUrl().endsWith("/1026")) {
			row++;
		}
		News news = (News) list.getAdapter().getItem(row);
		// With a null view, performItemClick still fires the list's item-click listener for that
		// position.
		list.performItemClick(null, row, row);
		// The view appears before its content is filled in, so the wait also requires a non-empty
		// title.
		Screens.waitFor("the detail", () -> view(main, DETAIL) != null && text(view(main, DETAIL), R.id.detail_news_title).length() > 0);
		View detail = view(main, DETAIL);
		assertEquals("食品校园食堂专项检查", text(detail, R.id.detail_news_title));
		assertEquals("来源：本地新闻网", text(detail, R.id.detail_news_sourceName));
		assertEquals("发布日期：" + news.getPublishdate(), text(detail, R.id.detail_news_publisDate));
		assertEquals("作者：王芳", text(detail, R.id.detail_news_author));
		// This article puts two images into the image container.
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.detail_img_llayout)).getChildCount());
		assertTrue(text(detail, R.id.content_textView).contains("据本地新闻网报道"));
		assertTrue(text(detail, R.id.content_textView).contains("希望食品问题"));
		assertEquals(news.getUrl(), text(detail, R.id.trueLink_url_textView));

		ImageView favourite = (ImageView) detail.findViewById(R.id.acition_bar_right);
		// The icon's state is polled, since it is set only after the detail has loaded.
		Screens.waitFor("not a favourite yet", () -> icon(favourite) == R.mipmap.collection_normal);
		favourite.performClick();
		Screens.waitFor("added", () -> icon(favourite) == R.mipmap.collection_press);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// Back discards the detail. Tapping the row again must build a new fragment, which is why
		// the wait requires a view other than the old one.
		detail.findViewById(R.id.acition_bar_back).performClick();
		Screens.waitFor("the list again", () -> view(main, DETAIL) == null);
		list.performItemClick(null, row, row);
		Screens.waitFor("the detail again", () -> view(main, DETAIL) != null && view(main, DETAIL) != detail);
		View again = view(main, DETAIL);
		ImageView kept = (ImageView) again.findViewById(R.id.acition_bar_right);
		// The new fragment shows the pressed icon even though the old one was discarded, so the
		// favourite state is read back from the server.
		Screens.waitFor("the stand-in kept it", () -> icon(kept) == R.mipmap.collection_press);
		// The click must wait for the title, so that it acts on a loaded article.
		Screens.waitFor("loaded", () -> text(again, R.id.detail_news_title).length() > 0);
		kept.performClick();
		Screens.waitFor("removed", () -> icon(kept) == R.mipmap.collection_normal);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());

		// The second action-bar button starts SharedActivity with the SharedBean in the "bean"
		// extra. The share text is the bracketed title, a fixed suffix, a newline and the URL.
		again.findViewById(R.id.acition_bar_right2).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		SharedBean bean = (SharedBean) share.getSerializableExtra("bean");
		assertEquals("食品校园食堂专项检查", bean.getTitle());
		assertEquals("【食品校园食堂专项检查】[分享自讯库资讯]\n" + news.getUrl(), bean.getText());
		assertTrue(bean.getImageUrl().endsWith("/opinion/image/1026_0.png"));
		// Tapping the link text opens WebViewActivity with the same URL in the "url" extra.
		again.findViewById(R.id.trueLink_url_textView).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(news.getUrl(), web.getStringExtra("url"));
	}

	@Test
	public void anItemWithoutTitleBodyOrLinkStillGetsItsShare() throws Exception {
		MainActivity main = opinion();
		ListView list = loadedPage(main, 0);
		// The link is 24 + 110 = 134 characters long.
		String link = "http://news.example.com/" + "a".repeat(110);
		// Each case pairs the body of a getDetail reply with the share text expected from it. The
		// brackets are empty in the first two cases but hold the content when there is no URL, and
		// with no content the text is null.
		String[][] cases = { { "\"content\":\"\",\"url\":\"http://a.example/1\"", "【】[分享自讯库资讯]\nhttp://a.example/1" },
				{ "\"content\":\"正文\",\"url\":\"" + link + "\"", "【】[分享自讯库资讯]\n" + link },
				{ "\"content\":\"正文\"", "【正文】[分享自讯库资讯]\n" }, { "\"url\":\"http://a.example/1\"", null } };
		// A one-element array lets the lambda read the current case index while the loop advances
		// it.
		int[] at = { 0 };
		// Every method other than getDetail gets data false. The server is stopped in finally even
		// when an assertion fails.
		HttpServer canned = TestSupport.canned(form -> new TestSupport.Reply(200,
				"getDetail".equals(form.get("method")) ? "{\"data\":{" + cases[at[0]][0] + "}}" : "{\"data\":false}"));
		try {
			for (; at[0] < cases.length; at[0]++) {
				// Row 0 is reopened for each case; only the reply changes.
				list.performItemClick(null, 0, 0);
				Screens.waitFor("the share", () -> share(main) != null);
				assertEquals(cases[at[0]][1], share(main).getText());
				// Popping the back stack closes the detail, so share(main) is null again before
				// the next case.
				main.getSupportFragmentManager().popBackStack();
				Screens.waitFor("the list again", () -> view(main, DETAIL) == null);
			}
		} finally {
			canned.stop(0);
		}
	}

	@Test
	public void channelEditingSavesTheTasksAndThePagesFollow() throws Exception {
		MainActivity main = opinion();
		loadedPage(main, 0);
		// The reader's two saved tasks label the tabs. Tapping the second one loads page 1 as
		// well.
		assertEquals("食品安全 教育招生", tabs(main));
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.horizontalScrollView)).getChildAt(0)).getChildAt(1).performClick();
		loadedPage(main, 1);

		View screen = StandIn.openChannels(main);
		GridView user = (GridView) screen.findViewById(R.id.userGridView);
		GridView other = (GridView) screen.findViewById(R.id.otherGridView);
		assertEquals("当前是分类\"城市管理\"下的任务", text(screen, R.id.more_task_text));
		// The editor shows three category buttons.
		assertEquals(3, ((ViewGroup) screen.findViewById(R.id.categoryGroup_content)).getChildCount());
		assertEquals("食品安全 教育招生", names(user));
		assertEquals("城市交通 环境保护", names(other));
		// Tapping 城市交通 in the other grid appends it to the user's tasks.
		StandIn.clickTask(other, 0, 1);
		assertEquals("食品安全 教育招生 城市交通", names(user));
		// 教育招生 belongs to a category other than the one shown, so removing it leaves the other
		// grid unchanged.
		StandIn.clickTask(user, 1, 2);
		assertEquals("a task of another category just goes", "环境保护", names(other));

		((ViewGroup) screen.findViewById(R.id.categoryGroup_content)).getChildAt(1).performClick();
		Screens.waitFor("民生热点's tasks", () -> names(other).equals("教育招生"));
		// Removing 食品安全 sends it back to the other grid, since it belongs to the shown category.
		StandIn.clickTask(user, 0, 1);
		assertEquals("a task of this category flies back", "教育招生 食品安全", names(other));
		StandIn.clickTask(other, 0, 1);
		assertEquals("城市交通 教育招生", names(user));

		// A long press on the second cell starts a drag. A move and a release at a point 5 pixels
		// inside the first cell then swap the two cells.
		user.getOnItemLongClickListener().onItemLongClick(user, user.getChildAt(1), 1, 1);
		View first = user.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		user.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, first.getLeft() + 5, first.getTop() + 5, 0));
		user.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, first.getLeft() + 5, first.getTop() + 5, 0));
		assertEquals("教育招生 城市交通", names(user));

		try {
			// Back from an edited editor saves the changes, shows the saved toast and rebuilds the
			// tabs in the new order. Page 0 then lists task 4.
			main.onBackPressed();
			Screens.waitFor("the save", () -> view(main, CHANNEL) == null);
			assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
			assertEquals("教育招生 城市交通", tabs(main));
			ListView page = loadedPage(main, 0);
			assertEquals(4, ((News) page.getAdapter().getItem(0)).getTaskID());

			// Leaving and reopening the module reloads the tabs from getTasks, which shows that
			// the save reached the server.
			main.onBackPressed();
			Screens.waitFor("the grid", () -> main.findViewById(R.id.horizontalScrollView) == null);
			StandIn.openTile(main, "舆情");
			Screens.waitFor("the tabs", () -> main.findViewById(R.id.horizontalScrollView) != null && !tabs(main).isEmpty());
			assertEquals("the stand-in's getTasks", "教育招生 城市交通", tabs(main));
		} finally {
			// Restores the reader's tasks to "2,4" even when an assertion fails.
			StandIn.saveTasks(main, "2,4");
		}
	}

	@Test
	public void aCategoryWhoseTasksFailToLoadShowsNone() throws Exception {
		MainActivity main = opinion();
		loadedPage(main, 0);
		View screen = StandIn.openChannels(main);
		// The replaced token makes the category's task request fail, so a toast appears and the
		// other grid stays empty.
		SharePreferenceUtil.saveOrUpdateAttribute(main, "system_set", KeyConstant.TOKEN, "expired");
		((ViewGroup) screen.findViewById(R.id.categoryGroup_content)).getChildAt(1).performClick();
		Screens.waitFor("the refusal", () -> "该分类下没有数据或者暂时获取不到数据，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((GridView) screen.findViewById(R.id.otherGridView)).getChildCount());
	}

	@Test
	public void leavingUnchangedSavesNothingAndNoTaskIsRefused() throws Exception {
		MainActivity main = opinion();
		loadedPage(main, 0);
		StandIn.openChannels(main);
		// The toast count is taken so the test can show that leaving without changes adds no
		// toast.
		int toasts = ShadowToast.shownToastCount();
		main.onBackPressed();
		Screens.waitFor("closed", () -> view(main, CHANNEL) == null);
		assertEquals("no save", toasts, ShadowToast.shownToastCount());

		View screen = StandIn.openChannels(main);
		GridView user = (GridView) screen.findViewById(R.id.userGridView);
		// These two taps empty the user's grid. Back is then refused with a toast and the editor
		// stays open.
		StandIn.clickTask(user, 1, 1);
		StandIn.clickTask(user, 0, 0);
		main.onBackPressed();
		assertEquals("必须选择一个任务", ShadowToast.getTextOfLatestToast());
		assertNotNull("stays", view(main, CHANNEL));
	}
}
