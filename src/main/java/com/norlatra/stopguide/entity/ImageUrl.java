/*
 * Wraps one image address string, which is null until setUrl runs.
 */
package com.norlatra.stopguide.entity;

/* 车位图片地址 */
public class ImageUrl {
	private String url;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
