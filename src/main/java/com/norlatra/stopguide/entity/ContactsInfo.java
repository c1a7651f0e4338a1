/*
 * Holds one phone-book contact with its avatar Uri. sort_key keeps the pinyin text used for
 * ordering.
 */
package com.norlatra.stopguide.entity;

import android.net.Uri;

/* 手机通讯录里的一个联系人：姓名、号码、排序键（拼音）、头像；flag 1 表示已是本应用用户，0 表示还不是 */
public class ContactsInfo {
	private String name;
	private String number;
	private String sort_key;
	private Uri uri;
	private int flag;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getSort_key() {
		return sort_key;
	}
	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}
	public Uri getUri() {
		return uri;
	}
	public void setUri(Uri uri) {
		this.uri = uri;
	}
	public int getFlag() {
		return flag;
	}
	/**
	 * Unboxes its Integer argument, so null throws. An unset flag stays 0, which reads as "not yet
	 * a user".
	 */
	public void setFlag(Integer flag) {
		this.flag = flag;
	}
}
