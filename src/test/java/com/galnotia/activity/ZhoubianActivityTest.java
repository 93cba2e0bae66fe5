/*
 * Checks the periphery screen's image carousel: its timer thread ends when the screen is
 * destroyed, each page opens the goods list of its own category, and the carousel's handler steps
 * the pager forward, wrapping from the last page to the first. timers collects live threads whose
 * classes are nested in a given owner class. timerEndsWithItsScreen compares that set before and
 * after setup, so threads left alive by earlier screens are not counted. Both helpers are public
 * and static so that other screens' tests can reuse them.
 */
package com.galnotia.activity;

import static com.galnotia.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galnotia.fragment.PeripheryPagerFragment;
import com.galnotia.main.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZhoubianActivityTest {

	/** The live threads that this class (a fragment) started itself. */
	public static Set<Thread> timers(Class<?> owner) {
		Set<Thread> found = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only Thread subclasses declared inside the owner, such as anonymous ones named
			// Owner$1, match this prefix; a plain Thread started with a Runnable has the class
			// Thread and is never found.
			if (t.isAlive() && t.getClass().getName().startsWith(owner.getName() + "$")) {
				found.add(t);
			}
		}
		return found;
	}

	/** Opens a screen and checks that the owner's timer thread it starts ends with it. */
	public static void timerEndsWithItsScreen(Class<?> owner, ActivityController<?> screen) {
		// The snapshot is taken before setup, so timers still running from earlier screens are
		// removed from the result below.
		Set<Thread> before = timers(owner);
		screen.setup();
		Set<Thread> started = timers(owner);
		started.removeAll(before);
		// Exactly one new thread is required, so a screen that starts two timers also fails here.
		assertEquals(1, started.size());
		screen.pause().stop().destroy();
		// The thread may end some time after destroy, so this polls instead of asserting at once;
		// started holds a single thread, so iterator().next() is that thread.
		waitFor(() -> !started.iterator().next().isAlive());
	}

	@Test
	public void theCarouselsTimerEndsWithItsScreen() {
		// The controller is passed without setup because timerEndsWithItsScreen runs setup itself,
		// between its two snapshots.
		timerEndsWithItsScreen(PeripheryPagerFragment.class, Robolectric.buildActivity(ZhoubianActivity.class));
	}

	@Test
	public void carouselOpensEachCategoryAndAdvancesInTurn() {
		ZhoubianActivity a = Robolectric.buildActivity(ZhoubianActivity.class).setup().get();
		// The cast fails if the fragment stored under the tag "pager" is of another type.
		PeripheryPagerFragment f = (PeripheryPagerFragment) a.getSupportFragmentManager().findFragmentByTag("pager");
		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.imagepager);
		ViewGroup dots = (ViewGroup) f.getView().findViewById(R.id.imagepager_lin);
		// Item 1 is selected, and the main looper idled, so that with ViewPager's default of one
		// neighbouring page on each side all three pages become children of the pager.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		// every page: its dot tells its place, a tap opens that category's goods
		String[] titles = {"礼品", "门票", "服装"};
		String[] ids = {ZhoubianActivity.LIPIN_ID, ZhoubianActivity.MENPIAO_ID, ZhoubianActivity.FUZHUANG_ID};
		assertEquals(3, pager.getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Child order in the pager need not follow page order, so each page's place is read
			// from the index of its tagged dot.
			int place = dots.indexOfChild((View) page.getTag());
			page.performClick();
			Intent open = shadowOf(a).getNextStartedActivity();
			assertEquals(MenshowActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(titles[place], open.getStringExtra("title"));
			assertEquals(ids[place], open.getStringExtra("id"));
		}

		// the timer's steps go round: the last page is followed by the first
		pager.setCurrentItem(0);
		f.disPlayId = 1;
		int[] seen = new int[4];
		for (int i = 0; i < seen.length; i++) {
			// The handler is called directly with empty messages, one call per step, without
			// waiting for the timer; from page 0 the steps give 1, 2, then 0 after the last of the
			// three pages, then 1.
			f.handler.handleMessage(new Message());
			seen[i] = pager.getCurrentItem();
		}
		assertEquals("[1, 2, 0, 1]", java.util.Arrays.toString(seen));
	}
}
