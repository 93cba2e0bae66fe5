/*
 * Footer for a pull-up-to-load list. It inflates a layout holding a hint text and a progress bar.
 * setState switches the hint and progress visibility among four states, ignoring repeats. The
 * bottom-margin and height methods let the owning list stretch, collapse or restore the footer
 * while the user drags or loads.
 */
package com.galnotia.widget.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotia.main.R;

public class PullToRefreshFooter extends LinearLayout {

	public PullToRefreshFooter(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private View mLayout;
	private TextView mHintView;
	private View mProgressBar;

	/**
	 * Duration in milliseconds for both rotate animations.
	 */
	private final int ROTATE_ANIM_DURATION = 180;

	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_NO_MORE = 3;
	private final static String PULL_UP_TO_LOAD = "上拉加载更多";
	private final static String LOADING = "正在加载中";
	private final static String NO_MORE_DATA = "没有更多数据了";
	private final static String RELEASE_TO_REFRESH = "松开加载更多";
	private int mState = STATE_NORMAL;

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		// Inflated with no parent, so layout params are set explicitly before the view is added.
		mLayout = LayoutInflater.from(context).inflate(
				R.layout.pull_listview_footer, null);

		mLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(mLayout);
		mProgressBar = mLayout
				.findViewById(R.id.xlistview_footer_progressbar);
		// The bar starts GONE, while setState uses INVISIBLE outside loading, so it then keeps its
		// space.
		mProgressBar.setVisibility(View.GONE);
		mHintView = (TextView) mLayout
				.findViewById(R.id.xlistview_footer_hint_textview);
		mHintView.setText(PULL_UP_TO_LOAD);
		// init rotate animation
		mRotateUpAnim = new RotateAnimation(0.0f, 180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	public void setState(int state) {
		// A repeated state is ignored, so an initial setState(STATE_NORMAL) changes nothing
		// because mState starts as NORMAL.
		if (state == mState)
			return;
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case STATE_NORMAL:
			mHintView.setText(PULL_UP_TO_LOAD);
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				mHintView.setText(RELEASE_TO_REFRESH);
			}
			break;
		case STATE_LOADING:
			mHintView.setText(LOADING);
			break;
		case STATE_NO_MORE:
			mHintView.setText(NO_MORE_DATA);
			break;
		// An unknown value hides the progress bar and leaves the hint unchanged, but it is still
		// stored as mState.
		default:
			break;
		}
		mState = state;
	}

	public int getState() {
		return mState;
	}

	public void setBottomMargin(int height) {
		// Negative heights are dropped, so the margin never goes below zero.
		if (height < 0)
			return;
		// The cast holds because initView gave mLayout LinearLayout params and added it to this
		// LinearLayout.
		LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		lp.bottomMargin = height;
		mLayout.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		return lp.bottomMargin;
	}

	/** normal status */
	public void normal() {
		// Changes visibility only; mState and the hint text stay as they were.
		mHintView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	/** loading */
	public void loading() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/** hide footer */
	public void hide() {
		LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		// Zero height collapses the footer while it stays attached; show restores WRAP_CONTENT.
		lp.height = 0;
		mLayout.setLayoutParams(lp);
	}

	/** show footer */
	public void show() {
		LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mLayout.setLayoutParams(lp);
	}
}
