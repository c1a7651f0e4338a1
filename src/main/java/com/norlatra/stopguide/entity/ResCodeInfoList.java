/*
 * Detail of one rentable parking space, flattened together with the reply codes. result and
 * rescode sit beside the space's name, contact, price, number, address, description, coordinates,
 * mode, let time, state and photos. All scalars are kept as text, so the caller interprets units
 * and codes.
 */
package com.norlatra.stopguide.entity;

import java.util.List;

/* 出租车位详情 (getSpaceDetail.do); price 单位为分, mode 0 长租 1 上班租 2 临租 */
public class ResCodeInfoList {
	private String result;
	private String rescode;
	private String name;
	private String linkman;
	private String linkphone;
	/**
	 * Fen as text; divide by 100 to show yuan, so "1500" becomes 15.00.
	 */
	private String price;
	private String spaceno;
	private String addr;
	private String des;
	/**
	 * lng is declared before lat here; keep the two straight when building a point, since both are
	 * plain strings.
	 */
	private String lng;
	private String lat;
	private String number;
	/**
	 * A string, so compare against "0", "1" or "2" rather than parsing.
	 */
	private String mode;
	private String lettime;
	private String state;
	/**
	 * Declared as List, while the order detail uses ArrayList for the same element type.
	 */
	private List<ImageUrl> imglist;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getRescode() {
		return rescode;
	}
	public void setRescode(String rescode) {
		this.rescode = rescode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getSpaceno() {
		return spaceno;
	}
	public void setSpaceno(String spaceno) {
		this.spaceno = spaceno;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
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
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getLettime() {
		return lettime;
	}
	public void setLettime(String lettime) {
		this.lettime = lettime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public List<ImageUrl> getImglist() {
		return imglist;
	}
	public void setImglist(List<ImageUrl> imglist) {
		this.imglist = imglist;
	}
}
