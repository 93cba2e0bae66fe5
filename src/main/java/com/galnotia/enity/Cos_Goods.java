/*
 * Read-only goods record, also used for cart rows. It carries ids, text, a money price, a caBei
 * price, a quantity and a picture list. It is Serializable so whole lists can travel in Intents.
 */
package com.galnotia.enity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品(也是购物车里的一项)；整个列表放进Intent传给详情和结算页，所以可序列化
 */
public class Cos_Goods implements Serializable {
	/**
	 * Pinned so the serialized form does not depend on a computed default id.
	 */
	private static final long serialVersionUID = 6203817530841552377L;

	private long goodsID;
	private long salesID;
	private String name;
	private String discription;
	private String style;
	/** 背景色，如 "#FFE4C4"，可为空 */
	private String color;
	private String cover;
	private double price;
	private long caBei;
	/** 购物车里的件数 */
	private int total;
	/**
	 * The object can only go through an Intent if these elements are Serializable too, which
	 * Sub_GoodsPictureVideo is.
	 */
	private List<Sub_GoodsPictureVideo> picVidList;

	public long getGoodsID() {
		return goodsID;
	}
	public long getSalesID() {
		return salesID;
	}
	public String getName() {
		return name;
	}
	public String getDiscription() {
		return discription;
	}
	public String getStyle() {
		return style;
	}
	public String getColor() {
		return color;
	}
	public String getCover() {
		return cover;
	}
	public double getPrice() {
		return price;
	}
	public long getCaBei() {
		return caBei;
	}
	public int getTotal() {
		return total;
	}
	public List<Sub_GoodsPictureVideo> getPicVidList() {
		return picVidList;
	}
}
