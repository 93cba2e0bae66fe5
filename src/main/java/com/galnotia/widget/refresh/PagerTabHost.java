/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. Construction sets each tab's
 * width to the screen width divided by the tab count (five by default) and adds an inner
 * horizontal LinearLayout. setTabImages, the colours and the background must be set before
 * setViewPager, because setViewPager builds one tab per page from them. It also wires tab clicks
 * to the pager and pager changes to initTab highlighting and strip scrolling, then selects page 0.
 */
package com.galnotia.widget.refresh;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * ViewPager的选项卡
 * */
public class PagerTabHost extends HorizontalScrollView {
	/** 一屏显示的标签数量 **/
	private final static int COUNT = 5;/** ViewPager **/
	private ViewPager mPager;
	private LinearLayout layout;
	private OnSelectPagerLinsit onSelectPagerLinsit;
	private float minSize, maxSize;
	/**ViewPager的标签*/
	private ArrayList<String> mTabString = new ArrayList<String>();
	/**存放创建的标签文本*/
	private ArrayList<TextView> mTabView = new ArrayList<TextView>();
	/**标签文本的载体*/
	private ArrayList<LinearLayout> mLinView = new ArrayList<LinearLayout>();

	/**
	 * Pixel width of every tab; stays -1 only until initViewPagerTableLayout computes it.
	 */
	private int mItemWidth = -1;
	private int mItemBackground;
	private int mTextColor;
	private int mTextSelectColor;
	/**
	 * Drawable resource ids indexed by tab position; each array needs at least one entry per tab.
	 */
	private int mTabImage[];
	private int mTabImageSelect[];
	private int tabCount;

	public PagerTabHost(Context context) {
		super(context);
		initViewPagerTableLayout();
	}

	public PagerTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViewPagerTableLayout();
	}

	public PagerTabHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViewPagerTableLayout();
	}

	public OnSelectPagerLinsit getOnSelectPagerLinsit() {
		return onSelectPagerLinsit;
	}

	public void setOnSelectPagerLinsit(OnSelectPagerLinsit onSelectPagerLinsit) {
		this.onSelectPagerLinsit = onSelectPagerLinsit;
	}

	public int getItemBackground() {
		return mItemBackground;
	}

	public void setItemBackground(int mItemBackground) {
		this.mItemBackground = mItemBackground;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTextColor(int mTextColor) {
		this.mTextColor = mTextColor;
	}

	public int getTextSelectColor() {
		return mTextSelectColor;
	}

	public void setTextSelectColor(int mTextSelectColor) {
		this.mTextSelectColor = mTextSelectColor;
	}

	private void initViewPagerTableLayout() {
		tabCount = COUNT;
		// The cast requires the context to be an Activity. The integer division gives, for
		// example, 1080 / 5 = 216 px per tab.
		mItemWidth = (((Activity) getContext()).getWindowManager()
				.getDefaultDisplay()).getWidth()
				/ tabCount;
		layout = new LinearLayout(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		addView(layout);
	}

	/**
	 * Only the width is recomputed, so tabs that already exist keep their old width and this must
	 * be called before setViewPager; a count of 0 throws ArithmeticException.
	 */
	public void setTabCount(int count) {
		tabCount = count;
		mItemWidth = (((Activity) getContext()).getWindowManager()
				.getDefaultDisplay()).getWidth()
				/ tabCount;

	}

	/******** ViewPager == start *******/
	// 实现ViewPager同步
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		PagerAdapter adapter = pager.getAdapter();
		// The pager must already have an adapter; with zero pages the later mTabView.get(0) calls
		// throw.
		int count = adapter.getCount();
		String name;
		// Titles come from the adapter the first time; later calls reuse the stored titles and
		// replace the old tab views with a new set.
		layout.removeAllViews();
		mTabView.clear();
		mLinView.clear();
		// If setmTabString supplied a non-empty list beforehand, adapter titles are never read.
		if (mTabString.size() == 0) {
			for (int i = 0; i < count; i++) {
				name = (String) adapter.getPageTitle(i);
				addTabItem(name, i);
				mTabString.add(name);
			}
			mTabView.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP,
					14f);
			mTabView.get(0).setTextColor(mTextSelectColor);
		} else {
			for (int i = 0; i < mTabString.size(); i++) {
				name = mTabString.get(i);
				addTabItem(name, i);
			}
			mTabView.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP,
					14f);
			mTabView.get(0).setTextColor(mTextSelectColor);
		}
		// This setter replaces any page-change listener already registered on the pager.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (onSelectPagerLinsit != null)
					onSelectPagerLinsit.pager(position);
				initTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the left page and arg1 the offset fraction. With 5 tabs of 216 px, pages
				// 0 and 1 keep the strip at 0, while page 3 at 0.5 scrolls to 216*(3-2)+108 = 324,
				// keeping the current tab near the middle.
				if (arg0 > tabCount / 2 - 1) {
					int scroll = (int) (mItemWidth * arg1);
					PagerTabHost.this.scrollTo(mItemWidth
									* (arg0 - tabCount / 2) + scroll, 0);
				} else {
					PagerTabHost.this.scrollTo(0, 0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Each tab's index is stored as its tag, so one listener shape can map any click to its
		// page.
		for (int k = 0; k < mLinView.size(); k++) {
			mLinView.get(k).setTag(k);
			mLinView.get(k).setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					int index = (Integer) view.getTag();
					mPager.setCurrentItem(index);
				}

			});
		}
		pager.setCurrentItem(0);
		maxSize = mTabView.get(0).getTextSize();
		
		
		if(mTabView.size()>1)
			minSize = mTabView.get(1).getTextSize();
		else
			minSize = mTabView.get(0).getTextSize();
		
		PagerTabHost.this.scrollTo(0, 0);
		mTabView.get(0).getTextSize();
		mTabView.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP,
				14f);
		mTabView.get(0).setTextColor(mTextSelectColor);
		// Only the first tab gets its selected icon here; later selections go through initTab.
		mTabView.get(0).setCompoundDrawablesWithIntrinsicBounds(
				mTabImageSelect[0], 0, 0, 0);
	
	}

	/**
	 * Each tab is a vertical wrapper of width mItemWidth holding a TextView. It is appended to
	 * mLinView and mTabView in the same order, so an index refers to the same tab in both lists
	 * and in the image arrays.
	 */
	private void addTabItem(String name, int postion) {
		LinearLayout linLayout = new LinearLayout(getContext());
		FrameLayout.LayoutParams linLayoutParam = new FrameLayout.LayoutParams(
				mItemWidth, LayoutParams.MATCH_PARENT);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setBackgroundColor(mItemBackground);
		linLayout.setGravity(Gravity.CENTER);
		linLayout.setLayoutParams(linLayoutParam);
		layout.addView(linLayout);
		mLinView.add(linLayout);

		TextView textView = new TextView(getContext());
		@SuppressWarnings("deprecation")
		final LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		 textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		textView.setLayoutParams(layoutParams);
		textView.setText(name);
		textView.setGravity(Gravity.CENTER);
		textView.setFocusable(false);
		textView.setTextColor(mTextColor);
		// The position tag lets initTab find this tab's unselected icon.
		textView.setTag(postion);
		 textView.setCompoundDrawablesWithIntrinsicBounds(mTabImage[postion], 0, 0,0);
		 
		linLayout.addView(textView);
		mTabView.add(textView);
		
	
	}

	public ArrayList<String> getmTabString() {
		return mTabString;
	}

	/**
	 * Replaces the list reference itself; a non-empty list set before setViewPager supplies the
	 * titles.
	 */
	public void setmTabString(ArrayList<String> mTabString) {
		this.mTabString = mTabString;
	}

	/**
	 * Resets every tab to the normal colour and icon, then gives tab j the selected colour and
	 * icon; both states use 14sp text.
	 */
	private void initTab(int j) {
		for (TextView text : mTabView) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			text.setTextColor(mTextColor);
			
			text.setCompoundDrawablesWithIntrinsicBounds(
					mTabImage[(Integer) text.getTag()], 0, 0, 0);
		}
		mTabView.get(j).getTextSize();
		mTabView.get(j).setTextSize(TypedValue.COMPLEX_UNIT_SP,
				14f);
		mTabView.get(j).setTextColor(mTextSelectColor);
		mTabView.get(j).setCompoundDrawablesWithIntrinsicBounds(
				mTabImageSelect[j], 0, 0, 0);
	}

	/**
	 * Called with the new page index on each selection, before the tabs are restyled.
	 */
	public interface OnSelectPagerLinsit {
		public void pager(int index);
	}

	/******** ViewPager == end *******/

	public void setTabImages(int images[], int Imageselect[]) {
		mTabImage = images;
		mTabImageSelect = Imageselect;
	}
}
