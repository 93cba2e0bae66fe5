/*
 * A subclass of RoundProgressBar that adds nothing: each constructor passes straight to the
 * parent, so attributes and drawing are identical.
 */
package com.galnotia.untile;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表条目里的圆环进度条，画法和 RoundProgressBar 一样
 */
public class ListRoundProgressBar extends RoundProgressBar {

	public ListRoundProgressBar(Context context) {
		super(context);
	}

	public ListRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
