/*
 * Reply envelope for a payment-history detail query: result and rescode as text, plus a list of
 * PaySrcInfoEntivity entries.
 */
package com.norlatra.stopguide.entity;

import java.util.List;

/* 缴费记录详情 gethistoryNew.do：result "0" 且 rescode "1" 时 info 有一条 */
public class PaysrcInfo {
	private String result;
	private String rescode;
	/**
	 * Null until setInfo runs, so check result and rescode before reading it.
	 */
	private List<PaySrcInfoEntivity> info;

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
	public List<PaySrcInfoEntivity> getInfo() {
		return info;
	}
	public void setInfo(List<PaySrcInfoEntivity> info) {
		this.info = info;
	}
}
