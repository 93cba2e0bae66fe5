/*
 * Tests the support ranking screen for a dream: rows ordered by the largest amount first, the
 * empty view for a dream without supports, and paging by twenty through the footer. ranking opens
 * the screen with the dreamid extra. row joins a row's nickname and sum from the wrapped adapter,
 * and footer is the header adapter's last view, whose click listener is present only while more
 * pages remain.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaShangActivityTest extends ServerTest {

	static DaShangActivity ranking(String dreamid) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DaShangActivity.class).putExtra("dreamid", dreamid);
		return Robolectric.buildActivity(DaShangActivity.class, i).setup().get();
	}

	static String row(ListView l, int i) {
		View v = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getView(i, null, l);
		return text(v, R.id.nickName) + " " + text(v, R.id.nickSum);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View footer(ListView l) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) l.getAdapter();
		return a.getView(a.getCount() - 1, null, l);
	}

	@Test
	public void rankingListsTheSupportsLargestFirst() {
		DaShangActivity a = ranking("20002");
		ListView l = (ListView) a.findViewById(R.id.rewardlv);
		waitFor(() -> l.getAdapter() != null);
		assertEquals(2, ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("追梦人 100咖贝", row(l, 0));
		assertEquals("阿梦 30咖贝", row(l, 1));
		// With two rows the first page is not full, so the footer offers no further page.
		assertFalse(footer(l).hasOnClickListeners());

		DaShangActivity none = ranking("20003");
		// Dream 20003 has no supports yet, so the empty view shows and the list is hidden.
		waitFor(() -> none.findViewById(R.id.no_item).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.rewardlv).getVisibility());
	}

	@Test
	public void rankingPagesByTwenty() {
		// Twenty-one supports of 1 to 21 are posted straight to the server before the screen
		// opens.
		for (int i = 1; i <= 21; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", "10001");
			map.put("beuid", "10002");
			map.put("dreamid", "20003");
			map.put("carbei", i);
			map.put("nickname", "追梦人");
			HttpIntent.postHttp("204", map);
		}
		DaShangActivity a = ranking("20003");
		ListView l = (ListView) a.findViewById(R.id.rewardlv);
		waitFor(() -> l.getAdapter() != null);
		// The first page holds twenty rows, from 21 down to 2; the support of 1 is the
		// twenty-first and comes with page 2, at index 20.
		assertEquals(20, ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("追梦人 21咖贝", row(l, 0));
		assertTrue(footer(l).hasOnClickListeners());
		footer(l).performClick();
		waitFor(() -> ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount() == 21);
		assertEquals("追梦人 1咖贝", row(l, 20));
		footer(l).performClick();
		// Once the second, short page has loaded, the footer's listener is removed.
		waitFor(() -> !footer(l).hasOnClickListeners());
	}
}
