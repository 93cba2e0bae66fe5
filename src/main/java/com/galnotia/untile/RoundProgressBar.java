/*
 * A ring-shaped progress view. The constructor reads colours, ring width, text size, max, text
 * visibility and style from XML attributes, with defaults of a 4dp ring, 14sp text, max 100, text
 * shown and STROKE style. setMax and setProgress only store values, and onDraw rebuilds the whole
 * picture from them on each draw. One Paint is reused for the ring, the arc and the text, so each
 * part sets the colour, style and width it needs.
 */
package com.galnotia.untile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galnotia.main.R;

/**
 * 圆环进度条：底圈 + 按 progress/max 画出的进度弧，中间可显示百分比
 */
public class RoundProgressBar extends View {

	/** 空心进度弧 */
	private static final int STROKE = 0;
	/** 实心扇形 */
	private static final int FILL = 1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	/** 底圈的颜色 */
	private int roundColor;
	/** 进度的颜色 */
	private int roundProgressColor;
	/** 圆环的宽度 */
	private float roundWidth;
	/** 中间百分比文字的颜色和大小 */
	private int textColor;
	private float textSize;
	/** 最大进度 */
	private int max;
	/** 当前进度 */
	private int progress;
	/** 是否显示中间的百分比 */
	private boolean textIsDisplayable;
	/** 空心或实心 */
	private int style;

	public RoundProgressBar(Context context) {
		// Both shorter constructors chain to the three-argument one, so attributes are read in one
		// place; with null attrs every value takes its default.
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor,
				Color.LTGRAY);
		roundProgressColor = a.getColor(
				R.styleable.RoundProgressBar_roundProgressColor,
				Color.parseColor("#EE3A8C"));
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth,
				4 * density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor,
				Color.parseColor("#EE3A8C"));
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize,
				14 * context.getResources().getDisplayMetrics().scaledDensity);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(
				R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = getWidth() / 2f;
		float centreY = getHeight() / 2f;
		// Half the ring width is subtracted so the stroke stays inside the view: a 100x100 view
		// with an 8px ring gets radius 46 and a stroke from 42 to 50.
		float radius = Math.min(centre, centreY) - roundWidth / 2;
		if (radius <= 0) {
			return;
		}

		// 底圈
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centreY, radius, paint);

		// 进度，超过最大值的按满圈画
		int shown = progress > max ? max : progress;
		// Example: progress 30 of max 120 gives a 90-degree sweep; a max of 0 or less gives a
		// sweep of 0.
		float sweep = max > 0 ? 360f * shown / max : 0;
		oval.set(centre - radius, centreY - radius, centre + radius, centreY
				+ radius);
		paint.setColor(roundProgressColor);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL);
			if (sweep > 0) {
				// A start angle of -90 is twelve o'clock, and a positive sweep runs clockwise.
				// useCenter true draws a pie wedge; the STROKE branch below passes false, so only
				// the arc is drawn.
				canvas.drawArc(oval, -90, sweep, true, paint);
			}
		} else {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, -90, sweep, false, paint);
		}

		// 百分比
		if (textIsDisplayable && style == STROKE) {
			// The percentage is truncated: 2 of 3 gives 66%.
			int percent = max > 0 ? (int) (progress * 100f / max) : 0;
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			float textWidth = paint.measureText(text);
			// The baseline is moved down by about half the text height so the digits sit near the
			// vertical centre.
			canvas.drawText(text, centre - textWidth / 2, centreY + textSize / 2
					- paint.descent() / 2, paint);
		}
	}

	/**
	 * Does not redraw; the new max shows up at the next draw.
	 */
	public synchronized void setMax(int max) {
		this.max = max;
	}

	/**
	 * 设置进度；可在非UI线程调用，调用者再 postInvalidate() 重画
	 */
	public synchronized void setProgress(int progress) {
		this.progress = progress;
	}
}
