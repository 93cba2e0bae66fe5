package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galnotia.enity.Adver;
import com.galnotia.main.R;
import com.galnotia.untile.AdverUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdIndexActivityTest {

	@Test
	public void adScreenHasItsLayoutAndSkipOpensTheTabs() {
		AdverUtil.getInstance().setAd(new Gson().fromJson(
				"{\"cover\":\"\",\"resideTime\":3,\"URL\":\"http://127.0.0.1/ad\"}", Adver.class));
		Activity a = Robolectric.buildActivity(AdIndexActivity.class).setup().get();
		a.findViewById(R.id.tiaoguo_activity).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
