/*
 * Reply envelope for the rental-order list: result and rescode as text, plus the RenalEntity rows,
 * which stay null until setList is called.
 */
package com.norlatra.stopguide.entity;

import java.util.List;

/* 我的租车订单列表 (getParkOrderList.do) */
public class RenaltList {
	private String result;
	private String rescode;
	private List<RenalEntity> list;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getRescode() {
		return rescode;
	}
	public void setRescode(String rescode) {
		this.rescode = rescode;
	}
	public List<RenalEntity> getList() {
		return list;
	}
	public void setList(List<RenalEntity> list) {
		this.list = list;
	}
}
