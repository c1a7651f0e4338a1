/*
 * Holds the reply to a payment-info request: result, result code and its explanation, plus money
 * type, value, rules and where. All fields are Strings defaulting to empty, so unset values read
 * as "".
 */
package com.norlatra.stopguide.entity;

/*微信支付信息*/
public class WXPayInfo {
	private String result = "";
	private String result_code = "";       //获取成功，或失败原因
	private String result_explain = "";    //获取成功，或失败原因说明
	/**
	 * The money fields start with a capital letter, so their setters assign them without this.;
	 * the lowercase parameter names never shadow them.
	 */
	private String MoneyType = "";
	private String MoneyValue = "";
	private String MoneyRules = "";
	private String MoneyWhere = "";
	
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
	public String getMoneyType() {
		return MoneyType;
	}
	public void setMoneyType(String moneyType) {
		MoneyType = moneyType;
	}
	public String getMoneyValue() {
		return MoneyValue;
	}
	public void setMoneyValue(String moneyValue) {
		MoneyValue = moneyValue;
	}
	public String getMoneyRules() {
		return MoneyRules;
	}
	public void setMoneyRules(String moneyRules) {
		MoneyRules = moneyRules;
	}
	public String getMoneyWhere() {
		return MoneyWhere;
	}
	public void setMoneyWhere(String moneyWhere) {
		MoneyWhere = moneyWhere;
	}
	
			
}
