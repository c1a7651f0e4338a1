package com.norlatra.daohang.until;

import com.baidu.mapapi.model.LatLng;

/**
 * A searched destination: name, address and position.
 */
public class DestInfo {
	private String name;
	private String address;
	private LatLng latlng;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public LatLng getLatlng() {
		return latlng;
	}
	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}
}
