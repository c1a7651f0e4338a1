/*
 * Holds one stored plate entry: an int id, the plate text and an iscurrent marker kept as a
 * String; toString gives a one-line dump.
 */
package com.norlatra.stopguide.entity;

public class CarNum2 {
	private int Id;              
	private String carnum;       
	private String iscurrent;    
	
	public CarNum2() {
		super();
	}

	public CarNum2(int id, String carnum, String iscurrent) {
		super();
		Id = id;
		this.carnum = carnum;
		this.iscurrent = iscurrent;
	}

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getIscurrent() {
		return iscurrent;
	}

	public void setIscurrent(String iscurrent) {
		this.iscurrent = iscurrent;
	}

	@Override
	public String toString() {
		// The label in the output reads CarNum, not CarNum2.
		return "CarNum [Id=" + Id + ", carnum=" + carnum + ", iscurrent="
				+ iscurrent + "]";
	}
	
}
