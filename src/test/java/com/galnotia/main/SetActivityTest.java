/*
 * Tests the settings screen and the address form. The first test tries logout before login and
 * expects a failure toast. After login, each settings row must start its own screen, and the
 * password screens chain from NewMiMaActivity to OkNewMiMaActivity. Logout then clears UserID and
 * LoginFlag and returns to MainActivity on tab "1". The second test saves an address through the
 * form and checks that opening the form with car=00 loads it from the server. Saving it again
 * there must hand it back with result code 520.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galnotia.ServerTest;
import com.galnotia.activity.AboutOurActivity;
import com.galnotia.activity.AddressActivity;
import com.galnotia.activity.KefuActivity;
import com.galnotia.activity.MainActivity;
import com.galnotia.activity.OkAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends ServerTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks the screen started
	 * since the previous call; it throws if nothing was started.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsOpenTheirScreensAndLogOutClearsTheLogin() {
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		a.findViewById(R.id.cancleButton).performClick();
		// With nobody logged in yet, logout can only fail.
		waitFor(() -> "退出失败".equals(ShadowToast.getTextOfLatestToast()));

		login();
		a.findViewById(R.id.addressLinear).performClick();
		assertEquals(AddressActivity.class.getName(), started(a));
		a.findViewById(R.id.kefuLinear).performClick();
		assertEquals(KefuActivity.class.getName(), started(a));
		a.findViewById(R.id.ourLinear).performClick();
		assertEquals(AboutOurActivity.class.getName(), started(a));
		a.findViewById(R.id.pwdLinear).performClick();
		assertEquals(NewMiMaActivity.class.getName(), started(a));
		// Robolectric does not launch started activities itself, so the password screen is built
		// by hand to follow the flow.
		NewMiMaActivity pwd = Robolectric.buildActivity(NewMiMaActivity.class).setup().get();
		pwd.findViewById(R.id.querenButton).performClick();
		assertEquals(OkNewMiMaActivity.class.getName(), started(pwd));
		// This only checks that the final password screen starts without error.
		Robolectric.buildActivity(OkNewMiMaActivity.class).setup();

		a.findViewById(R.id.cancleButton).performClick();
		waitFor(() -> "已退出登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", userinfo().getString("UserID", ""));
		assertEquals("", userinfo().getString("LoginFlag", ""));
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("1", home.getStringExtra("tabcheck"));
	}

	@Test
	public void addressIsSavedLoadedBackAndHandedToTheCaller() {
		login();
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
		type(a, R.id.shouhuoren, "张三");
		type(a, R.id.place, "北京市朝阳区梦想路1号");
		type(a, R.id.emailEdit, "100000");
		a.findViewById(R.id.nv).performClick();
		// A ten-digit phone number is rejected with a dialog, and dismissing it leaves the form
		// without starting another screen.
		type(a, R.id.phoEdit, "1390000000");
		a.findViewById(R.id.saveButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okText).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Eleven digits pass the check, so the save goes through.
		type(a, R.id.phoEdit, "13900000000");
		a.findViewById(R.id.saveButton).performClick();
		// peek leaves the intent queued, so started() on the next line still finds it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(OkAddressActivity.class.getName(), started(a));
		Robolectric.buildActivity(OkAddressActivity.class).setup();

		// car=00 (checkout): the saved address loads, and saving hands it back with 520
		Intent fromCheckout = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("car", "00");
		AddressActivity b = Robolectric.buildActivity(AddressActivity.class, fromCheckout).setup().get();
		waitFor(() -> "张三".equals(text(b, R.id.shouhuoren)));
		assertEquals("13900000000", text(b, R.id.phoEdit));
		assertEquals("100000", text(b, R.id.emailEdit));
		// The gender chosen when saving comes back when the address is loaded again.
		assertTrue(((RadioButton) b.findViewById(R.id.nv)).isChecked());
		type(b, R.id.place, "上海市梦想路2号");
		b.findViewById(R.id.saveButton).performClick();
		waitFor(b::isFinishing);
		// With car=00 a successful save finishes the form with result code 520 and the fields as
		// extras; the checkout test feeds results of this shape.
		assertEquals(520, shadowOf(b).getResultCode());
		Intent back = shadowOf(b).getResultIntent();
		assertEquals("张三", back.getStringExtra("name"));
		assertEquals("13900000000", back.getStringExtra("phone"));
		assertEquals("上海市梦想路2号", back.getStringExtra("address"));
	}
}
