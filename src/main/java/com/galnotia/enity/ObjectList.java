/*
 * Wraps an untyped List of Object, which stays null until setObList stores one.
 */
package com.galnotia.enity;

import java.util.List;

public class ObjectList {
	List<Object> obList;

	public List<Object> getObList() {
		return obList;
	}

	public void setObList(List<Object> obList) {
		this.obList = obList;
	}
	
}
