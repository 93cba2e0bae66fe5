/*
 * Holds one Adver in a single process-wide instance, created on the first getInstance call. The ad
 * is kept only in memory.
 */
package com.galnotia.untile;

import com.galnotia.enity.Adver;

/**
 * 保存当前的启动广告(MainActivity取到后放进来，下次启动时FirstActivity和AdIndexActivity读取)
 */
public class AdverUtil {

	private static AdverUtil instance;
	private Adver ad;

	private AdverUtil() {
	}

	public static synchronized AdverUtil getInstance() {
		if (instance == null) {
			instance = new AdverUtil();
		}
		return instance;
	}

	/** 当前广告，没有时为null */
	public Adver getAd() {
		return ad;
	}

	public void setAd(Adver ad) {
		this.ad = ad;
	}
}
