/*
 * Overrides only measurement: the height spec from the parent is replaced by a huge AT_MOST spec,
 * while the width spec is passed on unchanged.
 */
package com.galnotia.untile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：高度按全部条目计算，所有条目都显示出来，自己不再滚动
 */
public class My_shopcarListView extends ListView {

	public My_shopcarListView(Context context) {
		super(context);
	}

	public My_shopcarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public My_shopcarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST加一个很大的高度，ListView就会量出所有条目的总高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// MAX_VALUE is shifted right by two because a measure spec keeps its mode in the top two
		// bits; a larger size would spill into them.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
