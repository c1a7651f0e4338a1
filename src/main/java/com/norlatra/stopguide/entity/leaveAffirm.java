/*
 * Exit-confirmation record with the same thirteen values as PayInfo under lowercase names such as
 * carnumber, parkno and parkentry. Only setters exist, and everything stays as raw text.
 */
package com.norlatra.stopguide.entity;

/* 离场确认信息 */
public class leaveAffirm {
	private String id;
	private String phone;
	private String carnumber;
	private String parkname;
	private String parkno;
	private String parkentry;
	private String parkout;
	private String parkprice;
	private String starttime;
	private String endtime;
	private String paymoney;
	private String redmoney;
	/**
	 * As in PayInfo, no relation among the three money fields is kept here.
	 */
	private String realmoney;

	public void setId(String id) {
		this.id = id;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}
	public void setParkname(String parkname) {
		this.parkname = parkname;
	}
	public void setParkno(String parkno) {
		this.parkno = parkno;
	}
	public void setParkentry(String parkentry) {
		this.parkentry = parkentry;
	}
	public void setParkout(String parkout) {
		this.parkout = parkout;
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
