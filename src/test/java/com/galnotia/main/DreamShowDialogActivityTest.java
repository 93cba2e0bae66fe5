/*
 * Opens DreamShowDialogActivity with an "entity" extra holding a JSON array of media items, each
 * with type, batch and url. It then checks which fragment the activity places under the tag
 * "fragment". Picture items (type 1) become a ShowPagerFragment holding their URLs, and a video
 * item (type 2) becomes a VideoFragment. The last test covers BlowUpVideoActivity's comment text
 * and its eye toggle.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnotia.activity.ZhoubianActivityTest;
import com.galnotia.fragment.ShowPagerFragment;
import com.galnotia.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DreamShowDialogActivityTest {

	static DreamShowDialogActivity show(String entity) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DreamShowDialogActivity.class);
		return Robolectric.buildActivity(DreamShowDialogActivity.class, i.putExtra("entity", entity)).setup().get();
	}

	@Test
	public void aBatchOpensAsPicturesOrAsAVideo() {
		DreamShowDialogActivity pictures = show("[{\"type\":1,\"batch\":0,\"url\":\"http://127.0.0.1:8686/oss/a.png\"},"
				+ "{\"type\":1,\"batch\":0,\"url\":\"http://127.0.0.1:8686/oss/b.png\"}]");
		// Two picture items of the same batch give one pager with two paths.
		ShowPagerFragment pager = (ShowPagerFragment) pictures.getSupportFragmentManager().findFragmentByTag("fragment");
		assertEquals(2, pager.mPaths.size());
		pictures.findViewById(R.id.break_img).performClick();
		assertTrue(pictures.isFinishing());

		// The item's url is only a file name, and the fragment's url is that name behind a fixed
		// video host, so the activity builds the full address.
		DreamShowDialogActivity video = show("[{\"type\":2,\"batch\":1,\"url\":\"v.mp4\"}]");
		VideoFragment v = (VideoFragment) video.getSupportFragmentManager().findFragmentByTag("fragment");
		assertEquals("http://video.media-host.example/v.mp4", v.url);
		assertTrue(v.getView().findViewById(R.id.seekbar) != null);
	}

	@Test
	public void thePicturesTimerEndsWithItsScreen() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DreamShowDialogActivity.class)
				.putExtra("entity", "[{\"type\":1,\"batch\":0,\"url\":\"http://127.0.0.1:8686/oss/a.png\"}]");
		// The controller is handed over before setup(), with the single-picture entity already in
		// its intent.
		ZhoubianActivityTest.timerEndsWithItsScreen(ShowPagerFragment.class,
				Robolectric.buildActivity(DreamShowDialogActivity.class, i));
	}

	@Test
	public void fullScreenViewShowsTheCommentsOnTheSecondEyeTap() {
		// The "word" extra is shown exactly as given, trailing comma included.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BlowUpVideoActivity.class).putExtra("word", "加油,好,");
		BlowUpVideoActivity a = Robolectric.buildActivity(BlowUpVideoActivity.class, i).setup().get();
		TextView words = (TextView) a.findViewById(R.id.danmuText);
		assertEquals("加油,好,", words.getText().toString());
		// The eye toggles danmuText: the first tap sets it to GONE, and the second makes it
		// visible again.
		a.findViewById(R.id.imageView1_eye).performClick();
		assertEquals(View.GONE, words.getVisibility());
		a.findViewById(R.id.imageView1_eye).performClick();
		assertEquals(View.VISIBLE, words.getVisibility());
		a.findViewById(R.id.imageView_back_bn1).performClick();
		assertTrue(a.isFinishing());
	}
}
