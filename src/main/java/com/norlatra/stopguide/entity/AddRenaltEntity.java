/*
 * Holds the rent-a-space reply with every value as text; result and rescode come alongside the
 * order fields and can be checked before those are read.
 */
package com.norlatra.stopguide.entity;

/* 租用车位的返回 (addParkOrder.do); price 单位为分 */
public class AddRenaltEntity {
	private String result;
	private String rescode;
	private String orderid;
	private String price;
	private String spaceid;
	private String linkman;
	private String lettime;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getRescode() {
		return rescode;
	}
	public void setRescode(String rescode) {
		this.rescode = rescode;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	/**
	 * Price text counts fen, so "1500" shows as 15.00 yuan after dividing by 100.
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSpaceid() {
		return spaceid;
	}
	public void setSpaceid(String spaceid) {
		this.spaceid = spaceid;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	/**
	 * lettime is kept as the server's text; parse it before doing any time math.
	 */
	public String getLettime() {
		return lettime;
	}
	public void setLettime(String lettime) {
		this.lettime = lettime;
	}
}
