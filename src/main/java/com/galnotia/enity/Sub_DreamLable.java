/*
 * Holds a label's int id and its public name, which can be assigned directly or through setName.
 */
package com.galnotia.enity;

public class Sub_DreamLable {
	private int lableID;
	public String name;
	public int getLableID() {
		return lableID;
	}
	public void setLableID(int lableID) {
		this.lableID = lableID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
