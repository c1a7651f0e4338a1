/*
 * Collects one history park row through setters only. With no getters, the values cannot be read
 * back through this class. num and num2 are separate fields, and lastdatetime is kept as raw text.
 */
package com.norlatra.stopguide.entity;

/* 历史停车场 (Historylistparser) */
public class HistoryList {
	private String name;
	private String num;
	private String total;
	private String rest;
	private String price;
	private String discount;
	private String num2;
	private String lastdatetime;
	private String prenum;

	public void setName(String name) {
		this.name = name;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public void setRest(String rest) {
		this.rest = rest;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setNum2(String num2) {
		this.num2 = num2;
	}
	public void setLastdatetime(String lastdatetime) {
		this.lastdatetime = lastdatetime;
	}
	public void setPrenum(String prenum) {
		this.prenum = prenum;
	}
}
