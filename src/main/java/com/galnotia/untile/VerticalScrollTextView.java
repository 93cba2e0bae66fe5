/*
 * Draws the view's text as comma-separated lines that drift upward in a continuous loop. onMeasure
 * captures the width, text size and text and splits the text into textList. onDraw paints each
 * line in white, shifted up by step, and requests another frame. It then advances step by one
 * pixel and wraps to zero once every line has passed the top.
 */
package com.galnotia.untile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直上滑的文本
 */
public class VerticalScrollTextView extends TextView {
	
	//字符串
	private String text;
	//文本框的宽
	private float width;
	//每次上移多少
	private float step = 0.0f;
	//文本正常大小
	private float sizeText;
	
	private Paint mPaint = new Paint();
	
	private List<String> textList = new ArrayList<String>();

	public VerticalScrollTextView(Context context) {
		super(context);
	}
	
	public VerticalScrollTextView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		text = getText().toString();
		sizeText = getTextSize();
		// onMeasure 可能被多次调用，先清空已拆分的行
		textList.clear();
		// Empty text leaves textList empty, and onDraw then draws nothing.
		if (null == text || text.length() == 0) {
		} else {
			for (int i = 0; i < text.split("\\,").length; i++) {
				textList.add(text.split("\\,")[i]); 
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (textList.size() == 0) {
		} else {
			// 如果字符长度小于VerticalScrollTextView的全长更新step 重头开始
			mPaint.setTextSize(sizeText);
			mPaint.setColor(Color.parseColor("#ffffff"));
			for(int i = 0;i<text.split("\\,").length;i++){
				// Baseline of line i is (i+1)*size + height - step + 30; with height 100, size 20
				// and step 0 the first line sits at 150, below the view, and rises one pixel per
				// frame.
				canvas.drawText(textList.get(i),0,(i+1)*mPaint.getTextSize()+this.getHeight()-step+30, mPaint);
			}
			// Invalidating from inside onDraw schedules the next frame, which keeps the animation
			// running.
			invalidate();
			step++;
			// The wrap point is the view height plus the height of all lines; for example, 100 +
			// 3*20 resets step at 160.
			if (step >= this.getHeight()+textList.size()*mPaint.getTextSize()){
				step = 0;
			}
		}
	}
}
