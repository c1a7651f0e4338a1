/*
 * Mutable bean for a parking entry record: user phone and number, park name and number, entry
 * point, amount and a start value, all Strings. Telnumber.list2 holds one instance statically.
 */
package com.norlatra.stopguide.entity;

public class EntryList {
	/**
	 * Fields start null, unlike CarOrder's empty-string defaults, so callers must check a getter's
	 * value before using it.
	 */
	private String id;	
	private String userTel;	
	private String userNum;
	private String parkName;
	private String parkNum;
	private String parkEntry;
	private String parkMoney;
	private String portStart;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserTel() {
		return userTel;
	}
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}
	public String getUserNum() {
		return userNum;
	}
	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}
	public String getParkName() {
		return parkName;
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public String getParkNum() {
		return parkNum;
	}
	public void setParkNum(String parkNum) {
		this.parkNum = parkNum;
	}
	public String getParkEntry() {
		return parkEntry;
	}
	public void setParkEntry(String parkEntry) {
		this.parkEntry = parkEntry;
	}
	public String getParkMoney() {
		return parkMoney;
	}
	public void setParkMoney(String parkMoney) {
		this.parkMoney = parkMoney;
	}
	public String getPortStart() {
		return portStart;
	}
	public void setPortStart(String portStart) {
		this.portStart = portStart;
	}
	
}
