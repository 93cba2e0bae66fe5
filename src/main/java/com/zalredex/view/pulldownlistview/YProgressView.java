/*
 * A view that draws a ring arc whose sweep follows a 0..1 progress, or a fixed 90-degree arc
 * spinning once every 800 ms. setProgress and startAnimate switch between the two modes, and each
 * first cancels any running animator. Detaching from the window stops the spin too.
 */
package com.zalredex.view.pulldownlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 上拉时的进度圈：setProgress(0..1) 画出相应长度的圆弧，
 * startAnimate() 让一段圆弧一直旋转，直到下一次 setProgress。
 */
public class YProgressView extends View {

	private static final int ANIM_DURATION = 800;
	/** 旋转时圆弧的角度 */
	private static final float SPIN_SWEEP = 90;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private float mProgress = 0;
	/**
	 * While this is true, onDraw draws the spinning arc and ignores mProgress.
	 */
	private boolean mSpinning = false;
	/** 旋转的角度比例 0..1 */
	private float mRotate = 0;
	private ValueAnimator mAnimator;

	public YProgressView(Context context) {
		super(context);
	}

	public YProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置进度 0..1；会停掉旋转
	 */
	public void setProgress(float progress) {
		stopAnimate();
		mProgress = progress;
		invalidate();
	}

	/**
	 * 开始旋转
	 */
	public void startAnimate() {
		stopAnimate();
		mSpinning = true;
		mAnimator = ValueAnimator.ofFloat(0, 1);
		mAnimator.setDuration(ANIM_DURATION);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mRotate = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	private void stopAnimate() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		// mRotate keeps its last value, but it is not read once spinning is false.
		mSpinning = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimate();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke is one tenth of the shorter side, but at least 2 px. For example, a 50 px
		// square gives a 5 px stroke and a radius of 25 − 5 = 20.
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
		float radius = Math.min(cx, cy) - stroke;
		// A view too small for the stroke draws nothing.
		if (radius <= 0) {
			return;
		}
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.parseColor("#EE3A8C"));
		// The spinning arc starts at the top (-90 degrees) turned by the animated fraction. For
		// example, a fraction of 0.25 puts its start at 0 degrees.
		if (mSpinning) {
			canvas.drawArc(mOval, -90 + 360 * mRotate, SPIN_SWEEP, false, mPaint);
		} else if (mProgress > 0) {
			// A progress of 0 or less draws nothing; 1 gives a full circle.
			canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
		}
	}
}
