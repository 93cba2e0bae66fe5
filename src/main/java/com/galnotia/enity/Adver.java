/*
 * Read-only holder for a launch ad's cover, its display time in seconds and its target URL; it has
 * getters only.
 */
package com.galnotia.enity;

/**
 * 启动广告：封面图、停留秒数和点击后打开的网页
 */
public class Adver {
	private String cover;
	/** 广告停留的秒数 */
	private long resideTime;
	private String URL;

	public String getCover() {
		return cover;
	}
	public long getResideTime() {
		return resideTime;
	}
	public String getURL() {
		return URL;
	}
}
