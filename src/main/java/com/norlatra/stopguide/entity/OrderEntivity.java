/*
 * Wraps the current-stop reply. info starts null until setInfo runs, so test result and rescode
 * before reading info.get(0); errmsg holds the server's text.
 */
package com.norlatra.stopguide.entity;

import java.util.ArrayList;

/* 当前停车信息 getStopInfo.do：result "0" 且 rescode "1" 时 info 里有一条停车记录 */
public class OrderEntivity {
	private String result;
	private String rescode;
	private String errmsg;
	private ArrayList<OrderInfo> info;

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
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public ArrayList<OrderInfo> getInfo() {
		return info;
	}
	public void setInfo(ArrayList<OrderInfo> info) {
		this.info = info;
	}
}
