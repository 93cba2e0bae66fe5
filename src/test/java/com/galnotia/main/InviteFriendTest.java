/*
 * Checks the invited-friends page held in the invite screen's tab host, and the share sheet that
 * page opens. The page is reached by taking the intent behind tab "tab1" from the TabHost's spec
 * and building GetFriendActivity from it. Share results follow the static flag set through
 * UMServiceFactory.setShareDone. The flag is reset after each test, so the next test again sees a
 * cancelled share.
 */
package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.enity.Share;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Faults;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest extends ServerTest {

	@After
	public void cancelShares() {
		UMServiceFactory.setShareDone(false);
	}

	/** Opens the invite screen and the friends page its tab holds. */
	static GetFriendActivity openFriends() {
		Activity invite = Robolectric.buildActivity(InvitefriendActivity.class).setup().get();
		TabHost tabs = (TabHost) invite.findViewById(android.R.id.tabhost);
		Intent page = shadowOf(shadowOf(tabs).getSpecByTag("tab1")).getContentAsIntent();
		return Robolectric.buildActivity(GetFriendActivity.class, page).setup().get();
	}

	@Test
	public void invitedFriendsAndTheShareSheet() {
		login();
		GetFriendActivity friends = openFriends();
		ListView lv = (ListView) friends.findViewById(R.id.friendlv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("13900139001", ((TextView) row.findViewById(R.id.fname)).getText().toString());
		// Only the date prefix of the invite time is checked.
		assertTrue(((TextView) row.findViewById(R.id.ftime)).getText().toString().startsWith("2026-11-0"));
		// yaoma shows the logged-in user's id, 10001.
		assertEquals("10001", ((TextView) friends.findViewById(R.id.yaoma)).getText().toString());

		friends.findViewById(R.id.nowyao).performClick();
		Intent toShare = shadowOf(friends).getNextStartedActivity();
		// The share details travel as a Serializable under "extra_data".
		Share share = (Share) toShare.getSerializableExtra("extra_data");
		assertEquals(server.getAddress() + "xyAppShare/invest2.html?uid=10001", share.getUrl());

		Activity sheet = Robolectric.buildActivity(SharedActivity.class, toShare).setup().get();
		// The button clicked below is the first child of the first row in share_board.
		View weixin = ((ViewGroup) ((ViewGroup) sheet.findViewById(R.id.share_board)).getChildAt(0)).getChildAt(0);
		// With setShareDone false the click ends in the cancel toast; once the flag is true, the
		// same click ends in the success toast and the sheet finishes.
		weixin.performClick();
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		UMServiceFactory.setShareDone(true);
		weixin.performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sheet.isFinishing());
	}

	@Test
	public void noFriendsShowsTheEmptyTextOrAnEmptyList() {
		// Writing UserID and LoginFlag directly is enough for the page to treat user 10002 as
		// logged in, and that user has no invited friends.
		userinfo().edit()
				.putString("UserID", "10002").putString("LoginFlag", "true").commit();
		GetFriendActivity friends = openFriends();
		waitFor(() -> friends.findViewById(R.id.noshuju).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, friends.findViewById(R.id.friendlv).getVisibility());

		// an answer of 0 with an empty Data array
		Faults.answer("117", "{\"ReturnCode\":0,\"Data\":[]}");
		// Unlike the first half, where noshuju replaces the list, this answer goes down the list
		// path: the adapter is set and holds zero rows.
		ListView lv = (ListView) openFriends().findViewById(R.id.friendlv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(0, lv.getAdapter().getCount());
	}
}
