/*
 * Gathers a space's names, number, price, description, address, position and contact as strings,
 * plus two StringBuffers that build up times and image files.
 */
package com.norlatra.stopguide.entity;

/* 发布或修改的出租车位 */
public class ParkRenaltEntity {
	private String parkname;
	private String number;
	private String spaceno;
	/**
	 * getTimeBuffer returns this same buffer, not a copy, so appends made by a caller change what
	 * this object holds.
	 */
	private StringBuffer timeBuffer;
	private String money;
	private String des;
	private String address;
	/**
	 * lng and lat stay text; parse both before building a map point.
	 */
	private String lng;
	private String lat;
	/**
	 * Shared the same way as timeBuffer, so clearing the returned buffer also clears what is
	 * stored here.
	 */
	private StringBuffer imgFile;
	private String username;
	private String phone;

	public String getParkname() {
		return parkname;
	}
	public void setParkname(String parkname) {
		this.parkname = parkname;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getSpaceno() {
		return spaceno;
	}
	public void setSpaceno(String spaceno) {
		this.spaceno = spaceno;
	}
	public StringBuffer getTimeBuffer() {
		return timeBuffer;
	}
	public void setTimeBuffer(StringBuffer timeBuffer) {
		this.timeBuffer = timeBuffer;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public StringBuffer getImgFile() {
		return imgFile;
	}
	public void setImgFile(StringBuffer imgFile) {
		this.imgFile = imgFile;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
