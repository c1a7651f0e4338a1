/*
 * Wraps a payment-configuration reply: result and rescode as text, plus a list of account entries
 * that each carry uid, appid, mch_id and api_key. The entry class is static, so it can be created
 * without an outer instance.
 */
package com.norlatra.stopguide.entity;

import java.util.List;

/* 支付相关参数: configuration.do */
public class PayRelatedParametersEntivity {
	private String result;
	private String rescode;
	/**
	 * Null until setInfo is called, so callers must check before iterating. The setter stores the
	 * list as given.
	 */
	private List<PayRelatedParametersEntivity.ParametersInfoEntry> info;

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

	public List<PayRelatedParametersEntivity.ParametersInfoEntry> getInfo() {
		return info;
	}
	public void setInfo(List<PayRelatedParametersEntivity.ParametersInfoEntry> info) {
		this.info = info;
	}

	/* 一个支付账号: uid 101 政府微信, 103 来吉微信, 109 政府支付宝, 104 来吉支付宝 */
	public static class ParametersInfoEntry {
		/**
		 * All four values are plain strings with no validation. The getter and setter names keep
		 * the underscores of mch_id and api_key.
		 */
		private String uid;
		private String appid;
		private String mch_id;
		private String api_key;

		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getAppid() {
			return appid;
		}
		public void setAppid(String appid) {
			this.appid = appid;
		}
		public String getMch_id() {
			return mch_id;
		}
		public void setMch_id(String mch_id) {
			this.mch_id = mch_id;
		}
		public String getApi_key() {
			return api_key;
		}
		public void setApi_key(String api_key) {
			this.api_key = api_key;
		}
	}
}
