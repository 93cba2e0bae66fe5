/*
 * Covers the dream history list and the past-dream content screen against the test server. The
 * helpers open each screen and wait until its answer has filled the list adapter or the title, and
 * a list is flattened into one string for comparison. The second test makes the logged-in user the
 * owner of a dream by editing the server's record through reflection. It then publishes a picture
 * through AudioActivity and EditAudioActivity and reopens the content to find the new batch.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.activity.AudioActivity;
import com.galnotia.activity.EditAudioActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: a user's dream history (510) and a past dream's content (203), its thanks part. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDreamActivityTest extends ServerTest {

	static ListView history(String userId) {
		Intent i = new Intent().putExtra("UserId", userId);
		ListView l = (ListView) Robolectric.buildActivity(HistoryDreamActivity.class, i).setup().get()
				.findViewById(R.id.listView_his_item);
		// Waiting for the adapter lets the list request finish before any row is read.
		waitFor(() -> l.getAdapter() != null);
		return l;
	}

	/** Each row's name, date and state. */
	static String rows(ListView l) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each index, and the
			// joined text is trimmed, so an empty list gives an empty string.
			View row = l.getAdapter().getView(i, null, l);
			for (int id : new int[] {R.id.item_name, R.id.item_date, R.id.item_ststa}) {
				b.append(((TextView) row.findViewById(id)).getText()).append(' ');
			}
		}
		return b.toString().trim();
	}

	static HistoryContentActivity content(String dreamId) {
		HistoryContentActivity a = Robolectric.buildActivity(HistoryContentActivity.class,
				new Intent().putExtra("dreamID", dreamId)).setup().get();
		TextView title = (TextView) a.findViewById(R.id.title_name);
		// A non-empty title shows that the content answer has been applied.
		waitFor(() -> title.getText().length() > 0);
		return a;
	}

	static View slot(Activity a, int i) {
		int[] ids = {R.id.history_image_1, R.id.history_image_2, R.id.history_image_3, R.id.history_image_4,
				R.id.history_image_5};
		// i runs from 0 to 4, with slot 4 the thanks part; any other index throws
		// ArrayIndexOutOfBoundsException.
		return a.findViewById(ids[i]);
	}

	@Test
	public void historyListsAUsersDreamsAndOpensEach() {
		login();
		// Without a UserId extra, the screen lists the logged-in user's own dreams.
		ListView own = (ListView) Robolectric.buildActivity(HistoryDreamActivity.class).setup().get()
				.findViewById(R.id.listView_his_item);
		waitFor(() -> own.getAdapter() != null);
		assertEquals("环游世界 2026-11-01 进行中", rows(own));

		ListView other = history("10003");
		assertEquals("学会弹吉他 2026-11-15 进行中 跑完马拉松 2026-09-01 成功", rows(other));
		Activity a = (Activity) other.getContext();
		assertEquals(View.GONE, a.findViewById(R.id.no_shujv).getVisibility());
		// The screen a row opens depends on the dream's state: the ongoing dream goes to
		// MyDreamShowActivity with dreamID and userID, and the successful one goes to
		// HistoryContentActivity.
		other.performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MyDreamShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20004", open.getStringExtra("dreamID"));
		assertEquals("10003", open.getStringExtra("userID"));
		other.performItemClick(null, 1, 0);
		open = shadowOf(a).getNextStartedActivity();
		assertEquals(HistoryContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20005", open.getStringExtra("dreamID"));

		// a user without dreams (110)
		ListView none = history("99999");
		assertEquals(0, none.getCount());
		assertEquals(View.VISIBLE, ((Activity) none.getContext()).findViewById(R.id.no_shujv).getVisibility());
	}

	@Test
	public void pastDreamShowsItsBatchesAndThePublisherAddsThanks() throws Exception {
		login();
		HistoryContentActivity a = content("20005");
		assertEquals("跑完马拉松", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		assertEquals("跑下去", ((TextView) a.findViewById(R.id.dream_his_kouhao)).getText().toString());
		assertEquals("阿梦", ((TextView) a.findViewById(R.id.name_hist)).getText().toString());
		assertEquals("第一次全程马拉松", ((TextView) a.findViewById(R.id.my_dream_xuanyan)).getText().toString());
		// getCreatedFromResId tells which drawable the screen set, here the success image for a
		// dream that succeeded.
		assertEquals(R.drawable.success, shadowOf(((ImageView) a.findViewById(R.id.image_fail)).getDrawable())
				.getCreatedFromResId());
		assertEquals(View.VISIBLE, slot(a, 0).getVisibility());
		// the thanks part is not another user's
		assertEquals(View.GONE, slot(a, 4).getVisibility());

		// the demo user publishes it now
		Object dream = server.getState().dream("20005");
		// userID is a private field of the server's dream object, so it is opened by reflection;
		// setLong needs a long or wider numeric field.
		Field owner = dream.getClass().getDeclaredField("userID");
		owner.setAccessible(true);
		owner.setLong(dream, 10001);
		a = content("20005");
		assertEquals(View.VISIBLE, slot(a, 4).getVisibility());
		slot(a, 4).performClick();
		// Choosing xuanze in the dialog starts AudioActivity and finishes the content screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.xuanze).performClick();
		assertEquals(AudioActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// no recording, one picture: it goes to batch 4 (520)
		AudioActivity audio = Robolectric.buildActivity(AudioActivity.class).setup().get();
		// Going on with nothing recorded opens EditAudioActivity with its dreamname field hidden.
		audio.findViewById(R.id.title_next).performClick();
		Intent edit = shadowOf(audio).getNextStartedActivity();
		EditAudioActivity e = Robolectric.buildActivity(EditAudioActivity.class, edit).setup().get();
		assertEquals(View.GONE, e.findViewById(R.id.dreamname).getVisibility());
		// The path is relative to the working directory, so the test expects to run from the
		// module root.
		String picture = new java.io.File("src/main/res/drawable/success.png").getAbsolutePath();
		((GridView) e.findViewById(R.id.zhaopianGridView)).performItemClick(null, 0, 0);
		// Tapping the first grid tile starts a picker, and receiveResult answers that intent with
		// RESULT_OK and the picture under "paths", as a picker would.
		shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture))));
		e.findViewById(R.id.post_dream).performClick();
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

		a = content("20005");
		assertEquals(View.VISIBLE, slot(a, 4).getVisibility());
		// Once the batch is published, slot 4 opens DreamShowDialogActivity instead of the dialog.
		slot(a, 4).performClick();
		Intent batch = shadowOf(a).getNextStartedActivity();
		assertEquals(DreamShowDialogActivity.class.getName(), batch.getComponent().getClassName());
		// The entity must name batch 4 and a URL under the server's oss/dream/ folder.
		assertTrue(batch.getStringExtra("entity").matches(".*\"batch\":4.*" + server.getAddress() + "oss/dream/.*"));
	}
}
