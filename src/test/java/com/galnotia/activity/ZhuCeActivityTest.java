/*
 * Drives the registration screen against the test server. One test registers with a code that the
 * server issued, then checks what was stored in the user preferences, opens the profile editor,
 * logs in again by phone and checks the invite link. The other checks the form's own checks and
 * the server's refusals, and confirms that nobody was stored. open starts the screen with the
 * extra type "4". register fills all five fields and taps register, and refused does the same and
 * then waits for the expected toast.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galnotia.ServerTest;
import com.galnotia.main.DengRuActivity;
import com.galnotia.main.OkZhuCeActivity;
import com.galnotia.main.PeopleDangAnActivity;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuCeActivityTest extends ServerTest {
	/**
	 * A number that the seeded data does not hold, used for the new account; PHONE is already
	 * registered, as the second test shows.
	 */
	static final String NEW_PHONE = "13912345678";

	static ZhuCeActivity open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhuCeActivity.class).putExtra("type", "4");
		return Robolectric.buildActivity(ZhuCeActivity.class, i).setup().get();
	}

	/** Fills the form and clicks register. */
	static void register(ZhuCeActivity a, String phone, String code, String name, String pwd, String pwd2) {
		type(a, R.id.mobile, phone);
		type(a, R.id.mobile_yan, code);
		type(a, R.id.user_name, name);
		type(a, R.id.user_pwd, pwd);
		type(a, R.id.user_pwd2, pwd2);
		a.findViewById(R.id.zhuce).performClick();
	}

	static void refused(ZhuCeActivity a, String toast, String phone, String code, String name, String pwd, String pwd2) {
		// Toasts are reset first so that an identical toast from an earlier step cannot end the
		// wait at once.
		ShadowToast.reset();
		register(a, phone, code, name, pwd, pwd2);
		// The test waits rather than asserting, because some refusals come back from the server
		// after the click.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registeredUserIsStoredAndCanLogInByPhone() {
		ZhuCeActivity a = open();
		type(a, R.id.mobile, NEW_PHONE);
		a.findViewById(R.id.get_yan).performClick();
		// The code request is answered after the click, so the test waits until the server state
		// holds a code for the number before reading it for the form.
		waitFor(() -> server.getState().codeFor(NEW_PHONE) != null);
		// register does not touch the invite field, so this value is still in place when the form
		// is sent.
		type(a, R.id.tuijianma, "10001");
		register(a, NEW_PHONE, server.getState().codeFor(NEW_PHONE), "新梦想家", "abc123", "abc123");
		// The success screen opens only once the server has answered, so the test waits for it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent ok = shadowOf(a).getNextStartedActivity();
		assertEquals(OkZhuCeActivity.class.getName(), ok.getComponent().getClassName());
		String id = ok.getStringExtra("UserID");
		// The UserID handed to the success screen must equal the one stored in the preferences.
		assertEquals(id, userinfo().getString("UserID", ""));
		assertEquals("新梦想家", userinfo().getString("Nickname", ""));
		assertEquals("true", userinfo().getString("LoginFlag", ""));
		// the password is kept only in the form that is sent, never as typed
		assertEquals(HttpIntent.setPWD("abc123"), userinfo().getString("pwd", ""));

		// 完善资料: the new user has no age yet, so the age field is empty
		OkZhuCeActivity done = Robolectric.buildActivity(OkZhuCeActivity.class, ok).setup().get();
		done.findViewById(R.id.wanshanButton).performClick();
		Intent edit = shadowOf(done).getNextStartedActivity();
		assertEquals(PeopleDangAnActivity.class.getName(), edit.getComponent().getClassName());
		PeopleDangAnActivity profile = Robolectric.buildActivity(PeopleDangAnActivity.class, edit).setup().get();
		assertEquals("", ((EditText) profile.findViewById(R.id.my_set_age)).getText().toString());

		// The preferences are cleared so the login starts logged out, and the checks below see
		// only what this login wrote.
		userinfo().edit().clear().commit();
		DengRuActivity login = Robolectric.buildActivity(DengRuActivity.class).setup().get();
		type(login, R.id.username, NEW_PHONE);
		type(login, R.id.userpwd, "abc123");
		login.findViewById(R.id.login).performClick();
		// kabei becoming "0" is the sign that the login has stored its answer; a new account has a
		// balance of zero.
		waitFor(() -> "0".equals(userinfo().getString("kabei", "")));
		assertEquals(id, userinfo().getString("UserID", ""));

		// the invite code was the demo user's: the new user is among their friends
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The demo user's friends are asked for, page 1 with room for 10 entries, and the raw
		// answer must contain the new phone number.
		map.put("userid", "10001");
		map.put("page", "1");
		map.put("size", "10");
		assertTrue(HttpIntent.postHttp("117", map).contains(NEW_PHONE));
	}

	@Test
	public void badInputAndServerRefusalsRegisterNobody() {
		// One screen is reused for every refusal; each refused call retypes all five fields.
		ZhuCeActivity a = open();
		refused(a, "请先输入您的手机号", "", "123456", "名字", "abc123", "abc123");
		refused(a, "请输入您的验证码", NEW_PHONE, "", "名字", "abc123", "abc123");
		refused(a, "请输入您的用户名", NEW_PHONE, "123456", "", "abc123", "abc123");
		refused(a, a.getString(R.string.double_pwd), NEW_PHONE, "123456", "名字", "abc123", "abc124");
		// The two passwords match, so only the three-character length fails the format check.
		refused(a, "密码格式错误", NEW_PHONE, "123456", "名字", "abc", "abc");

		// the code is sent only to a valid phone number that is not registered yet
		type(a, R.id.mobile, "12345");
		a.findViewById(R.id.get_yan).performClick();
		// This is asserted without waiting because an ill-formed number is refused before any
		// request is sent.
		assertEquals("手机号非法", ShadowToast.getTextOfLatestToast());
		type(a, R.id.mobile, PHONE);
		a.findViewById(R.id.get_yan).performClick();
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		// No code was stored for the registered number, so the server refused to send one.
		assertEquals(null, server.getState().codeFor(PHONE));

		// With code "123456" the existing phone is refused first, while the new phone, for which
		// no code has been issued yet, fails on the code.
		refused(a, "手机号存在", PHONE, "123456", "名字", "abc123", "abc123");
		refused(a, "验证码错误", NEW_PHONE, "123456", "名字", "abc123", "abc123");
		type(a, R.id.mobile, NEW_PHONE);
		a.findViewById(R.id.get_yan).performClick();
		waitFor(() -> server.getState().codeFor(NEW_PHONE) != null);
		// With a real code for the new phone, only the name, already held by a seeded user, is
		// refused.
		refused(a, "用户名存在", NEW_PHONE, server.getState().codeFor(NEW_PHONE), "追梦人", "abc123", "abc123");
		// An empty stored UserID shows that none of the attempts registered anyone.
		assertEquals("", userinfo().getString("UserID", ""));
	}
}
