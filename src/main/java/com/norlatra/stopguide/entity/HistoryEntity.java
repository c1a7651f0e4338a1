/*
 * Carries one payment history line: order number, transaction time, park name and amount, all
 * Strings that stay null until set; no formatting or parsing is done here.
 */
package com.norlatra.stopguide.entity;

public class HistoryEntity {

	private String payOrderNo;
	private String transTime;
	private	String parkName;
	private String payAmount;
	
	public String getPayOrderNo() {
		return payOrderNo;
	}
	public void setPayOrderNo(String payOrderNo) {
		this.payOrderNo = payOrderNo;
	}
	public String getTransTime() {
		return transTime;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	public String getParkName() {
		return parkName;
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	
	
}
