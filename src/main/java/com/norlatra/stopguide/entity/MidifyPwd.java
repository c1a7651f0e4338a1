/*
 * Carries the phone number and code between screens; being Serializable lets it travel as an
 * Intent extra or a Bundle value.
 */
package com.norlatra.stopguide.entity;

import java.io.Serializable;

/* 找回密码: 手机号和验证码 */
public class MidifyPwd implements Serializable {
	private String tel;
	private String yzm;

	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getYzm() {
		return yzm;
	}
	public void setYzm(String yzm) {
		this.yzm = yzm;
	}
}
