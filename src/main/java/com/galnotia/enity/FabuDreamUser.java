/*
 * Read-only profile of a dream's publisher, with age, description, email, avatar and nickname, but
 * no id or gender.
 */
package com.galnotia.enity;

/**
 * 梦想发布者的资料
 */
public class FabuDreamUser {
	private int age;
	private String describe;
	private String email;
	private String headImg;
	private String nickname;

	public int getAge() {
		return age;
	}
	public String getDescribe() {
		return describe;
	}
	public String getEmail() {
		return email;
	}
	public String getHeadImg() {
		return headImg;
	}
	public String getNickname() {
		return nickname;
	}
}
