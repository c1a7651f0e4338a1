/*
 * A plain holder for one parking lot, with every field kept as a string. Two values are derived:
 * getLatLng parses lat and long1 into a LatLng, and getJuli measures from the static Info2
 * position to that point.
 */
package com.cytalia;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 一个收藏的停车场，由Clollectlistparser从收藏列表XML填入；数值都以字符串保存。
 */
public class CollectList {
	private String name;	//停车场名称
	private String parkno;	//停车场编号
	private String total;	//总车位
	private String rest;	//空车位
	private String price;	//价格
	private String long1;	//经度
	private String lat;		//纬度
	private String time;	//收藏时间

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLong1() {
		return long1;
	}

	public void setLong1(String long1) {
		this.long1 = long1;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/** 停车场的位置 */
	public LatLng getLatLng() {
		// Parses on every call, with lat first and long1 second. A null lat or long1 makes
		// parseDouble throw, and non-numeric text such as "" throws NumberFormatException.
		return new LatLng(Double.parseDouble(lat), Double.parseDouble(long1));
	}

	/** 距离（米）：从最近一次定位（Info2.weidu/jingdu）到停车场 */
	public double getJuli() {
		// Reads Info2.weidu and Info2.jingdu at call time, so the distance is only as current as
		// the last values written there. Both are 0.0 until something writes them.
		return DistanceUtil.getDistance(new LatLng(Info2.weidu, Info2.jingdu), getLatLng());
	}
}
