/*
 * Holds one display row for a dream: an int image value plus name, user content and item text,
 * each with plain accessors.
 */
package com.galnotia.enity;

public class Dream_show {

	/**
	 * dream_img is an int rather than a path string. The fields are package-private, so
	 * same-package code can bypass the accessors.
	 */
	int dream_img;
	String dream_name;
	String dream_user_content;
	String dream_item;

	public int getDream_img() {
		return dream_img;
	}

	public void setDream_img(int dream_img) {
		this.dream_img = dream_img;
	}

	public String getDream_name() {
		return dream_name;
	}

	public void setDream_name(String dream_name) {
		this.dream_name = dream_name;
	}

	public String getDream_user_content() {
		return dream_user_content;
	}

	public void setDream_user_content(String dream_user_content) {
		this.dream_user_content = dream_user_content;
	}

	public String getDream_item() {
		return dream_item;
	}

	public void setDream_item(String dream_item) {
		this.dream_item = dream_item;
	}


	
}
