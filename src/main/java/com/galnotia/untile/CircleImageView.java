/*
 * Draws an ImageView as a circle: the image is clipped to a circle centred in the view, and an
 * optional ring is stroked around it. Border width and colour are read from XML once in init and
 * copied into the stroke paint. Each later draw only rebuilds the clip path.
 */
package com.galnotia.untile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galnotia.main.R;

/**
 * 圆形图片（头像）：图片裁成圆形，可带一圈边框（border_width, border_color）
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth = 0;
	private int mBorderColor = Color.WHITE;
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CircleImageView);
			mBorderWidth = a.getDimensionPixelSize(
					R.styleable.CircleImageView_border_width, 0);
			mBorderColor = a.getColor(R.styleable.CircleImageView_border_color,
					Color.WHITE);
			a.recycle();
		}
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		mBorderPaint.setColor(mBorderColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// 半径取宽高中较小的一半，减去边框
		float radius = Math.min(cx, cy) - mBorderWidth;
		// A view too small for its border draws nothing, not even the image.
		if (radius <= 0) {
			return;
		}
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// The stroke is centred on radius plus half the width. In the example above it covers
			// 36 to 40, meeting both the image edge and the view's short side.
			canvas.drawCircle(cx, cy, radius + mBorderWidth / 2f, mBorderPaint);
		}
	}
}
