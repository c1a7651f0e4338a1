/*
 * Holds one bill row as text. total counts fen, so "1500" shows as 15.00 yuan, and endtime stays
 * raw text that must be parsed before sorting by time.
 */
package com.norlatra.stopguide.entity;

/* 车位出租收入/支出账单的一条：小区名、车位号、金额（分）、时间 */
public class MyBillDataInfo {
	private String name;
	private String spacenumber;
	private String total;
	private String endtime;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSpacenumber() {
		return spacenumber;
	}
	public void setSpacenumber(String spacenumber) {
		this.spacenumber = spacenumber;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
