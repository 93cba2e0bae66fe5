/*
 * Read-only user profile as returned by the server: numeric id, login name, nickname, avatar, age,
 * gender code, email and description, all exposed through getters only.
 */
package com.galnotia.enity;

/**
 * 用户中心：登录、注册和修改资料时服务器返回的用户信息
 */
public class Cos_UserCenter {
	private long userId;
	private String userName;
	private String nickname;
	private String headImg;
	private int age;
	private int gender;
	private String email;
	private String describe;

	public long getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getNickname() {
		return nickname;
	}
	public String getHeadImg() {
		return headImg;
	}
	public int getAge() {
		return age;
	}
	public int getGender() {
		return gender;
	}
	public String getEmail() {
		return email;
	}
	public String getDescribe() {
		return describe;
	}
}
