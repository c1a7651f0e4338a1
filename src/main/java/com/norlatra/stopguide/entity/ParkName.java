/*
 * Pairs a name with yongduType and yongduState, all Strings, built either empty or with all three
 * at once.
 */
package com.norlatra.stopguide.entity;

public class ParkName {
	private String name;
	private String yongduType;
	private String yongduState;
	
    public ParkName() {
		super();
	}

	/**
	 * Parameter order is name, yongduType, yongduState; since all three are Strings, swapping two
	 * of them compiles silently.
	 */
	public ParkName(String name, String yongduType, String yongduState) {
		super();
		this.name = name;
		this.yongduType = yongduType;
		this.yongduState = yongduState;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYongduType() {
		return yongduType;
	}

	public void setYongduType(String yongduType) {
		this.yongduType = yongduType;
	}

	public String getYongduState() {
		return yongduState;
	}

	public void setYongduState(String yongduState) {
		this.yongduState = yongduState;
	}

	
	@Override
	public String toString() {
		return "ParkName [name=" + name + ", yongduType=" + yongduType
				+ ", yongduState=" + yongduState + "]";
	}

	
	

}
