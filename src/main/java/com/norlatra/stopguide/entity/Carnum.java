/*
 * Stores one plate's text through a setter; no getter exists here.
 */
package com.norlatra.stopguide.entity;

/* 车牌号 (Carnumparser) */
public class Carnum {
	private String num;

	public void setNum(String num) {
		this.num = num;
	}
}
