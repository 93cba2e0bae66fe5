/*
 * Checks My_duihuanActivity's exchange against the server: the rate text it loads, the amount a
 * grid choice offers, the success screen it starts, and afterwards the balances and the exchange
 * records in My_bill_duiActivity. purse posts code 304 or 305 for user 10001 and returns the first
 * Data entry, so the amounts are checked on the server rather than on screen. The second test
 * shows an amount above the balance changes neither value.
 */
package com.galnotia.activity;

import static com.galnotia.activity.ChongZhiActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.main.OkDuihuanActivity;
import com.galnotia.main.R;
import com.zalredex.view.pulldownlistview.PullDownListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 29: exchange money for kabei at the server's rate, then the new amounts and the record. */
@RunWith(RobolectricTestRunner.class)
public class My_duihuanActivityTest extends ServerTest {

	static String purse(String code) throws Exception {
		return post(code, "userid", "10001").getJSONArray("Data").getString(0);
	}

	@Test
	public void exchangeTurnsMoneyIntoKabeiAndIsListed() throws Exception {
		login();
		My_duihuanActivity a = Robolectric.buildActivity(My_duihuanActivity.class).setup().get();
		TextView rate = (TextView) a.findViewById(R.id.text_bilv);
		waitFor(() -> rate.getText().length() > 0);
		// The rate is 10 to 1, which the amounts below follow.
		assertEquals("兑换比例：1元=10咖贝", rate.getText().toString());
		GridView grid = (GridView) a.findViewById(R.id.duihuangv);
		// The second grid cell (position 1) offers 100, i.e. an amount of 10 at the rate of 10.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("可兑换100咖贝", ((TextView) a.findViewById(R.id.duihuantv)).getText().toString());

		a.findViewById(R.id.duihuanButton).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals(OkDuihuanActivity.class.getName(), done.getComponent().getClassName());
		Robolectric.buildActivity(OkDuihuanActivity.class, done).setup().get()
				.findViewById(R.id.okdh_back_set).performClick();
		// 120.50 before less 10 gives 110.50, and 300 plus 100 gives 400.
		assertEquals("110.50", purse("304"));
		assertEquals("400", purse("305"));

		My_bill_duiActivity bill = Robolectric.buildActivity(My_bill_duiActivity.class).setup().get();
		ListView list = ((PullDownListView) bill.findViewById(R.id.pullDownListView)).getListView();
		waitFor(() -> list.getAdapter() != null);
		// The list has 2 records, and the new exchange of 10 is the row at position 0.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("10", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.moeny))
				.getText().toString());
	}

	@Test
	public void exchangeBeyondTheBalanceIsRefused() throws Exception {
		login();
		My_duihuanActivity a = Robolectric.buildActivity(My_duihuanActivity.class).setup().get();
		((EditText) a.findViewById(R.id.duihuanet)).setText("120.51");
		a.findViewById(R.id.duihuanButton).performClick();
		waitFor(() -> "兑换失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("120.50", purse("304"));
		assertEquals("300", purse("305"));
	}
}
