/*
 * Holds a name, state and type, all Strings, as one element of Info's parkInfos list; toString
 * prints all three for debugging.
 */
package com.norlatra.stopguide.entity;

public class ParkInfo {
	private String inName1;
	private String inState1;
	private String inType1;
	public String getInName1() {
		return inName1;
	}
	public void setInName1(String inName1) {
		this.inName1 = inName1;
	}
	public String getInState1() {
		return inState1;
	}
	public void setInState1(String inState1) {
		this.inState1 = inState1;
	}
	public String getInType1() {
		return inType1;
	}
	public void setInType1(String inType1) {
		this.inType1 = inType1;
	}
	@Override
	public String toString() {
		return "ParkInfo [inName1=" + inName1 + ", inState1=" + inState1
				+ ", inType1=" + inType1 + "]";
	}
	
}
