/*
 * Stand-in for the afinal image library (not served): images are loaded by Universal Image
 * Loader, which the app sets up; the one caller only makes an instance and loads nothing
 * through it.
 */
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {
	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}
}
