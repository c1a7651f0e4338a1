/*
 * Single text result of an order query, compared as a string.
 */
package com.norlatra.stopguide.entity;

/* 来吉服务器支付宝订单查询: LjZfbReturnUrl.aspx */
public class ZfbLJOrderEntivity {
	private String result;	// TRUE 成功

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
