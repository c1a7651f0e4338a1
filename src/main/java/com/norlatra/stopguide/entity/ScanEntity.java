/*
 * Reply to an entry or exit scan: only result and rescode, both text, with no payload.
 */
package com.norlatra.stopguide.entity;

/* 进场/离场扫码的返回 (enterScan.do / outScan.do) */
public class ScanEntity {
	private String result;
	private String rescode;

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
}
