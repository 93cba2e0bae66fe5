/*
 * Mutable bundle of title, content and url. It is Serializable so it can go into an Intent, and
 * SharedActivity reads it back from "extra_data" and passes the three strings to the share call.
 */
package com.galnotia.enity;

import java.io.Serializable;

/**
 * 分享内容：作为Intent的extra交给分享页
 */
public class Share implements Serializable {
	private static final long serialVersionUID = 4470932264170523116L;

	private String title;
	private String content;
	private String url;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
