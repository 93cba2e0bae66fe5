/*
 * Two tests that need no server: the customer service screen dials the number it shows, and the
 * about screen shows the version text.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galnotia.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KefuAboutTest {

	@Test
	public void serviceCallDialsTheShownNumber() {
		Activity a = Robolectric.buildActivity(KefuActivity.class).setup().get();
		// The number is read from the screen, so the test follows whatever the layout shows.
		String shown = ((TextView) a.findViewById(R.id.number)).getText().toString();
		a.findViewById(R.id.call_but).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call data is "tel:" followed by the exact shown text, with no reformatting.
		assertEquals("tel:" + shown, call.getDataString());
	}

	@Test
	public void aboutShowsTheVersionName() {
		Activity a = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
		assertEquals("Android版V1.0", ((TextView) a.findViewById(R.id.code_text)).getText().toString());
	}
}
