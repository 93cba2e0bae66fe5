/*
 * Pager adapter over a fixed list of prebuilt views. Each page is the view itself, added to the
 * container when shown and removed when destroyed.
 */
package com.galnotia.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一组View做页的ViewPager适配器，第 i 页就是第 i 个View
 */
public class GuidePagerAdapter extends PagerAdapter {
	private List<View> mViews;

	public GuidePagerAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view can have only one parent, so a page must be destroyed before the same position is
		// instantiated again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
