/*
 * Wraps the message list reply with status text. The getter is spelled getlist in lowercase beside
 * setList, and the list is null until set.
 */
package com.norlatra.stopguide.entity;

import java.util.List;

/* 消息列表 getMsgList.do */
public class MsgListEntivity {
	private String result;
	private String rescode;
	private List<MsgEntivity> list;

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
	public List<MsgEntivity> getlist() {
		return list;
	}
	public void setList(List<MsgEntivity> list) {
		this.list = list;
	}
}
