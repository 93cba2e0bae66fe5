/*
 * Tests of the tab screen, MainActivity: its five tabs and radio buttons, the centre menu, exiting
 * with a double back press, the menu icons that need a login, and loading the start ad. Other test
 * classes reuse main, animate and loadAd. The "tabcheck" extra picks the starting state.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.galnotia.ServerTest;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.R;
import com.galnotia.untile.AdverUtil;
import com.galnotia.untile.HttpIntent;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

	/**
	 * tabcheck is passed as a string: "1" shows the first tab, and "3" also opens the centre menu.
	 */
	static MainActivity main(String tabcheck) {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("tabcheck", tabcheck)).setup().get();
	}

	static TabHost tabs(MainActivity a) {
		return (TabHost) a.findViewById(android.R.id.tabhost);
	}

	/** Runs the menu's open or close animations to their end. */
	static void animate() {
		// Idling the main looper for one second of clock time runs the posted animation steps.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Opens the tabs, which load the start ad (904) from the stand-in, and waits for it. */
	static void loadAd() {
		// The ad is cleared first, so the wait below can only end once this launch has loaded a
		// new one.
		AdverUtil.getInstance().setAd(null);
		main("1");
		waitFor(() -> AdverUtil.getInstance().getAd() != null);
	}

	@Test
	public void adIsKeptWhenTheServerFailsAndClearedWhenItHasNone() {
		loadAd();
		System.setProperty(HttpIntent.SERVER_KEY, "http://127.0.0.1:1/");
		main("1");
		waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		// When the server fails, the ad loaded before is kept.
		assertEquals(server.getAddress() + "ad/1", AdverUtil.getInstance().getAd().getURL());
		System.setProperty(HttpIntent.SERVER_KEY, server.getAddress());
		server.getState().ads.clear();
		main("1");
		// A server with no ads clears the stored ad to null.
		waitFor(() -> AdverUtil.getInstance().getAd() == null);
	}

	@Test
	public void tabsRadioButtonsAndCentreMenu() {
		MainActivity a = main("1");
		TabHost tabs = tabs(a);
		String[] held = {"IndexActivity", "ZhoubianActivity", "ShowNewActivity", "FuliActivity", "MeInfoActivity"};
		for (int i = 0; i < held.length; i++) {
			// Tabs tab1 to tab5 hold the five classes in the order of the held array.
			Intent content = shadowOf(shadowOf(tabs).getSpecByTag("tab" + (i + 1))).getContentAsIntent();
			assertEquals("com.galnotia.activity." + held[i], content.getComponent().getClassName());
		}
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(((RadioButton) a.findViewById(R.id.shou)).isChecked());
		int[] buttons = {R.id.zhoubian, R.id.fu, R.id.my, R.id.shou};
		// These are the tab indexes paired with each button: zhoubian 1, fu 3, my 4, shou 0.
		int[] shown = {1, 3, 4, 0};
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(shown[i], tabs.getCurrentTab());
		}

		View menu = a.findViewById(R.id.select_lay);
		assertEquals(View.GONE, menu.getVisibility());
		// The show button opens the menu instead of switching the tab.
		a.findViewById(R.id.show).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		animate();
		a.findViewById(R.id.icon_show).performClick();
		animate();
		assertEquals(View.GONE, menu.getVisibility());
		// icon_show closes the menu, selects tab 2 and starts no other screen.
		assertEquals(2, tabs.getCurrentTab());
		assertTrue(((RadioButton) a.findViewById(R.id.show)).isChecked());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	/** The same screen with exit() counted instead of ending the process. */
	public static class CountedExit extends MainActivity {
		int exits;

		@Override
		public void exit() {
			exits++;
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		CountedExit a = Robolectric.buildActivity(CountedExit.class).setup().get();
		// Only a key-down event is dispatched for each press.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.dispatchKeyEvent(back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.exits);
		a.dispatchKeyEvent(back);
		assertEquals(1, a.exits);
		// Waiting 2100 ms passes the two-second window, so the next press counts as the first of a
		// new pair: it shows the toast again, giving two toasts in total, and does not exit.
		Thread.sleep(2100);
		a.dispatchKeyEvent(back);
		assertEquals(1, a.exits);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void menuIconsAskForLoginFirstAndTabcheckThreeOpensTheMenu() {
		MainActivity a = main("3");
		View menu = a.findViewById(R.id.select_lay);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(0, tabs(a).getCurrentTab());
		assertTrue(((RadioButton) a.findViewById(R.id.shou)).isChecked());
		animate();
		a.findViewById(R.id.icon_camera).performClick();
		// Without a login, the camera icon starts LoginActivity first, and AudioActivity follows
		// once the animation has run.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		animate();
		assertEquals(AudioActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// LoginFlag "true" in userinfo is the login state the menu checks.
		a.getSharedPreferences("userinfo", 0).edit().putString("LoginFlag", "true").commit();
		a.findViewById(R.id.show).performClick();
		animate();
		a.findViewById(R.id.icon_video).performClick();
		animate();
		assertEquals(MediaRecorderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The video icon starts only the recorder and nothing after it.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
