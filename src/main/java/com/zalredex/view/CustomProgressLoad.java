/*
 * A dialog with the customprogressload layout and no title that the back key cannot cancel; only
 * createDialog applies these, and the bare constructor leaves a plain Dialog.
 */
package com.zalredex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.galnotia.main.R;

/**
 * 网络请求时显示的加载框
 */
public class CustomProgressLoad extends Dialog {

	public CustomProgressLoad(Context context) {
		super(context);
	}

	public static CustomProgressLoad createDialog(Context context) {
		CustomProgressLoad dialog = new CustomProgressLoad(context);
		// The window feature must be requested before setContentView on the same dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customprogressload);
		dialog.setCancelable(false);
		return dialog;
	}
}
