/*
 * Tests the task lists and reward claims on MeInfoActivity's task page and on My_renwuActivity,
 * for the logged-in user and for a guest. claim closes the previous answer dialog, taps the list's
 * first task and waits for a different dialog object, and dialog reads that dialog's text. Each
 * claim changes the server state, so later steps rely on earlier ones: the recharge task is met
 * only after the recharge, and then only once. Orders are created and paid through post, straight
 * on the server.
 */
package com.galnotia.fragment;

import static com.galnotia.activity.ChongZhiActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.activity.MeInfoActivity;
import com.galnotia.main.GetFriendActivity;
import com.galnotia.main.InvitefriendActivity;
import com.galnotia.main.My_renwuActivity;
import com.galnotia.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 31: the task lists (109) and claiming a reward (108) on the me tab and on My_renwuActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskFragmentTest extends ServerTest {

	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns an empty string when no dialog has shown yet.
		return d == null ? "" : ((TextView) d.findViewById(R.id.content_tv)).getText().toString();
	}

	static String name(ListView l, int i) {
		return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tv_name)).getText().toString();
	}

	/** Closes the last answer by its button, claims the list's first task and waits for the new answer. */
	static String claim(ListView l) {
		Dialog before = ShadowDialog.getLatestDialog();
		if (before != null) {
			// The old dialog is closed by its own button so that it does not stay open under the
			// next one.
			before.findViewById(R.id.end_text).performClick();
		}
		l.performItemClick(null, 0, 0);
		// The dialogs are compared by identity, not by text, so two answers in a row with the same
		// text, such as a repeated refusal, are still told apart.
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return dialog();
	}

	@Test
	public void tasksOnTheMeTabClaimRewardsThatTheWalletShows() throws Exception {
		login();
		MeInfoActivity a = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpage);
		// Page 2 of the pager holds the task lists, and selecting it makes the pager build that
		// page.
		pager.setCurrentItem(2);
		ListView daily = (ListView) a.findViewById(R.id.rilv);
		ListView total = (ListView) a.findViewById(R.id.chonglv);
		waitFor(() -> daily.getAdapter() != null && total.getAdapter() != null);
		assertEquals("每日签到", name(daily, 0));
		assertEquals("累计充值满100元", name(total, 0));
		// the cart, the page beside, opened too
		assertNotNull(a.findViewById(R.id.my_shopcar_lv));

		assertEquals("任务领取已成功", claim(daily));
		// 50 of 100 paid so far; a recharge of 50 meets the task, once
		assertEquals("任务条件未完成", claim(total));
		// The tradeNO of the new order is what the payment request below takes, paid with the same
		// amount of 50.
		String order = post("300", "userid", "10001", "money", "50", "paytype", "2").getJSONArray("Data").getJSONObject(0)
				.getString("tradeNO");
		assertEquals(3001, post("301", "ordersn", order, "money", "50").getInt("ReturnCode"));
		assertEquals("任务领取已成功", claim(total));
		assertEquals("已领取过该奖励", claim(total));
		assertEquals("已领取过该奖励", claim(daily));

		pager.setCurrentItem(1);
		TextView kabei = (TextView) a.findViewById(R.id.kabei);
		// The balance shows on page 1 after a load, so the test waits for the text rather than
		// reading it at once.
		waitFor(() -> "1100".equals(kabei.getText().toString()));
		pager.setCurrentItem(2);
		a.findViewById(R.id.tuilay).performClick();
		Intent invite = shadowOf(a).getNextStartedActivity();
		assertEquals(InvitefriendActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals("10001", invite.getStringExtra("UserID"));
	}

	@Test
	public void taskScreenClaimsForTheStoredUserOnly() throws Exception {
		// without login the claim carries no user: the server refuses it
		Activity guest = Robolectric.buildActivity(My_renwuActivity.class).setup().get();
		ListView guestDaily = (ListView) guest.findViewById(R.id.rilv);
		waitFor(() -> guestDaily.getAdapter() != null);
		// A claim with no stored user is refused by the server with this message.
		assertEquals("任务系统异常", claim(guestDaily));

		login();
		Activity a = Robolectric.buildActivity(My_renwuActivity.class).setup().get();
		ListView daily = (ListView) a.findViewById(R.id.rilv);
		waitFor(() -> daily.getAdapter() != null);
		assertEquals("任务领取已成功", claim(daily));
		// After the daily claim, the user's balance read from the server's first Data value is
		// 600.
		assertEquals(600, post("305", "userid", "10001").getJSONArray("Data").getLong(0));
		a.findViewById(R.id.tuilay).performClick();
		Intent invite = shadowOf(a).getNextStartedActivity();
		// This screen's invite button opens GetFriendActivity, while the me tab opened
		// InvitefriendActivity.
		assertEquals(GetFriendActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals("10001", invite.getStringExtra("UserID"));
	}
}
