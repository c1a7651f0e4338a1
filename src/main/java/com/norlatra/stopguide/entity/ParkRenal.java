/*
 * Holds one published space row as text. state, mode and lettime are kept in the server's form, so
 * compare them as strings.
 */
package com.norlatra.stopguide.entity;

/* 我发布的车位 (getSpaceList.do 的一行); price 单位为分 */
public class ParkRenal {
	private String id;
	private String name;
	private String price;
	private String state;
	private String lettime;
	private String mode;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	/**
	 * price counts fen, so "800" shows as 8.00 yuan.
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getLettime() {
		return lettime;
	}
	public void setLettime(String lettime) {
		this.lettime = lettime;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
}
