/*
 * Stand-in for the video recording SDK's device helper (the SDK cannot be had here).
 */
package com.yixia.camera.util;

import android.os.Build;

public class DeviceUtils {
	/** Whether the device is made by ZTE, whose storage paths differ. */
	public static boolean isZte() {
		return "ZTE".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
