/*
 * Same shape as ParkInfo, with name, state and type Strings, but the fields are named inName2,
 * inState2 and inType3, and there is no toString.
 */
package com.norlatra.stopguide.entity;

public class parkInfo2 {
	private String inName2;
	private String inState2;
	private String inType3;
	public String getInName2() {
		return inName2;
	}
	public void setInName2(String inName2) {
		this.inName2 = inName2;
	}
	public String getInState2() {
		return inState2;
	}
	public void setInState2(String inState2) {
		this.inState2 = inState2;
	}
	public String getInType3() {
		return inType3;
	}
	public void setInType3(String inType3) {
		this.inType3 = inType3;
	}
	
		
}
