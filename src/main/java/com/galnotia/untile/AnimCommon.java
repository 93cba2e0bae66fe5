/*
 * Keeps two static animation resource ids shared between screens: set writes them and clear resets
 * both to zero.
 */
package com.galnotia.untile;

/**
 * 待执行的界面切换动画：跳转前set，MainActivity在onPause里执行后clear；0表示没有
 */
public class AnimCommon {

	public static int in = 0;
	public static int out = 0;

	public static void set(int inAnim, int outAnim) {
		in = inAnim;
		out = outAnim;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
