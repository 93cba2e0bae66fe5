/*
 * Read-only server reply holding an integer ReturnCode and a string UserID, which is set on
 * registration.
 */
package com.galnotia.enity;

/**
 * 服务器应答的返回码，注册时还带回新用户的UserID
 */
public class ReturnInfo {
	private int ReturnCode;
	private String UserID;

	public int getReturnCode() {
		return ReturnCode;
	}
	public String getUserID() {
		return UserID;
	}
}
