/*
 * A ScrollView that passes every scroll-position change to one optional listener. It hands over
 * the new and old horizontal and vertical offsets exactly as onScrollChanged receives them.
 */
package com.galnotia.untile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能通知滚动变化的ScrollView
 */
public class ChangeScrollView extends ScrollView {

	private ScrollListener mScrollListener;

	public ChangeScrollView(Context context) {
		super(context);
	}

	public ChangeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChangeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		// Only one listener is kept: setting another replaces it, and null stops the callbacks.
		this.mScrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 每次滚动位置变化都通知一次，包括smoothScrollTo引起的滚动
		if (mScrollListener != null) {
			mScrollListener.scrollOritention(l, t, oldl, oldt);
		}
	}

	/**
	 * 滚动监听：新的和旧的滚动位置
	 */
	public interface ScrollListener {
		/**
		 * l and t are the new horizontal and vertical offsets, oldl and oldt the previous ones; t
		 * minus oldt is positive when scrolling down.
		 */
		public void scrollOritention(int l, int t, int oldl, int oldt);
	}
}
