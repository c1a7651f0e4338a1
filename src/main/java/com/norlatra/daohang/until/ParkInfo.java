/*
 * Holds one park's detail as plain strings, so counts, prices and coordinates must be parsed
 * before any arithmetic or map use. Each String field starts null until its setter runs, while the
 * image list starts empty.
 */
package com.norlatra.daohang.until;

import java.util.ArrayList;
import java.util.List;

/**
 * One park's detail from getNavDetail.do; all values are kept as the server's text.
 */
public class ParkInfo {

	private String name;
	private String parkno;
	private String price;
	private String total;
	private String rest;
	/**
	 * log pairs with lat. Both stay text, so each needs a parse before it can become a map
	 * position.
	 */
	private String log;
	private String lat;
	private String des;
	private String address;
	private String phone;
	private String imgurl;
	/**
	 * isfav is kept as text, not a boolean, so compare it as a string.
	 */
	private String isfav;
	/**
	 * Public and created empty, so code can add ParkImg entries straight into it. It stays
	 * non-null unless some caller reassigns it.
	 */
	public List<ParkImg> imglist = new ArrayList<ParkImg>();

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParkno() {
		return parkno;
	}
	public void setParkno(String parkno) {
		this.parkno = parkno;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getRest() {
		return rest;
	}
	public void setRest(String rest) {
		this.rest = rest;
	}
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getIsfav() {
		return isfav;
	}
	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}
}
