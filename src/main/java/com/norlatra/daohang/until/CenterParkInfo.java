/*
 * Mutable holder for one parking location: its name, longitude, latitude, num and address, all
 * kept as strings. Nothing here parses or checks the coordinates, so a caller must convert lon and
 * lat before using them as numbers.
 */
package com.norlatra.daohang.until;

public class CenterParkInfo {

	private String name;
	private String lon;
	private String lat;
	private String num;
	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
