/*
 * Read-only media item: integer type and batch codes plus the file url, with getters only.
 */
package com.galnotia.enity;

/**
 * 梦想的一张图片或一段视频；type 1 是图片，2 是视频；batch 是第几批上传的
 */
public class Sub_DreamPictureVideo {
	private int type;
	private int batch;
	private String url;

	public int getType() {
		return type;
	}
	public int getBatch() {
		return batch;
	}
	public String getUrl() {
		return url;
	}
}
