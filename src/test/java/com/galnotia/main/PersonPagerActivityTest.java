/*
 * Checks the person page in two modes. When the intent carries an age, it shows the nickname, age
 * and email extras directly. When only a user id is given, it loads the user from the server and
 * fills the fields once the answer arrives. Either way the email is shown masked. The history row
 * then opens HistoryDreamActivity for that same user.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galnotia.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonPagerActivityTest extends ServerTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheExtrasOrLoadsTheUserWhenTheyCarryNoAge() {
		Intent shown = new Intent(RuntimeEnvironment.getApplication(), PersonPagerActivity.class)
				.putExtra("userId", "10001").putExtra("age", "31").putExtra("nickname", "梦想页的名字")
				.putExtra("describe", "签名").putExtra("email", "someone@example.com");
		Activity a = Robolectric.buildActivity(PersonPagerActivity.class, shown).setup().get();
		assertEquals("梦想页的名字", text(a, R.id.user_name));
		assertEquals("31", text(a, R.id.textView4_age));
		assertEquals("s****@example.com", text(a, R.id.user_phone));

		Intent byId = new Intent(RuntimeEnvironment.getApplication(), PersonPagerActivity.class)
				.putExtra("userId", "10001");
		Activity b = Robolectric.buildActivity(PersonPagerActivity.class, byId).setup().get();
		// Loading by id is asynchronous, so the test polls until the loaded nickname appears.
		waitFor(() -> "追梦人".equals(text(b, R.id.user_name)));
		assertEquals("26", text(b, R.id.textView4_age));
		assertEquals("演示用户", text(b, R.id.textView2_area));
		assertEquals("d****@example.com", text(b, R.id.user_phone));

		b.findViewById(R.id.history_layout).performClick();
		Intent history = shadowOf(b).getNextStartedActivity();
		assertEquals(HistoryDreamActivity.class.getName(), history.getComponent().getClassName());
		// The extra is read under the key UserId, which differs in case from the userId extra this
		// screen received.
		assertEquals("10001", history.getStringExtra("UserId"));
	}
}
