/*
 * Reply to an order query with result and rescode, both text and compared as strings.
 */
package com.norlatra.stopguide.entity;

/* 政府服务器支付宝订单查询: zfbresult.do */
public class ZfbOrderEntivity {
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
