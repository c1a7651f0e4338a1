/*
 * Reply envelope for account transactions: result and rescode as text, plus the UserSrcEntivity
 * rows, which are null until setList is called.
 */
package com.norlatra.stopguide.entity;

import java.util.List;

/* 账户流水 queryPayInfo.do */
public class UserSrcData {
	private String result;
	private String rescode;
	private List<UserSrcEntivity> list;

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
	public List<UserSrcEntivity> getList() {
		return list;
	}
	public void setList(List<UserSrcEntivity> list) {
		this.list = list;
	}
}
