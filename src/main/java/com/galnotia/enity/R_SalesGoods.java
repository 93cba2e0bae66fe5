/*
 * Read-only order line: the goods name, the price as a double and the caBei price as a whole
 * number.
 */
package com.galnotia.enity;

/**
 * 订单里的一件商品：名称、价格(元)和咖贝价
 */
public class R_SalesGoods {
	private String name;
	private double price;
	private long caBei;

	public String getName() {
		return name;
	}
	public double getPrice() {
		return price;
	}
	public long getCaBei() {
		return caBei;
	}
}
