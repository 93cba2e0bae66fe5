/*
 * Stand-in for the social sign-in and share service's error (the SDK cannot be had here).
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	public SocializeException(String msg) {
		super(msg);
	}
}
