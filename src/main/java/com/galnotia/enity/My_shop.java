/*
 * Holds one shop item row: an int image value, content, size, colour and price as text, and an int
 * id, each with plain accessors.
 */
package com.galnotia.enity;

public class My_shop {

	/**
	 * Fields are package-private, so same-package code can reach them without the getters and
	 * setters.
	 */
	int my_shop_img;
	String my_shop_content;
	String my_shop_size;
	String my_shop_color;
	/**
	 * The price is kept as text, so any arithmetic on it needs parsing by the caller first.
	 */
	String my_shop_price;
	int my_id;
	
	
	public int getMy_id() {
		return my_id;
	}

	public void setMy_id(int my_id) {
		this.my_id = my_id;
	}

	public int getMy_shop_img() {
		return my_shop_img;
	}

	public void setMy_shop_img(int my_shop_img) {
		this.my_shop_img = my_shop_img;
	}

	public String getMy_shop_content() {
		return my_shop_content;
	}

	public void setMy_shop_content(String my_shop_content) {
		this.my_shop_content = my_shop_content;
	}

	public String getMy_shop_size() {
		return my_shop_size;
	}

	public void setMy_shop_size(String my_shop_size) {
		this.my_shop_size = my_shop_size;
	}

	public String getMy_shop_color() {
		return my_shop_color;
	}

	public void setMy_shop_color(String my_shop_color) {
		this.my_shop_color = my_shop_color;
	}

	public String getMy_shop_price() {
		return my_shop_price;
	}

	public void setMy_shop_price(String my_shop_price) {
		this.my_shop_price = my_shop_price;
	}
	
}
