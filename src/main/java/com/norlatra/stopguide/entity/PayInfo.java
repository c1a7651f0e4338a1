/*
 * Holds one parking payment record as plain strings, filled only through setters. Nothing here
 * parses, checks or derives a value, so times and money amounts stay exactly as the source text
 * gave them.
 */
package com.norlatra.stopguide.entity;

/* 缴费信息 (GetPayInfoParser) */
public class PayInfo {
	private String id;
	private String phone;
	private String carNumber;
	private String parkName;
	private String parkNum;
	/**
	 * Spelled parkEntey, matching its setter; a rename must change both together.
	 */
	private String parkEntey;
	private String parkOut;
	private String parkprice;
	private String starttime;
	private String endtime;
	/**
	 * paymoney, redmoney and realmoney are independent fields; nothing here keeps any relation
	 * between them.
	 */
	private String paymoney;
	private String redmoney;
	private String realmoney;

	public void setId(String id) {
		this.id = id;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public void setParkNum(String parkNum) {
		this.parkNum = parkNum;
	}
	public void setParkEntey(String parkEntey) {
		this.parkEntey = parkEntey;
	}
	public void setParkOut(String parkOut) {
		this.parkOut = parkOut;
	}
	public void setParkprice(String parkprice) {
		this.parkprice = parkprice;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	public void setRedmoney(String redmoney) {
		this.redmoney = redmoney;
	}
	public void setRealmoney(String realmoney) {
		this.realmoney = realmoney;
	}
}
