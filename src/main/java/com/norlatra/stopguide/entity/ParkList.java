/*
 * Holds one list row's name, number, counts, price and discount as text. Only setters exist, so
 * nothing reads the values back through this class.
 */
package com.norlatra.stopguide.entity;

/* 停车场列表项 (ParklistParser) */
public class ParkList {
	private String name;
	private String num;
	private String total;
	private String rest;
	private String price;
	private String discount;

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
}
