package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galnotia.fragment.PeripheryPagerFragment;
import com.galnotia.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhoubianActivityTest {

	@Test
	public void carouselOpensEachCategoryAndAdvancesInTurn() {
		ZhoubianActivity a = Robolectric.buildActivity(ZhoubianActivity.class).setup().get();
		PeripheryPagerFragment f = (PeripheryPagerFragment) a.getSupportFragmentManager().findFragmentByTag("pager");
		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.imagepager);
		ViewGroup dots = (ViewGroup) f.getView().findViewById(R.id.imagepager_lin);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		// every page: its dot tells its place, a tap opens that category's goods
		String[] titles = {"礼品", "门票", "服装"};
		String[] ids = {ZhoubianActivity.LIPIN_ID, ZhoubianActivity.MENPIAO_ID, ZhoubianActivity.FUZHUANG_ID};
		assertEquals(3, pager.getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			int place = dots.indexOfChild((View) page.getTag());
			page.performClick();
			Intent open = shadowOf(a).getNextStartedActivity();
			assertEquals(MenshowActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(titles[place], open.getStringExtra("title"));
			assertEquals(ids[place], open.getStringExtra("id"));
		}

		// the timer's steps go round: the last page is followed by the first
		pager.setCurrentItem(0);
		f.disPlayId = 1;
		int[] seen = new int[4];
		for (int i = 0; i < seen.length; i++) {
			f.handler.handleMessage(new Message());
			seen[i] = pager.getCurrentItem();
		}
		assertEquals("[1, 2, 0, 1]", java.util.Arrays.toString(seen));
	}
}
