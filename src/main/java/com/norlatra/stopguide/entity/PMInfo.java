/*
 * Holds the PM2.5 reading and its quality wording as text; parse pm25 before comparing it with a
 * number.
 */
package com.norlatra.stopguide.entity;

/* PM2.5 指数与空气质量描述 */
public class PMInfo {
	private String pm25;
	private String quality;

	public String getPm25() {
		return pm25;
	}
	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
	public String getQuality() {
		return quality;
	}
	public void setQuality(String quality) {
		this.quality = quality;
	}
}
