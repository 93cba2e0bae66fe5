/*
 * Holds an int image value and two text fields, dreamname and dreamuse, each private and reached
 * through a plain getter and setter.
 */
package com.galnotia.enity;

public class Shouye {
	private int shouimg;
	private String dreamname;
	private String dreamuse;
	
	public int getShouimg() {
		return shouimg;
	}

	public void setShouimg(int shouimg) {
		this.shouimg = shouimg;
	}

	public String getDreamname() {
		return dreamname;
	}

	public void setDreamname(String dreamname) {
		this.dreamname = dreamname;
	}

	public String getDreamuse() {
		return dreamuse;
	}

	public void setDreamuse(String dreamuse) {
		this.dreamuse = dreamuse;
	}


	
}
