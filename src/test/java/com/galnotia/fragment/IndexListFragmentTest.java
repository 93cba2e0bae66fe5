/*
 * Tests the home screen's dream list against the test server: paging in threes, opening a dream, a
 * web page or a video from rows, refreshing with answers forced through Faults.answer, and the
 * daily sign-in reward. The helpers read the list through its HeaderViewListAdapter: names reads
 * the wrapped adapter's rows, and footer reads the last position, whose click listener is present
 * only while more pages can load. kabei reads the first stored user's balance from the server
 * state. get and set reach private fields by reflection and are reused by other tests.
 */
package com.galnotia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.activity.IndexActivity;
import com.galnotia.main.GetfriendH5Activity;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.MyDreamShowActivity;
import com.galnotia.main.R;
import com.galnotia.widget.refresh.PullToRefreshListView;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Faults;

@RunWith(RobolectricTestRunner.class)
public class IndexListFragmentTest extends ServerTest {

	static IndexActivity home() {
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	/** The footer listens for taps only while load-more is on. */
	static View footer(ListView l) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) l.getAdapter();
		// The last position of the header adapter is the footer, after both headers and all rows.
		return a.getView(a.getCount() - 1, null, l);
	}

	/** The dream names the list shows, read from its rows. */
	static String names(ListView l) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) l.getAdapter();
		StringBuilder b = new StringBuilder();
		// Only the wrapped adapter is walked, so the headers and the footer never appear in the
		// names.
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
			View row = a.getWrappedAdapter().getView(i, null, l);
			b.append(((TextView) row.findViewById(R.id.dreamname)).getText()).append(' ');
		}
		return b.toString().trim();
	}

	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString();
	}

	long kabei() {
		// The state is turned into a Gson tree so that the users list and the kabei value can be
		// read without naming their Java types; index 0 is the first user in that list.
		return new Gson().toJsonTree(server.getState()).getAsJsonObject().getAsJsonArray("users").get(0)
				.getAsJsonObject().get("kabei").getAsLong();
	}

	@Test
	public void homeListPagesByThreeAndOpensADream() {
		IndexActivity a = home();
		ListView l = (ListView) a.findViewById(R.id.index_pull_listview);
		waitFor(() -> l.getAdapter() != null);
		assertEquals("学会弹吉他 拍一部短片 开一家咖啡馆", names(l));
		assertTrue(footer(l).hasOnClickListeners());

		// page 2 is short (one dream), page 3 empty: then load-more turns off
		footer(l).performClick();
		// Seven positions: two headers, the three dreams of page 1 plus the one of page 2, and the
		// footer.
		waitFor(() -> l.getAdapter().getCount() == 2 + 4 + 1);
		assertEquals("学会弹吉他 拍一部短片 开一家咖啡馆 环游世界", names(l));
		footer(l).performClick();
		// Page 3 comes back empty, and the footer's listener is then removed.
		waitFor(() -> !footer(l).hasOnClickListeners());
		// The count is still seven, because the empty page added no rows.
		assertEquals(2 + 4 + 1, l.getAdapter().getCount());

		// rows start after the list's own header and the picture header
		l.performItemClick(null, 2, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MyDreamShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20004", open.getStringExtra("dreamID"));
		assertEquals("10003", open.getStringExtra("userID"));
		// This dream opens without a url, while the next row, 20003, carries its video path.
		assertNull(open.getStringExtra("url"));
		l.performItemClick(null, 3, 0);
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals("20003", video.getStringExtra("dreamID"));
		assertEquals("seed/d20003.mp4", video.getStringExtra("url"));
		// Position 1 is the picture header, which opens a web page at the test server's local
		// address instead of a dream.
		l.performItemClick(null, 1, 0);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(GetfriendH5Activity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8686/", page.getStringExtra("url"));
	}

	@Test
	public void aRefreshShowsWhatTheServerListsNow() throws Exception {
		IndexActivity a = home();
		ListView l = (ListView) a.findViewById(R.id.index_pull_listview);
		waitFor(() -> l.getAdapter() != null);
		// The private refresh listener is read by reflection so that a refresh can be triggered
		// without a pull gesture.
		PullToRefreshListView.PullAndRefreshListener pull = (PullToRefreshListView.PullAndRefreshListener) get(l, "mListener");

		// a dream with no pictures yet opens without a video
		Faults.answer("202", "{\"ReturnCode\":0,\"Data\":[{\"dreamID\":20009,\"userID\":10001,"
				+ "\"name\":\"新梦想\",\"cover\":\"\",\"picVid\":[]}]}");
		// The forced answer replaces the list with a single dream whose cover is empty and whose
		// picVid list is empty, so its row opens with no url.
		pull.onRefresh();
		waitFor(() -> "新梦想".equals(names(l)));
		l.performItemClick(null, 2, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("20009", open.getStringExtra("dreamID"));
		assertNull(open.getStringExtra("url"));

		// the home list is empty now: no rows are left to tap
		Faults.answer("202", "{\"ReturnCode\":0,\"Data\":[]}");
		pull.onRefresh();
		// An empty Data array leaves the list with no rows, with no error shown.
		waitFor(() -> names(l).isEmpty());
	}

	@Test
	public void dailySignInPaysOnceADay() throws Exception {
		IndexActivity guest = home();
		// Without a logged-in user, the sign-in button leads to the login screen.
		guest.findViewById(R.id.qiandao_button).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		login();
		View q = home().findViewById(R.id.qiandao_button);
		assertEquals(View.VISIBLE, q.getVisibility());
		q.performClick();
		waitFor(() -> q.getVisibility() == View.GONE);
		assertEquals("每日签到成功！+300咖贝", dialogText());
		// The reward raises the stored balance by 300, to 600.
		assertEquals(600, kabei());
		// A fresh home screen keeps the button hidden, because the day's sign-in is remembered on
		// the phone.
		assertEquals(View.GONE, home().findViewById(R.id.qiandao_button).getVisibility());

		// the phone forgot today's sign-in: the server refuses a second claim and the button hides
		userinfo().edit()
				.remove("QianDay10001").commit();
		// With the stored sign-in key removed, a new home screen shows the button again, so the
		// claim reaches the server.
		View again = home().findViewById(R.id.qiandao_button);
		again.performClick();
		waitFor(() -> again.getVisibility() == View.GONE);
		assertEquals("已领取过该奖励", dialogText());
		// The refused second claim leaves the balance at 600.
		assertEquals(600, kabei());

		// a task whose condition is not met leaves the button for another try
		userinfo().edit()
				.remove("QianDay10001").commit();
		set(((List<?>) get(server.getState(), "tasks")).get(0), "need", 1000.0);
		// The first task's need has been raised to 1000 by reflection, so the server refuses this
		// claim as unmet and the button stays visible.
		View unmet = home().findViewById(R.id.qiandao_button);
		unmet.performClick();
		waitFor(() -> "任务条件未完成".equals(dialogText()));
		assertEquals(View.VISIBLE, unmet.getVisibility());
		assertEquals(600, kabei());
	}

	static Object get(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones, and otherwise throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		// The value must fit the field's type; a call such as the one with 1000.0 passes a Double.
		f.setAccessible(true);
		f.set(o, value);
	}
}
