/*
 * Shows a full-screen pager over an array of image URLs from the intent extras, one
 * ImageDetailFragment per URL, with a text indicator for the current page. The first page comes
 * from the index extra, but after recreation the position saved in onSaveInstanceState takes over.
 * Every page change updates the indicator through the page listener.
 */
package com.galnotia.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galnotia.main.R;

/**
 * 全屏看图：extra "image_urls"是图片地址，"image_index"是先显示的一张
 */
public class ImagePagerActivity extends FragmentActivity {

	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private static final String STATE_POSITION = "STATE_POSITION";

	private ViewPager mPager;
	private TextView indicator;// 第几张/共几张
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));

		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		if (savedInstanceState != null) {
			// The saved position replaces the index extra, so a rotation keeps the page the user
			// was on.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		// 超出范围的序号由ViewPager限制到首尾
		mPager.setCurrentItem(pagerPosition);
		// The item is read back instead of using pagerPosition, so the text matches the page
		// actually shown. For example, index 7 with 5 URLs lands on the last page and shows "5/5".
		showIndicator(mPager.getCurrentItem());
	}

	private void showIndicator(int position) {
		indicator.setText((position + 1) + "/" + mPager.getAdapter().getCount());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A missing URL extra gives zero pages here instead of an exception.
			return urls == null ? 0 : urls.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a fresh fragment. The state adapter drops fragments away from the
			// current page, so each one is rebuilt from its URL alone.
			return ImageDetailFragment.newInstance(urls[position]);
		}
	}
}
