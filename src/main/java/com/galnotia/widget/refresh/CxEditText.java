/*
 * Text input with a clear button. A layout holding an EditText and a delete ImageView is inflated
 * into this LinearLayout. The icon's visibility follows the field: a text watcher shows it while
 * the field holds text and hides it when empty, and clicking the icon empties the field and hides
 * it. getInputInfo returns the field's current contents.
 */
package com.galnotia.widget.refresh;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnotia.main.R;

/**
 * 自定义带清除按钮的输入框
 * */
public class CxEditText  extends LinearLayout {
	private View mRootView;
	private EditText mEditText;
	private ImageView mDelete;
	
	public String getInputInfo(){
		return mEditText.getText().toString();
	}
	
	public CxEditText(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	public CxEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public CxEditText(Context context) {
		super(context);
		initView();
	}

	private void initView() {  
		// Inflating with this as the root attaches the children to this layout, so both views can
		// be found through the returned root.
		mRootView = LayoutInflater.from(getContext()).inflate(R.layout.cx_edit_view, this);
		mEditText = (EditText) mRootView.findViewById(R.id.cx_edit);
		mDelete = (ImageView) mRootView.findViewById(R.id.cx_delete);
		
		/**
		 * 删除图片
		 * */
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText("");
				mDelete.setVisibility(View.GONE);
			}
		});
		// Only onTextChanged reacts; the other two callbacks are required by TextWatcher and do
		// nothing.
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This check runs on every edit, including setText, so icon visibility always
				// matches whether the field is empty.
				if (s.toString().length() > 0)
					mDelete.setVisibility(View.VISIBLE);
				else
					mDelete.setVisibility(View.GONE);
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
}
