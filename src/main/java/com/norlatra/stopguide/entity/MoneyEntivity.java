/*
 * Getters only: both texts start null, and range still needs splitting on the tilde before use.
 */
package com.norlatra.stopguide.entity;

/* 金额区间 range "low~high" 与对应金额 (MoneyUtils) */
public class MoneyEntivity {
	private String range;
	private String money;

	public String getRange() {
		return range;
	}
	public String getMoney() {
		return money;
	}
}
