/*
 * Holds the order reply shared by three requests. Every field is text, so money and discount need
 * parsing before arithmetic, and info stays null until setInfo runs.
 */
package com.norlatra.stopguide.entity;

import java.util.ArrayList;

/* 停车订单返回: shareUserInfo.do, getOrderInfoNew.do, getBillingInfoNew.do */
public class ParkOrder {
	private String result;
	private String rescode;
	private String errmsg;
	private ArrayList<CarOrder> info;	// 未支付的订单
	private String userMoney;	// 用户余额, 单位分
	private String from;	// 1 政府服务器, 2 来吉服务器
	private String discount;	// 折扣, 1.0 为不打折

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

	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public ArrayList<CarOrder> getInfo() {
		return info;
	}
	public void setInfo(ArrayList<CarOrder> info) {
		this.info = info;
	}

	public String getUserMoney() {
		return userMoney;
	}
	/**
	 * userMoney counts fen: "1250" means 12.50 yuan once divided by 100.
	 */
	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}

	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}

	public String getDiscount() {
		return discount;
	}
	/**
	 * discount stays a string such as "1.0"; parse it as a decimal before applying it to a price.
	 */
	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
