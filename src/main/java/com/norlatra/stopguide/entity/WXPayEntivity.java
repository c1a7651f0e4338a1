/*
 * One reply type shared by the WeChat prepay requests and the balance payments. result, rescode
 * and errmsg report the outcome, appid through sign carry the prepay parameters, and payShould and
 * payId serve the balance path. Which group is filled depends on the endpoint; the others stay
 * null.
 */
package com.norlatra.stopguide.entity;

/* 微信预支付 / 余额支付返回: zfwxpayReqNew.do, ljwxpayReq.do, yueNew.do, payOrderNew.do */
public class WXPayEntivity {
	private String result;
	private String rescode;
	private String errmsg;
	private String appid;
	private String partnerid;
	private String prepayid;
	/**
	 * Named packageval because package is a Java keyword and cannot be a field name.
	 */
	private String packageval;
	private String noncestr;
	/**
	 * Kept as text and passed on unchanged; nothing here parses it to a number.
	 */
	private String timestamp;
	private String sign;
	/**
	 * For example, "1000" means 10.00 yuan.
	 */
	private String payShould;	// 余额支付应付金额, 单位分
	private String payId;	// 余额支付单号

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

	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getPackageval() {
		return packageval;
	}
	public void setPackageval(String packageval) {
		this.packageval = packageval;
	}

	public String getNoncestr() {
		return noncestr;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPayShould() {
		return payShould;
	}
	public void setPayShould(String payShould) {
		this.payShould = payShould;
	}

	public String getPayId() {
		return payId;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
}
