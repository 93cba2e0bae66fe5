/*
 * Robolectric tests of the launch ad screen, AdIndexActivity, and where it leads. Each test first
 * calls MainActivityTest.loadAd so that AdverUtil holds an ad, then builds the screen. Skipping,
 * letting the countdown run out, and tapping the picture each start MainActivity. A tap also
 * passes the ad address, which MainActivity then opens in GetfriendH5Activity. Backing out before
 * the countdown ends must start nothing.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.main.GetfriendH5Activity;
import com.galnotia.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdIndexActivityTest extends ServerTest {

	@Test
	public void adScreenHasItsLayoutAndSkipOpensTheTabs() {
		MainActivityTest.loadAd();
		Activity a = Robolectric.buildActivity(AdIndexActivity.class).setup().get();
		// The skip button starts the tabs at once, without waiting for the countdown.
		a.findViewById(R.id.tiaoguo_activity).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void countdownFromTheResideTimeThenTheTabs() {
		MainActivityTest.loadAd();
		Activity a = Robolectric.buildActivity(AdIndexActivity.class).setup().get();
		TextView left = (TextView) a.findViewById(R.id.timetv);
		// The label is polled at three and at one second left, so the test sees the count go down
		// and not just where it ends.
		waitFor(() -> "剩余时间3秒".equals(left.getText().toString()));
		waitFor(() -> "剩余时间1秒".equals(left.getText().toString()));
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The extra "1" is the same value FirstActivity and OpenAnimActivity pass, and it shows
		// the first tab.
		assertEquals("1", main.getStringExtra("tabcheck"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void tapOnThePictureOpensTheAdPageOverTheTabs() {
		MainActivityTest.loadAd();
		Activity a = Robolectric.buildActivity(AdIndexActivity.class).setup().get();
		// the picture takes taps once it has loaded
		waitFor(() -> a.findViewById(R.id.ad_img).hasOnClickListeners());
		// This click only does something once the wait above has seen a listener on the picture.
		a.findViewById(R.id.ad_img).performClick();
		Intent main = shadowOf(a).getNextStartedActivity();
		// The ad address served at ad/1 reaches MainActivity as the "url" extra.
		assertEquals(server.getAddress() + "ad/1", main.getStringExtra("url"));
		// Building MainActivity from that intent shows it passes the url on to the web page
		// screen.
		Activity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Intent page = shadowOf(tabs).getNextStartedActivity();
		assertEquals(GetfriendH5Activity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.getAddress() + "ad/1", page.getStringExtra("url"));
	}

	@Test
	public void backOnTheAdOpensNothingLater() {
		MainActivityTest.loadAd();
		ActivityController<AdIndexActivity> c = Robolectric.buildActivity(AdIndexActivity.class).setup();
		Activity a = c.get();
		// the countdown runs once the picture has loaded
		waitFor(() -> a.findViewById(R.id.ad_img).hasOnClickListeners());
		a.onBackPressed();
		c.pause().stop().destroy();
		// The deadline is computed before the wait because the lambda can only read an effectively
		// final local.
		long end = System.currentTimeMillis() + 5000;
		// Five seconds of real time is more than the countdown the second test passes through, so
		// a start still pending from it would have been queued by now.
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
