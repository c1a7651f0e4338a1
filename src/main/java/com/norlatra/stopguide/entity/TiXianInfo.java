/*
 * One withdrawal request with id, user id, amount, submit time and state, all held as text.
 */
package com.norlatra.stopguide.entity;

/* 一条提现申请：金额（分）、申请时间、state "0" 待处理 */
public class TiXianInfo {
	private String id;
	private String userid;
	/**
	 * Fen as text; "2050" is 20.50 yuan after dividing by 100.
	 */
	private String fee;
	private String subtime;
	private String state;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getSubtime() {
		return subtime;
	}
	public void setSubtime(String subtime) {
		this.subtime = subtime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
