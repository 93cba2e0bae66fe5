/*
 * Tests of the splash screen, FirstActivity. With no "begid" stored, it starts the guide,
 * OpenAnimActivity, and stores begid 1. When begid is set, it starts MainActivity, or
 * AdIndexActivity if AdverUtil already holds an ad. The splash helper waits for the start and
 * checks that the splash finishes.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galnotia.ServerTest;
import com.galnotia.main.R;
import com.galnotia.untile.AdverUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest extends ServerTest {

	static SharedPreferences begin() {
		// Mode 0 is Context.MODE_PRIVATE; "begin" is the preferences file the splash reads and
		// writes begid in.
		return RuntimeEnvironment.getApplication().getSharedPreferences("begin", 0);
	}

	/** Starts the splash and returns where it leads once it has passed. */
	static Intent splash() {
		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertTrue(first.isFinishing());
		return shadowOf(first).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideWhichEndsInTheTabs() {
		Intent guide = splash();
		assertEquals(OpenAnimActivity.class.getName(), guide.getComponent().getClassName());
		// begid is already stored by the time the guide opens, so the next launch skips it.
		assertEquals(1, begin().getInt("begid", -1));

		Activity a = Robolectric.buildActivity(OpenAnimActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		View enter = a.findViewById(R.id.yindaoButton);
		// The guide has three pages, and the enter button shows only on the last one, index 2;
		// going back to page 1 hides it again.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(2);
		enter.performClick();
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1", main.getStringExtra("tabcheck"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void laterRunsOpenTheTabsOrTheAdThatTheTabsLoaded() {
		// commit writes synchronously, so the splash built next reads begid 1.
		begin().edit().putInt("begid", 1).commit();
		// With no ad, the splash takes the plain route to the tabs.
		AdverUtil.getInstance().setAd(null);
		Intent main = splash();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1", main.getStringExtra("tabcheck"));

		MainActivityTest.loadAd();
		// Once loadAd has stored the start ad, the same splash leads to the ad screen.
		assertEquals(AdIndexActivity.class.getName(), splash().getComponent().getClassName());
	}
}
