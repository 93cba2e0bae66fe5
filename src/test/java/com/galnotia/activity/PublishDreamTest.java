/*
 * Walks the publish-a-dream path: MainActivity's centre menu starts AudioActivity, whose next
 * button leads to EditAudioActivity's form, then the album picker, publishing, and the new dream's
 * MyDreamShowActivity page, after which several server codes read the dream back. Pictures is a
 * content provider registered under the MediaStore authority, so the album finds one image,
 * success.png from the app's resources. edit fills a complete form and hands picture paths back as
 * the album's result without running AlbumAty; postAndWaitFor clears toasts, taps publish and
 * waits for the expected one. The second test reaches the failure answers: no picture, unreachable
 * storage, and stored state pointing at another user's dream.
 */
package com.galnotia.activity;

import static com.galnotia.activity.ChongZhiActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.main.AlbumAty;
import com.galnotia.main.MyDreamShowActivity;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 19: publish a dream from the centre menu: record, name, describe, pictures (501). */
@RunWith(RobolectricTestRunner.class)
public class PublishDreamTest extends ServerTest {

	/**
	 * The relative path is resolved against the working directory, so the tests expect to run from
	 * the module's root.
	 */
	static final String PICTURE = new File("src/main/res/drawable/success.png").getAbsolutePath();

	/** The phone's media library, holding one picture. */
	public static class Pictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its URI, selection or order, returns one row with only the
			// DATA column, holding PICTURE.
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {PICTURE});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Nothing is stored: insert returns no URI and delete and update change no rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static EditAudioActivity edit(String name, String describe, String... pictures) {
		EditAudioActivity e = Robolectric.buildActivity(EditAudioActivity.class).setup().get();
		((EditText) e.findViewById(R.id.dreamname)).setText(name);
		((EditText) e.findViewById(R.id.et_dream_description)).setText(describe);
		((EditText) e.findViewById(R.id.kouhao)).setText("向阳而生");
		((GridView) e.findViewById(R.id.riqiGridView)).performItemClick(null, 2, 2);
		((EditText) e.findViewById(R.id.kabeishu)).setText("800");
		((GridView) e.findViewById(R.id.zhaopianGridView)).performItemClick(null, 0, 0);
		// Answers the album request with RESULT_OK and the given paths, as the album would, so
		// pictures may also be empty.
		shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(pictures))));
		return e;
	}

	static void postAndWaitFor(Activity e, String toast) {
		// Resetting first keeps an earlier identical toast from satisfying the wait at once.
		ShadowToast.reset();
		e.findViewById(R.id.post_dream).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String first(String code, Object... params) throws Exception {
		JSONObject d = post(code, params).getJSONArray("Data").getJSONObject(0);
		// Joins id and name with a space, e.g. "20006 种一片花园".
		return d.getLong("dreamID") + " " + d.getString("name");
	}

	@Test
	public void recordNamePicturesAndPublish() throws Exception {
		login();
		MainActivity main = MainActivityTest.main("1");
		main.findViewById(R.id.show).performClick();
		MainActivityTest.animate();
		main.findViewById(R.id.icon_camera).performClick();
		MainActivityTest.animate();
		AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		audio.findViewById(R.id.statbutton).performClick();
		// the microphone's sound lands in the recording's file
		Field file = AudioActivity.class.getDeclaredField("mAudioFile");
		file.setAccessible(true);
		// The five bytes form a minimal AMR header.
		Files.write(((File) file.get(audio)).toPath(), new byte[] {'#', '!', 'A', 'M', 'R'});
		audio.findViewById(R.id.title_next).performClick();
		EditAudioActivity e = Robolectric.buildActivity(EditAudioActivity.class, shadowOf(audio).getNextStartedActivity())
				.setup().get();
		assertEquals("已录音 0秒", ((TextView) e.findViewById(R.id.recordInfo)).getText().toString());

		// empty fields are refused
		postAndWaitFor(e, "请输入梦想名称");
		((EditText) e.findViewById(R.id.dreamname)).setText("种一片花园");
		postAndWaitFor(e, "请输入梦想描述");
		((EditText) e.findViewById(R.id.et_dream_description)).setText("在屋顶种满向日葵");
		postAndWaitFor(e, "请输入梦想口号");
		((EditText) e.findViewById(R.id.kouhao)).setText("向阳而生");
		postAndWaitFor(e, "请选择期限");
		((GridView) e.findViewById(R.id.riqiGridView)).performItemClick(null, 3, 3);
		// Choosing the fourth term (position 3) fills the deadline text with a date.
		assertTrue(((TextView) e.findViewById(R.id.day)).getText().toString().startsWith("截止 20"));
		postAndWaitFor(e, "请输入目标咖贝");
		((EditText) e.findViewById(R.id.kabeishu)).setText("800");
		// two labels; a fourth beyond three is refused
		for (int id : new int[] {R.id.checkBox2, R.id.checkBox8, R.id.checkBox9, R.id.checkBox10}) {
			((CheckBox) e.findViewById(id)).setChecked(true);
		}
		// The fourth check is refused with a toast and undone; unchecking checkBox9 then leaves
		// two labels, the two the page shows later.
		assertEquals("最多选3个标签", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) e.findViewById(R.id.checkBox10)).isChecked());
		((CheckBox) e.findViewById(R.id.checkBox9)).setChecked(false);

		// the album: pick the phone's picture
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		GridView grid = (GridView) e.findViewById(R.id.zhaopianGridView);
		grid.performItemClick(null, 0, 0);
		Intent pick = shadowOf(e).getNextStartedActivity();
		AlbumAty album = Robolectric.buildActivity(AlbumAty.class, pick).setup().get();
		((GridView) album.findViewById(R.id.albumview)).performItemClick(null, 0, 0);
		assertEquals("已选1张", ((TextView) album.findViewById(R.id.header_bar_select_counter)).getText().toString());
		album.findViewById(R.id.okText).performClick();
		// The album's result is forwarded by hand to the form that asked for it.
		shadowOf(e).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		assertEquals(2, grid.getAdapter().getCount());

		postAndWaitFor(e, "发布成功");
		Intent shown = shadowOf(e).getNextStartedActivity();
		assertEquals(MyDreamShowActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("20006", shown.getStringExtra("dreamID"));
		assertEquals("10001", shown.getStringExtra("userID"));
		// Publishing both starts the dream's page and finishes the form.
		assertTrue(e.isFinishing());

		// its page shows the slogan, the labels, the target and the 60 days left
		MyDreamShowActivity page = Robolectric.buildActivity(MyDreamShowActivity.class, shown).setup().get();
		waitFor(() -> text(page, R.id.kouhao).equals("向阳而生"));
		assertEquals("摄影", text(page, R.id.biaoqian1Text));
		assertEquals("公益", text(page, R.id.biaoqian2Text));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.biaoqian3Text).getVisibility());
		assertEquals("800.0咖贝", text(page, R.id.finishkabei));
		// Some time passes after publishing, so less than the 60 days remain and the count floors
		// to 59 days and 23 hours.
		assertEquals("59天23小时", text(page, R.id.shengyutime));

		String dream = "20006 种一片花园";
		// The new dream leads the answers of 202, of 502 sorted by 1, and of 509 for the user.
		assertEquals(dream, first("202", "page", 1, "size", 3));
		assertEquals(dream, first("502", "page", 1, "size", 3, "sorting", 1));
		assertEquals(dream, first("509", "userid", "10001"));
		JSONObject d = post("203", "dreamid", "20006").getJSONArray("Data").getJSONObject(0);
		assertEquals("在屋顶种满向日葵", d.getString("describe"));
		// Audio and picture were uploaded under the server's oss paths; the cover is the first
		// picture's url, in batch 0.
		assertTrue(d.getString("audio").startsWith(server.getAddress() + "oss/audio/"));
		JSONObject picture = d.getJSONArray("picVid").getJSONObject(0);
		assertEquals(0, picture.getInt("batch"));
		assertEquals(d.getString("cover"), picture.getString("url"));
		assertTrue(picture.getString("url").startsWith(server.getAddress() + "oss/dream/"));
	}

	@Test
	public void publishingFailsWithoutAPictureOrAnUploadOrOnAnotherOnesDream() throws Exception {
		login();
		// the server wants a picture (5002)
		postAndWaitFor(edit("种一片花园", "在屋顶种满向日葵"), "发布失败");
		// the storage cannot be reached
		System.setProperty(HttpIntent.SERVER_KEY, "http://127.0.0.1:1/");
		postAndWaitFor(edit("种一片花园", "在屋顶种满向日葵", PICTURE), "上传失败");
		System.setProperty(HttpIntent.SERVER_KEY, server.getAddress());
		// The newest dream is still 20004, so neither failed publish created a dream.
		assertEquals("20004 学会弹吉他", first("202", "page", 1, "size", 3));

		// pictures for a dream of another user are refused (1203)
		RuntimeEnvironment.getApplication().getSharedPreferences("road", 0).edit().putString("mRoad", "true").putString("dreamid", "20002")
				.putString("batch", "2").commit();
		// Empty name and description get no field toast in this state; the server's refusal gives
		// the failure toast.
		postAndWaitFor(edit("", "", PICTURE), "发布失败");
		// Dream 20002 keeps its 2 pictures.
		assertEquals(2, post("203", "dreamid", "20002").getJSONArray("Data").getJSONObject(0).getJSONArray("picVid").length());
	}
}
