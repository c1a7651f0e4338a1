/*
 * Remaining-space figure for one parking lot: name and number are text, while total and rest are
 * ints. Only rest can be read back, and it is 0 until set.
 */
package com.norlatra.stopguide.entity;

/* 停车场余位 (XmlPaser) */
public class Port {
	private String portName;
	private String portNum;
	private int total;
	private int rest;

	public void setPortName(String portName) {
		this.portName = portName;
	}
	public void setPortNum(String portNum) {
		this.portNum = portNum;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getRest() {
		return rest;
	}
	public void setRest(int rest) {
		this.rest = rest;
	}
}
