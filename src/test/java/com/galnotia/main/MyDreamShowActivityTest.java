/*
 * Drives the single-dream screen against the test server through its details and comments,
 * comments and replies, supports paid in kabei, reports, shares, media batches and the full-screen
 * turn. It also covers the refusals made without a login, beyond the balance or after a dream has
 * ended. Tests read the server's stored data as a Gson JSON tree, so they check what was saved
 * without the server's own classes. Faults.answer replaces one request's answer to reach the error
 * and odd-data paths.
 */
package com.galnotia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.enity.Share;
import com.galnotia.fragment.ShowPagerFragment;
import com.galnotia.fragment.VideoFragment;
import com.galnotia.photo.ImagePagerActivity;
import com.google.gson.Gson;
import com.galnotia.untile.HttpIntent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Faults;

@RunWith(RobolectricTestRunner.class)
public class MyDreamShowActivityTest extends ServerTest {

	/** Opens a dream as the lists do (ids as strings) and waits until it and its publisher show. */
	static MyDreamShowActivity open(String dreamID, String userID) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyDreamShowActivity.class);
		i.putExtra("dreamID", dreamID);
		i.putExtra("userID", userID);
		MyDreamShowActivity a = Robolectric.buildActivity(MyDreamShowActivity.class, i).setup().get();
		// Both fields must be non-empty, so the dream and its publisher are shown before a test
		// goes on.
		waitFor(() -> text(a, R.id.dashangrenshu).length() > 0 && text(a, R.id.fabu_dream_user).length() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View comment(Activity a, int i) {
		ListView l = (ListView) a.findViewById(R.id.liuyanListView);
		// A null convertView makes the adapter build a fresh row from the data currently at index
		// i.
		return l.getAdapter().getView(i, null, l);
	}

	JsonObject state() {
		// Gson turns the whole server state into a tree that the tests read by field names such as
		// users, dreams, reports, dreamReward and kabei.
		return new Gson().toJsonTree(server.getState()).getAsJsonObject();
	}

	JsonObject dream(int index) {
		// Indexes follow the order of the server's dreams list: the tests use 1 for 20002, 3 for
		// 20004 and 4 for 20005.
		return state().getAsJsonArray("dreams").get(index).getAsJsonObject();
	}

	@Test
	public void dreamShowsItsCommentsAndTakesACommentAReplyAndASupport() {
		login();
		MyDreamShowActivity a = open("20002", "10002");
		assertEquals("开一家咖啡馆", text(a, R.id.name));
		assertEquals("小星", text(a, R.id.fabu_dream_user));
		assertEquals("咖啡", text(a, R.id.biaoqian1Text));
		// The target shows with a decimal, 500.0, while the amount collected shows as a whole
		// number, 130.
		assertEquals("500.0咖贝", text(a, R.id.finishkabei));
		assertEquals("130咖贝", text(a, R.id.yifinishKabei));
		assertEquals("追梦人", text(a, R.id.textView1_name));
		assertEquals("100", text(a, R.id.textView1_kabei_num));
		// open() does not wait for these two fields, so they get a wait of their own.
		waitFor(() -> text(a, R.id.supportkabei).equals("100咖贝") && text(a, R.id.mykabeishu).equals("300咖贝"));
		assertEquals("2次", text(a, R.id.dashangrenshu));
		assertEquals("阿梦", text(comment(a, 0), R.id.niChenText));

		// post_leave shows the comment box, and a sent comment lands on top, so the two earlier
		// comments move down and the count becomes 3.
		a.findViewById(R.id.post_leave).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.liuyanRelate).getVisibility());
		((EditText) a.findViewById(R.id.liuyanEdit)).setText("祝早日开张");
		a.findViewById(R.id.sendButton).performClick();
		waitFor(() -> text(comment(a, 0), R.id.liuyanText).equals("祝早日开张"));
		assertEquals("追梦人", text(comment(a, 0), R.id.niChenText));
		assertEquals(3, ((ListView) a.findViewById(R.id.liuyanListView)).getAdapter().getCount());

		// Index 1 now holds what was the top comment; tapping its text opens the reply box, and
		// the reply then shows in that row's huifulinear beneath the original text.
		comment(a, 1).findViewById(R.id.liuyanText).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.huifuRelate).getVisibility());
		((EditText) a.findViewById(R.id.huifuEdit)).setText("一定有");
		a.findViewById(R.id.huifuButton).performClick();
		waitFor(() -> comment(a, 1).findViewById(R.id.huifulinear).getVisibility() == View.VISIBLE);
		assertEquals("一定有", text(comment(a, 1), R.id.huifuText));
		assertEquals("要有拿铁", text(comment(a, 1), R.id.liuyanText));

		// A support of 10 moves each figure by 10: balance 300 to 290, supported total 100 to 110
		// and collected 130 to 140. The count goes from 2 to 3, the server's user 0 to 290, the
		// dream's rewards to 3 and the stored kabei to "290".
		a.findViewById(R.id.k10kabei).performClick();
		waitFor(() -> text(a, R.id.mykabeishu).equals("290咖贝"));
		assertEquals("110咖贝", text(a, R.id.supportkabei));
		assertEquals("140咖贝", text(a, R.id.yifinishKabei));
		assertEquals("3次", text(a, R.id.dashangrenshu));
		assertEquals(290, state().getAsJsonArray("users").get(0).getAsJsonObject().get("kabei").getAsLong());
		assertEquals(3, dream(1).getAsJsonArray("dreamReward").size());
		assertEquals("290", userinfo().getString("kabei", ""));
	}

	@Test
	public void reportShareThePublisherAndThePictures() {
		login();
		MyDreamShowActivity a = open("20002", "10002");
		a.findViewById(R.id.boom_meng_btn).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// jubao_tv1 files a report whose reasons are that option's label and whose userId is the
		// reporter, 10001; the sheet closes after the success toast.
		sheet.findViewById(R.id.jubao_tv1).performClick();
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sheet.isShowing());
		JsonObject report = state().getAsJsonArray("reports").get(0).getAsJsonObject();
		assertEquals("色情低俗", report.get("reasons").getAsString());
		assertEquals("10001", report.get("userId").getAsString());

		a.findViewById(R.id.fenxiangButton).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		Share s = (Share) share.getSerializableExtra("extra_data");
		// The shared link ends with the dream id, and the text is built around the dream's name.
		assertTrue(s.getUrl().endsWith("dreamId=20002"));
		assertEquals("我的梦想是：开一家咖啡馆快来支持我吧！", s.getContent());

		// batch 0 shows first; the grid has one tile per batch and a tile shows its batch
		ShowPagerFragment first = (ShowPagerFragment) a.getSupportFragmentManager().findFragmentByTag("fragment0");
		assertEquals("[" + server.getAddress() + "oss/seed/d20002-1.png]", first.mPaths.toString());
		ViewGroup pager = (ViewGroup) first.getView().findViewById(R.id.imagepager);
		waitFor(() -> pager.getChildCount() > 0);
		// Tapping a page opens ImagePagerActivity with that batch's URLs as image_urls.
		pager.getChildAt(0).performClick();
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), photos.getComponent().getClassName());
		assertArrayEquals(new String[] { server.getAddress() + "oss/seed/d20002-1.png" },
				photos.getStringArrayExtra("image_urls"));
		GridView grid = (GridView) a.findViewById(R.id.imageGrid);
		assertEquals(2, grid.getAdapter().getCount());
		// The tag carries the batch index: tapping tile 1 shows batch 1 under "fragment1".
		grid.performItemClick(null, 1, 1);
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("fragment1") != null);
		assertEquals("[" + server.getAddress() + "oss/seed/d20002-2.png]",
				((ShowPagerFragment) a.getSupportFragmentManager().findFragmentByTag("fragment1")).mPaths.toString());

		// The publisher's avatar opens PersonPagerActivity, and the progress bar opens
		// DaShangActivity, each with the ids it needs.
		a.findViewById(R.id.roundImage1).performClick();
		Intent publisher = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonPagerActivity.class.getName(), publisher.getComponent().getClassName());
		assertEquals("10002", publisher.getStringExtra("userId"));
		assertEquals("小星", publisher.getStringExtra("nickname"));

		a.findViewById(R.id.Dream_probar).performClick();
		Intent ranking = shadowOf(a).getNextStartedActivity();
		assertEquals(DaShangActivity.class.getName(), ranking.getComponent().getClassName());
		assertEquals("20002", ranking.getStringExtra("dreamid"));
	}

	/** The turn as the device makes it after the icon's request: same page, other orientation. */
	static Configuration turned(Activity a, int orientation) {
		// Width and height in dp are swapped along with the orientation, as on a real device.
		Configuration c = new Configuration(a.getResources().getConfiguration());
		c.orientation = orientation;
		c.screenWidthDp = a.getResources().getConfiguration().screenHeightDp;
		c.screenHeightDp = a.getResources().getConfiguration().screenWidthDp;
		return c;
	}

	@Test
	public void theFullScreenIconTurnsThePageToLandscapeAndBack() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyDreamShowActivity.class);
		i.putExtra("dreamID", "20002");
		i.putExtra("userID", "10002");
		ActivityController<MyDreamShowActivity> c = Robolectric.buildActivity(MyDreamShowActivity.class, i).setup();
		MyDreamShowActivity a = c.get();
		waitFor(() -> text(a, R.id.dashangrenshu).length() > 0);

		a.findViewById(R.id.hengpinImage).performClick();
		// The icon only requests the orientation, and configurationChange delivers the turn;
		// assertSame shows the change reached the same instance and the activity was not
		// recreated.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		c.configurationChange(turned(a, Configuration.ORIENTATION_LANDSCAPE));
		assertSame(a, c.get());
		// Landscape shows kabeibg and hides linear1, and portrait reverses both.
		assertEquals(View.VISIBLE, a.findViewById(R.id.kabeibg).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.linear1).getVisibility());

		a.findViewById(R.id.hengpinImage).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		c.configurationChange(turned(a, Configuration.ORIENTATION_PORTRAIT));
		assertSame(a, c.get());
		assertEquals(View.GONE, a.findViewById(R.id.kabeibg).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear1).getVisibility());
	}

	@Test
	public void withoutLoginTheActionsAskForIt() {
		MyDreamShowActivity a = open("20003", "10002");
		VideoFragment video = (VideoFragment) a.getSupportFragmentManager().findFragmentByTag("fragment0");
		// The first batch of 20003 is a video, so fragment0 is a VideoFragment holding the full
		// video address.
		assertEquals("http://video.dreamshare.example/seed/d20003.mp4", video.url);
		assertEquals("", text(a, R.id.supportkabei));
		// Each click starts LoginActivity, and getNextStartedActivity takes that intent away, so
		// each turn of the loop checks only its own click.
		for (int id : new int[] { R.id.post_leave, R.id.post_leave2, R.id.k1kabei, R.id.k100kabei, R.id.button_chongzhi }) {
			a.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// The comment box stays INVISIBLE rather than GONE, because post_leave sent the user to
		// log in.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.liuyanRelate).getVisibility());
		a.findViewById(R.id.fenxiangButton).performClick();
		// Sharing without a login is refused with a toast, and no report reaches the server.
		assertEquals("您还没有登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(0, state().getAsJsonArray("reports").size());
	}

	@Test
	public void supportsBeyondTheBalanceOrForAnEndedDreamAreRefused() {
		login();
		MyDreamShowActivity a = open("20004", "10003");
		waitFor(() -> text(a, R.id.mykabeishu).equals("300咖贝"));
		// 1000 exceeds the balance of 300, so the screen refuses at once and the dream keeps its
		// single reward.
		a.findViewById(R.id.k1000kabei).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dream(3).getAsJsonArray("dreamReward").size());

		// the marathon is over: the screen hands over to the history page, and a support is refused
		MyDreamShowActivity ended = open("20005", "10003");
		// The ended dream starts HistoryContentActivity right away, yet the screen still takes a
		// click; the server refuses the support, and the balance of 300 and the single reward stay
		// unchanged.
		Intent history = shadowOf(ended).getNextStartedActivity();
		assertEquals(HistoryContentActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("20005", history.getStringExtra("dreamID"));
		ended.findViewById(R.id.k1kabei).performClick();
		waitFor(() -> "梦想已结束".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(300, state().getAsJsonArray("users").get(0).getAsJsonObject().get("kabei").getAsLong());
		assertEquals(1, dream(4).getAsJsonArray("dreamReward").size());
	}

	@Test
	public void aBatchWithoutItemsShowsNothingAndTheOthersStillOpen() {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("dreamid", "20002");
		// The real answer for 20002 is fetched, its first item is moved to batch 1, and the edited
		// text is installed, so open() receives a dream whose batch 0 is empty.
		JsonObject answer = JsonParser.parseString(HttpIntent.postHttp("203", p)).getAsJsonObject();
		// both pictures in batch 1: batch 0 has none
		answer.getAsJsonArray("Data").get(0).getAsJsonObject().getAsJsonArray("picVid").get(0).getAsJsonObject()
				.addProperty("batch", 1);
		Faults.answer("203", answer.toString());
		MyDreamShowActivity a = open("20002", "10002");
		// An empty batch 0 gets no fragment, yet the grid still shows one tile per batch.
		assertNull(a.getSupportFragmentManager().findFragmentByTag("fragment0"));
		GridView grid = (GridView) a.findViewById(R.id.imageGrid);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("fragment1") != null);
		// Tapping the empty batch's tile leaves fragment1 in place; idleMainLooper runs any
		// pending work first, so the check sees the settled state.
		grid.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		ShowPagerFragment shown = (ShowPagerFragment) a.getSupportFragmentManager().findFragmentByTag("fragment1");
		assertEquals("[" + server.getAddress() + "oss/seed/d20002-1.png, " + server.getAddress() + "oss/seed/d20002-2.png]",
				shown.mPaths.toString());
	}

	@Test
	public void shareWaitsForTheDream() {
		login();
		Faults.answer("203", "{\"ReturnCode\":110}");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyDreamShowActivity.class);
		i.putExtra("dreamID", "20002");
		i.putExtra("userID", "10002");
		MyDreamShowActivity a = Robolectric.buildActivity(MyDreamShowActivity.class, i).setup().get();
		// showedToast checks that the network toast appeared at all, and with no dream loaded,
		// sharing then starts nothing.
		waitFor(() -> ShadowToast.showedToast("请检查网络"));
		a.findViewById(R.id.fenxiangButton).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aSupportAfterAFailedOrDecimalSupportTotal() {
		login();
		Faults.answer("508", "{\"ReturnCode\":0,\"Data\":[100.0]}");
		MyDreamShowActivity a = open("20002", "10002");
		// The total arrives as 100.0, and after a support of 10 it shows as the whole number 110.
		waitFor(() -> text(a, R.id.supportkabei).equals("100.0咖贝") && text(a, R.id.mykabeishu).equals("300咖贝"));
		a.findViewById(R.id.k10kabei).performClick();
		waitFor(() -> text(a, R.id.mykabeishu).equals("290咖贝"));
		assertEquals("110咖贝", text(a, R.id.supportkabei));

		// no total: the support is made and the unknown total is left as shown
		Faults.answer("508", "{\"ReturnCode\":110}");
		MyDreamShowActivity b = open("20002", "10002");
		// The wait covers both the network toast and the balance of 290 left by the first support.
		waitFor(() -> ShadowToast.showedToast("请检查网络") && text(b, R.id.mykabeishu).equals("290咖贝"));
		b.findViewById(R.id.k10kabei).performClick();
		waitFor(() -> text(b, R.id.mykabeishu).equals("280咖贝"));
		assertEquals("", text(b, R.id.supportkabei));
		// Four rewards: the two the dream started with, plus one support from each screen in this
		// test.
		assertEquals(4, dream(1).getAsJsonArray("dreamReward").size());
	}

	@Test
	public void fullScreenCoinsLeaveOnceTheyHaveFlown() {
		BlowUpVideoActivity a = Robolectric.buildActivity(BlowUpVideoActivity.class).setup().get();
		ViewGroup bg = (ViewGroup) a.findViewById(R.id.playBeijing1);
		// Each tap on bigImage adds one coin view to playBeijing1; idling the main looper for one
		// second of simulated time removes them, and the count returns to its starting value.
		int before = bg.getChildCount();
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.bigImage).performClick();
		}
		assertEquals(before + 3, bg.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(before, bg.getChildCount());
	}
}
