/*
 * Tests of recharging. An amount is chosen from the grid or typed, the pay dialog opens, WeChat or
 * Alipay is picked, and the pay screen started with the amount is checked. The outcome is then
 * confirmed against the server. The post and balance helpers query the server directly through
 * HttpIntent, while choose and pay drive the UI. Whether a payment succeeds depends on the static
 * flags WXAPIFactory.setPaid and PayDemoActivity.setPaid, which unpay clears after every test.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.galnotia.ServerTest;
import com.galnotia.main.ChongzhiJiLuActivity;
import com.galnotia.main.R;
import com.galnotia.main.wxapi.WXPayEntryActivity;
import com.galnotia.untile.HttpIntent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weixin.pay.PayActivity;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 28: recharge by WeChat or Alipay (the stand-ins answer unpaid unless the test pays) and its record. */
@RunWith(RobolectricTestRunner.class)
public class ChongZhiActivityTest extends ServerTest {

	/**
	 * The paid flags are static, so a test that pays would otherwise leave the next test paying
	 * too.
	 */
	@After
	public void unpay() {
		WXAPIFactory.setPaid(false);
		PayDemoActivity.setPaid(false);
	}

	/**
	 * Sends a request code with key-value pairs taken alternately from keyValues. For example,
	 * post("304", "userid", "10001") sends {userid=10001}. An odd count throws
	 * ArrayIndexOutOfBoundsException at i + 1, a non-String key throws ClassCastException, and a
	 * repeated key keeps its last value.
	 */
	public static JSONObject post(String code, Object... keyValues) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		// A reply that is not a JSON object throws JSONException here.
		return new JSONObject(HttpIntent.postHttp(code, map));
	}

	/**
	 * Returns the first element of the reply's Data array as text; for user 10001 it starts at
	 * "120.50".
	 */
	static String balance() throws Exception {
		return post("304", "userid", "10001").getJSONArray("Data").getString(0);
	}

	/** Picks the grid amount at this position, opens the pay dialog and returns it. */
	static Dialog choose(ChongZhiActivity a, int position) {
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		// The child view, its position and its id are all taken from the same index, and
		// getChildAt needs the grid to have laid out its children; position 3 gives an amount of
		// 100.
		grid.performItemClick(grid.getChildAt(position), position, position);
		a.findViewById(R.id.zhifuButton).performClick();
		// The dialog opened by the click above is the newest one, so getLatestDialog returns it.
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the dialog's way of paying and its confirm button; returns the pay screen it starts. */
	static Intent pay(ChongZhiActivity a, Dialog d, int way) {
		// way is the id of a row in the dialog, weixinLinear or zhifubaoLinear; the dialog has its
		// own zhifuButton, separate from the screen's.
		d.findViewById(way).performClick();
		d.findViewById(R.id.zhifuButton).performClick();
		// The pay screen is not started straight from the click, so the test waits for it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void weChatRechargeIsConfirmedOnlyWhenPaidThenListed() throws Exception {
		login();
		ChongZhiActivity a = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
		Dialog d = choose(a, 3);
		assertEquals("100", ((EditText) a.findViewById(R.id.jineEdit)).getText().toString());
		assertEquals("支持总计: 100", ((TextView) d.findViewById(R.id.money)).getText().toString());
		// Confirming before a way of paying is picked only shows a toast asking for one.
		d.findViewById(R.id.zhifuButton).performClick();
		assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());

		Intent toPay = pay(a, d, R.id.weixinLinear);
		assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals(100.0, toPay.getDoubleExtra("amount", 0), 0);
		// The trade number is only checked for presence, because its value is not fixed.
		assertNotNull(toPay.getStringExtra("tradeNO"));

		// WeChat answers unpaid: nothing is confirmed
		Activity payScreen = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
		// PayActivity starts a screen whose intent is handed to WXPayEntryActivity, as WeChat's
		// reply would be.
		Intent answer = shadowOf(payScreen).getNextStartedActivity();
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		assertEquals("您取消了支付！", ShadowToast.getTextOfLatestToast());
		// An unpaid answer leaves the balance at its starting 120.50.
		assertEquals("120.50", balance());

		// paid this time: 301 confirms, the balance grows and the record lists first
		WXAPIFactory.setPaid(true);
		// The same toPay intent is reused, so the second attempt pays for the same trade number.
		payScreen = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
				shadowOf(payScreen).getNextStartedActivity()).setup().get();
		waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
		Intent done = shadowOf(entry).getNextStartedActivity();
		assertEquals(ChongzhiJiLuActivity.class.getName(), done.getComponent().getClassName());
		// 120.50 plus the 100 paid gives 220.50.
		assertEquals("220.50", balance());
		Activity record = Robolectric.buildActivity(ChongzhiJiLuActivity.class, done).setup().get();
		// Leaving the record screen goes back to the tabs, not back to the recharge screen.
		record.findViewById(R.id.back_set).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(record).getNextStartedActivity().getComponent().getClassName());

		My_bill_chongActivity bill = Robolectric.buildActivity(My_bill_chongActivity.class).setup().get();
		ListView list = ((com.zalredex.view.pulldownlistview.PullDownListView) bill
				.findViewById(R.id.pullDownListView)).getListView();
		waitFor(() -> list.getAdapter() != null);
		// The bill list holds two records, and getView builds the first row directly from the
		// adapter; the amount is shown as a double, so 100 appears as "100.0".
		assertEquals(2, list.getAdapter().getCount());
		TextView firstAmount = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.moeny);
		assertEquals("100.0", firstAmount.getText().toString());
	}

	@Test
	public void alipayMakesAnUnpaidOrderThatChangesNothing() throws Exception {
		login();
		ChongZhiActivity a = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
		((EditText) a.findViewById(R.id.jineEdit)).setText("30");
		// The typed amount is used in place of a grid choice.
		a.findViewById(R.id.zhifuButton).performClick();
		Intent toPay = pay(a, ShadowDialog.getLatestDialog(), R.id.zhifubaoLinear);
		assertEquals(PayDemoActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals(30.0, toPay.getDoubleExtra("amount", 0), 0);
		Robolectric.buildActivity(PayDemoActivity.class, toPay).setup();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertEquals("120.50", balance());
		// After the cancelled Alipay order, the 306 reply still has one entry in Data.
		assertEquals(1, post("306", "userid", "10001").getJSONArray("Data").length());
	}
}
