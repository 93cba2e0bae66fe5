/*
 * Covers ShowNewActivity's three sorted pages in a ViewPager and the three full-screen lists
 * ZuiXinActivity, ZuiReActivity and FinishdreamActivity reached from its buttons, whose answers
 * the tests replace through code 502. names joins the dream_name text of every row an adapter
 * draws, which is how each test checks order, and next pops the next started intent. The pager's
 * pages wrap their list in a HeaderViewListAdapter, so row positions there are shifted by the
 * header, while the full-screen lists use PullDownListView and page by three through drag and
 * pullUp. Faults.answer and Faults.restore swap the 502 answer to reach empty, unreadable and
 * failed loads.
 */
package com.galnotia.activity;

import static com.galnotia.activity.My_billActivityTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.main.FinishdreamActivity;
import com.galnotia.main.HistoryContentActivity;
import com.galnotia.main.MyDreamShowActivity;
import com.galnotia.main.R;
import com.galnotia.main.ZuiReActivity;
import com.galnotia.main.ZuiXinActivity;
import com.galnotia.untile.HttpIntent;
import com.zalredex.view.pulldownlistview.PullDownListView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Faults;

/** Job 17: the show tab's pages by sorting (502) and the newest, hottest and finished lists. */
@RunWith(RobolectricTestRunner.class)
public class ShowNewActivityTest extends ServerTest {

	/** The dream names of a list's rows. */
	static String names(Adapter rows, ListView l) {
		StringBuilder b = new StringBuilder();
		// Each row is drawn with no view to reuse; the trailing space is trimmed at the end.
		for (int i = 0; i < rows.getCount(); i++) {
			b.append(((TextView) rows.getView(i, null, l).findViewById(R.id.dream_name)).getText()).append(' ');
		}
		return b.toString().trim();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void pagesBySortingOpenTheDreamOrItsHistory() {
		ShowNewActivity a = Robolectric.buildActivity(ShowNewActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.show_viewpager);
		String[] shown = {"学会弹吉他 拍一部短片 开一家咖啡馆 环游世界", "开一家咖啡馆 环游世界 学会弹吉他 拍一部短片", "跑完马拉松"};
		ListView[] lists = new ListView[3];
		for (int i = 0; i < 3; i++) {
			pager.setCurrentItem(i);
			// Idling lets the pager create the page before its fragment's view is read.
			ShadowLooper.idleMainLooper();
			ListView l = lists[i] = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView()
					.findViewById(R.id.show_list_view);
			waitFor(() -> l.getAdapter() != null);
			// The wrapped adapter leaves out the list's header and footer, so only dreams are
			// named.
			assertEquals(shown[i], names(((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter(), l));
		}
		// page 2 of the newest is empty: load-more ends
		HeaderViewListAdapter rows = (HeaderViewListAdapter) lists[0].getAdapter();
		// The last position is the footer; clicking it asks for page 2 of the newest.
		rows.getView(rows.getCount() - 1, null, lists[0]).performClick();
		// The empty answer leaves the footer without a click listener, which marks load-more as
		// ended.
		waitFor(() -> !rows.getView(rows.getCount() - 1, null, lists[0]).hasOnClickListeners());
		assertEquals(4, rows.getWrappedAdapter().getCount());
		// the first row is below the list's header
		lists[1].performItemClick(null, 1, 0);
		Intent open = next(a);
		assertEquals(MyDreamShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20002", open.getStringExtra("dreamID"));
		assertEquals("10002", open.getStringExtra("userID"));
		// A dream on the third page opens its history screen instead of the dream page.
		lists[2].performItemClick(null, 1, 0);
		open = next(a);
		assertEquals(HistoryContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20005", open.getStringExtra("dreamID"));

		int[] buttons = {R.id.zuixin, R.id.hoot, R.id.finish};
		Class<?>[] screens = {ZuiXinActivity.class, ZuiReActivity.class, FinishdreamActivity.class};
		for (int i = 0; i < 3; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
		}
	}

	@Test
	public void aDreamWithoutPicturesShowsNoCoverAndOpens() {
		// The first dream has a cover; the second has an empty cover and no pictures, and is the
		// one checked below.
		Faults.answer("502", "{\"ReturnCode\":0,\"Data\":[{\"dreamID\":20001,\"userID\":10003,\"name\":\"环游世界\","
				+ "\"cover\":\"" + server.getAddress() + "oss/seed/d20001-1.png\",\"picVid\":[{\"type\":1,\"url\":\"x.png\"}]},"
				+ "{\"dreamID\":20009,\"userID\":10001,\"name\":\"新梦想\",\"cover\":\"\",\"picVid\":[]}]}");
		ShowNewActivity a = Robolectric.buildActivity(ShowNewActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.show_viewpager);
		ListView l = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()
				.findViewById(R.id.show_list_view);
		waitFor(() -> l.getAdapter() != null);
		Adapter rows = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
		// the first dream's row, drawn again for the second (as a scrolled list reuses it)
		View row = rows.getView(0, null, l);
		ImageView cover = (ImageView) row.findViewById(R.id.dream_img);
		assertNotNull(cover.getDrawable());
		// Drawing the coverless dream into the reused row must clear the picture left from the
		// first dream.
		rows.getView(1, row, l);
		assertEquals("新梦想", ((TextView) row.findViewById(R.id.dream_name)).getText().toString());
		assertNull(cover.getDrawable());

		// With the header at position 0, position 2 is the coverless dream.
		l.performItemClick(null, 2, 0);
		Intent open = next(a);
		assertEquals(MyDreamShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20009", open.getStringExtra("dreamID"));
		// A dream without a cover passes no url extra.
		assertNull(open.getStringExtra("url"));
	}

	@Test
	public void listsPageByThreeWithPullDownAndUp() {
		Class<?>[] screens = {ZuiXinActivity.class, ZuiReActivity.class, FinishdreamActivity.class};
		String[] shown = {"学会弹吉他 拍一部短片 开一家咖啡馆 环游世界", "开一家咖啡馆 环游世界 学会弹吉他 拍一部短片", "跑完马拉松"};
		for (int i = 0; i < 3; i++) {
			// Number of dreams the list shows at the end: 4, 4 and 1.
			int all = shown[i].split(" ").length;
			// Keeps up to the first three names, one page of three: "学会弹吉他 拍一部短片 开一家咖啡馆 环游世界"
			// gives "学会弹吉他 拍一部短片 开一家咖啡馆", and a single name stays as it is.
			String first = shown[i].replaceAll("^((\\S+ ?){1,3}).*", "$1").trim();
			// each opening starts at page 1, after an earlier screen paged on
			for (int open = 0; open < 2; open++) {
				Activity a = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
				PullDownListView pull = (PullDownListView) a.findViewById(R.id.pullDownListView);
				ListView l = pull.getListView();
				waitFor(() -> l.getAdapter() != null);
				assertEquals(first, names(l.getAdapter(), l));

				l.setSelection(l.getCount() - 1);
				ShadowLooper.idleMainLooper();
				drag(pull, -250);
				// Four dreams take two pull-ups, 3 then 1, before the ending toast; one dream gets
				// the toast at the first pull-up.
				if (all > 3) {
					waitFor(() -> l.getCount() == all);
					assertEquals(shown[i], names(l.getAdapter(), l));
					l.setSelection(l.getCount() - 1);
					ShadowLooper.idleMainLooper();
					drag(pull, -250);
				}
				waitFor(() -> "已经到底啦，暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
				// Resetting means the next opening's wait needs a fresh toast.
				ShadowToast.reset();
				assertEquals(all, l.getCount());

				// The first opening only pages; the second also checks that pull-down returns to
				// the first page and that a row opens its dream.
				if (open == 0) {
					continue;
				}
				l.setSelection(0);
				ShadowLooper.idleMainLooper();
				drag(pull, 250);
				waitFor(() -> !pull.isRefreshing());
				assertEquals(first, names(l.getAdapter(), l));
				// These lists have no header, so position 0 is the first dream and matches
				// getItem(0).
				l.performItemClick(null, 0, 0);
				Intent detail = next(a);
				assertEquals(MyDreamShowActivity.class.getName(), detail.getComponent().getClassName());
				Cos_Dream d = (Cos_Dream) l.getAdapter().getItem(0);
				assertEquals(d.getDreamID() + "", detail.getStringExtra("dreamID"));
				assertEquals(d.getUserID() + "", detail.getStringExtra("userID"));
			}
		}
	}

	static final Class<?>[] LISTS = {ZuiXinActivity.class, ZuiReActivity.class, FinishdreamActivity.class};

	/** Pulls the list up from its last row until the answer has ended the pull. */
	static void pullUp(PullDownListView pull) {
		// pullUp checks that refreshing started right after the drag, so a drag that failed to
		// start a pull is reported instead of waited out.
		ListView l = pull.getListView();
		l.setSelection(l.getCount() - 1);
		ShadowLooper.idleMainLooper();
		ShadowToast.reset();
		drag(pull, -250);
		assertTrue(pull.isRefreshing());
		waitFor(() -> !pull.isRefreshing());
	}

	@Test
	public void aFailedOrUnreadableLoadMoreEndsThePullAndAsksForThatPageAgain() throws Exception {
		// Counts after the retried page succeeds: 4 on the newest and hottest lists, 1 on the
		// finished list.
		int[] all = {4, 4, 1};
		for (int i = 0; i < 3; i++) {
			Activity a = Robolectric.buildActivity((Class<? extends Activity>) LISTS[i]).setup().get();
			PullDownListView pull = (PullDownListView) a.findViewById(R.id.pullDownListView);
			ListView l = pull.getListView();
			waitFor(() -> l.getAdapter() != null);
			int first = l.getCount();

			offline();
			pullUp(pull);
			assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
			online();
			// an unreadable answer, on the newest and hottest lists
			if (LISTS[i] != FinishdreamActivity.class) {
				Faults.answer("502", "{\"ReturnCode\":0}");
				pullUp(pull);
				assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
			}
			// Neither failure changed the rows, and a row still opens a screen.
			assertEquals(first, l.getCount());
			l.performItemClick(null, 0, 0);
			assertNotNull(next(a));

			// the page that failed is asked for again
			Faults.restore();
			// After restoring, the page that failed is requested again, so the four-dream lists
			// grow from 3 to 4 rows.
			pullUp(pull);
			assertEquals(all[i], l.getCount());
		}
	}

	@Test
	public void loadMoreAfterAnEmptyFirstPageShowsItsDreams() {
		HashMap<String, Object> finished = new HashMap<String, Object>();
		finished.put("dreamid", "20005");
		// The 203 answer for dream 20005 is kept as raw text and replayed as a 502 answer, giving
		// a page of just that dream.
		String one = HttpIntent.postHttp("203", finished);
		for (Class<?> screen : LISTS) {
			ShadowToast.reset();
			// An empty Data list for the first page gives the no-data toast.
			Faults.answer("502", "{\"ReturnCode\":0,\"Data\":[]}");
			Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
			PullDownListView pull = (PullDownListView) a.findViewById(R.id.pullDownListView);
			waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
			Faults.answer("502", one);
			pullUp(pull);
			ListView l = pull.getListView();
			// The pull-up after an empty first page shows the replayed dream.
			assertEquals("跑完马拉松", names(l.getAdapter(), l));
			assertFalse(pull.isRefreshing());
		}
	}
}
