/*
 * Pairs a community's display name with its number; both are kept as text and stay null until set.
 */
package com.norlatra.stopguide.entity;

/* 小区: 名称和编号 */
public class Community {
	private String name;
	private String number;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
}
