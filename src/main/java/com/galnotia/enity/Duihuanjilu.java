/*
 * Holds one record of four text fields, amount, exchange time, kaBei and order SN, all kept as
 * Strings with no parsing.
 */
package com.galnotia.enity;

public class Duihuanjilu {

	private String amount;
	private String exchangeTime;
	/**
	 * kaBei is a String here, unlike the int kabei fields in Backmoeny and Fanxian, so callers
	 * must parse it before any arithmetic.
	 */
	private String kaBei;
	private String orderSN;
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getExchangeTime() {
		return exchangeTime;
	}
	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}
	public String getKaBei() {
		return kaBei;
	}
	public void setKaBei(String kaBei) {
		this.kaBei = kaBei;
	}
	public String getOrderSN() {
		return orderSN;
	}
	public void setOrderSN(String orderSN) {
		this.orderSN = orderSN;
	}
}
