/*
 * Holds two long totals, a raise amount and a raise count, each with a plain getter and setter.
 */
package com.galnotia.enity;

public class Dashang {
	private long raiseAmount; 
	private long raiseCount; 
	public long getRaiseAmount() {
		return raiseAmount;
	}
	public void setRaiseAmount(long raiseAmount) {
		this.raiseAmount = raiseAmount;
	}
	public long getRaiseCount() {
		return raiseCount;
	}
	public void setRaiseCount(long raiseCount) {
		this.raiseCount = raiseCount;
	}
	
}
