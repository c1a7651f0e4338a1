/*
 * Reply envelope for withdrawal records: result and rescode as text, plus the TiXianInfo list,
 * which is null until setList is called.
 */
package com.norlatra.stopguide.entity;

import java.util.List;

/* 提现记录 getMoneyLog.do / affirmPayed.do */
public class TiXianDataList {
	private String result;
	private String rescode;
	private List<TiXianInfo> list;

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
	public List<TiXianInfo> getList() {
		return list;
	}
	public void setList(List<TiXianInfo> list) {
		this.list = list;
	}
}
