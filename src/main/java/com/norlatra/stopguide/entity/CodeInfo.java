/*
 * Holds the result and rescode shared by many replies, plus errmsg text that carries the server's
 * message.
 */
package com.norlatra.stopguide.entity;

/* 通用返回码 */
public class CodeInfo {
	private String result;
	private String rescode;
	private String errmsg;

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
}
