/*
 * Holds one message's text and its time, with the time kept as a string.
 */
package com.norlatra.stopguide.entity;

/* 一条消息：内容与时间 */
public class MsgEntivity {
	private String message;
	private String time;

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
