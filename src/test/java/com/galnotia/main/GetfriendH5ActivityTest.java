/*
 * Reads back, through Robolectric's WebView shadow, the address GetfriendH5Activity loads. One
 * case opens the page from FuliActivity's invite image, and the other passes an intent that
 * carries a "url" extra.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.galnotia.ServerTest;
import com.galnotia.activity.FuliActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetfriendH5ActivityTest extends ServerTest {

	static String loaded(Intent intent) {
		Activity page = Robolectric.buildActivity(GetfriendH5Activity.class, intent).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void welfareInviteImageOpensTheInvitePageOfTheStandIn() {
		login();
		Activity fuli = Robolectric.buildActivity(FuliActivity.class).setup().get();
		fuli.findViewById(R.id.boom_img1).performClick();
		Intent toPage = shadowOf(fuli).getNextStartedActivity();
		// The invite page carries the logged-in user's id, 10001, as its uid.
		assertEquals(server.getAddress() + "xyAppShare/invest2.html?uid=10001", loaded(toPage));

		String ad = server.getAddress() + "ad.html";
		// A plain "url" extra is loaded unchanged.
		assertEquals(ad, loaded(new Intent().putExtra("url", ad)));
	}
}
