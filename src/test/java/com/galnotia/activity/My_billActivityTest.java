/*
 * Exercises My_billActivity's tab host and the recharge-records page My_bill_chongActivity against
 * the server. One test maps each button to its tab and to the activity named in that tab's intent.
 * The paging tests first seed records with sixteenRecharges, which creates and pays orders through
 * ChongZhiActivityTest.post, then use drag to fake pull-up and pull-down gestures on the
 * PullDownListView and wait for a row count or a toast. offline, online and Faults.answer switch
 * the server's answers to reach the failure paths.
 */
package com.galnotia.activity;

import static com.galnotia.activity.ChongZhiActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.galnotia.ServerTest;
import com.galnotia.main.R;
import com.galnotia.main.ZhangDaActivity;
import com.zalredex.view.pulldownlistview.PullDownListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Faults;

/** Job 30: the bill's four tabs; the recharge records page by pull down and pull up. */
@RunWith(RobolectricTestRunner.class)
public class My_billActivityTest extends ServerTest {

	/** A finger dragged dy pixels over the view (down is positive) and lifted. */
	public static void drag(View v, int dy) {
		// All events share the down time t; the ten moves are 10 ms apart and the lift comes at
		// 120 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		for (int i = 1; i <= 10; i++) {
			// Integer steps: for dy -250 and i 3 the y is 200 + (-750 / 10) = 125, and the tenth
			// move reaches 200 + dy.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 200 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
	}

	@Test
	public void fourTabsFollowTheButtons() {
		login();
		My_billActivity a = Robolectric.buildActivity(My_billActivity.class).setup().get();
		TabHost host = (TabHost) a.findViewById(android.R.id.tabhost);
		Class<? extends Activity>[] pages = new Class[] {My_bill_chongActivity.class, My_bill_duiActivity.class, ZhangDaActivity.class,
				My_orderActivity.class};
		int[] buttons = {R.id.my_chong, R.id.convert, R.id.dashang, R.id.order};
		// Clicking from the last button down makes every click switch away from the tab the
		// previous click chose.
		for (int i = pages.length - 1; i >= 0; i--) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(i, host.getCurrentTab());
			// The tab's content is an intent whose component names the page's activity.
			Intent page = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(pages[i].getName(), page.getComponent().getClassName());
			// each page opens (the reward and order pages' own codes are not asserted here)
			Robolectric.buildActivity(pages[i], page).setup();
		}
	}

	/** The demo user pays 16 recharges more: 17 records, a full page of 15 and 2 on page 2. */
	static void sixteenRecharges() throws Exception {
		// One record already exists for the demo user, so 16 more give 17.
		for (int i = 1; i <= 16; i++) {
			// Each order is made with code 300 for user 10001 and an amount of i, and its tradeNO
			// is then paid with code 301 for the same amount.
			String order = post("300", "userid", "10001", "money", i, "paytype", "2").getJSONArray("Data")
					.getJSONObject(0).getString("tradeNO");
			// 3001 is the ReturnCode the payment is expected to give.
			assertEquals(3001, post("301", "ordersn", order, "money", (double) i).getInt("ReturnCode"));
		}
	}

	@Test
	public void rechargeRecordsPageByPulling() throws Exception {
		login();
		sixteenRecharges();
		My_bill_chongActivity a = Robolectric.buildActivity(My_bill_chongActivity.class).setup().get();
		PullDownListView pull = (PullDownListView) a.findViewById(R.id.pullDownListView);
		ListView list = pull.getListView();
		waitFor(() -> list.getAdapter() != null);
		// The first page holds 15 of the 17 records.
		assertEquals(15, list.getCount());

		// pull up at the bottom: the second page (2 of 17) is added
		list.setSelection(14);
		ShadowLooper.idleMainLooper();
		drag(pull, -250);
		waitFor(() -> list.getCount() == 17);
		// again: nothing more
		ShadowLooper.idleMainLooper();
		list.setSelection(16);
		ShadowLooper.idleMainLooper();
		drag(pull, -250);
		// Only a toast tells that nothing more came, so the count is checked after it.
		waitFor(() -> "已经到底啦，暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(17, list.getCount());

		// pull down at the top: page 1 again
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		drag(pull, 250);
		waitFor(() -> list.getCount() == 15);
		// Pull-down sets page back to 1 and replaces the 17 rows with the first 15.
		assertEquals(1, a.page);
	}

	@Test
	public void aFailedFirstLoadThenAPullUpShowsThatPage() throws Exception {
		login();
		sixteenRecharges();
		// Going offline before the activity is built makes its first load fail with the network
		// toast.
		offline();
		My_bill_chongActivity a = Robolectric.buildActivity(My_bill_chongActivity.class).setup().get();
		waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		online();
		PullDownListView pull = (PullDownListView) a.findViewById(R.id.pullDownListView);
		// After the failed first load, one pull-up brings just 2 rows, the size of the second page
		// of 17 records at 15 a page.
		drag(pull, -250);
		waitFor(() -> pull.getListView().getCount() == 2);
	}

	@Test
	public void anAnswerWithoutRecordsEndsThePullAndTheDialog() throws Exception {
		login();
		My_bill_chongActivity a = Robolectric.buildActivity(My_bill_chongActivity.class).setup().get();
		PullDownListView pull = (PullDownListView) a.findViewById(R.id.pullDownListView);
		waitFor(() -> pull.getListView().getAdapter() != null);
		// The next answer to code 306 is replaced by a ReturnCode 0 with no Data.
		Faults.answer("306", "{\"ReturnCode\":0}");
		drag(pull, 250);
		// Refreshing is on right after the drag, before the answer is handled.
		assertTrue(pull.isRefreshing());
		waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		// The unusable answer must both end the refresh and close the progress dialog.
		assertFalse(pull.isRefreshing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
