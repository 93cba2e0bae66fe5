/*
 * Shows a horizontally scrolling strip of text tabs kept in step with a ViewPager. Construction
 * sets each tab's width to the screen width divided by the visible count (five unless setTabCount
 * changes it) and adds an inner horizontal row. setViewPager builds one TextView per title, taken
 * from preset titles or else the adapter's page titles, then wires a page listener that restyles
 * the selected tab and scrolls the strip, plus tab clicks that switch pages. Colors and tab count
 * must be set before setViewPager, since tabs read them when created, and the context must be an
 * Activity because the width comes from its window manager.
 */
package com.galnotia.widget.refresh;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Viewpage选项卡
 * 
 */
public class ViewPagerTableLayout extends HorizontalScrollView {
	/**
	 * How many tabs fit across the screen; both tab width and scroll offset depend on it.
	 */
	private int tabCount;
	/**
	 * 显示的个数 超出会有滚动效果
	 */
	private static final int COUNT = 5;
	/**
	 * 标题
	 */
	private ArrayList<String> mTabString = new ArrayList<String>();
	/**
	 * 标题组件
	 */
	private ArrayList<TextView> mTabView = new ArrayList<TextView>();
	/**
	 * Used by the tab click handlers to change page.
	 */
	private ViewPager mPager;
	/**
	 * 放置控件的
	 */
	private LinearLayout layout;
	/**
	 * 控件宽度 
	 */
	private int mItemWidth = -1;
	/**
	 * 控件背景颜色
	 */
	private int mItemBackground;
	/**
	 * 控件字体颜色
	 */
	private int mTextColor;

	/**
	 * 当控件选择时字体颜色
	 */
	private int mTextSelectColor;
	
	/**
	 * Pixel text size of the first, selected tab, read after setup.
	 */
	private float maxSize;
	
	/**
	 * Pixel text size of the second tab, or of the first when there is only one.
	 */
	private float minSize;

	public OnSelectPagerLinsit getOnSelectPagerLinsit() {
		return onSelectPagerLinsit;
	}

	public void setOnSelectPagerLinsit(OnSelectPagerLinsit onSelectPagerLinsit) {
		this.onSelectPagerLinsit = onSelectPagerLinsit;
	}

	private OnSelectPagerLinsit onSelectPagerLinsit;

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
		this.tabCount = COUNT;
		// Integer division, e.g. a 1080 px wide screen gives 216 px per tab.
		mItemWidth = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getWidth()
				/ tabCount;
		// 实例化组件
		layout = new LinearLayout(getContext());

		FrameLayout.LayoutParams pagerParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		addView(layout);
	}

	public ViewPagerTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViewPagerTableLayout();
	}

	public ViewPagerTableLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViewPagerTableLayout();
	}

	public ViewPagerTableLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initViewPagerTableLayout();
	}

	public ViewPagerTableLayout(Context context) {
		super(context);
		initViewPagerTableLayout();
	}

	/**
	 * Only tabs created after this call get the new width, while scrolling uses the new count at
	 * once; zero throws on the integer division.
	 */
	public void setTabCount(int tabCount) {
		this.tabCount = tabCount;
		mItemWidth = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getWidth()
				/ tabCount;
	}

	/**
	 * 调用此函数设置viewPager使其同步
	 */
	public void setViewPager(ViewPager viewPager) {
		this.mPager = viewPager;
		// 获取Viewpage的设置的标题
		PagerAdapter adapter = viewPager.getAdapter();
		int itemCount = adapter.getCount();
		// 换掉已有的标题组件
		layout.removeAllViews();
		mTabView.clear();
		// 增加标题项目
		if (mTabString.size() == 0) {
			for (int i = 0; i < itemCount; i++) {
				String str1 = (String) adapter.getPageTitle(i);
				// 增加一个标题
				addTabItem(str1);
				mTabString.add(i, str1);
			}

			// The first tab starts selected: 16 sp and the select color, against 14 sp for the
			// rest.
			mTabView.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mTabView.get(0).setTextColor(mTextSelectColor);
		} else {
			// Preset titles are used as they are, even if their count differs from the adapter's.
			for (int i = 0; i < mTabString.size(); i++) {
				String mTitle = mTabString.get(i);
				// 增加一个标题
				addTabItem(mTitle);
			}

			mTabView.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mTabView.get(0).setTextColor(mTextSelectColor);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (onSelectPagerLinsit != null) {
					onSelectPagerLinsit.pager(arg0);
				}
				initTab(arg0);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// With tabCount 5 the threshold is position 2; for 216 px tabs, position 3 at
				// offset 0.5 gives s = 216 and x = 108, so the strip scrolls to 324, while
				// positions 0 and 1 keep it at the left.
				if (arg0 > (tabCount / 2) - 1) {
					int x = (int) (mItemWidth * arg1);
					int s = mItemWidth * (arg0 - (tabCount / 2));
					ViewPagerTableLayout.this.scrollTo(s + x, 0);
				} else {
					ViewPagerTableLayout.this.scrollTo(0, 0);
				}
				Log.e("TAG", "当前页：" + arg0 + ",偏移百分比：" + arg1 + ",偏移像素："
						+ arg2);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		for (int i = 0; i < mTabView.size(); i++) {

			// The tag carries the tab's index so the click handler knows which page to show.
			mTabView.get(i).setTag(i);
			mTabView.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = (Integer) v.getTag();
					mPager.setCurrentItem(id);
				}
			});
		}
		viewPager.setCurrentItem(0);
		// getTextSize returns pixels, so these hold the scaled 16 sp and 14 sp sizes.
		maxSize=mTabView.get(0).getTextSize();
		if(mTabView.size()>1){
			minSize=mTabView.get(1).getTextSize();
		}else{
			minSize=mTabView.get(0).getTextSize();
		}
		scrollTo(0, 0);
	}

	/**
	 * 增加一个标题
	 * 
	 */
	private void addTabItem(String str) {
		TextView view = new TextView(getContext());
		// LayoutParams here resolves to the FrameLayout params HorizontalScrollView inherits; the
		// width is fixed when the tab is made.
		FrameLayout.LayoutParams params = new LayoutParams(mItemWidth,
				LayoutParams.MATCH_PARENT);
		view.setBackgroundColor(mItemBackground);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		view.setLayoutParams(params);
		view.setText(str);
		view.setGravity(Gravity.CENTER);
		view.setFocusable(false);
		view.setTextColor(mTextColor);
		mTabView.add(view);

		layout.addView(view);
	}

	public ArrayList<String> getmTabString() {
		return mTabString;
	}

	public void setmTabString(ArrayList<String> mTabString) {
		this.mTabString = mTabString;
	}

	/**
	 * 高亮选中的标题，其余恢复默认样式
	 */
	private void initTab(int id) {
		// Every tab is reset to 14 sp and the normal color before the selected one is enlarged and
		// recolored.
		for (TextView text : mTabView) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setTextColor(mTextColor);
		}
		float size = mTabView.get(id).getTextSize();
		(mTabView.get(id)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTabView.get(id).setTextColor(mTextSelectColor);
	}
	
	/**
	 * 	页面选中回调
	 *
	 */
	public interface OnSelectPagerLinsit {
		/**
		 * Receives the newly selected page position before the tabs are restyled.
		 */
		abstract void pager(int position);
	}

}
