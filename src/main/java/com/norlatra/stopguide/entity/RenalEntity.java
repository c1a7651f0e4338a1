/*
 * One row of the user's rental-order list: ids, let time, space name, price, mode, status and tag,
 * all stored as text with no parsing.
 */
package com.norlatra.stopguide.entity;

/* 我的租车订单 (getParkOrderList.do 的一行); status 0 未支付 1 未完成 2 已完成 -1/-2 取消 */
public class RenalEntity {
	private String id;
	private String spaceid;
	private String lettime;
	private String spacename;
	/**
	 * No unit or format is applied here; callers format it.
	 */
	private String price;
	private String mode;
	/**
	 * Held as a string, so the negative cancel codes must be compared as "-1" and "-2", not as
	 * numbers.
	 */
	private String status;
	private String tag;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSpaceid() {
		return spaceid;
	}
	public void setSpaceid(String spaceid) {
		this.spaceid = spaceid;
	}
	public String getLettime() {
		return lettime;
	}
	public void setLettime(String lettime) {
		this.lettime = lettime;
	}
	public String getSpacename() {
		return spacename;
	}
	public void setSpacename(String spacename) {
		this.spacename = spacename;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
