/*
 * Login reply with result and reason, plus the user's plate, beans, car type, bail, registration
 * plate, name, password state, account state, photo, minimum money and balance. Everything except
 * money is text.
 */
package com.norlatra.stopguide.entity;

/* 登录返回的用户信息 */
public class UserLogin1 {
	private String result;
	private String reason;
	private String carnum;
	private String bean;
	private String cartype;
	private String bail;
	private String regcarno;
	private String name;
	private String pwdstate;
	private String state;
	private String photo;
	/**
	 * Text, while money is an int, so parse this one before comparing them; Integer.parseInt
	 * throws on an empty string.
	 */
	private String moneymin;
	/**
	 * The only int field, so an absent value reads as 0 instead of null, and callers cannot tell
	 * missing from zero.
	 */
	private int money;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getCarnum() {
		return carnum;
	}
	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}
	public String getBean() {
		return bean;
	}
	public void setBean(String bean) {
		this.bean = bean;
	}
	public String getCartype() {
		return cartype;
	}
	public void setCartype(String cartype) {
		this.cartype = cartype;
	}
	public String getBail() {
		return bail;
	}
	public void setBail(String bail) {
		this.bail = bail;
	}
	public String getRegcarno() {
		return regcarno;
	}
	public void setRegcarno(String regcarno) {
		this.regcarno = regcarno;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPwdstate() {
		return pwdstate;
	}
	public void setPwdstate(String pwdstate) {
		this.pwdstate = pwdstate;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getMoneymin() {
		return moneymin;
	}
	public void setMoneymin(String moneymin) {
		this.moneymin = moneymin;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
}
