/*
 * Holds the plate list reply with getters only. list starts null, so check it before iterating.
 */
package com.norlatra.stopguide.entity;

import java.util.ArrayList;

/* 当前绑定车牌列表 (getCarNoList): flag "0" 为默认车牌 */
public class CarNoListResut {
	private String result;
	private String rescode;
	private ArrayList<list> list;

	public String getResult() {
		return result;
	}
	public String getRescode() {
		return rescode;
	}
	public ArrayList<list> getList() {
		return list;
	}

	/**
	 * The nested type is named list; each entry holds one plate's number and its flag text.
	 */
	public static class list {
		private String carnum;
		private String flag;

		public String getCarnum() {
			return carnum;
		}
		public String getFlag() {
			return flag;
		}
	}
}
