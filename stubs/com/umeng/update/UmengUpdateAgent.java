/*
 * Stand-in for the app update service (it cannot be had here): there is never an update, so no
 * dialog is shown and the dialog listener is never called.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static UmengDialogButtonListener dialogListener;

	public static void update(Context context) {
		Log.i(TAG, "update: no update");
	}

	public static void forceUpdate(Context context) {
		Log.i(TAG, "forceUpdate: no update");
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}
}
