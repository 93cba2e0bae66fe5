/*
 * A ListView that allows a larger vertical overscroll. The limit is computed once from screen
 * density in init and replaces the system's vertical limit on every overScrollBy call, while the
 * horizontal limit passes through unchanged.
 */
package com.galnotia.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 到顶或到底时还能再拉出一段、松手弹回的ListView
 */
public class BounceListView extends ListView {

	/** 最多能多拉出的距离(dp) */
	private static final int MAX_OVERSCROLL_DP = 100;
	private int mMaxYOverscrollDistance;

	public BounceListView(Context context) {
		super(context);
		init(context);
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2.0 this is 200px.
		mMaxYOverscrollDistance = (int) (density * MAX_OVERSCROLL_DP);
		// OVER_SCROLL_ALWAYS allows overscrolling even when the items do not fill the list.
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// 放宽纵向越界距离，系统在松手后会把越界部分弹回
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX,
				mMaxYOverscrollDistance, isTouchEvent);
	}
}
