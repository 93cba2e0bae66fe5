/*
 * Builds both pages in one loop and checks that each content root holds exactly one child, the
 * layout the page set.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 32 and 35: my rewards and the withdrawal done page open with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class MyDashangTiXianTest {

	@Test
	public void bothPagesOpen() {
		for (Class<? extends Activity> page : new Class[] {My_dashangActivity.class, TiXianOKActivity.class}) {
			Activity a = Robolectric.buildActivity(page).setup().get();
			assertEquals(1, ((ViewGroup) a.findViewById(R.id.content)).getChildCount());
		}
	}
}
