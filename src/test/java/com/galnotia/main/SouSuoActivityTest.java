package com.galnotia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.activity.HomePageSearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SouSuoActivityTest extends ServerTest {

	static void search(SouSuoActivity a, String text) {
		((EditText) a.findViewById(R.id.et_search_content)).setText(text);
		a.findViewById(R.id.ll_sou).performClick();
	}

	static HomePageSearchListActivity results(Intent search) {
		HomePageSearchListActivity r = Robolectric.buildActivity(HomePageSearchListActivity.class, search).setup().get();
		waitFor(() -> ((ListView) r.findViewById(R.id.sousuo_pull_listview)).getAdapter() != null);
		return r;
	}

	@Test
	public void searchKeepsItsHistoryAndListsTheMatchingDreams() {
		ActivityController<SouSuoActivity> c = Robolectric.buildActivity(SouSuoActivity.class).setup();
		SouSuoActivity a = c.get();
		search(a, "  ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		search(a, " 一 ");
		Intent go = shadowOf(a).getNextStartedActivity();
		assertEquals("一", go.getStringExtra("title"));
		assertEquals("", ((EditText) a.findViewById(R.id.et_search_content)).getText().toString());
		c.pause().stop().destroy();

		SouSuoActivity again = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.list_near_search);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("一", ((TextView) history.getAdapter().getView(0, null, history)
				.findViewById(R.id.search_title)).getText().toString());
		history.performItemClick(null, 0, 0);
		assertEquals("一", shadowOf(again).getNextStartedActivity().getStringExtra("title"));

		HomePageSearchListActivity r = results(go);
		assertEquals("一", ((TextView) r.findViewById(R.id.tv_top_title)).getText().toString());
		ListView l = (ListView) r.findViewById(R.id.sousuo_pull_listview);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) l.getAdapter();
		assertEquals(2, rows.getWrappedAdapter().getCount());
		assertEquals("拍一部短片", ((TextView) rows.getWrappedAdapter().getView(0, null, l)
				.findViewById(R.id.dreamname)).getText().toString());
		// a short first page turns load-more off
		assertEquals(false, rows.getView(rows.getCount() - 1, null, l).hasOnClickListeners());
		l.performItemClick(null, 2, 0);
		Intent open = shadowOf(r).getNextStartedActivity();
		assertEquals(MyDreamShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20002", open.getStringExtra("dreamID"));
		assertEquals("10002", open.getStringExtra("userID"));

		again.findViewById(R.id.delete_list).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, history.getAdapter().getCount());
	}
}
