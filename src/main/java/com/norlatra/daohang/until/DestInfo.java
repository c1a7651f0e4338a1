/*
 * Carries one destination picked from a search: name, address and city as text plus its map
 * position as a Baidu LatLng. Every field starts null until its setter fills it.
 */
package com.norlatra.daohang.until;

import com.baidu.mapapi.model.LatLng;

/**
 * A searched destination: name, address, position and city.
 */
public class DestInfo {
	private String name;
	private String address;
	private LatLng latlng;
	private String city;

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
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
