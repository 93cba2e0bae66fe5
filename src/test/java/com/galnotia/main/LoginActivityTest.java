/*
 * Tests the login chooser: its buttons for registration and phone login, and third-party sign-in
 * through UMServiceFactory, whose static openid decides the outcome. A null openid ends in a
 * cancelled authorisation. An openid the server knows for that platform logs the user in and fills
 * the userinfo preferences, and an unknown one hands over to DengRuActivity. The openid is reset
 * to null after each test, so no test depends on another's order.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnotia.ServerTest;
import com.galnotia.activity.ZhuCeActivity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Faults;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

	@After
	public void cancelSignIns() {
		UMServiceFactory.setOpenid(null);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, and if the click started nothing, this
	 * throws NullPointerException.
	 */
	static String started(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void buttonsOpenRegistrationAndPhoneLogin() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.zhuceButton).performClick();
		Intent reg = shadowOf(a).getNextStartedActivity();
		assertEquals(ZhuCeActivity.class.getName(), reg.getComponent().getClassName());
		assertEquals(LoginActivity.MOREN, reg.getStringExtra("type"));
		a.findViewById(R.id.login).performClick();
		assertEquals(DengRuActivity.class.getName(), started(a));
	}

	@Test
	public void weChatSignInOfABoundOpenidStoresTheUser() {
		UMServiceFactory.setOpenid("wx-openid-demo");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.um_weixin).performClick();
		// LoginFlag becomes "true" once the answer is stored, so the other entries are read only
		// after that point.
		waitFor(() -> "true".equals(userinfo().getString("LoginFlag", "")));
		assertEquals("10001", userinfo().getString("UserID", ""));
		assertEquals("追梦人", userinfo().getString("Nickname", ""));
		assertEquals(PHONE, userinfo().getString("Username", ""));
	}

	@Test
	public void qqSignInCancelledOrUnknownLogsNobodyIn() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.um_qq).performClick();
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// bound to the demo user for WeChat only: unknown as a QQ openid
		UMServiceFactory.setOpenid("wx-openid-demo");
		// The same openid is unknown on the QQ path, so the attempt opens DengRuActivity, carrying
		// the openid as opid with type QQLOG, and stores no user.
		a.findViewById(R.id.um_qq).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DengRuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wx-openid-demo", next.getStringExtra("opid"));
		assertEquals(LoginActivity.QQLOG, next.getStringExtra("type"));
		assertEquals("", userinfo().getString("UserID", ""));
	}

	@Test
	public void signInAnswerWithoutDataSaysSoAndStoresNobody() {
		// A ReturnCode of 0 with no Data does not count as a sign-in: the screen shows its network
		// toast and starts nothing.
		Faults.answer("100", "{\"ReturnCode\":0}");
		UMServiceFactory.setOpenid("wx-openid-demo");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.um_weixin).performClick();
		waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("", userinfo().getString("UserID", ""));
	}
}
