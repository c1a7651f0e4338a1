/*
 * Holds the upload reply: result text, the stored image's address and its file name, each null
 * until set.
 */
package com.norlatra.stopguide.entity;

/* 上传图片的返回 (uploadParkImg.do, ImgXmlpares 解析) */
public class ImgEntity {
	private String result;
	private String url;
	private String filename;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
}
