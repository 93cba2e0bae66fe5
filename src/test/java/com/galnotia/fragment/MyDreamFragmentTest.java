/*
 * Tests the dream page of the me tab in MeInfoActivity: the running dream's title and its two
 * support lists, opening the dream, the history and a supporter's page, and the add-dream view
 * when no dream is running. items walks from the RecyclerView to the group holding the item views,
 * and names joins their user names. post, shared with the recharge test, writes a new support
 * straight to the server so that a reload can show it.
 */
package com.galnotia.fragment;

import static com.galnotia.activity.ChongZhiActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.activity.MainActivity;
import com.galnotia.activity.MeInfoActivity;
import com.galnotia.main.HistoryDreamActivity;
import com.galnotia.main.MyDreamShowActivity;
import com.galnotia.main.PersonPagerActivity;
import com.galnotia.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 26: the me tab's first page, the user's dream and who supports whom (206, 207). */
@RunWith(RobolectricTestRunner.class)
public class MyDreamFragmentTest extends ServerTest {

	/** The item views the RecyclerView stand-in holds (inside its scroller's row). */
	static ViewGroup items(RecyclerView list) {
		// Null while the list has no children, which lets waitFor use it as the sign that a list
		// has loaded.
		return list.getChildCount() == 0 ? null : (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
	}

	static String names(RecyclerView list) {
		StringBuilder b = new StringBuilder();
		// items is checked again on every pass, and its null check makes an empty list yield an
		// empty string.
		for (int i = 0; items(list) != null && i < items(list).getChildCount(); i++) {
			b.append(((TextView) items(list).getChildAt(i).findViewById(R.id.user_name)).getText()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void myDreamOpensAndTheSupportListsFollowTheSupports() throws Exception {
		login();
		ActivityController<MeInfoActivity> c = Robolectric.buildActivity(MeInfoActivity.class).setup();
		MeInfoActivity a = c.get();
		TextView title = (TextView) a.findViewById(R.id.mx_title);
		RecyclerView supportMe = (RecyclerView) a.findViewById(R.id.me_list);
		RecyclerView iSupport = (RecyclerView) a.findViewById(R.id.wy_list);
		// All three are waited for together, because the title and each list arrive in separate
		// answers.
		waitFor(() -> "环游世界".equals(title.getText().toString()) && items(supportMe) != null && items(iSupport) != null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.myshowlinear).getVisibility());
		// The add-dream view is hidden while the user has a running dream.
		assertEquals(View.GONE, a.findViewById(R.id.addmengxiang_btn).getVisibility());
		// newest first: 阿梦 and 小星 support 环游世界; the user supports 阿梦's and 小星's dreams
		assertEquals("阿梦 小星", names(supportMe));
		assertEquals("阿梦 小星", names(iSupport));

		a.findViewById(R.id.myshowlinear).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MyDreamShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20001", open.getStringExtra("dreamID"));
		assertEquals("10001", open.getStringExtra("userID"));
		assertNull(open.getStringExtra("url"));
		a.findViewById(R.id.dream_history).performClick();
		assertEquals(HistoryDreamActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Item 1 of the list of dreams the user supports is 小星's, so tapping its avatar opens user
		// 10002's page.
		items(iSupport).getChildAt(1).findViewById(R.id.user_img).performClick();
		Intent person = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonPagerActivity.class.getName(), person.getComponent().getClassName());
		assertEquals("10002", person.getStringExtra("userId"));

		// a support of 小星's other dream adds a row at the front when the page shows again
		assertEquals(0, post("204", "userid", "10001", "dreamid", "20003", "carbei", "5").getInt("ReturnCode"));
		// Pausing and resuming makes the page load its lists again.
		c.pause().resume();
		waitFor(() -> names(iSupport).equals("小星 阿梦 小星"));
		// The list of the user's own supporters is unchanged, because the new support went to
		// another user's dream.
		assertEquals("阿梦 小星", names(supportMe));
	}

	@Test
	public void withoutARunningDreamTheAddDreamViewShows() throws Exception {
		// Dream 20001's state is set to 2 before login, so the user has no running dream when the
		// page loads.
		IndexListFragmentTest.set(server.getState().dream("20001"), "state", 2);
		login();
		MeInfoActivity a = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
		View add = a.findViewById(R.id.addmengxiang_btn);
		RecyclerView supportMe = (RecyclerView) a.findViewById(R.id.me_list);
		// 509 (110: no running dream) answers before 206 and 207; the ended dream's supports list
		waitFor(() -> items(supportMe) != null);
		assertEquals(View.VISIBLE, add.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.myshowlinear).getVisibility());
		assertEquals("阿梦 小星", names(supportMe));

		a.findViewById(R.id.soon_add_dream).performClick();
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The add-dream tap opens MainActivity on tab "3" and finishes the current screen.
		assertEquals("3", main.getStringExtra("tabcheck"));
		assertTrue(a.isFinishing());
	}
}
