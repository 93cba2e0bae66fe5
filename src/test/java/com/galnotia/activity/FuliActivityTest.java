/*
 * Tests of the cashback flow on the welfare tab. FuliActivity's cashback image either opens the
 * list in Fuli_itemActivity or shows a toast. A row opens BackMoenyActivity with the order number.
 * The account and name entered there go to FanMoenyActivity, which confirms with the server and
 * opens FanXianOkActivity with the result. askCashback and confirm reset the toasts first, so
 * their waits end only on a new toast or a start.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.main.BackMoenyActivity;
import com.galnotia.main.FanMoenyActivity;
import com.galnotia.main.FanXianOkActivity;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FuliActivityTest extends ServerTest {
	/**
	 * This toast follows a cashback request once the user's cashback has been taken, as the first
	 * test shows at its end.
	 */
	static final String NO_RECHARGE = "您没有在RuningMan中充值";

	/** Taps the cashback image and returns the screen it opens (null after a toast). */
	static Intent askCashback(Activity fuli) {
		// Without this reset, an earlier toast would end the wait at once.
		ShadowToast.reset();
		fuli.findViewById(R.id.boom_img2).performClick();
		waitFor(() -> shadowOf(fuli).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		// In the toast case no screen was started, so this returns null.
		return shadowOf(fuli).getNextStartedActivity();
	}

	/** Opens FanMoenyActivity for this order, as BackMoenyActivity does, and confirms. */
	static FanMoenyActivity confirm(String ordSN, String account, String name) {
		Intent i = new Intent().putExtra("ordSN", ordSN).putExtra("fanzhang", account).putExtra("fanname", name);
		FanMoenyActivity a = Robolectric.buildActivity(FanMoenyActivity.class, i).setup().get();
		ShadowToast.reset();
		a.findViewById(R.id.que_tixina).performClick();
		// Finishing means the confirm went through to the result screen; a toast means it was
		// refused.
		waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	@Test
	public void cashbackFromWelfareToTheResult() {
		login();
		Activity fuli = Robolectric.buildActivity(FuliActivity.class).setup().get();
		Intent toList = askCashback(fuli);
		assertEquals(Fuli_itemActivity.class.getName(), toList.getComponent().getClassName());

		Activity list = Robolectric.buildActivity(Fuli_itemActivity.class, toList).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.fan_list_view);
		// Header and footer views are subtracted so that only data rows are counted; there is one.
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("RunningMan活动 返现50.0元", ((TextView) row.findViewById(R.id.fanmoeny)).getText().toString());
		// The row is built at adapter position 1 and clicked at that same position.
		lv.performItemClick(row, 1, 0);
		Intent toBack = shadowOf(list).getNextStartedActivity();
		assertEquals(BackMoenyActivity.class.getName(), toBack.getComponent().getClassName());
		assertEquals("CZ20261101000001", toBack.getStringExtra("ordSN"));

		Activity back = Robolectric.buildActivity(BackMoenyActivity.class, toBack).setup().get();
		// The 50.0 shown is the cashback amount for that order.
		assertEquals("50.0", ((TextView) back.findViewById(R.id.fanxianchu)).getText().toString());
		((EditText) back.findViewById(R.id.fan_zhang)).setText("demo@alipay.example");
		((EditText) back.findViewById(R.id.fan_name)).setText("张三");
		back.findViewById(R.id.tixian).performClick();
		Intent toConfirm = shadowOf(back).getNextStartedActivity();

		FanMoenyActivity fan = Robolectric.buildActivity(FanMoenyActivity.class, toConfirm).setup().get();
		assertEquals("demo@alipay.example", ((TextView) fan.findViewById(R.id.fan_zhanghao)).getText().toString());
		fan.findViewById(R.id.que_tixina).performClick();
		// The confirm waits on a server answer, so finishing comes later.
		waitFor(fan::isFinishing);
		assertEquals("您已经返现成功", ShadowToast.getTextOfLatestToast());
		Intent toOk = shadowOf(fan).getNextStartedActivity();
		Activity ok = Robolectric.buildActivity(FanXianOkActivity.class, toOk).setup().get();
		// The failure block, shibai_lin, stays hidden on success.
		assertEquals(View.GONE, ok.findViewById(R.id.shibai_lin).getVisibility());
		ok.findViewById(R.id.ok_fan).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());

		// A second request after a successful cashback gets the no-recharge toast instead of the
		// list.
		assertNull(askCashback(fuli));
		assertEquals(NO_RECHARGE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginFirstThenTheCashbackIsTheUsers() {
		// Without a login, the tab starts LoginActivity straight away.
		ActivityController<FuliActivity> c = Robolectric.buildActivity(FuliActivity.class).setup();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		login();
		// The screen goes back through restart to resume after logging in, and then starts nothing
		// more.
		c.pause().stop().restart().start().resume();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		assertEquals(Fuli_itemActivity.class.getName(), askCashback(c.get()).getComponent().getClassName());

		// HttpIntent now points at an address that refuses connections, so the request fails and
		// shows the network toast.
		System.setProperty(HttpIntent.SERVER_KEY, "http://127.0.0.1:1/");
		assertNull(askCashback(c.get()));
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedAndRepeatedCashbacks() {
		login();
		String order = "CZ20261101000001";
		// An empty account and name give the failure block, and the list still opens afterwards,
		// so the cashback was not used up.
		FanMoenyActivity empty = confirm(order, "", "");
		Activity failed = Robolectric.buildActivity(FanXianOkActivity.class,
				shadowOf(empty).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, failed.findViewById(R.id.shibai_lin).getVisibility());
		Activity fuli = Robolectric.buildActivity(FuliActivity.class).setup().get();
		assertEquals(Fuli_itemActivity.class.getName(), askCashback(fuli).getComponent().getClassName());

		FanMoenyActivity notMine = confirm("CZ-NOT-MINE", "demo@alipay.example", "张三");
		// For an order that is not the user's, okid comes back empty.
		assertEquals("", shadowOf(notMine).getNextStartedActivity().getStringExtra("okid"));

		// A valid confirm sets okid to "1"; repeating it on the same order gets the
		// already-claimed toast and starts nothing.
		assertEquals("1", shadowOf(confirm(order, "demo@alipay.example", "张三")).getNextStartedActivity().getStringExtra("okid"));
		FanMoenyActivity again = confirm(order, "demo@alipay.example", "张三");
		assertEquals("返现已领取", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
