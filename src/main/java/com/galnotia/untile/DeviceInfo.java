/*
 * Returns the screen width in pixels from the display metrics of the given context's resources.
 */
package com.galnotia.untile;

import android.content.Context;

/**
 * 设备信息
 */
public class DeviceInfo {

	/** 屏幕宽度(px) */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
