/*
 * Carries status text and Community entries for both list requests. list stays null until setList
 * runs, so a reply without entries needs a null check.
 */
package com.norlatra.stopguide.entity;

import java.util.List;

/* 小区列表 (getXiaoquList.do / getXqListByKey.do) */
public class CommunityCodeList {
	private String result;
	private String rescode;
	private List<Community> list;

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
	public List<Community> getList() {
		return list;
	}
	public void setList(List<Community> list) {
		this.list = list;
	}
}
