/*
 * Tests the search screen and its result list. search fills the box and taps the search button.
 * results builds the result screen and waits until its list has an adapter. rows counts data rows
 * inside the HeaderViewListAdapter, leaving out header and footer. failedLoadMore taps the footer
 * and waits for the network-error toast. The tests cover an empty refresh, a failed load-more that
 * must not move past page 1, and search history. The history must survive a new screen instance
 * and be cleared through a confirm dialog.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.activity.HomePageSearchListActivity;
import com.galnotia.activity.My_billActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Faults;

@RunWith(RobolectricTestRunner.class)
public class SouSuoActivityTest extends ServerTest {

	static void search(SouSuoActivity a, String text) {
		((EditText) a.findViewById(R.id.et_search_content)).setText(text);
		a.findViewById(R.id.ll_sou).performClick();
	}

	static HomePageSearchListActivity results(Intent search) {
		HomePageSearchListActivity r = Robolectric.buildActivity(HomePageSearchListActivity.class, search).setup().get();
		waitFor(() -> ((ListView) r.findViewById(R.id.sousuo_pull_listview)).getAdapter() != null);
		return r;
	}

	static HomePageSearchListActivity results(String title) {
		return results(new Intent(RuntimeEnvironment.getApplication(), HomePageSearchListActivity.class).putExtra("title", title));
	}

	static int rows(ListView l) {
		// The list wraps its adapter with a header and footer, so the wrapped adapter's count is
		// the number of data rows.
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps the footer (load more) and waits for the failure toast. */
	static void failedLoadMore(ListView l) {
		// Clearing toasts first keeps an older identical toast from ending the wait too early.
		ShadowToast.reset();
		HeaderViewListAdapter ad = (HeaderViewListAdapter) l.getAdapter();
		// The last position of the wrapped adapter is the footer that loads the next page.
		ad.getView(ad.getCount() - 1, null, l).performClick();
		waitFor(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aRefreshThatFindsNothingNowShowsNoRows() {
		ListView l = (ListView) results("一").findViewById(R.id.sousuo_pull_listview);
		// Two dreams match the query "一" in the seeded data.
		assertEquals(2, rows(l));
		// the two dreams no longer match: the stand-in's answer for no match
		Faults.answer("201", "{\"ReturnCode\":0,\"Data\":[]}");
		// pull to refresh
		My_billActivityTest.drag(l, 400);
		waitFor(() -> rows(l) == 0);
	}

	@Test
	public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
		// every dream matches "": a full first page
		HomePageSearchListActivity r = results("");
		ListView l = (ListView) r.findViewById(R.id.sousuo_pull_listview);
		// Five rows count as a full first page, so the footer stays able to load more.
		assertEquals(5, rows(l));
		offline();
		failedLoadMore(l);
		// page stays 1 after the failure, so the next attempt asks for the same page again.
		assertEquals(1, r.page);
		online();
		// An answer with ReturnCode 0 but no Data counts as a failure too and must not advance the
		// page.
		Faults.answer("201", "{\"ReturnCode\":0}");
		failedLoadMore(l);
		assertEquals(1, r.page);
	}

	@Test
	public void searchKeepsItsHistoryAndListsTheMatchingDreams() {
		ActivityController<SouSuoActivity> c = Robolectric.buildActivity(SouSuoActivity.class).setup();
		SouSuoActivity a = c.get();
		// Whitespace alone is rejected with a toast, and no screen is started.
		search(a, "  ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// The query is trimmed, so " 一 " is sent as "一"; the box is emptied afterwards.
		search(a, " 一 ");
		Intent go = shadowOf(a).getNextStartedActivity();
		assertEquals("一", go.getStringExtra("title"));
		assertEquals("", ((EditText) a.findViewById(R.id.et_search_content)).getText().toString());
		// The first screen is destroyed before the next one is built, so the history shown next
		// must come from storage.
		c.pause().stop().destroy();

		SouSuoActivity again = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.list_near_search);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("一", ((TextView) history.getAdapter().getView(0, null, history)
				.findViewById(R.id.search_title)).getText().toString());
		// Tapping a history row runs that search again.
		history.performItemClick(null, 0, 0);
		assertEquals("一", shadowOf(again).getNextStartedActivity().getStringExtra("title"));

		HomePageSearchListActivity r = results(go);
		assertEquals("一", ((TextView) r.findViewById(R.id.tv_top_title)).getText().toString());
		ListView l = (ListView) r.findViewById(R.id.sousuo_pull_listview);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) l.getAdapter();
		assertEquals(2, rows.getWrappedAdapter().getCount());
		assertEquals("拍一部短片", ((TextView) rows.getWrappedAdapter().getView(0, null, l)
				.findViewById(R.id.dreamname)).getText().toString());
		// a short first page turns load-more off
		assertEquals(false, rows.getView(rows.getCount() - 1, null, l).hasOnClickListeners());
		// Position 0 is the header, so position 2 is the second dream, 20002 by user 10002.
		l.performItemClick(null, 2, 0);
		Intent open = shadowOf(r).getNextStartedActivity();
		assertEquals(MyDreamShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20002", open.getStringExtra("dreamID"));
		assertEquals("10002", open.getStringExtra("userID"));

		again.findViewById(R.id.delete_list).performClick();
		// Confirming with the positive button clears the history; idleMainLooper runs the queued
		// work before the count is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, history.getAdapter().getCount());
	}
}
