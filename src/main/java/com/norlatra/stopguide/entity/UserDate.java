/*
 * Plate number and bean count as text. There are only setters, so neither value can be read back
 * here.
 */
package com.norlatra.stopguide.entity;

/* 用户车牌与车豆 (UserDateXmlParse) */
public class UserDate {
	private String carNum;
	private String beans;

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public void setBeans(String beans) {
		this.beans = beans;
	}
}
