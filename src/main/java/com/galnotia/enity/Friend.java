/*
 * Read-only invited-friend row: the user name and the registration time, both kept as strings.
 */
package com.galnotia.enity;

/**
 * 邀请来的好友：用户名和注册时间
 */
public class Friend {
	private String userName;
	private String regTime;

	public String getUserName() {
		return userName;
	}
	public String getRegTime() {
		return regTime;
	}
}
