/*
 * Holds only result and rescode text; both start null and have getters only.
 */
package com.norlatra.stopguide.entity;

/* 车牌操作返回码: addCarNo / delCarNo / setCurCarNo */
public class CarNoResut {
	private String result;
	private String rescode;

	public String getResult() {
		return result;
	}
	public String getRescode() {
		return rescode;
	}
}
