/*
 * Read-only recharge record holding the amount as a double and the pay time as text.
 */
package com.galnotia.enity;

/**
 * 充值记录：金额和充值时间
 */
public class Chongzhijilu {
	private double amount;
	private String payTime;

	public double getAmount() {
		return amount;
	}
	public String getPayTime() {
		return payTime;
	}
}
