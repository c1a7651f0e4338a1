/*
 * Collects name, parkname, space counts, price and discount as text through setters only, so the
 * values cannot be read back through this class. name and parkname are separate fields.
 */
package com.norlatra.stopguide.entity;

/* 按编号查询的停车场信息 (ParkInfoByNoParer) */
public class ParkInfoByNo {
	private String name;
	private String parkname;
	private String total;
	private String rest;
	private String price;
	private String discount;

	public void setName(String name) {
		this.name = name;
	}
	public void setParkname(String parkname) {
		this.parkname = parkname;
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
