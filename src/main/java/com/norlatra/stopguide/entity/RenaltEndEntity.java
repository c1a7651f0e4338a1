/*
 * Detail of one rental order: result code, entry state, location, photo list, and the owner's
 * contact and pricing data. Every scalar is kept exactly as received text. Only imglist is a
 * collection, and it is typed as ArrayList rather than List.
 */
package com.norlatra.stopguide.entity;

import java.util.ArrayList;

/* 租车订单详情 (getParkOrderDetail.do); isstart -1 可进场 1 已进场 0 不可扫码 */
public class RenaltEndEntity {
	private String result;
	/**
	 * lat and lng are strings and must be parsed before use as coordinates; Double.parseDouble
	 * throws NumberFormatException on an empty value.
	 */
	private String lat;
	private String lng;
	/**
	 * A string, so test it with equals("-1"), equals("1") or equals("0").
	 */
	private String isstart;
	private String xqnumber;
	/**
	 * Null when never set. The list is stored and returned without copying, so a caller's changes
	 * show up here.
	 */
	private ArrayList<ImageUrl> imglist;
	private String spaceid;
	private String lettime;
	private String spacename;
	private String linkman;
	private String linkphone;
	private String price;
	private String addr;
	private String mode;
	private String userid;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getIsstart() {
		return isstart;
	}
	public void setIsstart(String isstart) {
		this.isstart = isstart;
	}
	public String getXqnumber() {
		return xqnumber;
	}
	public void setXqnumber(String xqnumber) {
		this.xqnumber = xqnumber;
	}
	public ArrayList<ImageUrl> getImglist() {
		return imglist;
	}
	public void setImglist(ArrayList<ImageUrl> imglist) {
		this.imglist = imglist;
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
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getLinkphone() {
		return linkphone;
	}
	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
