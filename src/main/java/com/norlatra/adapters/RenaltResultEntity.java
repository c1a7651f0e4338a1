/*
 * Holds only the result string, through a plain getter and setter.
 */
package com.norlatra.adapters;

/* 评论的返回 (subComment.do) */
public class RenaltResultEntity {
	private String result;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
