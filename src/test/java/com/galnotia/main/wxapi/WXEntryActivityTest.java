/*
 * Checks, under Robolectric, that WXEntryActivity is exported in the app manifest, so another app
 * can start it, and that starting it closes it at once.
 */
package com.galnotia.main.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void weChatCanOpenItsCallbackScreenWhichCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName callback = new ComponentName(app, WXEntryActivity.class);
		assertTrue(app.getPackageManager().getActivityInfo(callback, 0).exported);
		// setup() runs create, start and resume, so isFinishing shows that finish was called
		// during them.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent().setComponent(callback))
				.setup().get().isFinishing());
	}
}
