/*
 * Result of a shake-for-red-packet request, all as text: a result flag, an amount and an
 * explanation string.
 */
package com.norlatra.stopguide.entity;

/* 摇一摇红包: weiboWeixinGiveRedBag.do */
public class RedBag {
	/**
	 * Compared as text; nothing here converts it to a boolean.
	 */
	private String result;	// TRUE 中奖
	/**
	 * The capitalised field name is kept as is, and the getter and setter follow it.
	 */
	private String RedBagMoney;	// 红包金额, 单位元
	private String result_explain;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}

	public String getRedBagMoney() {
		return RedBagMoney;
	}
	public void setRedBagMoney(String RedBagMoney) {
		this.RedBagMoney = RedBagMoney;
	}

	public String getResult_explain() {
		return result_explain;
	}
	public void setResult_explain(String result_explain) {
		this.result_explain = result_explain;
	}
}
