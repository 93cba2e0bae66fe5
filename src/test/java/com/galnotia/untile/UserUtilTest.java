/*
 * Checks, under Robolectric, the once-a-day rule of UserUtil: for user 42, UserIsQian is true
 * before UserQian, false right after, and true again once that user's stored day is set to
 * yesterday.
 */
package com.galnotia.untile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserUtilTest {

	@Test
	public void signInCountsOnlyForTheDayItWasMade() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences pre = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// The per-user key QianDay42 written below rests on this id.
		pre.edit().putString("UserID", "42").commit();

		assertTrue(UserUtil.UserIsQian(context));
		UserUtil.UserQian(context);
		assertFalse(UserUtil.UserIsQian(context));

		// the stored sign-in day moves to yesterday: today can be signed in again
		String yesterday = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
		// Replaces the day UserQian stored with yesterday, in the same yyyy-MM-dd form.
		pre.edit().putString("QianDay42", yesterday).commit();
		assertTrue(UserUtil.UserIsQian(context));
	}
}
