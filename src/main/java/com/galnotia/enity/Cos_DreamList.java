/*
 * Wraps a list of Cos_Dream objects; the list stays null until setDreamlist stores one.
 */
package com.galnotia.enity;

import java.util.List;

public class Cos_DreamList {

	private List<Cos_Dream> dreamlist;

	public List<Cos_Dream> getDreamlist() {
		return dreamlist;
	}

	public void setDreamlist(List<Cos_Dream> dreamlist) {
		this.dreamlist = dreamlist;
	}
}
