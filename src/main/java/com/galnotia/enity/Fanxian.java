/*
 * Holds a float amount, an int kabei, an order SN and a pay time string, each with a getter and
 * setter.
 */
package com.galnotia.enity;

public class Fanxian {
	private float amount;
	private int kabei;
	private String orderSN;
	private String payTime;
	/**
	 * Takes an int and widens it into the float field, so setAmount(12) makes getAmount return
	 * 12.0.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public float getAmount() {
		return amount;
	}
	public void setKabei(int kabei) {
		this.kabei = kabei;
	}
	public int getKabei() {
		return kabei;
	}
	public void setOrderSN(String orderSN) {
		this.orderSN = orderSN;
	}
	public String getOrderSN() {
		return orderSN;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getPayTime() {
		return payTime;
	}

}
