/*
 * Plain mutable holder for one record: a text amount, an int kabei, an order SN and a text pay
 * time, each with a plain getter and setter.
 */
package com.galnotia.enity;

public class Backmoeny {

	/**
	 * Fields are package-private, so same-package code can reach them without the accessors.
	 */
	String amount;
	int kabei;
	String orderSN;
	String payTime;
	
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getKabei() {
		return kabei;
	}

	public void setKabei(int kabei) {
		this.kabei = kabei;
	}

	public String getOrderSN() {
		return orderSN;
	}

	public void setOrderSN(String orderSN) {
		this.orderSN = orderSN;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

}
