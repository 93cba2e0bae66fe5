/*
 * Holds three String fields, dhname, dhdate and dhsucc, each read and written through a plain
 * getter and setter with no checks.
 */
package com.galnotia.enity;

public class Dream_history {

	private String dhname;
	private String dhdate;
	private String dhsucc;

	public String getDhname() {
		return dhname;
	}

	public void setDhname(String dhname) {
		this.dhname = dhname;
	}

	public String getDhdate() {
		return dhdate;
	}

	public void setDhdate(String dhdate) {
		this.dhdate = dhdate;
	}

	public String getDhsucc() {
		return dhsucc;
	}

	public void setDhsucc(String dhsucc) {
		this.dhsucc = dhsucc;
	}
	
}
