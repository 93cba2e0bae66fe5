/*
 * A FragmentPagerAdapter over a caller-owned list of fragments and an optional title array; the
 * page count follows the list size.
 */
package com.galnotia.widget.refresh;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组Fragment的ViewPager适配器，标签标题由 setmTabTitle 给出
 */
public class BhPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;
	/** 每页的标题，下标与页对应 */
	private String[] mTabTitle;

	public BhPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.mFragments = fragments;
	}

	public void setmTabTitle(String[] mTabTitle) {
		this.mTabTitle = mTabTitle;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// setmTabTitle must have been given at least getCount titles before a tab strip asks for
		// them, otherwise this throws.
		return mTabTitle[position];
	}
}
