/*
 * Tests the checkout screen against the test server, as demo user 10001. ask posts a numbered
 * request with key/value pairs, and purse reads the balance or kabei from it. goods parses a Data
 * array with Gson and keeps the rows of one goods id. open builds the checkout around such a list
 * plus extra string pairs. order looks a sale up in the server's state. The tests cover payment by
 * balance, not enough money or kabei, a stored balance the server refuses, requests made without
 * network, and buy-now paid with kabei.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.activity.AddressActivity;
import com.galnotia.activity.ChongZhiActivity;
import com.galnotia.activity.My_billActivity;
import com.galnotia.activity.My_duihuanActivity;
import com.galnotia.activity.My_orderActivity;
import com.galnotia.enity.Cos_Goods;
import com.galnotia.untile.HttpIntent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalredex.view.pulldownlistview.PullDownListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class ShopJieSuanActivityTest extends ServerTest {

	/**
	 * Parameters are read as key, value pairs; an odd count makes params[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static String ask(String code, String... params) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", "10001");
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		return HttpIntent.postHttp(code, map);
	}

	/** The demo user's balance (304) or kabei (305). */
	static String purse(String code) throws Exception {
		// The first element of Data as text, for example "120.50" for the demo balance.
		return new JSONObject(ask(code)).getJSONArray("Data").get(0).toString();
	}

	/** The cart rows (113) or the row that 111 hands back, as the app reads them. */
	static List<Cos_Goods> goods(String answer, long goodsId) throws Exception {
		// The anonymous TypeToken subclass keeps the generic type, so Gson builds Cos_Goods
		// objects rather than maps.
		List<Cos_Goods> all = new Gson().fromJson(new JSONObject(answer).getJSONArray("Data").toString(),
				new TypeToken<List<Cos_Goods>>() {
				}.getType());
		List<Cos_Goods> one = new ArrayList<Cos_Goods>();
		for (Cos_Goods g : all) {
			// Only rows of the requested goods id are kept; if none match, the list is empty.
			if (g.getGoodsID() == goodsId) {
				one.add(g);
			}
		}
		return one;
	}

	static ShopJieSuanActivity open(List<Cos_Goods> goods, String... extras) {
		// The cast picks the Serializable overload of putExtra; the list's runtime class must
		// really be serializable, or the extra fails when written.
		Intent i = new Intent().putExtra("goodsList", (Serializable) goods);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return Robolectric.buildActivity(ShopJieSuanActivity.class, i).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no order carries that sales id.
	 */
	State.Order order(long salesId) {
		for (State.Order o : server.getState().orders) {
			if (o.salesID == salesId) {
				return o;
			}
		}
		return null;
	}

	@Test
	public void payByBalanceMakesTheOrderThatMyOrdersShows() throws Exception {
		login();
		ShopJieSuanActivity a = open(goods(ask("113"), 3));
		// Only goods 3 is passed on, so the screen counts one item while the cart holds more.
		assertEquals("共1件商品", text(a, R.id.tv_goods_Nums));
		// 116, 120 and 115 answer in turn; there is no address yet (110)
		waitFor(() -> "请先填写收货地址".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("合计:19.8元", text(a, R.id.tv_money));

		// The screen starts AddressActivity for a result; answering with code 520 and name, phone
		// and address extras fills the consignee row.
		a.findViewById(R.id.rl_place_set).performClick();
		Intent toAddress = shadowOf(a).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), toAddress.getComponent().getClassName());
		shadowOf(a).receiveResult(toAddress, 520, new Intent().putExtra("name", "李四")
				.putExtra("phone", "13900139000").putExtra("address", "北京市海淀区1号"));
		assertEquals("李四", text(a, R.id.shouhuopeople));

		a.findViewById(R.id.querenButton).performClick();
		// The success screen is started when payment finishes, so the test polls for it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals(20261102, done.getLongExtra("salesId", 0));
		// The balance was 120.50, and 120.50 − 19.80 leaves 100.70.
		assertEquals("100.70", purse("304"));
		// the concert ticket stays in the cart, in a sale of its own
		assertEquals(1, server.getState().carts.size());
		assertNotEquals(20261102, server.getState().carts.get(0).salesID);

		// The success screen is built from the very intent the checkout sent, so it shows that
		// sale id.
		OKShopJieSuanActivity ok = Robolectric.buildActivity(OKShopJieSuanActivity.class, done).setup().get();
		assertEquals("20261102", text(ok, R.id.tv_sales_id));
		ok.findViewById(R.id.tv_goto_order).performClick();
		assertEquals(My_billActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());

		My_orderActivity orders = Robolectric.buildActivity(My_orderActivity.class).setup().get();
		// PullDownListView wraps the ListView that holds the order rows.
		ListView list = ((PullDownListView) orders.findViewById(R.id.pullDownListView)).getListView();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		android.view.View newest = list.getAdapter().getView(0, null, list);
		assertEquals("梦想星钥匙扣", ((TextView) newest.findViewById(R.id.shopname)).getText().toString());
		assertEquals("20261102", ((TextView) newest.findViewById(R.id.shoporder)).getText().toString());
		assertEquals("9.9元", ((TextView) newest.findViewById(R.id.pic_money)).getText().toString());
	}

	@Test
	public void tooLittleMoneyOffersRechargeOrExchangeAndTheServerChecksThePurse() throws Exception {
		login();
		// Request 110 stores an address on the server first, so the screen loads the consignee
		// itself.
		ask("110", "name", "李四", "mobile", "13900139000", "addr", "北京市海淀区1号", "zip", "100000", "gender", "1");
		List<Cos_Goods> ticket = goods(ask("113"), 7);
		ShopJieSuanActivity a = open(ticket);
		waitFor(() -> "李四".equals(text(a, R.id.shouhuopeople)));
		assertEquals("合计:180.0元", text(a, R.id.tv_money));

		// 180 yuan > 120.50: recharge; 1800 kabei > 300: exchange
		a.findViewById(R.id.querenButton).performClick();
		AlertDialog shortMoney = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("余额不足", ((TextView) shortMoney.findViewById(R.id.textView1)).getText().toString());
		shortMoney.findViewById(R.id.okText).performClick();
		assertEquals(ChongZhiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Switching to kabei shows the total as 1800.0, ten times the 180.0 total in yuan.
		a.findViewById(R.id.rl_kabei).performClick();
		waitFor(() -> "合计:1800.0咖贝".equals(text(a, R.id.tv_kabei)));
		a.findViewById(R.id.querenButton).performClick();
		AlertDialog shortKabei = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("咖呗不足", ((TextView) shortKabei.findViewById(R.id.textView1)).getText().toString());
		// With kabei short, okText leads to My_duihuanActivity instead.
		shortKabei.findViewById(R.id.okText).performClick();
		assertEquals(My_duihuanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// a stored balance that is out of date passes the screen's check; the server refuses (3014)
		userinfo().edit()
				.putString("yue", "999.00").commit();
		ShopJieSuanActivity stale = open(ticket);
		waitFor(() -> "李四".equals(text(stale, R.id.shouhuopeople)));
		stale.findViewById(R.id.querenButton).performClick();
		waitFor(() -> "支付失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The refused payment leaves the balance, the order's paid flag and both cart rows as they
		// were.
		assertEquals("120.50", purse("304"));
		assertFalse(order(20261102).paid);
		assertEquals(2, server.getState().carts.size());
	}

	@Test
	public void withoutNetworkEachRequestSaysSo() throws Exception {
		login();
		List<Cos_Goods> cart = goods(ask("113"), 3);
		offline();
		// Counting from the current total means toasts from earlier steps are ignored.
		int before = ShadowToast.shownToastCount();
		ShopJieSuanActivity a = open(cart);
		// 116, 120 and 115 each fail
		waitFor(() -> ShadowToast.shownToastCount() == before + 3);
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		// No answer arrived, so the total stays empty.
		assertEquals("", text(a, R.id.tv_money));
	}

	@Test
	public void buyNowPaysWithKabei() throws Exception {
		login();
		ask("110", "name", "李四", "mobile", "13900139000", "addr", "北京市海淀区1号", "zip", "100000", "gender", "1");
		// what buy now hands on: the row 111 answers and the number picked
		List<Cos_Goods> badge = goods(ask("111", "goodsid", "5", "total", "2"), 5);
		ShopJieSuanActivity a = open(badge, "num", "2", "from", "000");
		waitFor(() -> "李四".equals(text(a, R.id.shouhuopeople)));
		a.findViewById(R.id.rl_kabei).performClick();
		waitFor(() -> "合计:120.0咖贝".equals(text(a, R.id.tv_kabei)));
		a.findViewById(R.id.querenButton).performClick();
		waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		// Kabei drop from 300 to 180 for the 120.0 total, and the balance is untouched.
		assertEquals("180", purse("305"));
		assertEquals("120.50", purse("304"));
		State.Order o = order(badge.get(0).getSalesID());
		assertEquals("cb", o.type);
		assertEquals(2, o.saleGoodsList.size());
		// Buy-now leaves both cart rows in place.
		assertEquals(2, server.getState().carts.size());
	}
}
