/*
 * Tests the reward tab of the bill screen. rewardTab opens My_billActivity, taps the reward tab
 * and builds the tab's activity from the TabHost content intent. It then waits for the first page.
 * Adapter counts include one header and one footer row, and row offsets its index past the header.
 * One test adds a support with request 204 and expects it first. The other fills more than one
 * page and pages through with the footer until an empty page turns it off.
 */
package com.galnotia.main;

import static com.galnotia.activity.ChongZhiActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.galnotia.ServerTest;
import com.galnotia.activity.My_billActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 30's reward tab: the supports the user gave (210), newest first, 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class ZhangDaActivityTest extends ServerTest {

	/** Opens the bill's reward tab as a user does and waits for its first page. */
	static ListView rewardTab() {
		My_billActivity bill = Robolectric.buildActivity(My_billActivity.class).setup().get();
		bill.findViewById(R.id.dashang).performClick();
		TabHost host = (TabHost) bill.findViewById(android.R.id.tabhost);
		// Robolectric does not start tab content, so the tab's activity is built from the intent
		// of the current tab spec.
		Intent page = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		ZhangDaActivity a = Robolectric.buildActivity(ZhangDaActivity.class, page).setup().get();
		ListView l = (ListView) a.findViewById(R.id.billlv);
		waitFor(() -> l.getAdapter() != null);
		return l;
	}

	static String row(ListView l, int i, int id) {
		// i + 1 skips the header row.
		return MyDreamShowActivityTest.text(l.getAdapter().getView(i + 1, null, l), id);
	}

	static View footer(ListView l) {
		ListAdapter a = l.getAdapter();
		return a.getView(a.getCount() - 1, null, l);
	}

	@Test
	public void rewardTabListsTheSupportsTheUserGave() throws Exception {
		login();
		assertEquals(0, post("204", "userid", "10001", "dreamid", "20003", "carbei", "5").getInt("ReturnCode"));
		ListView l = rewardTab();
		// header, the new support, the seed's two (20004's on 11-16, 20002's on 11-06), footer
		assertEquals(5, l.getAdapter().getCount());
		assertEquals("5咖贝", row(l, 0, R.id.nickSum));
		assertEquals("追梦人", row(l, 0, R.id.nickName));
		assertEquals("10咖贝", row(l, 1, R.id.nickSum));
		assertEquals("100咖贝", row(l, 2, R.id.nickSum));
	}

	@Test
	public void moreThanAPageLoadsByTheFooterUntilTheEnd() throws Exception {
		login();
		for (int i = 0; i < 19; i++) {
			assertEquals(0, post("204", "userid", "10001", "dreamid", "20003", "carbei", "1").getInt("ReturnCode"));
		}
		ListView l = rewardTab();
		// 19 new supports plus the two seeded ones make 21; the first page holds 20, plus header
		// and footer, for 22.
		assertEquals(20 + 2, l.getAdapter().getCount());
		footer(l).performClick();
		waitFor(() -> l.getAdapter().getCount() == 21 + 2);
		// The 21st row, on page 2, is the oldest seeded support of 100 kabei.
		assertEquals("100咖贝", row(l, 20, R.id.nickSum));
		// page 3 is empty: the footer stops loading
		footer(l).performClick();
		// An empty page removes the footer's click listener, and the row count stays at 23.
		waitFor(() -> !footer(l).hasOnClickListeners());
		assertEquals(21 + 2, l.getAdapter().getCount());
	}
}
