/*
 * An EditText whose right compound drawable acts as a clear button. Focus changes and text edits
 * put the icon into the right slot or take it out. onTouchEvent clears the text on a release over
 * that slot, but only while the icon is set, so the icon's presence decides whether touches clear.
 */
package com.galnotia.untile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galnotia.main.R;

/**
 * 带清除按钮的输入框：有焦点且有文字时右边显示删除图标，点图标清空文字
 */
public class ClearEditText extends EditText {

	/** 右边的删除图标 */
	private Drawable mClearDrawable;
	private boolean mHasFocus;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 布局里给了 drawableRight 就用它，否则用默认的删除图
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.untile_delete);
		}
		// Bounds are set by hand because setCompoundDrawables uses them as given; without them the
		// icon has zero size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mHasFocus = hasFocus;
				if (hasFocus) {
					setClearIconVisible(getText().length() > 0);
				} else {
					setClearIconVisible(false);
				}
			}
		});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text set while the field is unfocused, for example from code, leaves the icon
				// hidden.
				if (mHasFocus) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在删除图标的横向范围内就清空
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			// The hit area runs from the start of the total right padding, which includes the
			// icon, to the inner edge of the plain padding. So it covers the icon and its drawable
			// padding.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				// Clearing fires onTextChanged, which hides the icon because the text is now
				// empty.
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		// Only the right slot changes; the other three drawables are kept.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
}
