/*
 * Stores the update record's fields. Only versionCode is numeric; the name, address and
 * description stay text.
 */
package com.norlatra.daohang.update;

/* 服务器上的版本信息（update/updateXiAn.xml）：版本号、版本名、安装包地址、更新说明 */
public class VersionInformation {
	private int versionCode;
	private String version;
	private String url;
	private String versionDescr;

	public int getVersionCode() {
		return versionCode;
	}
	/**
	 * Takes an Integer and unboxes it into the int field, so passing null throws a
	 * NullPointerException. Before any call, the getter returns 0.
	 */
	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVersionDescr() {
		return versionDescr;
	}
	public void setVersionDescr(String versionDescr) {
		this.versionDescr = versionDescr;
	}
}
