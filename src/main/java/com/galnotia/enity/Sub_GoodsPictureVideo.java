/*
 * Holds one picture url. It is Serializable because Cos_Goods keeps a list of these and is itself
 * passed through Intents.
 */
package com.galnotia.enity;

import java.io.Serializable;

/**
 * 商品详情的轮播图片；随Cos_Goods放进Intent，所以可序列化
 */
public class Sub_GoodsPictureVideo implements Serializable {
	private static final long serialVersionUID = -2871430998256175309L;

	private String url;

	public String getUrl() {
		return url;
	}
}
