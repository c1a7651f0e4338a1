/*
 * Wraps the published-spaces reply: status text plus ParkRenal rows. The list starts null until
 * setList runs, so check it before iterating.
 */
package com.norlatra.stopguide.entity;

import java.util.List;

/* 我发布的车位列表 (getSpaceList.do) */
public class CodeInfoList {
	private String result;
	private String rescode;
	private List<ParkRenal> list;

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
	public List<ParkRenal> getList() {
		return list;
	}
	public void setList(List<ParkRenal> list) {
		this.list = list;
	}
}
