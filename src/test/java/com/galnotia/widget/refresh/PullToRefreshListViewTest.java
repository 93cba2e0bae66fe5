package com.galnotia.widget.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private Activity activity;
	private PullToRefreshListView list;
	private int loadMoreCalls;
	private int refreshCalls;

	@Before
	public void setUp() {
		// The list is built on a fully set-up activity so that it can be attached to a window.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity);
		list.setPullAndRefreshListViewListener(new PullToRefreshListView.PullAndRefreshListener() {
			@Override
			public void onRefresh() {
				refreshCalls++;
			}

			@Override
			public void onLoadMore() {
				loadMoreCalls++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		activity.setContentView(list);
		// Idling the main looper runs the layout and any posted work, so the list is measured
		// before a test touches it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The cast relies on setAdapter having wrapped the given adapter in a HeaderViewListAdapter,
	 * with the footer as its last position.
	 */
	private PullToRefreshFooter footer() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return (PullToRefreshFooter) adapter.getView(adapter.getCount() - 1, null, list);
	}

	/**
	 * The footer's first child holds its content: height WRAP_CONTENT while load-more is on, 0
	 * while it is off.
	 */
	private int footerContentHeight() {
		return footer().getChildAt(0).getLayoutParams().height;
	}

	/** Drags a finger upwards over the list (the list is short, so it is at its bottom) and lifts it. */
	private void pullUp() {
		long t = SystemClock.uptimeMillis();
		float x = 50;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
		// Ten moves of 30 px, 10 ms apart, take the finger from y=400 to y=100, a 300 px upward
		// drag.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10,
					MotionEvent.ACTION_MOVE, x, 400 - i * 30, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 100, 0));
		// Runs whatever the release posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadMoreWorksOnlyWhileEnabled() {
		// Enabled by default: the footer is shown, a tap on it and a pull-up each ask for more.
		assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, footerContentHeight());
		footer().performClick();
		assertEquals(1, loadMoreCalls);
		// Ends the load, since while one runs a new request is not passed on.
		list.stopLoadMore();
		pullUp();
		assertEquals(2, loadMoreCalls);
		list.stopLoadMore();

		// Turned off (no more pages): footer collapsed, neither a tap nor a pull-up loads.
		list.setPullLoadEnable(false);
		assertEquals(0, footerContentHeight());
		footer().performClick();
		pullUp();
		// Still 2: neither the tap nor the pull reached onLoadMore.
		assertEquals(2, loadMoreCalls);

		// Turned on again (after a refresh): shown and loading again.
		list.setPullLoadEnable(true);
		assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, footerContentHeight());
		footer().performClick();
		assertEquals(3, loadMoreCalls);
		// While a load runs, another tap does not ask again until stopLoadMore.
		footer().performClick();
		assertEquals(3, loadMoreCalls);
		list.stopLoadMore();
		footer().performClick();
		assertEquals(4, loadMoreCalls);
		// Neither a tap on the footer nor a pull-up may start a refresh.
		assertEquals(0, refreshCalls);
	}

	@Test
	public void headerRowCountsInItemPositionsEvenWithRefreshOff() {
		list.setPullRefreshEnable(false);
		final Object[] clicked = new Object[1];
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = parent.getAdapter().getItem(position);
			}
		});
		// header + 3 rows + footer
		assertEquals(5, list.getAdapter().getCount());
		// Position 0 is the header, whose item is null; it stays in the adapter with refresh off,
		// so data rows start at 1.
		assertNull(list.getAdapter().getItem(0));
		list.performItemClick(null, 1, 0);
		assertEquals("a", clicked[0]);
		list.performItemClick(null, 3, 0);
		assertEquals("c", clicked[0]);
	}
}
