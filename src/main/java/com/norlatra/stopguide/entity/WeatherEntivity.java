/*
 * Weather service reply: reason text, error_code as a string and the ResultEntivity payload.
 */
package com.norlatra.stopguide.entity;

/* 聚合天气接口的返回：reason 为 "successed!"、error_code 为 "0" 时 result 有效 */
public class WeatherEntivity {
	private String reason;
	/**
	 * A string, so compare it with "0", not as a number.
	 */
	private String error_code;
	private ResultEntivity result;

	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getError_code() {
		return error_code;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public ResultEntivity getResult() {
		return result;
	}
	public void setResult(ResultEntivity result) {
		this.result = result;
	}
}
