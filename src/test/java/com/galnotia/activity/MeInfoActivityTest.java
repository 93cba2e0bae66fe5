/*
 * Tests of the me tab, MeInfoActivity, and its wallet page. Without a login it starts
 * LoginActivity. With one, it shows the stored user name and four pages in a pager with its own
 * tab row. The wallet reads the balance and kabei each time it becomes visible. walletShown hosts
 * the wallet fragment alone, to check what happens when its answers arrive after the screen has
 * been destroyed.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.fragment.wode.MyDreamFragment;
import com.galnotia.fragment.wode.MyShoppingCartFragment;
import com.galnotia.fragment.wode.MyTaskFragment;
import com.galnotia.fragment.wode.MyWalletFragment;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.PeopleDangAnActivity;
import com.galnotia.main.R;
import com.galnotia.main.SetActivity;
import com.galnotia.widget.refresh.BhPagerAdapter;
import com.galnotia.widget.refresh.PagerTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 25 and 27: the me tab and its wallet page. The first page is MyDreamFragmentTest's, the
 * third (tasks, with the cart beside it) MyTaskFragmentTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class MeInfoActivityTest extends ServerTest {

	static String next(Activity a) {
		// This throws NullPointerException if nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void withoutLoginTheLoginScreenOpens() {
		MeInfoActivity a = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), next(a));
	}

	@Test
	public void meTabShowsTheStoredUserAndFourPages() {
		login();
		MeInfoActivity a = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
		assertEquals("追梦人", ((TextView) a.findViewById(R.id.user_name)).getText().toString());

		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpage);
		BhPagerAdapter pages = (BhPagerAdapter) pager.getAdapter();
		assertEquals(4, pages.getCount());
		assertTrue(pages.getItem(0) instanceof MyDreamFragment);
		assertTrue(pages.getItem(1) instanceof MyWalletFragment);
		assertTrue(pages.getItem(2) instanceof MyTaskFragment);
		assertTrue(pages.getItem(3) instanceof MyShoppingCartFragment);
		PagerTabHost tabs = (PagerTabHost) a.findViewById(R.id.main_viewpage_tab);
		ViewGroup tabRow = (ViewGroup) tabs.getChildAt(0);
		assertEquals(4, tabRow.getChildCount());
		// a tap on the second tab shows the wallet
		tabRow.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());

		a.findViewById(R.id.wode_shezhi).performClick();
		assertEquals(SetActivity.class.getName(), next(a));
		a.findViewById(R.id.wode_bianji).performClick();
		assertEquals(PeopleDangAnActivity.class.getName(), next(a));
	}

	@Test
	public void walletShowsBalanceAndKabeiEachTimeItShows() throws Exception {
		login();
		MeInfoActivity a = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpage);
		pager.setCurrentItem(1);
		TextView money = (TextView) a.findViewById(R.id.money);
		TextView kabei = (TextView) a.findViewById(R.id.kabei);
		// Showing page 1 makes the wallet ask for both values; they start at 120.50 and 300.
		waitFor(() -> "120.50".equals(money.getText().toString()) && "300".equals(kabei.getText().toString()));

		// an exchange elsewhere changes both; showing the page again reads them again
		assertEquals(0, ChongZhiActivityTest.post("302", "userid", "10001", "money", "20").getInt("ReturnCode"));
		pager.setCurrentItem(0);
		// Leaving the page and coming back makes it become visible again, which triggers a new
		// read.
		pager.setCurrentItem(1);
		waitFor(() -> "100.50".equals(money.getText().toString()) && "500".equals(kabei.getText().toString()));

		a.findViewById(R.id.chongzhiButton).performClick();
		assertEquals(ChongZhiActivity.class.getName(), next(a));
		a.findViewById(R.id.duihuan_but).performClick();
		assertEquals(My_duihuanActivity.class.getName(), next(a));
		a.findViewById(R.id.my_bill).performClick();
		assertEquals(My_billActivity.class.getName(), next(a));
	}

	/** The wallet page on a screen of its own; showing it asks for the balance and kabei. */
	static ActivityController<FragmentActivity> walletShown() {
		// A plain FragmentActivity holds just the wallet, without MeInfoActivity's pager.
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		MyWalletFragment wallet = new MyWalletFragment();
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallet).commit();
		// The transaction is run now, so the fragment is attached before setUserVisibleHint starts
		// its requests.
		c.get().getSupportFragmentManager().executePendingTransactions();
		wallet.setUserVisibleHint(true);
		return c;
	}

	@Test
	public void aWalletLeftBeforeItsAnswersStillStoresTheKabei() throws Exception {
		login();
		// kabei is emptied first, so a stored "300" can only come from the late answer.
		userinfo().edit().putString("kabei", "").commit();
		ActivityController<FragmentActivity> left = walletShown();
		WodeActivityTest.requestsDone();
		left.pause().stop().destroy();
		// Idling after destroy delivers the answers to a screen that is already gone.
		ShadowLooper.idleMainLooper();
		assertEquals("300", userinfo().getString("kabei", ""));

		// no network: a failure on a screen already left shows nothing
		offline();
		left = walletShown();
		WodeActivityTest.requestsDone();
		left.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
