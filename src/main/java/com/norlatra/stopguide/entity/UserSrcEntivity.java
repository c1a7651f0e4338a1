/*
 * One account transaction, with every field stored as text and no arithmetic done here.
 */
package com.norlatra.stopguide.entity;

/* 一条账户流水：金额、赠送、变动后余额（均为分）、类型、时间 */
public class UserSrcEntivity {
	/**
	 * fee and added are fen as well and need the same division by 100 for display.
	 */
	private String fee;
	private String added;
	/**
	 * Balance after the change, in fen: "12345" shows as 123.45 yuan.
	 */
	private String total;
	private String type;
	private String endtime;

	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getAdded() {
		return added;
	}
	public void setAdded(String added) {
		this.added = added;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
