package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.enity.Cos_Goods;
import com.galnotia.fragment.wode.MyShoppingCartFragment;
import com.galnotia.main.R;
import com.galnotia.main.ShopJieSuanActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WodeActivityTest extends ServerTest {

	/**
	 * Answers -1 while the list has no adapter, so a wait for 0 rows cannot pass before the cart
	 * has loaded at all.
	 */
	static int rows(WodeActivity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.my_shopcar_lv)).getAdapter();
		return ad == null ? -1 : ad.getCount();
	}

	/** The row for this position as the list draws it, and its text. */
	static View row(WodeActivity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.my_shopcar_lv);
		// A null convert view makes the adapter build a new row each call, so what the row shows
		// comes from the adapter's data and not from a reused view.
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Holds back the requests started from now on until the latch is counted down. */
	static CountDownLatch holdRequests() {
		// The serial executor runs one task at a time in order, so every task queued after this
		// blocking one waits until the latch opens.
		CountDownLatch go = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				go.await();
			} catch (InterruptedException e) {
				// A Runnable cannot throw a checked exception, so an interrupt is rethrown
				// unchecked.
				throw new RuntimeException(e);
			}
		});
		return go;
	}

	/** Lets the requests started so far run to their end; their answers wait on the main looper. */
	static void requestsDone() throws InterruptedException {
		// The marker runs only after every task queued before it has finished, which is how this
		// knows the earlier requests are done.
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		// Polls for at most 750 × 20 ms = 15 s, then fails.
		for (int i = 0; i < 750 && !done.get(); i++) {
			Thread.sleep(20);
		}
		assertTrue(done.get());
	}

	@Test
	public void cartListsPicksForCheckoutDeletesAndClears() {
		login();
		Intent open = new Intent().putExtra("from", "00").putExtra("isBreak", "22");
		WodeActivity a = Robolectric.buildActivity(WodeActivity.class, open).setup().get();
		// The cart the server starts with has two lines.
		waitFor(() -> rows(a) == 2);
		assertEquals("演唱会门票", text(row(a, 0), R.id.my_shop_content));
		View keyRing = row(a, 1);
		assertEquals("梦想星钥匙扣", text(keyRing, R.id.my_shop_content));
		assertEquals("x2", text(keyRing, R.id.my_shop_num));

		// nothing picked, then the key ring picked for checkout
		a.findViewById(R.id.jiesuanButton).performClick();
		assertEquals("请先选择要结算的商品", ShadowToast.getTextOfLatestToast());
		((CheckBox) keyRing.findViewById(R.id.car_shop_click)).performClick();
		// another row drawn, as a scroll does: the pick stays
		row(a, 0);
		assertTrue(((CheckBox) row(a, 1).findViewById(R.id.car_shop_click)).isChecked());
		a.findViewById(R.id.jiesuanButton).performClick();
		// Checkout is started for a result, so it is read from the for-result queue.
		ShadowActivity.IntentForResult checkout = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ShopJieSuanActivity.class.getName(), checkout.intent.getComponent().getClassName());
		List<Cos_Goods> picked = (List<Cos_Goods>) checkout.intent.getSerializableExtra("goodsList");
		assertEquals(1, picked.size());
		// The key ring is goods 3 and carries its count of 2, the "x2" its row shows.
		assertEquals(3, picked.get(0).getGoodsID());
		assertEquals(2, picked.get(0).getTotal());

		// the picked one deleted (112): the list shows what is left
		a.findViewById(R.id.deleteButton).performClick();
		waitFor(() -> rows(a) == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Only goods 7 is left in the server's cart.
		assertEquals(7, server.getState().carts.get(0).goodsID);
		// the reloaded cart has nothing picked: another tap deletes nothing
		a.findViewById(R.id.deleteButton).performClick();
		assertEquals("请先选择要删除的商品", ShadowToast.getTextOfLatestToast());

		// all picked: the cart is cleared (114)
		((CheckBox) a.findViewById(R.id.allCheck)).setChecked(true);
		// Runs what the all-check change posted to the main looper before the delete tap reads the
		// picks.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.deleteButton).performClick();
		waitFor(() -> rows(a) == 0);
		assertEquals("购物车清空成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.getState().carts.size());
	}

	@Test
	public void aCartNotYetLoadedTakesTapsAndALeftCartShowsNoAnswer() throws Exception {
		// as on a fresh start, no cart loaded yet; and no network
		MyShoppingCartFragment.my_shopcarlist = null;
		// With no cart list, the taps below must neither throw nor start checkout.
		offline();
		Intent open = new Intent().putExtra("from", "00").putExtra("isBreak", "22");
		WodeActivity a = Robolectric.buildActivity(WodeActivity.class, open).setup().get();
		a.findViewById(R.id.jiesuanButton).performClick();
		a.findViewById(R.id.deleteButton).performClick();
		((CheckBox) a.findViewById(R.id.allCheck)).setChecked(true);
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		// The request finishes off the main thread. Its failure answer is only shown once the main
		// looper runs.
		requestsDone();
		ShadowLooper.idleMainLooper();
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());

		// the screen is left before the cart's answer comes
		ShadowToast.reset();
		// Set up before the screen opens, so its cart request cannot answer before the latch
		// opens.
		CountDownLatch go = holdRequests();
		ActivityController<WodeActivity> left = Robolectric.buildActivity(WodeActivity.class, open).setup();
		go.countDown();
		requestsDone();
		// The screen is destroyed while the cart answer still waits on the main looper. The answer
		// then arrives to a gone screen and must show nothing.
		left.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
