/*
 * Holds payment parameters as given: partner, trade number and an itBPay string, plus a double
 * amount.
 */
package com.galnotia.enity;

public class Cos_Pay {
	private String itBPay;
	private String partner;
	private String tradeNO;
	/**
	 * A double cannot hold every decimal fraction exactly, so an amount such as 0.1 is stored as a
	 * close approximation.
	 */
	private double amount;

	public String getItBPay() {
		return itBPay;
	}

	public void setItBPay(String itBPay) {
		this.itBPay = itBPay;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getTradeNO() {
		return tradeNO;
	}

	public void setTradeNO(String tradeNO) {
		this.tradeNO = tradeNO;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
