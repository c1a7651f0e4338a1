/*
 * Groups a park's name, number, jam state and jam type with a list of ParkInfo entries.
 */
package com.norlatra.stopguide.entity;

import java.util.ArrayList;

public class Info {
	private String parkName;
	private String parkNum;
	private String jamState;
	private String jamType;
	/**
	 * The list is created eagerly, so getParkInfos is non-null unless setParkInfos was given null;
	 * the getter hands out the live list, so callers' adds change this object.
	 */
	private ArrayList<ParkInfo> parkInfos = new ArrayList<ParkInfo>();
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
	public String getJamState() {
		return jamState;
	}
	public void setJamState(String jamState) {
		this.jamState = jamState;
	}
	public String getJamType() {
		return jamType;
	}
	public void setJamType(String jamType) {
		this.jamType = jamType;
	}
	public ArrayList<ParkInfo> getParkInfos() {
		return parkInfos;
	}
	public void setParkInfos(ArrayList<ParkInfo> parkInfos) {
		this.parkInfos = parkInfos;
	}
	
}
