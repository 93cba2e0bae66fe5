/*
 * Drives the phone login screen and the password recovery flow under Robolectric, against the
 * server reached through the ServerTest base. Each test types into fields, clicks, and hands
 * waitFor() a condition wherever the answer arrives after the click returns. Checks made with no
 * wait cover refusals the screen makes before any request is sent. Recovery walks three screens,
 * building each next activity from the intent the previous one started.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.galnotia.ServerTest;
import com.galnotia.activity.ForgetPwdActivity;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DengRuActivityTest extends ServerTest {

	/**
	 * Waiting on kabei, the value this test treats as stored last, means the profile and yue
	 * entries are asserted only after the whole chain of answers has been applied.
	 */
	@Test
	public void loginStoresProfileThenBalanceAndKabei() {
		DengRuActivity a = Robolectric.buildActivity(DengRuActivity.class).setup().get();
		type(a, R.id.username, PHONE);
		type(a, R.id.userpwd, "123456");
		a.findViewById(R.id.login).performClick();
		waitFor(() -> !userinfo().getString("kabei", "").isEmpty());
		SharedPreferences p = userinfo();
		assertEquals("10001", p.getString("UserID", ""));
		assertEquals("追梦人", p.getString("Nickname", ""));
		assertEquals("true", p.getString("LoginFlag", ""));
		// gender is the one entry read as an int, and getInt's default of 0 makes a missing key
		// fail this check.
		assertEquals(1, p.getInt("gender", 0));
		assertEquals("120.50", p.getString("yue", ""));
		assertEquals("300", p.getString("kabei", ""));
	}

	@Test
	public void wrongPasswordIsRefused() {
		DengRuActivity a = Robolectric.buildActivity(DengRuActivity.class).setup().get();
		type(a, R.id.username, PHONE);
		type(a, R.id.userpwd, "wrong-pwd");
		a.findViewById(R.id.login).performClick();
		// UserID stays empty after the refusal, so a wrong password stores no profile.
		waitFor(() -> "用户名不存在或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", userinfo().getString("UserID", ""));
	}

	@Test
	public void passwordRecoveryChangesThePassword() throws Exception {
		DengRuActivity login = Robolectric.buildActivity(DengRuActivity.class).setup().get();
		// A five-digit number is rejected on the screen itself, so the toast is checked right
		// after the click without waiting.
		type(login, R.id.username, "12345");
		login.findViewById(R.id.wangjimima).performClick();
		assertEquals("手机号非法", ShadowToast.getTextOfLatestToast());

		type(login, R.id.username, PHONE);
		login.findViewById(R.id.wangjimima).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
		// line still returns it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent toFind = shadowOf(login).getNextStartedActivity();
		assertEquals(DindMiMaActivity.class.getName(), toFind.getComponent().getClassName());

		DindMiMaActivity find = Robolectric.buildActivity(DindMiMaActivity.class, toFind).setup().get();
		type(find, R.id.mobile2, PHONE);
		find.findViewById(R.id.get_yan2).performClick();
		// codeFor stays null until the server has issued a code for PHONE, and that same code is
		// then typed into the form.
		waitFor(() -> server.getState().codeFor(PHONE) != null);
		type(find, R.id.mobile_yan2, server.getState().codeFor(PHONE));
		find.findViewById(R.id.findmimaButton).performClick();
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Intent toReset = shadowOf(find).getNextStartedActivity();
		assertEquals(ForgetPwdActivity.class.getName(), toReset.getComponent().getClassName());

		ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, toReset).setup().get();
		type(reset, R.id.init_xinpwd, "newpass1");
		type(reset, R.id.init_xinpwd2, "newpass2");
		reset.findViewById(R.id.querenButton).performClick();
		assertEquals("两次新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.init_xinpwd2, "newpass1");
		reset.findViewById(R.id.querenButton).performClick();
		waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(shadowOf(reset).getNextStartedActivity());

		// The change is proved on the server itself: login() gets ReturnCode "0" for the new
		// password and something else for the old one.
		assertEquals("0", login(PHONE, "newpass1"));
		assertTrue(!"0".equals(login(PHONE, "123456")));
	}

	/**
	 * Posts request 100 with type "4" and the password passed through HttpIntent.setPWD, and
	 * returns ReturnCode as text; getString throws if the answer has no ReturnCode.
	 */
	static String login(String phone, String pwd) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", phone);
		map.put("pwd", HttpIntent.setPWD(pwd));
		map.put("type", "4");
		return new JSONObject(HttpIntent.postHttp("100", map)).getString("ReturnCode");
	}
}
