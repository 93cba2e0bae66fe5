/*
 * A view that draws a flattened eye outline and pupil, both scaled by a 0..1 open progress.
 * setProgress sets the progress and stops any spin. startAnimate sets progress to 1 and runs an
 * endless linear animator that rotates the outline's start point once per second. The animator is
 * cancelled when the view is detached from its window.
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
 * 下拉时慢慢睁开的眼睛：setProgress(0..1) 画出眼眶的一部分和瞳孔，
 * startAnimate() 让眼睛转圈，直到下一次 setProgress。
 */
public class EyeView extends View {

	private static final int ANIM_DURATION = 1000;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private float mProgress = 0;
	/** 转圈时的角度比例 0..1 */
	private float mRotate = 0;
	private ValueAnimator mAnimator;

	public EyeView(Context context) {
		super(context);
	}

	public EyeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EyeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置睁开的程度，0 完全闭着，1 完全睁开；会停掉转圈
	 */
	public void setProgress(float progress) {
		stopAnimate();
		mProgress = progress;
		invalidate();
	}

	/**
	 * 眼睛睁开并一直转圈
	 */
	public void startAnimate() {
		stopAnimate();
		mProgress = 1;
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
		// Zeroing the rotation makes the outline start from the top again after a spin stops.
		mRotate = 0;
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
		// The stroke is one sixteenth of the shorter side, but at least 2 px. For example, a 64 px
		// square gives a 4 px stroke and a radius of 32 − 4 = 28.
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 16f);
		float radius = Math.min(cx, cy) - stroke;
		// Nothing is drawn when the view is too small or the eye is fully closed.
		if (radius <= 0 || mProgress <= 0) {
			return;
		}
		// 眼眶：从正上方开始画 progress 那么长的一段，转圈时起点跟着转
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.GRAY);
		// The oval's height is 0.6 of its width, which gives the eye shape.
		mOval.set(cx - radius, cy - radius * 0.6f, cx + radius, cy + radius * 0.6f);
		// -90 degrees is the top. A progress of 0.5 sweeps 180 degrees clockwise from there, plus
		// the spin offset.
		canvas.drawArc(mOval, -90 + 360 * mRotate, 360 * mProgress, false, mPaint);
		// 瞳孔随 progress 变大
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.DKGRAY);
		// The pupil radius grows linearly to 0.35 of the eye radius at progress 1.
		canvas.drawCircle(cx, cy, radius * 0.35f * mProgress, mPaint);
	}
}
