/*
 * Holds three String fields, zhiname, zhiconent and zhisum, package-private and reached through
 * plain getters and setters.
 */
package com.galnotia.enity;

public class Zhichi {
	String zhiname;
	String zhiconent;
	/**
	 * zhisum is text, so any sum must be parsed by the caller.
	 */
	String zhisum;

	public String getZhiname() {
		return zhiname;
	}

	public void setZhiname(String zhiname) {
		this.zhiname = zhiname;
	}

	public String getZhiconent() {
		return zhiconent;
	}

	public void setZhiconent(String zhiconent) {
		this.zhiconent = zhiconent;
	}

	public String getZhisum() {
		return zhisum;
	}

	public void setZhisum(String zhisum) {
		this.zhisum = zhisum;
	}

}
