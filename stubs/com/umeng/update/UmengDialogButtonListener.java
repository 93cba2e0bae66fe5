/*
 * Stand-in for the app update service's dialog listener (the SDK cannot be had here).
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
