/*
 * Drives the profile-editing screen under Robolectric against the test server that ServerTest
 * provides, after login() has stored the demo user. pickAvatar is shared by two checks. It opens
 * the avatar dialog, answers the gallery pick with a temp file, and blocks until the upload dialog
 * hides. The first test uploads an avatar, makes a second upload fail, then edits and saves the
 * profile. It checks the saved values both in userinfo() and in the server's own record. The other
 * tests cover a save made offline and a camera photo whose result arrives after the screen was
 * recreated.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galnotia.ServerTest;
import com.galnotia.untile.HttpIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeopleDangAnActivityTest extends ServerTest {

	/** Picks this file from the gallery through the avatar dialog and waits until the upload is over. */
	static void pickAvatar(PeopleDangAnActivity a, File picked) {
		a.findViewById(R.id.user_img).performClick();
		// Taps the option in the avatar dialog that must lead to an ACTION_PICK intent, as the
		// next assertion requires.
		ShadowDialog.getLatestDialog().findViewById(R.id.xuanze).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick as a gallery would, with RESULT_OK and the file's Uri as data, which
		// starts the upload.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The dialog is captured right after the result, so it is the one the upload shows; its
		// closing marks the end of the upload, whether or not it succeeded.
		Dialog uploading = ShadowDialog.getLatestDialog();
		waitFor(() -> !uploading.isShowing());
	}

	@Test
	public void profileEditAndAvatarUploadAreSaved() throws Exception {
		login();
		// setup() runs create, start and resume, so the fields are already filled from the
		// logged-in demo user.
		PeopleDangAnActivity a = Robolectric.buildActivity(PeopleDangAnActivity.class).setup().get();
		assertEquals("追梦人", ((EditText) a.findViewById(R.id.my_set_name)).getText().toString());
		assertEquals("26", ((EditText) a.findViewById(R.id.my_set_age)).getText().toString());
		assertTrue(((RadioButton) a.findViewById(R.id.nv_ed)).isChecked());

		// A real file with a few bytes gives the picked Uri something to read and the server
		// something to store.
		File picked = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write("avatar bytes".getBytes("UTF-8"));
		}
		pickAvatar(a, picked);
		String url = userinfo().getString("Img", "");
		// The URL is also the assertion message, so a failure shows what was stored.
		assertTrue(url, url.startsWith(server.getAddress() + "oss/head/"));
		// A 200 on a plain GET shows that the server kept the uploaded file at that URL.
		HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, get.getResponseCode());
		get.disconnect();

		// an upload that fails (no server) keeps the avatar uploaded before
		System.setProperty(HttpIntent.SERVER_KEY, "http://127.0.0.1:1/");
		pickAvatar(a, picked);
		// The address is restored before any further request, or every later call in the test
		// would fail too.
		System.setProperty(HttpIntent.SERVER_KEY, server.getAddress());
		assertEquals(url, userinfo().getString("Img", ""));

		type(a, R.id.my_set_name, "新昵称");
		type(a, R.id.my_set_age, "30");
		// An invalid email must stop the save with a toast before anything is sent, so the screen
		// stays open.
		type(a, R.id.my_set_email, "not-an-email");
		a.findViewById(R.id.post_dangan).performClick();
		assertEquals("邮箱格式非法", ShadowToast.getTextOfLatestToast());
		type(a, R.id.my_set_email, "new@example.com");
		// Checking mm_ed is what makes the saved gender 2 below.
		a.findViewById(R.id.mm_ed).performClick();
		a.findViewById(R.id.post_dangan).performClick();
		// The save is asynchronous, so the test polls for the success toast instead of asserting
		// at once.
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		assertEquals("新昵称", userinfo().getString("Nickname", ""));
		assertEquals("30", userinfo().getString("age", ""));
		assertEquals(2, userinfo().getInt("gender", 0));
		// headImg equals the URL from the first upload, so the profile save carries the avatar
		// that the failed upload did not replace.
		assertEquals(url, userinfo().getString("headImg", ""));

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", "10001");
		// Request 511 reads the user's record back from the server; the first element of Data
		// holds the saved fields.
		JSONObject saved = new JSONObject(HttpIntent.postHttp("511", map)).getJSONArray("Data").getJSONObject(0);
		assertEquals("新昵称", saved.getString("nickname"));
		assertEquals("new@example.com", saved.getString("email"));
		assertEquals(url, saved.getString("headImg"));
	}

	@Test
	public void aSaveWithoutNetworkClosesItsLoadingDialog() throws Exception {
		login();
		PeopleDangAnActivity a = Robolectric.buildActivity(PeopleDangAnActivity.class).setup().get();
		type(a, R.id.my_set_email, "new@example.com");
		offline();
		// With the network off, the click still shows a loading dialog; it is captured so the test
		// can check that the failure closes it.
		a.findViewById(R.id.post_dangan).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
		// A failed save leaves the screen open.
		assertFalse(a.isFinishing());
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedIsUploaded() throws Exception {
		login();
		// Mounted external storage lets the camera option build a file to hold the photo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<PeopleDangAnActivity> c = Robolectric.buildActivity(PeopleDangAnActivity.class).setup();
		c.get().findViewById(R.id.user_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.paizhao).performClick();
		// The Uri handed to the camera in EXTRA_OUTPUT; writing bytes to its path plays the part
		// of the photo the camera would save.
		Uri photo = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			out.write("photo bytes".getBytes("UTF-8"));
		}
		// the system recreates the screen while the camera is open; then the photo returns
		c.recreate();
		// The result comes back with request code 1 and null data, so the screen cannot learn the
		// file from the intent.
		c.get().onActivityResult(1, Activity.RESULT_OK, null);
		Dialog uploading = ShadowDialog.getLatestDialog();
		waitFor(() -> !uploading.isShowing());
		String url = userinfo().getString("Img", "");
		assertTrue(url, url.startsWith(server.getAddress() + "oss/head/"));
	}
}
