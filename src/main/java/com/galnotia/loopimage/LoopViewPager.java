/*
 * ViewPager that records where a finger went down. On release within the system touch slop on both
 * axes, it reports a single tap to an optional OnSingleTouchListener. Every event is then passed
 * on to ViewPager, so swiping keeps working.
 */
package com.galnotia.loopimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 轮播图用的ViewPager：手指按下又在原地抬起（没有滑动）算一次单击，通知 OnSingleTouchListener
 */
public class LoopViewPager extends ViewPager {

	private OnSingleTouchListener onSingleTouchListener;
	private float mDownX, mDownY;
	private int mTouchSlop;

	public LoopViewPager(Context context) {
		super(context);
		init(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The touch slop is scaled for screen density, so the tap threshold is in this device's
		// pixels.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down coordinates are saved for the check on release.
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// 移动不超过系统的滑动阈值就是单击
			if (Math.abs(ev.getX() - mDownX) < mTouchSlop
					&& Math.abs(ev.getY() - mDownY) < mTouchSlop) {
				// Example: with a 16 px slop, a release 10 px right and 3 px down of the press is
				// a tap, while one 20 px right is not.
				if (onSingleTouchListener != null) {
					onSingleTouchListener.onSingleTouch();
				}
			}
			break;
		default:
			break;
		}
		// Called for every action, taps included, so the pager still scrolls and settles normally.
		return super.onTouchEvent(ev);
	}

	/**
	 * 单击轮播图的回调
	 */
	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
}
