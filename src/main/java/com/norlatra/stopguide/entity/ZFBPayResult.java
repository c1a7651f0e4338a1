/*
 * Reply to a payment-result query: result and rescode as text, nothing more.
 */
package com.norlatra.stopguide.entity;

/* 银联/建行支付结果查询: ylqueryPayResult.do */
public class ZFBPayResult {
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
