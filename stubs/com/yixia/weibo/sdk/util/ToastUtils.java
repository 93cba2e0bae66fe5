/*
 * Stand-in for the video SDK's toast helper (the SDK cannot be had here): shows a Toast.
 */
package com.yixia.weibo.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
