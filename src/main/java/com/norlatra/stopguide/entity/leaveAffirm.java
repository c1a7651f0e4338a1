package com.norlatra.stopguide.entity;

/* 离场确认信息 */
public class leaveAffirm {
	private String id;
	private String phone;
	private String carnumber;
	private String parkname;
	private String parkno;
	private String parkentry;
	private String parkout;
	private String parkprice;
	private String starttime;
	private String endtime;
	private String paymoney;
	private String redmoney;
	private String realmoney;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCarnumber() {
		return carnumber;
	}
	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}
	public String getParkname() {
		return parkname;
	}
	public void setParkname(String parkname) {
		this.parkname = parkname;
	}
	public String getParkno() {
		return parkno;
	}
	public void setParkno(String parkno) {
		this.parkno = parkno;
	}
	public String getParkentry() {
		return parkentry;
	}
	public void setParkentry(String parkentry) {
		this.parkentry = parkentry;
	}
	public String getParkout() {
		return parkout;
	}
	public void setParkout(String parkout) {
		this.parkout = parkout;
	}
	public String getParkprice() {
		return parkprice;
	}
	public void setParkprice(String parkprice) {
		this.parkprice = parkprice;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	public String getRedmoney() {
		return redmoney;
	}
	public void setRedmoney(String redmoney) {
		this.redmoney = redmoney;
	}
	public String getRealmoney() {
		return realmoney;
	}
	public void setRealmoney(String realmoney) {
		this.realmoney = realmoney;
	}
}
