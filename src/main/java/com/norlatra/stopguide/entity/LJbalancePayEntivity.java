/*
 * Holds the balance payment reply. All three fields are strings, so compare codes such as 1001
 * with equals rather than as numbers, and show result_explain for the server's wording.
 */
package com.norlatra.stopguide.entity;

/* 来吉余额支付: Request_Service_parking_payment_resultZF */
public class LJbalancePayEntivity {
	private String result;	// TRUE / FALSE
	private String result_code;	// 1001 成功
	private String result_explain;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}

	public String getResult_code() {
		return result_code;
	}
	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getResult_explain() {
		return result_explain;
	}
	public void setResult_explain(String result_explain) {
		this.result_explain = result_explain;
	}
}
