/*
 * Tests of the goods detail screen, MenBayActivity, opened from MenshowActivity's category list.
 * Buy now opens a spec dialog to pick a number and then goes to checkout. Goods already in the
 * cart are refused with a toast. Add to cart stores the goods in the server's cart. inCart reads
 * the server state to check totals, and Faults changes a single reply.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.enity.Cos_Goods;
import com.galnotia.main.R;
import com.galnotia.main.ShopJieSuanActivity;
import com.galnotia.photo.ImagePagerActivity;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Faults;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class MenBayActivityTest extends ServerTest {

	/** Logs in and opens the goods detail from the category list, as a tap on that row does. */
	static MenBayActivity openFromList(String typeId, int row) {
		login();
		MenshowActivity list = MenshowActivityTest.open("title", "门票", "id", typeId);
		// The rows load from the server, so the test waits until the list reaches the wanted row
		// before clicking it.
		waitFor(() -> MenshowActivityTest.rows(list) >= row);
		MenshowActivityTest.list(list).performItemClick(null, row, 0);
		// The detail screen is built from the intent the list started, so it gets the same extras
		// a real tap would give it.
		return Robolectric.buildActivity(MenBayActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** Waits for the spec dialog that follows the cart check (a newer one than before). */
	static AlertDialog nextDialog(AlertDialog before) {
		// Passing null as before accepts any dialog; otherwise the wait ends only on a dialog
		// newer than before.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	State.CartItem inCart(long goodsId) {
		// A linear search of the server's cart; it returns the first entry with this goods id, or
		// null if there is none.
		for (State.CartItem c : server.getState().carts) {
			if (c.goodsID == goodsId) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void buyNowTakesThePickedNumberToCheckout() {
		MenBayActivity a = openFromList("2", 2);
		assertEquals("话剧门票", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("￥80.0", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
		// The two pictures give two page dots.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.point_group)).getChildCount());

		// a tap on the pictures shows them full screen
		long t = SystemClock.uptimeMillis();
		a.findViewById(R.id.viewpager).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		// A down and an up at the same point, 50 ms apart, make a tap.
		a.findViewById(R.id.viewpager).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		Intent pictures = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(2, pictures.getStringArrayExtra("image_urls").length);
		assertTrue(pictures.getStringArrayExtra("image_urls")[1].endsWith("/oss/seed/goods_1.png"));

		a.findViewById(R.id.now_bay).performClick();
		AlertDialog spec = nextDialog(null);
		// tv_jia raises the number from 1 to 2.
		spec.findViewById(R.id.tv_jia).performClick();
		assertEquals("2", ((TextView) spec.findViewById(R.id.tv_number)).getText().toString());
		spec.findViewById(R.id.querenButton).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent checkout = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopJieSuanActivity.class.getName(), checkout.getComponent().getClassName());
		assertEquals("2", checkout.getStringExtra("num"));
		assertEquals("000", checkout.getStringExtra("from"));
		Cos_Goods goods = ((List<Cos_Goods>) checkout.getSerializableExtra("goodsList")).get(0);
		assertEquals(8, goods.getGoodsID());
		assertEquals(20261102, goods.getSalesID());
		// Buying now also put goods 8 into the server cart, with the picked total of 2.
		assertEquals(2, inCart(8).total);
		assertTrue(a.isFinishing());
	}

	@Test
	public void anItemInTheCartIsRefusedUntilItLeavesIt() throws Exception {
		// Row 1 is goods 7, which is already in the cart.
		MenBayActivity a = openFromList("2", 1);
		a.findViewById(R.id.now_bay).performClick();
		waitFor(() -> "此商品已加入购物车，请到购物车里结算".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal comes before any spec dialog is opened.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// taken out of the cart elsewhere: buy now asks for the number again
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", "10001");
		map.put("goodsid", "7");
		// 112 for goods 7 takes it out of the cart, as the check that follows shows.
		HttpIntent.postHttp("112", map);
		a.findViewById(R.id.now_bay).performClick();
		AlertDialog spec = nextDialog(null);
		spec.findViewById(R.id.cancleImage).performClick();

		// with an empty cart (110) add to cart adds it straight away
		HttpIntent.postHttp("114", map);
		a.findViewById(R.id.bay_car).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		// Add to cart opens a new dialog, not the cancelled one.
		assertNotSame(spec, add);
		add.findViewById(R.id.querenButton).performClick();
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.getState().carts.size());
		// The cart then holds only goods 7, with a total of 1.
		assertEquals(1, inCart(7).total);

		a.findViewById(R.id.ll_detail_buy_car).performClick();
		Intent cart = shadowOf(a).getNextStartedActivity();
		assertEquals(WodeActivity.class.getName(), cart.getComponent().getClassName());
		// The cart link opens WodeActivity with isBreak "22".
		assertEquals("22", cart.getStringExtra("isBreak"));
	}

	@Test
	public void addToCartWhenTheCartListComesBackEmptyAndNoCountIsStored() {
		MenBayActivity a = openFromList("2", 2);
		// From now on, 113 answers with ReturnCode 0 and an empty Data list.
		Faults.answer("113", "{\"ReturnCode\":0,\"Data\":[]}");
		a.findViewById(R.id.bay_car).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.querenButton).performClick();
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		// With no count found, goods 8 is stored with a total of 1.
		assertEquals(1, inCart(8).total);
	}
}
