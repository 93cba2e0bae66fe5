/*
 * Read-only order with its salesID, its creation time as text and the R_SalesGoods items it
 * contains.
 */
package com.galnotia.enity;

import java.util.List;

/**
 * 订单：订单号、下单时间和所买的商品
 */
public class Order {
	private long salesID;
	private String createTime;
	private List<R_SalesGoods> saleGoodsList;

	public long getSalesID() {
		return salesID;
	}
	public String getCreateTime() {
		return createTime;
	}
	public List<R_SalesGoods> getSaleGoodsList() {
		return saleGoodsList;
	}
}
