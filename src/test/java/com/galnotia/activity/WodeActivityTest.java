package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.enity.Cos_Goods;
import com.galnotia.main.R;
import com.galnotia.main.ShopJieSuanActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WodeActivityTest extends ServerTest {

	static int rows(WodeActivity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.my_shopcar_lv)).getAdapter();
		return ad == null ? -1 : ad.getCount();
	}

	/** The row for this position as the list draws it, and its text. */
	static View row(WodeActivity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.my_shopcar_lv);
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void cartListsPicksForCheckoutDeletesAndClears() {
		login();
		Intent open = new Intent().putExtra("from", "00").putExtra("isBreak", "22");
		WodeActivity a = Robolectric.buildActivity(WodeActivity.class, open).setup().get();
		waitFor(() -> rows(a) == 2);
		assertEquals("演唱会门票", text(row(a, 0), R.id.my_shop_content));
		View keyRing = row(a, 1);
		assertEquals("梦想星钥匙扣", text(keyRing, R.id.my_shop_content));
		assertEquals("x2", text(keyRing, R.id.my_shop_num));

		// nothing picked, then the key ring picked for checkout
		a.findViewById(R.id.jiesuanButton).performClick();
		assertEquals("请先选择要结算的商品", ShadowToast.getTextOfLatestToast());
		((CheckBox) keyRing.findViewById(R.id.car_shop_click)).performClick();
		a.findViewById(R.id.jiesuanButton).performClick();
		ShadowActivity.IntentForResult checkout = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ShopJieSuanActivity.class.getName(), checkout.intent.getComponent().getClassName());
		List<Cos_Goods> picked = (List<Cos_Goods>) checkout.intent.getSerializableExtra("goodsList");
		assertEquals(1, picked.size());
		assertEquals(3, picked.get(0).getGoodsID());
		assertEquals(2, picked.get(0).getTotal());

		// the picked one deleted (112): the list shows what is left
		a.findViewById(R.id.deleteButton).performClick();
		waitFor(() -> rows(a) == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(7, server.getState().carts.get(0).goodsID);

		// all picked: the cart is cleared (114)
		((CheckBox) a.findViewById(R.id.allCheck)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.deleteButton).performClick();
		waitFor(() -> rows(a) == 0);
		assertEquals("购物车清空成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.getState().carts.size());
	}
}
